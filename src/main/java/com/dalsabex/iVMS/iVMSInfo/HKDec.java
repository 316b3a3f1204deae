/*
 * Gathers fixed values: request and result codes, negative error codes, preview layouts, stream
 * resolution tables, bit rate tables, swipe limits and device model numbers. Resolution and bit
 * rate data come as pairs of arrays of equal length, a display string array and a value array,
 * where one index lines up across both.
 */
package com.dalsabex.iVMS.iVMSInfo;

import android.net.Uri;

public class HKDec {

	public  static final String VIDEO_KEY_GE = "hikwatermark_VER";
	
	//用于Activity跳转的请求标识
	public static final int REQUESTCODE1 = 1;
	
	//通道是否已被占用(1为未被占用，0表示被占用)
	public static final int CHANNELUNUSEDFALG = 1;
	
	//通道是否已被占用(1为未被占用，0表示被占用)
	public static final int CHANNELUSEDFALG = 0;
	
	/**
	 * The failure codes run from -1 down to -5, so each can be told apart from a zero or positive
	 * result.
	 */
	public static final int NEW_NULL = -1;
	//参数无效
	public static final int PARAM_INVALID = -2;
	//设备登录失败
	public static final int DEVICE_LOGED = -3;
	//域名解析失败
	public static final int DOMAINRES_ERR = -4;
	//没有可用通道
	public static final int CHANNEL_UNUSED = -5;
	
	public static final int VIEWNUM = 4;
	
	public static final int NETLINKNUM = 2;
	
	//四画面预览
	public static final int VER_FOURPALYVIEW = 1;
	
	//单画面预览
	public static final int VER_ONEPALYVIEW = 2;
	
	//ACTIVITY返回标识
	public static final int RESULTCODE1 = 1;  
	
	//ACTIVITY返回标识
	public static final int RESULTCODE2 = 2; 
	
	//ACTIVITY返回标识
	public static final int RESULTCODE3 = 3; 
	
	//ACTIVITY返回标识
	public static final int RESULTCODE4 = 4; 
    
    //图片质量优选
    public static final int PICQOSBETTER = 1; 
    
    //固定码流
   	public static final int FIXEDBITRATE = 1; 
   	
   	//标题高度
 	public final static int TITLEHEIGHT38 = 38;
 	
 	// 标题高度
 	public final static int TITLEHEIGHT25 = 25;
 	
 	// 文本颜色
 	public final static int TEXTCOLOR = 0xFF000000;
 	
 	public static final int SECRET_AES = 1; 
 	
 	//画面分割显示模式
 	public static final int FUL_ONEPALYVIEW = 5; // 单画面预览
 	
 	/**
 	 * The FUL_ and VER_ sets number the same layouts differently. Four views is 1 under VER_ but 4
 	 * under FUL_, and one view is 2 against 5, so the two sets must not be mixed.
 	 */
 	public static final int FUL_FOURPALYVIEW = 4; // 4画面预览
 	
 	//预览窗口的宽度
 	public static final int VIDEOWINX_320 = 16;; 
 	
 	public static final int VIDEOWINX_485 = 91; 
 	
 	public static final int VIDEOWINX_480 = 61; 
 	
 	//图像质量
	public static final int VIDEOQOS_GOOD= 0;
	
	public static final int VIDEOQOS_BETER = 1;
	
	public static final int VIDEOQOS_BEST = 2;
	
	public static final int VIDEOSTREAM = 0; // 码流类型（主码流）
 	
	/**
	 * These are content URIs for the Android telephony carrier table and its preferred APN entry,
	 * and COLUMNS names three columns of that table.
	 */
	public static final Uri APN_TABLE_URI = Uri.parse("content://telephony/carriers");
    public static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
    public static final String[] COLUMNS = {"_id","apn","type"};
    
 	//清晰度选择
 	public final static String[] SSTREAMRES = new String[]{
		"CIF",
		"QCIF"
    };
 	
 	/**
 	 * Same length as SSTREAMRES, so index 0 pairs CIF with 1 and index 1 pairs QCIF with 2,
 	 * matching the CIF and QCIF constants below.
 	 */
 	public final static Byte[] SSTREAMRESV = new Byte[]{
		(byte) 1,
		(byte) 2
    };
 	
 	public final static String[] MSTREAMRESNORM = new String[]{
		"DCIF",
 		"CIF",
 		"QCIF",
 		"2CIF",
 		"4CIF"
    };
 	
 	 public final static Byte[] MSTREAMRESNORMV = new Byte[]{
	    	(byte) 0,
	    	(byte) 1,
	    	(byte) 2,
	    	(byte) 4,
	    	(byte) 3
	    };
 	 
 	public final static String[] MSTREAM852RES = new String[]{
		"DCIF",
 		"QCIF",
 		"CIF",
 		"2CIF",
 		"4CIF",
 		"VGA",
 		"UXGA",
 		"SVGA",
 		"HD720P",
 		"HD900P"
    };
 	
 	 /**
 	  * The values do not follow index order here: index 1 is QCIF with 2 and index 2 is CIF with
 	  * 1, so lookups must go by index.
 	  */
 	 public final static Byte[] MSTREAM852RESV = new Byte[]{
	    	(byte) 0,
	    	(byte) 2,
	    	(byte) 1,
	    	(byte) 4,
	    	(byte) 3,
	    	(byte) 16,
	    	(byte) 17,
	    	(byte) 18,
	    	(byte) 19,
	    	(byte) 21
	    };
   
 	 
 	public final static String[] MSTREAM862RES = new String[]{
 		"VGA",
 		"XVGA",
 		"HD720P"
    };
 	
 	 public final static Byte[] MSTREAM862RESV = new Byte[]{
			(byte) 16,
		    (byte) 20,
		   	(byte) 19
	    };
 	 
 	public final static String[] MSTREAM9000IPRES = new String[]{
		"DCIF",
 		"QCIF",
 		"CIF",
 		"2CIF",
 		"4CIF",
 		"VGA",
 		"UXGA",
 		"HD720P"
    };
 	
	/**
	 * Across every value table each name keeps one value, for example VGA is always 16 and HD720P
	 * always 19. The position of a name still changes from table to table.
	 */
	public final static Byte[] MSTREAM9000IPRESV = new Byte[]{
	    	(byte) 0,
	    	(byte) 2,
	    	(byte) 1,
	    	(byte) 4,
	    	(byte) 3,
	    	(byte) 16,
	    	(byte) 17,
	    	(byte) 19,
	};
	 

   //视频压缩参数=============================================
 	public final static int CIF = 1;//设置CIF分辨率
 	public final static int QCIF = 2;//设置QCIF分辨率
 	
	public final static int MAX_ANLOGCHANNEL_NUM = 32;
	
	//视频压缩参数=============================================
	
	public static final String[] BITRATE = {
		"32Kbps",
		"48Kbps",
		"64Kbps",
		"80Kbps",
		"96Kbps",
		"128Kbps",
		"160Kbps",
		"192Kbps",
		"224Kbps",
		"256Kbps",
		"320Kbps",
		"384Kbps",
		"448Kbps",
		"512Kbps",
		"640Kbps",
		"768Kbps",
		"896Kbps",
		"1024Kbps",
		"1280Kbps",
		"1536Kbps",
		"1792Kbps",
		"2048Kbps"
    };

	/**
	 * BITRATEV[i] equals i + 2 for all 22 entries, so each constant is the value at its rate's
	 * index: 32Kbps at index 0 gives 2, 128Kbps at index 5 gives 7, and 256Kbps at index 9 gives
	 * 11.
	 */
	public static final int BITRATE32 = 2;
	public static final int BITRATE128 = 7;
	public static final int BITRATE256 = 11;
	
	//码率
	public static final int[] BITRATEV = {
		2,
		3,
		4,
		5,
		6,
		7,
		8,
		9,
		10,
		11,
		12,
		13,
		14,
		15,
		16,
		17,
		18,
		19,
		20,
		21,
		22,
		23
    };
	
	public static final int FRAMERATE4 = 7;
	public static final int FRAMERATE6 = 8;
	public static final int FRAMERATE8 = 9;
	
	//滑动距离及坐标
	public static final int SWIPE_MIN_DISTANCE = 50;
	public static final int SWIPE_MAX_OFF_PATH = 250;
	public static final int SWIPE_THRESHOLD_VELOCITY = 100;
	
   //设备型号
   public static final int IPX62 = 32;
   public static final int IPX52 = 31;
   public static final int MEGA_IPDOME = 42;
}
