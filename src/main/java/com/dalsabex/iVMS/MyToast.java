package com.dalsabex.iVMS;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * One toast for the whole app, kept in GlobalObjectApp. show() may be called from any thread: the
 * toast is shown on the main thread and hidden after the given number of milliseconds.
 */
public class MyToast {
	private final Context m_oContext;
	/**
	 * Bound to the main looper, so shows and hides posted from any thread run on the main thread.
	 */
	private final Handler m_oHandler = new Handler(Looper.getMainLooper());
	private Toast m_oToast = null;
	private boolean m_bShowing = false;

	private final Runnable m_oHideRunnable = new Runnable() {
		public void run() {
			if (m_oToast != null) {
				m_oToast.cancel();
			}
			m_bShowing = false;
		}
	};

	public MyToast(Context oContext) {
		m_oContext = oContext.getApplicationContext();
	}

	public void show(final String sText, final int iDurationMs) {
		runOnMainThread(new Runnable() {
			public void run() {
				// A new show replaces the previous toast and its pending hide, so the hide time
				// counts from the latest call.
				m_oHandler.removeCallbacks(m_oHideRunnable);
				if (m_oToast != null) {
					m_oToast.cancel();
				}
				// LENGTH_LONG is the most the toast can last. The hide cuts it off at iDurationMs,
				// and a longer delay does not extend it.
				m_oToast = Toast.makeText(m_oContext, sText, Toast.LENGTH_LONG);
				m_oToast.show();
				m_bShowing = true;
				m_oHandler.postDelayed(m_oHideRunnable, iDurationMs);
			}
		});
	}

	public void show(int iResId, int iDurationMs) {
		show(m_oContext.getString(iResId), iDurationMs);
	}

	/**
	 * Becomes true when the show runs on the main thread, not at the moment show() is called from
	 * another thread.
	 */
	public boolean isShowing() {
		return m_bShowing;
	}

	public void hide() {
		// Drops the pending hide before running it at once, so it does not run twice.
		m_oHandler.removeCallbacks(m_oHideRunnable);
		runOnMainThread(m_oHideRunnable);
	}

	private void runOnMainThread(Runnable oRunnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			oRunnable.run();
		} else {
			m_oHandler.post(oRunnable);
		}
	}
}
