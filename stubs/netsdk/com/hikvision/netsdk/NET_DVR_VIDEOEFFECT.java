/*
 * Stand-in of the device SDK (one device, no network): the brightness of a live stream (0..10).
 */
package com.hikvision.netsdk;

public class NET_DVR_VIDEOEFFECT {
    public int iBrightValue;
}
