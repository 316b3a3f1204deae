/*
 * Stand-in of the device SDK (one device, no network): a channel's compression configuration
 * (get 1040, set 1041), for the main (record) stream and the sub (network) stream.
 */
package com.hikvision.netsdk;

public class NET_DVR_COMPRESSIONCFG_V30 extends NET_DVR_CONFIG {
    public NET_DVR_COMPRESSION_INFO struNormHighRecordPara = new NET_DVR_COMPRESSION_INFO();
    public NET_DVR_COMPRESSION_INFO struNetPara = new NET_DVR_COMPRESSION_INFO();

    public static class NET_DVR_COMPRESSION_INFO {
        public byte byStreamType;
        public byte byResolution;
        public byte byBitrateType;
        public byte byPicQuality;
        public int dwVideoBitrate;
        public int dwVideoFrameRate;
    }
}
