package com.dalsabex.iVMS.DBEngine.DBInfo;

/**
 * Links one device channel to a favourites group through nGroupID.
 */
public class GroupItemInfo {
    public int nGroupID;	//我的收藏组ID
    public long nDeviceID;	//设备ID
    public int nChannelNo;	//通道号
    public int nReserve1;	//预留字段1
    public int nReserve2;	//预留字段2
    public String chReserve1;	//预留字段1
    public String chReserve2;	//预留字段2
}
