/*
 * One device channel with a name and a stream type.
 */
package com.dalsabex.iVMS.DBEngine.DBInfo;

public class ChannelInfo {
    public long lDeviceID;
    public int nChannelNo;
    public String chChannelName;
    public int nStreamType;
    public int nReserve1;
    public int nReserve2;
    public String chReserve1;
    public String chReserve2;

    public ChannelInfo() {
    	lDeviceID=0;
        nChannelNo=0;
        chChannelName=null;
        // 0 matches neither STREAM_TYPE_MAIN (1) nor STREAM_TYPE_SUB (2), so a fresh channel has
        // no stream type chosen.
        nStreamType=0;
        nReserve1=0;
        nReserve2=0;
        chReserve1=null;
        chReserve2=null;
    }
}
