package com.dalsabex.iVMS.ChannelCfg;

import java.io.Serializable;

/**
 * The channel that ChaListActivity hands to ChaCfgInfoActivity. For an IP channel the channel
 * number is rebased to start at 32; the SDK channel is always the first channel plus it.
 */
public class ParamInfo implements Serializable {
	/**
	 * Travels as a Serializable Intent extra between the two channel screens.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * -1 and null mark fields that are not set yet. ChaCfgInfoActivity reads all of them, so the
	 * sender must set each one.
	 */
	private long     m_lDeviceID = -1;          // 设备ID
	private int      m_iLoginID = -1;           // 登陆ID
	private int      m_iChanNo = -1;            // 通道号
	private String   m_sChanName = null;        // 通道名称
	private int      m_iFirstChanNo = -1;       // 设备起始通道号
	private boolean  m_bIPChannel = false;      // IP通道标志

	public long getDeviceID() {
		return m_lDeviceID;
	}

	public void setDeviceID(long lDeviceID) {
		m_lDeviceID = lDeviceID;
	}

	public int getLoginID() {
		return m_iLoginID;
	}

	public void setLoginID(int iLoginID) {
		m_iLoginID = iLoginID;
	}

	public int getChanNo() {
		return m_iChanNo;
	}

	public void setChanNo(int iChanNo) {
		m_iChanNo = iChanNo;
	}

	public String getChanName() {
		return m_sChanName;
	}

	public void setChanName(String sChanName) {
		m_sChanName = sChanName;
	}

	public int getFirstChanNo() {
		return m_iFirstChanNo;
	}

	public void setFirstChanNo(int iFirstChanNo) {
		m_iFirstChanNo = iFirstChanNo;
	}

	/**
	 * When true, ChaCfgInfoActivity maps the rebased number back to the stored channel index. The
	 * SDK channel still uses the number as it is.
	 */
	public boolean getIPChannelFlag() {
		return m_bIPChannel;
	}

	public void setIPChannelFlag(boolean bIPChannel) {
		m_bIPChannel = bIPChannel;
	}
}
