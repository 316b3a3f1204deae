/*
 * Stand-in of the device SDK (one device, no network): which analog and IP channels are enabled
 * (configuration 1060).
 */
package com.hikvision.netsdk;

public class NET_DVR_IPPARACFG_V31 extends NET_DVR_CONFIG {
    private static final int MAX_CHANNEL = 32;

    public byte[] byAnalogChanEnable = new byte[MAX_CHANNEL];
    public NET_DVR_IPCHANINFO[] struIPChanInfo = new NET_DVR_IPCHANINFO[MAX_CHANNEL];

    public NET_DVR_IPPARACFG_V31() {
        for (int i = 0; i < MAX_CHANNEL; i++) {
            struIPChanInfo[i] = new NET_DVR_IPCHANINFO();
        }
    }

    public static class NET_DVR_IPCHANINFO {
        public byte byEnable;
    }
}
