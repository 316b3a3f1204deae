/*
 * Stand-in of the device SDK (one device, no network): the common type of the configurations
 * that NET_DVR_GetDVRConfig and NET_DVR_SetDVRConfig take.
 */
package com.hikvision.netsdk;

public class NET_DVR_CONFIG {
}
