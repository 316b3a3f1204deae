/*
 * One channel entry inside a bookmark, naming a device and a channel number.
 */
package com.dalsabex.iVMS.DBEngine.DBInfo;

public class BookMarkItemInfo {
    // int
    public int nBookMarkID;
    public int nDeviceID;
    public int nChannelNo;
    public int nReserve1;
    public int nReserve2;

    // string
    public String chReserve1;
    public String chReserve2;

    /**
     * All fields start at zero or null until assigned.
     */
    public BookMarkItemInfo() {
    	nBookMarkID=0;
        nDeviceID=0;
        nChannelNo=0;
        nReserve1=0;
        nReserve2=0;
        chReserve1=null;
        chReserve2=null;

    }
}
