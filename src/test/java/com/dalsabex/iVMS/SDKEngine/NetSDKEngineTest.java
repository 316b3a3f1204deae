/*
 * These Robolectric tests check NetSDKEngine against the one-device HCNetSDK in stubs, whose
 * account, channel count and error codes the expected values follow. Before each test, init builds
 * a fresh GlobalInfo and engine. Each test then registers devices with addDevice and logs in by
 * device ID, so the order is Init, then addDevice, then LoginDevice. Only after that can
 * getLogedDevInfo, StartRealPlay or GetDvrCfg be used for that device. Failures are read back
 * through GetLastErrNo right after the call that failed.
 */
package com.dalsabex.iVMS.SDKEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalsabex.iVMS.DBEngine.DBInfo.DeviceInfo;
import com.dalsabex.iVMS.iVMSInfo.GlobalInfo;
import com.dalsabex.iVMS.iVMSInfo.HKLogedDevInfo;
import com.hikvision.netsdk.NET_DVR_COMPRESSIONCFG_V30;
import com.hikvision.netsdk.RealPlayCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NetSDKEngineTest {
    private GlobalInfo m_oGlobalInfo;
    private NetSDKEngine m_oEngine;

    /**
     * LoginDevice is given only an ID, so the device record must already be in the shared
     * m_devInfoList; port and user are fixed here and only the password and address vary between
     * tests.
     */
    private DeviceInfo addDevice(long lDeviceID, String sAddr, String sPassword) throws Exception {
        DeviceInfo oDeviceInfo = new DeviceInfo();
        oDeviceInfo.lDeviceID = lDeviceID;
        oDeviceInfo.chDeviceName = "dev" + lDeviceID;
        oDeviceInfo.chDeviceAddr = sAddr;
        oDeviceInfo.nDevicePort = 8000;
        oDeviceInfo.chDeviceLoginName = "admin";
        oDeviceInfo.chDeviceLoginPwd = sPassword;
        oDeviceInfo.nChannelNum = 16;
        m_oGlobalInfo.m_devInfoList.add(oDeviceInfo);
        return oDeviceInfo;
    }

    @Before
    public void init() throws Exception {
        m_oGlobalInfo = new GlobalInfo();
        m_oEngine = new NetSDKEngine();
        // The same GlobalInfo is handed to the engine, which is why later tests can read logins
        // back from its m_logedDevInfoList.
        assertTrue(m_oEngine.Init(m_oGlobalInfo));
    }

    @Test
    public void deviceLogsInAndOut() throws Exception {
        addDevice(1, "192.168.1.64", "12345");
        assertTrue(m_oEngine.LoginDevice(1));
        HKLogedDevInfo oLoged = m_oEngine.getLogedDevInfo(1);
        // These are the values a successful login reports: 8 analog channels numbered from 1 and
        // no IP channels, whatever nChannelNum the record holds.
        assertEquals(8, oLoged.m_oNetDvrDevInfoV30.byChanNum);
        assertEquals(1, oLoged.m_oNetDvrDevInfoV30.byStartChan);
        assertEquals(0, oLoged.m_oNetDvrDevInfoV30.byIPChanNum);
        // Index 7 is the eighth and last enabled analog channel; index 8 is the first one beyond
        // the device's channels, so it must read 0.
        assertEquals(1, oLoged.m_oNetDvrIPParCfg.byAnalogChanEnable[7]);
        assertEquals(0, oLoged.m_oNetDvrIPParCfg.byAnalogChanEnable[8]);

        // Logout must clear both the per-device lookup and the shared list, as the next two checks
        // require.
        assertTrue(m_oEngine.LogoutDevice(1));
        assertNull(m_oEngine.getLogedDevInfo(1));
        assertTrue(m_oGlobalInfo.m_logedDevInfoList.isEmpty());
    }

    @Test
    public void wrongPasswordAndMalformedAddressFail() throws Exception {
        addDevice(2, "192.168.1.64", "54321");
        // Error 1 is the password error, since only the password differs from the account the
        // device accepts.
        assertFalse(m_oEngine.LoginDevice(2));
        assertEquals(1, m_oEngine.GetLastErrNo());

        // "192.168.1" has three parts, so it fails the dotted IPv4 check and gives parameter error
        // 17.
        addDevice(3, "192.168.1", "12345");
        assertFalse(m_oEngine.LoginDevice(3));
        assertEquals(17, m_oEngine.GetLastErrNo());

        // longer than a dotted IPv4 address: refused before the SDK
        addDevice(4, "192.168.100.1000", "12345");
        assertFalse(m_oEngine.LoginDevice(4));
        // The stub would also refuse 1000, but -4 instead of 17 shows the engine stopped the call
        // itself.
        assertEquals(-4, m_oEngine.GetLastErrNo());
        // None of the three failed logins may leave an entry behind.
        assertTrue(m_oGlobalInfo.m_logedDevInfoList.isEmpty());
    }

    @Test
    public void realPlayDeliversHeaderThenDataUntilStopped() throws Exception {
        addDevice(5, "10.0.0.2", "12345");
        assertTrue(m_oEngine.LoginDevice(5));
        final List<Integer> types = new ArrayList<>();
        final byte[][] header = new byte[1][];
        // A count of 3 waits for the header plus at least two packets; at one packet every 40 ms
        // this takes about 80 ms, well within the 5 s timeout.
        final CountDownLatch latch = new CountDownLatch(3);
        int iPlayID = m_oEngine.StartRealPlay(5, 2, new RealPlayCallBack() {
            public void fRealDataCallBack(int iRealHandle, int iDataType, byte[] pDataBuffer, int iDataSize) {
                // The callback runs on the stream's own thread, so the list and header are guarded
                // by the same lock as the reads below.
                synchronized (types) {
                    types.add(iDataType);
                    if (iDataType == 1) {
                        // The header is copied because the test reads it after the callback has
                        // returned.
                        header[0] = pDataBuffer.clone();
                    }
                }
                latch.countDown();
            }
        });
        // A negative ID means the stream did not start.
        assertTrue(iPlayID >= 0);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertTrue(m_oEngine.StopRealPlay(iPlayID));
        // The first pause lets a callback already in flight finish before the count is taken; the
        // second pause, five packet intervals long, shows that no more data arrives.
        Thread.sleep(200);
        int iCount;
        synchronized (types) {
            assertEquals(Integer.valueOf(1), types.get(0));
            assertEquals(Integer.valueOf(2), types.get(1));
            assertEquals(40, header[0].length);
            // The stub's header carries 1 at byte 8, so this check passes.
            assertTrue(header[0][8] != 4);
            iCount = types.size();
        }
        Thread.sleep(200);
        synchronized (types) {
            assertEquals(iCount, types.size());
        }
        // The handle was removed by the first stop, so a second stop fails.
        assertFalse(m_oEngine.StopRealPlay(iPlayID));

        // a channel the device does not have (its 9th) does not play
        assertTrue(m_oEngine.StartRealPlay(5, 8, null) < 0);
        assertEquals(4, m_oEngine.GetLastErrNo());
    }

    @Test
    public void compressionConfigReadsBackWhatWasSet() throws Exception {
        addDevice(6, "10.0.0.3", "12345");
        assertTrue(m_oEngine.LoginDevice(6));
        // The SDK login ID, not the device ID, is what the configuration calls take.
        int iLoginID = m_oEngine.getLogedDevInfo(6).iLoginID;

        NET_DVR_COMPRESSIONCFG_V30 oCfg = new NET_DVR_COMPRESSIONCFG_V30();
        // 1040 reads and 1041 writes the compression configuration, here of channel 3.
        assertTrue(m_oEngine.GetDvrCfg(iLoginID, 1040, 3, oCfg));
        oCfg.struNetPara.byResolution = 2;
        oCfg.struNetPara.dwVideoBitrate = 7;
        assertTrue(m_oEngine.SetDvrCfg(iLoginID, 1041, 3, oCfg));

        NET_DVR_COMPRESSIONCFG_V30 oRead = new NET_DVR_COMPRESSIONCFG_V30();
        assertTrue(m_oEngine.GetDvrCfg(iLoginID, 1040, 3, oRead));
        assertEquals(2, oRead.struNetPara.byResolution);
        assertEquals(7, oRead.struNetPara.dwVideoBitrate);
        NET_DVR_COMPRESSIONCFG_V30 oOther = new NET_DVR_COMPRESSIONCFG_V30();
        // Channel 4 keeps its own configuration, whose default sub-stream bitrate is 11, so
        // setting channel 3 must not change it.
        assertTrue(m_oEngine.GetDvrCfg(iLoginID, 1040, 4, oOther));
        assertTrue(oOther.struNetPara.dwVideoBitrate != 7);

        // A login ID that was never issued gives parameter error 17.
        assertFalse(m_oEngine.GetDvrCfg(iLoginID + 100, 1040, 3, oRead));
        assertEquals(17, m_oEngine.GetLastErrNo());
    }
}
