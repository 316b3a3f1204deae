/*
 * Stand-in of the device SDK: a plain stand-in of one device, reached at any dotted IPv4 address,
 * with no network. It keeps the device's account, channels, each channel's compression
 * configuration, the PTZ move under way and the presets set per channel, and serves live streams
 * from threads of its own: a 40-byte header, then stream packets until the stream is stopped.
 */
package com.hikvision.netsdk;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HCNetSDK {
    // the device's account and channel layout
    private static final String DEVICE_USER = "admin";
    /**
     * Only this fixed account logs in, and no device is contacted, unlike the real SDK, which
     * checks the account on the device at the given address.
     */
    private static final String DEVICE_PASSWORD = "12345";
    private static final int ANALOG_CHANNELS = 8;
    private static final int START_CHANNEL = 1;

    // configuration commands
    private static final int GET_COMPRESSCFG_V30 = 1040;
    private static final int SET_COMPRESSCFG_V30 = 1041;
    private static final int GET_IPPARACFG_V31 = 1060;

    // preset commands
    private static final int SET_PRESET = 8;
    private static final int GOTO_PRESET = 39;

    // error codes, as the app shows them
    private static final int NOERROR = 0;
    private static final int PASSWORD_ERROR = 1;
    private static final int NOINIT = 3;
    private static final int CHANNEL_ERROR = 4;
    private static final int ORDER_ERROR = 12;
    private static final int PARAMETER_ERROR = 17;

    // stream data types
    private static final int SYSHEAD = 1;
    private static final int STREAMDATA = 2;
    private static final int HEADER_SIZE = 40;
    private static final int PACKET_SIZE = 1024;
    private static final int PACKET_INTERVAL_MS = 40;

    private volatile int m_iLastError = NOERROR;
    private boolean m_bInit = false;
    private int m_iNextLoginID = 0;
    private int m_iNextPlayHandle = 0;
    private final Set<Integer> m_oLogins = new HashSet<>();
    private final Map<Integer, Stream> m_oStreams = new HashMap<>();
    private final Map<Integer, NET_DVR_COMPRESSIONCFG_V30> m_oCompressionCfgs = new HashMap<>();
    private final Map<Integer, int[]> m_oPTZMoves = new HashMap<>();        // channel -> {command, speed}
    private final Map<Integer, Set<Integer>> m_oPresets = new HashMap<>();  // channel -> presets set

    /* one live stream of a channel, sent by its own thread */
    private class Stream extends Thread {
        final int iHandle;
        final int iChannel;
        final RealPlayCallBack oCallBack;
        int iBrightValue = 5;
        volatile boolean bRunning = true;

        Stream(int iHandle, int iChannel, RealPlayCallBack oCallBack) {
            super("HCNetSDK-RealPlay-" + iHandle);
            this.iHandle = iHandle;
            this.iChannel = iChannel;
            this.oCallBack = oCallBack;
        }

        @Override
        public void run() {
            byte[] header = new byte[HEADER_SIZE];
            header[0] = 'S';
            header[1] = 'T';
            header[2] = 'N';
            header[3] = 'D';
            header[8] = 1;  // a plain stream, not RTP
            header[12] = (byte) iChannel;
            if (oCallBack != null) {
                oCallBack.fRealDataCallBack(iHandle, SYSHEAD, header, header.length);
            }
            for (int iSeq = 0; bRunning; iSeq++) {
                // Packets are a fixed byte pattern, (channel * 31 + sequence * 7 + index)
                // truncated to a byte, not encoded video as the real SDK delivers.
                byte[] packet = new byte[PACKET_SIZE];
                for (int i = 0; i < packet.length; i++) {
                    packet[i] = (byte) (iChannel * 31 + iSeq * 7 + i);
                }
                if (oCallBack != null) {
                    oCallBack.fRealDataCallBack(iHandle, STREAMDATA, packet, packet.length);
                }
                try {
                    Thread.sleep(PACKET_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private boolean fail(int iError) {
        m_iLastError = iError;
        return false;
    }

    private int failID(int iError) {
        m_iLastError = iError;
        return -1;
    }

    private boolean isChannel(int iChannel) {
        return iChannel >= START_CHANNEL && iChannel < START_CHANNEL + ANALOG_CHANNELS;
    }

    private static boolean isDottedIPv4(String sIP) {
        if (sIP == null || !sIP.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
            return false;
        }
        for (String sPart : sIP.split("\\.")) {
            if (Integer.parseInt(sPart) > 255) {
                return false;
            }
        }
        return true;
    }

    private static void copy(NET_DVR_COMPRESSIONCFG_V30.NET_DVR_COMPRESSION_INFO oFrom,
                             NET_DVR_COMPRESSIONCFG_V30.NET_DVR_COMPRESSION_INFO oTo) {
        oTo.byStreamType = oFrom.byStreamType;
        oTo.byResolution = oFrom.byResolution;
        oTo.byBitrateType = oFrom.byBitrateType;
        oTo.byPicQuality = oFrom.byPicQuality;
        oTo.dwVideoBitrate = oFrom.dwVideoBitrate;
        oTo.dwVideoFrameRate = oFrom.dwVideoFrameRate;
    }

    private NET_DVR_COMPRESSIONCFG_V30 compressionCfg(int iChannel) {
        NET_DVR_COMPRESSIONCFG_V30 oCfg = m_oCompressionCfgs.get(iChannel);
        if (oCfg == null) {
            // the device's defaults: main stream 4CIF, sub stream CIF
            oCfg = new NET_DVR_COMPRESSIONCFG_V30();
            oCfg.struNormHighRecordPara.byStreamType = 1;
            oCfg.struNormHighRecordPara.byResolution = 3;
            oCfg.struNormHighRecordPara.byPicQuality = 1;
            oCfg.struNormHighRecordPara.dwVideoBitrate = 19;
            oCfg.struNetPara.byResolution = 1;
            oCfg.struNetPara.byBitrateType = 1;
            oCfg.struNetPara.byPicQuality = 2;
            oCfg.struNetPara.dwVideoBitrate = 11;
            oCfg.struNetPara.dwVideoFrameRate = 9;
            m_oCompressionCfgs.put(iChannel, oCfg);
        }
        return oCfg;
    }

    public synchronized boolean NET_DVR_Init() {
        m_bInit = true;
        return true;
    }

    public synchronized boolean NET_DVR_Cleanup() {
        if (!m_bInit) {
            return fail(NOINIT);
        }
        for (Stream oStream : m_oStreams.values()) {
            oStream.bRunning = false;
            oStream.interrupt();
        }
        m_oStreams.clear();
        m_oLogins.clear();
        m_bInit = false;
        return true;
    }

    public int NET_DVR_GetLastError() {
        return m_iLastError;
    }

    /**
     * The port is ignored and any valid dotted IPv4 address reaches the same device, unlike the
     * real SDK, which connects to that address and port.
     */
    public synchronized int NET_DVR_Login_V30(String sDVRIP, int wDVRPort, String sUserName, String sPassword,
                                              NET_DVR_DEVICEINFO_V30 oDeviceInfo) {
        if (!m_bInit) {
            return failID(NOINIT);
        }
        if (!isDottedIPv4(sDVRIP) || oDeviceInfo == null) {
            return failID(PARAMETER_ERROR);
        }
        if (!DEVICE_USER.equals(sUserName) || !DEVICE_PASSWORD.equals(sPassword)) {
            return failID(PASSWORD_ERROR);
        }
        oDeviceInfo.byChanNum = ANALOG_CHANNELS;
        oDeviceInfo.byStartChan = START_CHANNEL;
        oDeviceInfo.byIPChanNum = 0;
        int iLoginID = m_iNextLoginID++;
        m_oLogins.add(iLoginID);
        return iLoginID;
    }

    public synchronized boolean NET_DVR_Logout_V30(int iUserID) {
        if (!m_bInit) {
            return fail(NOINIT);
        }
        if (!m_oLogins.remove(iUserID)) {
            return fail(PARAMETER_ERROR);
        }
        return true;
    }

    public synchronized boolean NET_DVR_GetDVRConfig(int iUserID, int dwCommand, int lChannel, NET_DVR_CONFIG oConfig) {
        if (!m_bInit) {
            return fail(NOINIT);
        }
        if (!m_oLogins.contains(iUserID) || oConfig == null) {
            return fail(PARAMETER_ERROR);
        }
        if (dwCommand == GET_IPPARACFG_V31 && oConfig instanceof NET_DVR_IPPARACFG_V31) {
            NET_DVR_IPPARACFG_V31 oIPParaCfg = (NET_DVR_IPPARACFG_V31) oConfig;
            for (int i = 0; i < oIPParaCfg.byAnalogChanEnable.length; i++) {
                oIPParaCfg.byAnalogChanEnable[i] = (byte) (i < ANALOG_CHANNELS ? 1 : 0);
                oIPParaCfg.struIPChanInfo[i].byEnable = 0;
            }
            return true;
        }
        if (dwCommand == GET_COMPRESSCFG_V30 && oConfig instanceof NET_DVR_COMPRESSIONCFG_V30) {
            if (!isChannel(lChannel)) {
                return fail(CHANNEL_ERROR);
            }
            NET_DVR_COMPRESSIONCFG_V30 oCfg = (NET_DVR_COMPRESSIONCFG_V30) oConfig;
            copy(compressionCfg(lChannel).struNormHighRecordPara, oCfg.struNormHighRecordPara);
            copy(compressionCfg(lChannel).struNetPara, oCfg.struNetPara);
            return true;
        }
        return fail(PARAMETER_ERROR);
    }

    public synchronized boolean NET_DVR_SetDVRConfig(int iUserID, int dwCommand, int lChannel, NET_DVR_CONFIG oConfig) {
        if (!m_bInit) {
            return fail(NOINIT);
        }
        if (!m_oLogins.contains(iUserID) || dwCommand != SET_COMPRESSCFG_V30
                || !(oConfig instanceof NET_DVR_COMPRESSIONCFG_V30)) {
            return fail(PARAMETER_ERROR);
        }
        if (!isChannel(lChannel)) {
            return fail(CHANNEL_ERROR);
        }
        NET_DVR_COMPRESSIONCFG_V30 oCfg = (NET_DVR_COMPRESSIONCFG_V30) oConfig;
        copy(oCfg.struNormHighRecordPara, compressionCfg(lChannel).struNormHighRecordPara);
        copy(oCfg.struNetPara, compressionCfg(lChannel).struNetPara);
        return true;
    }

    /**
     * bBlocked is ignored, and the stream starts on a local thread without any connection.
     */
    public synchronized int NET_DVR_RealPlay_V30(int lUserID, NET_DVR_CLIENTINFO oClientInfo,
                                                 RealPlayCallBack fRealDataCallBack, boolean bBlocked) {
        if (!m_bInit) {
            return failID(NOINIT);
        }
        if (!m_oLogins.contains(lUserID) || oClientInfo == null) {
            return failID(PARAMETER_ERROR);
        }
        if (!isChannel(oClientInfo.lChannel)) {
            return failID(CHANNEL_ERROR);
        }
        int iHandle = m_iNextPlayHandle++;
        Stream oStream = new Stream(iHandle, oClientInfo.lChannel, fRealDataCallBack);
        m_oStreams.put(iHandle, oStream);
        oStream.start();
        return iHandle;
    }

    public synchronized boolean NET_DVR_StopRealPlay(int lRealHandle) {
        Stream oStream = m_oStreams.remove(lRealHandle);
        if (oStream == null) {
            return fail(PARAMETER_ERROR);
        }
        oStream.bRunning = false;
        oStream.interrupt();
        return true;
    }

    /**
     * A PTZ command is only recorded per channel; no camera moves, unlike the real SDK.
     */
    public synchronized boolean NET_DVR_PTZControlWithSpeed(int lRealHandle, int dwPTZCommand, int dwStop, int dwSpeed) {
        Stream oStream = m_oStreams.get(lRealHandle);
        if (oStream == null) {
            return fail(PARAMETER_ERROR);
        }
        if (dwStop == 0) {
            m_oPTZMoves.put(oStream.iChannel, new int[]{dwPTZCommand, dwSpeed});
        } else {
            m_oPTZMoves.remove(oStream.iChannel);
        }
        return true;
    }

    public synchronized boolean NET_DVR_PTZPreset(int lRealHandle, int dwPTZPresetCmd, int dwPresetIndex) {
        Stream oStream = m_oStreams.get(lRealHandle);
        if (oStream == null) {
            return fail(PARAMETER_ERROR);
        }
        Set<Integer> oPresets = m_oPresets.get(oStream.iChannel);
        if (oPresets == null) {
            oPresets = new HashSet<>();
            m_oPresets.put(oStream.iChannel, oPresets);
        }
        if (dwPTZPresetCmd == SET_PRESET) {
            oPresets.add(dwPresetIndex);
            return true;
        }
        if (dwPTZPresetCmd == GOTO_PRESET && oPresets.contains(dwPresetIndex)) {
            return true;
        }
        return fail(dwPTZPresetCmd == GOTO_PRESET ? ORDER_ERROR : PARAMETER_ERROR);
    }

    public synchronized boolean NET_DVR_ClientGetVideoEffect(int lRealHandle, NET_DVR_VIDEOEFFECT oVideoEffect) {
        Stream oStream = m_oStreams.get(lRealHandle);
        if (oStream == null || oVideoEffect == null) {
            return fail(PARAMETER_ERROR);
        }
        oVideoEffect.iBrightValue = oStream.iBrightValue;
        return true;
    }

    public synchronized boolean NET_DVR_ClientSetVideoEffect(int lRealHandle, NET_DVR_VIDEOEFFECT oVideoEffect) {
        Stream oStream = m_oStreams.get(lRealHandle);
        if (oStream == null || oVideoEffect == null) {
            return fail(PARAMETER_ERROR);
        }
        oStream.iBrightValue = oVideoEffect.iBrightValue;
        return true;
    }

    public synchronized boolean NET_DVR_SetExceptionCallBack(ExceptionCallBack oExceptionCallBack) {
        if (!m_bInit) {
            return fail(NOINIT);
        }
        // the device never drops a connection, so the callback is never called
        return true;
    }
}
