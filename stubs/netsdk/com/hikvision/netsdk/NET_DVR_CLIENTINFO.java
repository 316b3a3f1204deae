/*
 * Stand-in of the device SDK (one device, no network): which channel a live stream is for.
 */
package com.hikvision.netsdk;

public class NET_DVR_CLIENTINFO {
    public int lChannel;
    public int lLinkMode;
    public String sMultiCastIP;
}
