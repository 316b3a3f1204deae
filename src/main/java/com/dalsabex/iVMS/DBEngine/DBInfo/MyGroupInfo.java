package com.dalsabex.iVMS.DBEngine.DBInfo;

/**
 * Favourites group owned by nUserID. GroupItemInfo rows point to nGroupID.
 */
public class MyGroupInfo {
    public int nUserID;		//用户id
    public int nGroupID;	//我的收藏组ID
    public String chGroupName;	//我的收藏组名称
    public int nReserve1;	//预留字段1
    public int nReserve2;	//预留字段2
    public String chReserve1;	//预留字段1
    public String chReserve2;	//预留字段2
}
