package com.dalsabex.iVMS.DBEngine.DBInfo;

/**
 * No constructor is shown, so fields start at the Java defaults: 0 and null.
 */
public class LocalCFGInfo {
    public int nCfgID;		//数据库ID
    public long lUserID;		//用户ID
    public String chRecPath;	//录像路径
    public String chPicPath;	//抓图路径
    public String chIAPName;	//IAP名称
    public int nIAPID;	// IAP ID
    public int nSpeed;	// 实时预览流模式
    public int nReserve1;		//预留字段1
    public int nReserve2;		//预留字段2
    public String chReserve1;					//预留字段1
    public String chReserve2;					//预留字段2
}
