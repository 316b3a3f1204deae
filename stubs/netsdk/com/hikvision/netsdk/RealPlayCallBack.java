/*
 * Stand-in of the device SDK (one device, no network): the live-stream callback that HCNetSDK
 * calls with a 40-byte header (type 1), then stream packets (type 2).
 */
package com.hikvision.netsdk;

public interface RealPlayCallBack {
    void fRealDataCallBack(int iRealHandle, int iDataType, byte[] pDataBuffer, int iDataSize);
}
