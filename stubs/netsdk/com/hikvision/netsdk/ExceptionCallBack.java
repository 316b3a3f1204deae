/*
 * Stand-in of the device SDK (one device, no network): the exception callback that HCNetSDK keeps.
 */
package com.hikvision.netsdk;

public interface ExceptionCallBack {
    void fExceptionCallBack(int iType, int iUserID, int iHandle);
}
