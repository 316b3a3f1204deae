/*
 * Changes the password of the user held in GlobalInfo.m_oUserInfo. The save menu item calls
 * modifyPassword, which checks the three fields in order (old password present, new password by
 * the registration rules, repeat matches), then asks DbEngine to replace the stored password. Only
 * on success is the in-memory copy updated and the screen closed. On any refusal the screen stays
 * open and shows a toast.
 */
package com.dalsabex.iVMS.AccountCfg;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.dalsabex.iVMS.DBEngine.DbEngine;
import com.dalsabex.iVMS.MyToast;
import com.dalsabex.iVMS.R;
import com.dalsabex.iVMS.Register.RegisterActivity;
import com.dalsabex.iVMS.iVMSInfo.GlobalInfo;
import com.dalsabex.iVMS.iVMSInfo.GlobalObjectApp;

/**
 * Changes the logged-in user's password: the old one must match, the new one follows the rules of
 * registration. Saved through the options menu.
 */
public class ModifyPasswordActivity extends Activity {
	private final String TAG = "ModifyPasswordActivity";

	private static final int MENU_SAVE = Menu.FIRST + 1;

	private DbEngine m_oDbEngine = null;
	private GlobalInfo m_oGlobalInfo = null;
	private MyToast m_oToast = null;

	private EditText m_oOldPwdEdt = null;
	private EditText m_oNewPwdEdt = null;
	private EditText m_oRePwdEdt = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!getGlobalObject()) {
			Log.e(TAG, "getGlobalObject is failed!");
			finish();
			return;
		}
		m_oGlobalInfo.m_oModPwdActivity = this;

		setContentView(R.layout.modifypwdactivity);
		setTitle(getString(R.string.pwdmodify_title));

		m_oOldPwdEdt = (EditText) findViewById(R.id.edt_oldpwd);
		m_oNewPwdEdt = (EditText) findViewById(R.id.edt_newpwd);
		m_oRePwdEdt = (EditText) findViewById(R.id.edt_renewpwd);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (m_oGlobalInfo != null) {
			// The toast is the application's single MyToast, so a message raised here is hidden
			// now rather than outliving this screen.
			if (m_oToast.isShowing()) {
				m_oToast.hide();
			}
			m_oGlobalInfo.m_oModPwdActivity = null;
		}
	}

	private boolean getGlobalObject() {
		GlobalObjectApp globalobject = (GlobalObjectApp) getApplicationContext();
		m_oDbEngine = globalobject.getDbEngine();
		m_oGlobalInfo = globalobject.getHKGlobalInfo();
		m_oToast = globalobject.getMyToast();
		// All three shared objects must exist; onCreate closes the screen otherwise, and later
		// code uses them without null checks.
		return m_oDbEngine != null && m_oGlobalInfo != null && m_oToast != null;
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
		// The && short-circuits, so modifyPassword runs only for the save item, and the screen
		// closes only when it returns true.
		if (item.getItemId() == MENU_SAVE && modifyPassword()) {
			if (m_oToast.isShowing()) {
				m_oToast.hide();
			}
			finish();
		}
		return true;
	}

	private boolean modifyPassword() {
		String sOldPassword = m_oOldPwdEdt.getText().toString();
		String sNewPassword = m_oNewPwdEdt.getText().toString();
		String sRePassword = m_oRePwdEdt.getText().toString();

		// Only emptiness is checked here; whether the old password is right is decided by the
		// database update below.
		if (sOldPassword.equals("")) {
			m_oToast.show(getString(R.string.password_null), 1000);
			return false;
		}
		// These RegisterActivity checks show their own toast on failure, so this branch returns
		// silently; the repeat check runs only once the new password itself has passed.
		if (!RegisterActivity.isPasswordValid(this, m_oToast, sNewPassword)
				|| !RegisterActivity.isRePasswordValid(this, m_oToast, sNewPassword, sRePassword)) {
			return false;
		}

		// The user name comes from the in-memory user info, so the update applies to the logged-in
		// account only.
		if (!m_oDbEngine.ModifyPassword(m_oGlobalInfo.m_oUserInfo.chUserName, sOldPassword, sNewPassword)) {
			Log.e(TAG, "ModifyPassword failed!ErroNum:" + m_oDbEngine.GetErrorNum());
			// error 4: the user name and old password match no user
			if (4 == m_oDbEngine.GetErrorNum()) {
				m_oToast.show(getString(R.string.oldpwd_err), 2000);
			} else {
				m_oToast.show(getString(R.string.accountcfg_failed), 2000);
			}
			return false;
		}

		// LoginActivity checks the password held in memory
		m_oGlobalInfo.m_oUserInfo.chPassword = sNewPassword;
		return true;
	}
}
