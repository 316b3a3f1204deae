/*
 * Shared constants for the database info classes: capacity limits, some of which size their fixed
 * arrays, string length limits, registration modes, stream types, the database file name and
 * version, and numeric error codes.
 */
package com.dalsabex.iVMS.DBEngine.DBInfo;

public class HKDBDec {
	public static final int PASSWORD_LEN = 32;	//SQL语句的密码最大长度
	public static final int MAX_PATH = 128;	//SQL语句的路径最大长度

	/**
	 * These cap record counts; MAX_CHANNEL_NUM and MAX_BOOKMARK_CHANNEL_NUM also set the array
	 * lengths in DeviceInfo and BookMarkInfo, so changing them changes every new instance.
	 */
	public static final int MAX_DEVICE_NUM = 16;	//最大设备个数
	public static final int MAX_GROUP_NUM = 32;	//最大收藏组个数
	public static final int MAX_USER_NUM = 4;	//最大用户个数
	public static final int MAX_CHANNEL_NUM = 64;	//最大通道数
	public static final int MAX_BOOKMARK_NUM = 16;	//最大书签个数
	public static final int MAX_BOOKMARK_CHANNEL_NUM = 4;	//每个书签的最大通道数

	public static final int USERNAME_LEN = 32;
	public static final int CHANNEL_NAME_LEN = 16;
	public static final int DEVICE_NAME_LEN = 32;
	public static final int DEVICE_PASSWORD_LEN = 32;
	public static final int DEVICE_USERNAME_LEN = 32;
	public static final int DEVICE_ADDR_LEN = 128;
	public static final int IAP_NAME_LEN = 64;
	public static final int BOOKMARK_NAME_LEN = 64;
	
	/**
	 * REG_TYPE_IP and REG_TYPE_DOMAIN share values 0 and 1 with IP_MODE and DOMAIN_MODE; only the
	 * mode set adds IPSERVER_MODE (2).
	 */
	public static final int REG_TYPE_IP = 0;
	public static final int REG_TYPE_DOMAIN = 1;		//注册类型
	
	public static final int DEVICE_DEFAULT_PORT = 8000;
	public static final String DATABASE_NAME="database.hik";
	public static final int DATABASE_VERSION=1;
	
	/**
	 * Numbering starts at 1, so the 0 that ChannelInfo starts with names neither stream.
	 */
	public static final int STREAM_TYPE_MAIN = 1;
	public static final int STREAM_TYPE_SUB = 2;
	
	//注册模式
	public static final int IP_MODE = 0;
	public static final int DOMAIN_MODE = 1;
	public static final int IPSERVER_MODE = 2;
	
	//错误码
	public static final int DB_NOT_CONNECTED = 0;	
	/**
	 * Together with DB_NOT_CONNECTED, which takes 0, codes run 0 to 17 then 20 and 21, leaving 18
	 * and 19 unassigned.
	 */
	public static final int OPEN_DATABASE_ERROR = 1;	//打开数据库错误
	public static final int CREATE_TABLE_ERROR = 2;	//创建表错误
	public static final int CREATE_TRIGGER_ERROR = 3;	//创建触发器错误
	public static final int CHECK_USER_ERROR = 4;		//登录体征码错误
	public static final int INPUT_PARAM_ERROR = 5;		//输入参数错误
	public static final int NULL_ERROR = 6;	//数据为空
	public static final int RECORD_EXIST = 7;	//数据库已记录
	public static final int RECORD_NOEXIST = 8;	//数据库中未存储此数据
	public static final int INSERT_ERROR = 9;	//插入数据错误
	public static final int DELETE_ERROR = 10;	//删除数据错误
	public static final int UPDATE_ERROR = 11;	//更新数据错误
	public static final int SEARCH_ERROR = 12;	//查找数据错误
	public static final int EXCEED_MAX_DEVICE_ERROR = 13;	//超过最大设备个数
	public static final int EXCEED_MAX_GROUP_ERROR = 14;	//超过最大我的收藏个数	
	public static final int EXCEED_MAX_USER_ERROR = 15;	//超过最大用户个数
	public static final int EXCEED_MAX_BOOKMARK_ERROR = 16;	//超过最大书签个数
	public static final int EXCEPUTION = 17;	//数据库异常
	public static final int BEGIN_TRANSACTION_ERROR = 20;	//开始事务错误
	public static final int COMMIT_TRANSACTION_ERROR = 21;	//提交事务错误
}
