package com.dalsabex.iVMS.DBEngine.DBInfo;

/**
 * No constructor is shown, so flags start false and strings null.
 */
public class UserInfo {
	public long nUserID;		//数据库ID
	public int nUserType;	//用户类型
	public String chUserName;	//用户名
	public String chPassword;	//密码
	public boolean bSaveUserInfo;	//是否保存用户信息
	public boolean bAutoLogin;		//自动登陆
	public int nReserve1;		//预留字段1
	public int nReserve2;		//预留字段2
	public String chReserve1;					//预留字段1
	public String chReserve2;					//预留字段2
}
