/*
 * Shows the about screen; while it is alive it publishes itself in the shared GlobalInfo as
 * m_oAboutActivity, and it closes at once when the application holds no GlobalInfo.
 */
package com.dalsabex.iVMS.About;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.dalsabex.iVMS.R;
import com.dalsabex.iVMS.iVMSInfo.GlobalInfo;
import com.dalsabex.iVMS.iVMSInfo.GlobalObjectApp;

/**
 * Shows the software's name and version (layout aboutactivity).
 */
public class AboutActivity extends Activity {
	private final String TAG = "AboutActivity";
	private GlobalInfo m_oGlobalInfo = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		m_oGlobalInfo = ((GlobalObjectApp) getApplicationContext()).getHKGlobalInfo();
		if (m_oGlobalInfo == null) {
			Log.e(TAG, "getGlobalObject is failed!");
			finish();
			return;
		}
		m_oGlobalInfo.m_oAboutActivity = this;

		setContentView(R.layout.aboutactivity);
		setTitle(getString(R.string.about_title));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (m_oGlobalInfo != null) {
			// onDestroy also runs after the early finish in onCreate; the null check covers that
			// case, where GlobalInfo was never obtained.
			m_oGlobalInfo.m_oAboutActivity = null;
		}
	}
}
