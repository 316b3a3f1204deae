/*
 * Stand-in of the device SDK (one device, no network): what a login tells of the device.
 */
package com.hikvision.netsdk;

public class NET_DVR_DEVICEINFO_V30 {
    public byte byChanNum;      // analog channels
    public byte byStartChan;    // number of the first channel
    public byte byIPChanNum;    // IP channels
}
