/*
 * Edits one channel's name and its compression settings, which are held in the shared
 * GlobalInfo.m_oNetDVRComCfgV30. Two parameter sets share one set of spinners: m_iParamType picks
 * which struct currentParam returns, showParam copies that struct into the spinners, and getParam
 * copies the spinners back. On save, saveChannelCfg finds the device, validates a changed name,
 * pushes the whole config to the device through NetSDKEngine, then renames the channel in the
 * database and in every in-memory copy. The result intent carries the name the channel ends up
 * with.
 */
package com.dalsabex.iVMS.ChannelCfg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.dalsabex.iVMS.DBEngine.DBInfo.ChannelInfo;
import com.dalsabex.iVMS.DBEngine.DBInfo.DeviceInfo;
import com.dalsabex.iVMS.DBEngine.DBInfo.HKDBDec;
import com.dalsabex.iVMS.DBEngine.DbEngine;
import com.dalsabex.iVMS.MyToast;
import com.dalsabex.iVMS.R;
import com.dalsabex.iVMS.SDKEngine.NetSDKEngine;
import com.dalsabex.iVMS.iVMSInfo.GlobalInfo;
import com.dalsabex.iVMS.iVMSInfo.GlobalObjectApp;
import com.dalsabex.iVMS.iVMSInfo.HKDec;
import com.dalsabex.iVMS.iVMSInfo.HKGroupItemInfo;
import com.hikvision.netsdk.NET_DVR_COMPRESSIONCFG_V30;

/**
 * Shows and edits one channel's name and the compression config that ChaListActivity read into
 * GlobalInfo.m_oNetDVRComCfgV30: the general (record) and the customize (network) parameters.
 * Save writes the config back to the device (1041) and stores a new name; the result is 1 with
 * "ModyChanName".
 */
public class ChaCfgInfoActivity extends Activity {
	private final String TAG = "ChaCfgInfoActivity";

	private static final int MENU_SAVE = Menu.FIRST + 1;

	// 码流类型: 主码流 0, 子码流 1
	private static final int[] STREAMTYPEV = {HKDec.VIDEOSTREAM, 1};
	// 图像质量: 最好 0 .. 最差 5
	private static final int[] PICQUALITYV = {0, 1, 2, 3, 4, 5};
	// 码率类型: 变码率 0, 定码率 1
	private static final int[] BITRATETYPEV = {0, HKDec.FIXEDBITRATE};
	// 帧率: 全帧率 0, 4, 6, 8 帧
	private static final int[] FRAMERATEV = {0, HKDec.FRAMERATE4, HKDec.FRAMERATE6, HKDec.FRAMERATE8};

	private NetSDKEngine m_oNetSDKEngine = null;
	private DbEngine m_oDbEngine = null;
	private GlobalInfo m_oGlobalInfo = null;
	private MyToast m_oToast = null;
	/**
	 * Read from the "ParamClass" extra; its name is replaced after a successful rename, and that
	 * name is what the result intent returns.
	 */
	private ParamInfo m_oParamInfo = null;

	private EditText m_oChanNameEdt = null;
	private Spinner m_oParamTypeSpn = null;
	private Spinner m_oStreamTypeSpn = null;
	private Spinner m_oSubResolutionSpn = null;
	private Spinner m_oMainResolutionSpn = null;
	private Spinner m_oPicQualitySpn = null;
	private Spinner m_oBitrateTypeSpn = null;
	private Spinner m_oSubBitrateSpn = null;
	private Spinner m_oMainBitrateSpn = null;
	private Spinner m_oFrameRateSpn = null;

	// 0: general (struNormHighRecordPara), 1: customize (struNetPara)
	private int m_iParamType = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!getGlobalObject()) {
			Log.e(TAG, "getGlobalObject is failed!");
			finish();
			return;
		}
		m_oGlobalInfo.m_oChaCfgInfoActivity = this;
		// getExtras() is dereferenced directly, so the starting intent must carry the "ParamClass"
		// extra.
		m_oParamInfo = (ParamInfo) getIntent().getExtras().getSerializable("ParamClass");

		setContentView(R.layout.chancfginfoactivity);
		setTitle(getString(R.string.chaninfo_title));
		findViews();

		m_oChanNameEdt.setText(m_oParamInfo.getChanName());
		// Position i of each spinner pairs with index i of its value array (STREAMTYPEV,
		// PICQUALITYV, BITRATETYPEV, FRAMERATEV, or the HKDec value arrays for the resolution and
		// bitrate lists), so each item list must keep the order and length of its array.
		setAdapter(m_oParamTypeSpn, R.string.spintil_paramtype, getString(R.string.General), getString(R.string.Customize));
		setAdapter(m_oStreamTypeSpn, R.string.spintil_streamtype, getString(R.string.Mainstream), getString(R.string.Substream));
		setAdapter(m_oSubResolutionSpn, R.string.spintil_Resolution, HKDec.SSTREAMRES);
		setAdapter(m_oMainResolutionSpn, R.string.spintil_Resolution, HKDec.MSTREAMRESNORM);
		setAdapter(m_oPicQualitySpn, R.string.spintil_picquality, getString(R.string.Highest), getString(R.string.Higher),
				getString(R.string.Medium), getString(R.string.Low), getString(R.string.Lower), getString(R.string.Lowest));
		setAdapter(m_oBitrateTypeSpn, R.string.spintil_bitratetype, getString(R.string.Variable), getString(R.string.Constant));
		setAdapter(m_oSubBitrateSpn, R.string.spintil_bitrate, HKDec.BITRATE);
		setAdapter(m_oMainBitrateSpn, R.string.spintil_bitrate, HKDec.BITRATE);
		setAdapter(m_oFrameRateSpn, R.string.spintil_framrate, getString(R.string.FullFrame), "4", "6", "8");
		// Filled before the listener is attached; with m_iParamType already 0, a selection event
		// for position 0 changes nothing.
		showParam();

		m_oParamTypeSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				// getParam runs before m_iParamType changes, so edits are saved into the struct
				// being left; showParam then loads the struct being entered. Switching from 0 to 1
				// stores the screen into struNormHighRecordPara and displays struNetPara.
				if (position != m_iParamType) {
					getParam();
					m_iParamType = position;
					showParam();
				}
			}

			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (m_oGlobalInfo != null) {
			if (m_oToast.isShowing()) {
				m_oToast.hide();
			}
			m_oGlobalInfo.m_oChaCfgInfoActivity = null;
		}
	}

	private boolean getGlobalObject() {
		GlobalObjectApp globalobject = (GlobalObjectApp) getApplicationContext();
		m_oDbEngine = globalobject.getDbEngine();
		m_oNetSDKEngine = globalobject.getNetSDKEngine();
		m_oGlobalInfo = globalobject.getHKGlobalInfo();
		m_oToast = globalobject.getMyToast();
		return m_oDbEngine != null && m_oNetSDKEngine != null && m_oGlobalInfo != null && m_oToast != null;
	}

	private void findViews() {
		m_oChanNameEdt = (EditText) findViewById(R.id.edt_channelname);
		m_oParamTypeSpn = (Spinner) findViewById(R.id.spin_paramtype);
		m_oStreamTypeSpn = (Spinner) findViewById(R.id.spin_streamtype);
		m_oSubResolutionSpn = (Spinner) findViewById(R.id.spin_subresolution);
		m_oMainResolutionSpn = (Spinner) findViewById(R.id.spin_mainresolution);
		m_oPicQualitySpn = (Spinner) findViewById(R.id.spin_picquality);
		m_oBitrateTypeSpn = (Spinner) findViewById(R.id.spin_bitratetype);
		m_oSubBitrateSpn = (Spinner) findViewById(R.id.spin_sbitrate);
		m_oMainBitrateSpn = (Spinner) findViewById(R.id.spin_mbitrate);
		m_oFrameRateSpn = (Spinner) findViewById(R.id.spin_framerate);
	}

	/**
	 * Builds a simple string adapter from the varargs items and sets the prompt shown above the
	 * dropdown.
	 */
	private void setAdapter(Spinner oSpinner, int iPromptID, String... items) {
		ArrayAdapter<String> oAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
		oAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		oSpinner.setAdapter(oAdapter);
		oSpinner.setPrompt(getString(iPromptID));
	}

	/**
	 * Returns the struct inside the shared config itself, so getParam's writes change GlobalInfo
	 * directly, with no copy.
	 */
	private NET_DVR_COMPRESSIONCFG_V30.NET_DVR_COMPRESSION_INFO currentParam() {
		return m_iParamType == 0 ? m_oGlobalInfo.m_oNetDVRComCfgV30.struNormHighRecordPara
				: m_oGlobalInfo.m_oNetDVRComCfgV30.struNetPara;
	}

	/**
	 * A value missing from the array selects index 0. For example, a frame rate not in FRAMERATEV
	 * shows "full frame", and saving without touching the spinner writes FRAMERATEV[0] back.
	 */
	private static int indexOf(int[] values, int value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] == value) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Unboxes each element so indexOf can compare the byte-valued resolution arrays with the int
	 * fields read from the struct.
	 */
	private static int[] toInts(Byte[] values) {
		int[] ints = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			ints[i] = values[i];
		}
		return ints;
	}

	/* 显示当前参数类型的压缩参数 */
	private void showParam() {
		NET_DVR_COMPRESSIONCFG_V30.NET_DVR_COMPRESSION_INFO oParam = currentParam();
		boolean bMain = (m_iParamType == 0);
		// General parameters use the main-stream resolution and bitrate spinners, customize
		// parameters use the sub-stream ones; only one pair is visible and read at a time.
		m_oMainResolutionSpn.setVisibility(bMain ? View.VISIBLE : View.GONE);
		m_oMainBitrateSpn.setVisibility(bMain ? View.VISIBLE : View.GONE);
		m_oSubResolutionSpn.setVisibility(bMain ? View.GONE : View.VISIBLE);
		m_oSubBitrateSpn.setVisibility(bMain ? View.GONE : View.VISIBLE);

		// Each struct field is mapped to a spinner position by its position in the matching value
		// array, not by the raw value.
		m_oStreamTypeSpn.setSelection(indexOf(STREAMTYPEV, oParam.byStreamType));
		if (bMain) {
			m_oMainResolutionSpn.setSelection(indexOf(toInts(HKDec.MSTREAMRESNORMV), oParam.byResolution));
			m_oMainBitrateSpn.setSelection(indexOf(HKDec.BITRATEV, oParam.dwVideoBitrate));
		} else {
			m_oSubResolutionSpn.setSelection(indexOf(toInts(HKDec.SSTREAMRESV), oParam.byResolution));
			m_oSubBitrateSpn.setSelection(indexOf(HKDec.BITRATEV, oParam.dwVideoBitrate));
		}
		m_oPicQualitySpn.setSelection(indexOf(PICQUALITYV, oParam.byPicQuality));
		m_oBitrateTypeSpn.setSelection(indexOf(BITRATETYPEV, oParam.byBitrateType));
		m_oFrameRateSpn.setSelection(indexOf(FRAMERATEV, oParam.dwVideoFrameRate));
	}

	/* 把界面上的值写回当前参数类型的压缩参数 */
	private void getParam() {
		NET_DVR_COMPRESSIONCFG_V30.NET_DVR_COMPRESSION_INFO oParam = currentParam();
		// The casts to byte keep the value arrays' small ints in the struct's byte fields; the
		// resolution arrays already hold bytes.
		oParam.byStreamType = (byte) STREAMTYPEV[m_oStreamTypeSpn.getSelectedItemPosition()];
		if (m_iParamType == 0) {
			oParam.byResolution = HKDec.MSTREAMRESNORMV[m_oMainResolutionSpn.getSelectedItemPosition()];
			oParam.dwVideoBitrate = HKDec.BITRATEV[m_oMainBitrateSpn.getSelectedItemPosition()];
		} else {
			oParam.byResolution = HKDec.SSTREAMRESV[m_oSubResolutionSpn.getSelectedItemPosition()];
			oParam.dwVideoBitrate = HKDec.BITRATEV[m_oSubBitrateSpn.getSelectedItemPosition()];
		}
		oParam.byPicQuality = (byte) PICQUALITYV[m_oPicQualitySpn.getSelectedItemPosition()];
		oParam.byBitrateType = (byte) BITRATETYPEV[m_oBitrateTypeSpn.getSelectedItemPosition()];
		oParam.dwVideoFrameRate = FRAMERATEV[m_oFrameRateSpn.getSelectedItemPosition()];
	}

	/* 主菜单 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, MENU_SAVE, 0, R.string.menu_save)
				.setIcon(R.drawable.menu_save)
				.setAlphabeticShortcut('M');
		return true;
	}

	/* 菜单事件 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// saveChannelCfg runs only for the save item; on failure it has already shown a toast and
		// the screen stays open.
		if (item.getItemId() == MENU_SAVE && saveChannelCfg()) {
			Intent intent = new Intent();
			intent.putExtra("ModyChanName", m_oParamInfo.getChanName());
			setResult(HKDec.RESULTCODE1, intent);
			if (m_oToast.isShowing()) {
				m_oToast.hide();
			}
			finish();
		}
		return true;
	}

	private boolean saveChannelCfg() {
		DeviceInfo oDeviceInfo = null;
		// Linear search by device ID through the in-memory device list; the loop stops at the
		// first match.
		for (int i = 0; i < m_oGlobalInfo.m_devInfoList.size(); i++) {
			if (m_oGlobalInfo.m_devInfoList.get(i).lDeviceID == m_oParamInfo.getDeviceID()) {
				oDeviceInfo = m_oGlobalInfo.m_devInfoList.get(i);
				break;
			}
		}
		if (oDeviceInfo == null) {
			Log.e(TAG, "The device is not in the device list!");
			m_oToast.show(getString(R.string.modifychan_failed), 2000);
			return false;
		}
		// an IP channel comes rebased to 32; the stored channels follow the analog ones
		int iChannelNo = m_oParamInfo.getChanNo();
		// Example: with MAX_ANLOGCHANNEL_NUM at 32 and a device with 4 analog channels, IP channel
		// 33 maps to 33 - 32 + 4 = 5, the stored slot after the 4 analog channels.
		if (m_oParamInfo.getIPChannelFlag()) {
			iChannelNo = iChannelNo - HKDec.MAX_ANLOGCHANNEL_NUM + m_oNetSDKEngine.getLogedDevInfo(m_oParamInfo.getDeviceID()).m_oNetDvrDevInfoV30.byChanNum;
		}

		String sChanName = m_oChanNameEdt.getText().toString().trim();
		// An unchanged name skips validation and the database write, so only a new name is checked
		// against the other channels.
		boolean bRename = !sChanName.equals(m_oParamInfo.getChanName());
		if (bRename && !isChanNameValid(sChanName, oDeviceInfo, iChannelNo)) {
			return false;
		}

		// Only the active parameter type's spinners are not yet in the struct; the other type was
		// stored when the user switched away, so after this call the config holds both.
		getParam();
		// The SDK channel is the device's first channel plus the passed number, not the stored
		// index; e.g. first channel 1 and channel 0 give 1. The whole config object, both
		// parameter sets, is sent.
		if (!m_oNetSDKEngine.SetDvrCfg(m_oParamInfo.getLoginID(), 1041,
				m_oParamInfo.getFirstChanNo() + m_oParamInfo.getChanNo(), m_oGlobalInfo.m_oNetDVRComCfgV30)) {
			Log.e(TAG, "SetDvrCfg failed!ErroNum:" + m_oNetSDKEngine.GetLastErrNo());
			m_oToast.show(getString(R.string.setcomprtion_failed) + m_oNetSDKEngine.GetLastErrNo(), 2000);
			return false;
		}

		// The rename is written to the database first; the in-memory copies change only after that
		// succeeds.
		if (bRename) {
			ChannelInfo oChannelInfo = new ChannelInfo();
			oChannelInfo.lDeviceID = oDeviceInfo.lDeviceID;
			oChannelInfo.nChannelNo = iChannelNo;
			oChannelInfo.chChannelName = sChanName;
			if (!m_oDbEngine.ModifyAChannel(oDeviceInfo.lDeviceID, oChannelInfo)) {
				Log.e(TAG, "ModifyAChannel failed!ErroNum:" + m_oDbEngine.GetErrorNum());
				m_oToast.show(getString(R.string.modifychan_failed), 2000);
				return false;
			}
			// iChannelNo is the stored index computed above, so an IP channel updates the slot
			// after the analog channels.
			oDeviceInfo.m_channelInfoArray[iChannelNo].chChannelName = sChanName;
			// Every group entry for this device and channel is renamed, not just the first,
			// because a channel can appear in several groups.
			for (HKGroupItemInfo oItem : m_oGlobalInfo.m_groupItemInfoList) {
				if (oItem.lDeviceID == oDeviceInfo.lDeviceID && oItem.iChannelNo == iChannelNo) {
					oItem.sChannelName = sChanName;
				}
			}
			m_oParamInfo.setChanName(sChanName);
		}
		return true;
	}

	/**
	 * Checks in order: empty, a forbidden character, longer than HKDBDec.CHANNEL_NAME_LEN, then
	 * the same name on another channel of the device. The first failure shows its toast and
	 * returns false.
	 */
	private boolean isChanNameValid(String sChanName, DeviceInfo oDeviceInfo, int iChannelNo) {
		if (sChanName.equals("")) {
			m_oToast.show(getString(R.string.channelname_null), 2000);
			return false;
		}
		if ((sChanName.indexOf("*") >= 0) || (sChanName.indexOf("?") >= 0) || (sChanName.indexOf(":") >= 0) ||
				(sChanName.indexOf("<") >= 0) || (sChanName.indexOf(">") >= 0) || (sChanName.indexOf("|") >= 0) ||
				(sChanName.indexOf("/") >= 0) || (sChanName.indexOf("\\") >= 0) || (sChanName.indexOf("\"") >= 0) ||
				(sChanName.indexOf("'") >= 0) || (sChanName.indexOf("%") >= 0)) {
			m_oToast.show(getString(R.string.channelname_illegal), 2000);
			return false;
		}
		if (sChanName.length() > HKDBDec.CHANNEL_NAME_LEN) {
			m_oToast.show(getString(R.string.channelname_beyond16), 2000);
			return false;
		}
		// Slot iChannelNo is skipped, so a channel is never refused for clashing with its own
		// name.
		for (int i = 0; i < oDeviceInfo.nChannelNum; i++) {
			if (i != iChannelNo && sChanName.equals(oDeviceInfo.m_channelInfoArray[i].chChannelName)) {
				m_oToast.show(getString(R.string.channelname_exist), 2000);
				return false;
			}
		}
		return true;
	}
}
