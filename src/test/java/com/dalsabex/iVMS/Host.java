package com.dalsabex.iVMS;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dalsabex.iVMS.DBEngine.DBInfo.LocalCFGInfo;
import com.dalsabex.iVMS.DBEngine.DBInfo.UserInfo;
import com.dalsabex.iVMS.DBEngine.DbEngine;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part for the tests: the app is started as its launcher starts it, and each screen it
 * opens is built from the intent that opened it.
 */
public final class Host {
    private Host() {
    }

    /** Stores a user as registration does, before the app starts. */
    public static void storeUser(String sName, String sPassword, boolean bAutoLogin) {
        DbEngine oDbEngine = new DbEngine(RuntimeEnvironment.getApplication());
        assertTrue(oDbEngine.OpenDb());
        UserInfo oUserInfo = new UserInfo();
        oUserInfo.chUserName = sName;
        oUserInfo.chPassword = sPassword;
        LocalCFGInfo oLocalCfg = new LocalCFGInfo();
        oLocalCfg.chPicPath = "pic";
        oLocalCfg.chRecPath = "rec";
        oLocalCfg.chIAPName = "wireless";
        oLocalCfg.nSpeed = 1;
        long lUserID = oDbEngine.RegAUser(oUserInfo, oLocalCfg);
        assertTrue(lUserID > 0);
        assertTrue(oDbEngine.UpdateAutoLoginInfo(lUserID, bAutoLogin));
        oDbEngine.CloseDb();
    }

    /** Starts the app from its launcher and gives the intent of the screen it opens. */
    public static Intent start() {
        Activity launcher = Robolectric.buildActivity(iVMS.class).setup().get();
        assertTrue(launcher.isFinishing());
        return next(launcher);
    }

    /** Starts the app with an auto-login user and opens the main menu. */
    public static Activity mainMenu() {
        storeUser("admin", "secret1", true);
        return open(start());
    }

    /** Builds, starts and shows the screen that an intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The intent of the next screen an activity started. */
    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs what other threads posted to the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast. */
    public static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
