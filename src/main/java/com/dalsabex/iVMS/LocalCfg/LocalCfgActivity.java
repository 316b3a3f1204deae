/*
 * Edits two per-user settings held in GlobalInfo: the auto-login flag in m_oUserInfo and the PTZ
 * speed in m_oLocalCFGInfo. onCreate loads both into a spinner and a seek bar. The save menu item
 * calls saveLocalCfg, which writes each value to the database and then to memory, and closes the
 * screen only if both writes succeed. The network button only opens the system's wireless
 * settings.
 */
package com.dalsabex.iVMS.LocalCfg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalsabex.iVMS.DBEngine.DbEngine;
import com.dalsabex.iVMS.MyToast;
import com.dalsabex.iVMS.R;
import com.dalsabex.iVMS.iVMSInfo.GlobalInfo;
import com.dalsabex.iVMS.iVMSInfo.GlobalObjectApp;

/**
 * Local settings: auto-login on start, the PTZ speed (0..7) that the live view uses, and the way
 * to the system's wireless settings. Saved through the options menu.
 */
public class LocalCfgActivity extends Activity {
	private final String TAG = "LocalCfgActivity";

	private static final int MENU_SAVE = Menu.FIRST + 1;
	private static final int MAX_PTZ_SPEED = 7;

	private DbEngine m_oDbEngine = null;
	private GlobalInfo m_oGlobalInfo = null;
	private MyToast m_oToast = null;

	private Button m_oNetCfgBtn = null;
	private Spinner m_oAutoLogSpn = null;
	private SeekBar m_oPTZSpeedSek = null;
	private TextView m_oSpeedValueTex = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!getGlobalObject()) {
			Log.e(TAG, "getGlobalObject is failed!");
			finish();
			return;
		}
		m_oGlobalInfo.m_oLocalCfgActivity = this;

		setContentView(R.layout.localcfgactivity);
		setTitle(getString(R.string.localcfg_title));

		m_oNetCfgBtn = (Button) findViewById(R.id.btn_NetCfg);
		m_oAutoLogSpn = (Spinner) findViewById(R.id.spn_AutoLog);
		m_oPTZSpeedSek = (SeekBar) findViewById(R.id.sek_PTZSpeed);
		m_oSpeedValueTex = (TextView) findViewById(R.id.tex_SpeedValue);

		// item 0 turns auto-login on, item 1 off
		ArrayAdapter<String> oAutoLogAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				new String[]{getString(R.string.autolog_yse), getString(R.string.autolog_no)});
		oAutoLogAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_oAutoLogSpn.setAdapter(oAutoLogAdapter);
		m_oAutoLogSpn.setPrompt(getString(R.string.autolog_choice));
		// The in-memory flag picks the item: true selects 0, false selects 1, matching the reading
		// in saveLocalCfg.
		m_oAutoLogSpn.setSelection(m_oGlobalInfo.m_oUserInfo.bAutoLogin ? 0 : 1);

		m_oPTZSpeedSek.setMax(MAX_PTZ_SPEED);
		// SeekBar clamps the progress to 0..MAX_PTZ_SPEED, so a stored speed of 9 shows as 7; the
		// label below reads the clamped value.
		m_oPTZSpeedSek.setProgress(m_oGlobalInfo.m_oLocalCFGInfo.nSpeed);
		m_oSpeedValueTex.setText(String.valueOf(m_oPTZSpeedSek.getProgress()));

		setListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (m_oGlobalInfo != null) {
			if (m_oToast.isShowing()) {
				m_oToast.hide();
			}
			m_oGlobalInfo.m_oLocalCfgActivity = null;
		}
	}

	private boolean getGlobalObject() {
		GlobalObjectApp globalobject = (GlobalObjectApp) getApplicationContext();
		m_oDbEngine = globalobject.getDbEngine();
		m_oGlobalInfo = globalobject.getHKGlobalInfo();
		m_oToast = globalobject.getMyToast();
		return m_oDbEngine != null && m_oGlobalInfo != null && m_oToast != null;
	}

	private void setListeners() {
		m_oNetCfgBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			}
		});

		m_oPTZSpeedSek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Fires for user drags and programmatic changes alike, so the label always shows
				// the bar's current value.
				m_oSpeedValueTex.setText(String.valueOf(progress));
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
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
		if (item.getItemId() == MENU_SAVE && saveLocalCfg()) {
			if (m_oToast.isShowing()) {
				m_oToast.hide();
			}
			finish();
		}
		return true;
	}

	private boolean saveLocalCfg() {
		// Position 0 means on, mirroring the selection made in onCreate.
		boolean bAutoLogin = (m_oAutoLogSpn.getSelectedItemPosition() == 0);
		if (!m_oDbEngine.UpdateAutoLoginInfo(m_oGlobalInfo.m_oUserInfo.nUserID, bAutoLogin)) {
			Log.e(TAG, "UpdateAutoLoginInfo failed!ErroNum:" + m_oDbEngine.GetErrorNum());
			m_oToast.show(getString(R.string.updatecfg_failed), 2000);
			return false;
		}
		// iVMS reads the flag from the database at the next start; the copy in memory follows it
		m_oGlobalInfo.m_oUserInfo.bAutoLogin = bAutoLogin;

		// The old speed is kept so memory can be restored if the database write fails. A failure
		// here leaves the auto-login change already saved.
		int iOldSpeed = m_oGlobalInfo.m_oLocalCFGInfo.nSpeed;
		m_oGlobalInfo.m_oLocalCFGInfo.nSpeed = m_oPTZSpeedSek.getProgress();
		if (!m_oDbEngine.SetLocalCfg(m_oGlobalInfo.m_oLocalCFGInfo)) {
			Log.e(TAG, "SetLocalCfg failed!ErroNum:" + m_oDbEngine.GetErrorNum());
			// The memory value is rolled back so GlobalInfo keeps matching what the database
			// holds.
			m_oGlobalInfo.m_oLocalCFGInfo.nSpeed = iOldSpeed;
			m_oToast.show(getString(R.string.localcfg_failed), 2000);
			return false;
		}
		return true;
	}
}
