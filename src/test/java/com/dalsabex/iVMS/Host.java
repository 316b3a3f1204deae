package com.dalsabex.iVMS;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dalsabex.iVMS.DBEngine.DBInfo.DeviceInfo;
import com.dalsabex.iVMS.DBEngine.DBInfo.GroupItemInfo;
import com.dalsabex.iVMS.DBEngine.DBInfo.LocalCFGInfo;
import com.dalsabex.iVMS.DBEngine.DBInfo.UserInfo;
import com.dalsabex.iVMS.DBEngine.DbEngine;
import com.dalsabex.iVMS.iVMSInfo.GlobalInfo;
import com.dalsabex.iVMS.iVMSInfo.GlobalObjectApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the tests: the app is started as its launcher starts it, and each screen it
 * opens is built from the intent that opened it.
 */
public final class Host {
    /**
     * Only static helpers, so no instances.
     */
    private Host() {
    }

    /** Stores a user as registration does, before the app starts. */
    public static void storeUser(String sName, String sPassword, boolean bAutoLogin) {
        // Uses a separate engine that is opened and closed here, so the app's own engine opens the
        // file fresh when it starts.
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
        // With auto-login set, the start goes straight to the main menu.
        assertTrue(oDbEngine.UpdateAutoLoginInfo(lUserID, bAutoLogin));
        oDbEngine.CloseDb();
    }

    /** Stores a device as the add screen does, with its 64 channels, before the app starts. */
    public static long storeDevice(String sName, String sAddr, String sPassword, int iChannelNum) throws Exception {
        DbEngine oDbEngine = new DbEngine(RuntimeEnvironment.getApplication());
        assertTrue(oDbEngine.OpenDb());
        DeviceInfo oDeviceInfo = new DeviceInfo();
        oDeviceInfo.chDeviceName = sName;
        oDeviceInfo.chDeviceAddr = sAddr;
        oDeviceInfo.nDevicePort = 8000;
        oDeviceInfo.chDeviceLoginName = "admin";
        oDeviceInfo.chDeviceLoginPwd = sPassword;
        oDeviceInfo.nChannelNum = iChannelNum;
        long lDeviceID = oDbEngine.AddADevice(oDeviceInfo);
        assertTrue(lDeviceID > 0);
        oDbEngine.CloseDb();
        return lDeviceID;
    }

    /** Stores a favourite before the app starts. */
    public static void storeGroupItem(long lDeviceID, int iChannelNo) {
        DbEngine oDbEngine = new DbEngine(RuntimeEnvironment.getApplication());
        assertTrue(oDbEngine.OpenDb());
        GroupItemInfo oItem = new GroupItemInfo();
        oItem.nDeviceID = lDeviceID;
        oItem.nChannelNo = iChannelNo;
        assertTrue(oDbEngine.AddAGroupItem(oItem));
        oDbEngine.CloseDb();
    }

    /** The app's own database engine, as the start opened it. */
    public static DbEngine db() {
        // This is null between restart() and the next start.
        return ((GlobalObjectApp) RuntimeEnvironment.getApplication()).getDbEngine();
    }

    /** The app's global info. */
    public static GlobalInfo info() {
        return ((GlobalObjectApp) RuntimeEnvironment.getApplication()).getHKGlobalInfo();
    }

    /** Opens the main menu's row and the screen it starts. */
    public static <T extends Activity> T row(Activity menu, int iPosition) {
        ((ListView) menu.findViewById(R.id.functionListView)).performItemClick(null, iPosition, iPosition);
        // Each call uses up the intent of the screen the row started.
        return open(next(menu));
    }

    /**
     * Each test is a new run of the app, but the JVM is shared: the threads that an earlier run's
     * player and device left going are ended, as the end of its process would end them.
     */
    @SuppressWarnings("deprecation")
    private static void endEarlierRuns() {
        // Threads are matched by the names the player and device code give them. Any other thread
        // is left running.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("refreshThread") || thread.getName().equals("startPlay_Thread")
                    || thread.getName().startsWith("HCNetSDK-RealPlay-")) {
                // Ends the thread at once, without waiting for it to notice.
                thread.stop();
            }
        }
    }

    /** Starts the app from its launcher and gives the intent of the screen it opens. */
    public static Intent start() {
        // A missing player engine means this run has not started the app yet, either because the
        // test is new or after restart(). A second start within the same run must not stop its own
        // player's threads.
        if (((GlobalObjectApp) RuntimeEnvironment.getApplication()).getPlaySDKEngine() == null) {
            endEarlierRuns();
        }
        Activity launcher = Robolectric.buildActivity(iVMS.class).setup().get();
        // The launcher finishes itself once it has started the next screen.
        assertTrue(launcher.isFinishing());
        return next(launcher);
    }

    /** Ends the app's run as the end of its process would, so that the next start loads it again. */
    public static void restart() {
        GlobalObjectApp app = (GlobalObjectApp) RuntimeEnvironment.getApplication();
        // The database is closed before the engine is dropped, so the next start opens a new
        // engine on the same file.
        app.getDbEngine().CloseDb();
        app.setDbEngine(null);
        app.setHKGlobalInfo(null);
        app.setNetSDKEngine(null);
        app.setPlaySDKEngine(null);
        app.setMyToast(null);
    }

    /** Starts the app with an auto-login user and opens the main menu. */
    public static Activity mainMenu() {
        // The user has to exist before the start for auto-login to apply. A second call in the
        // same test would store "admin" again, RegAUser would return -1, and the assertion would
        // fail.
        storeUser("admin", "secret1", true);
        return open(start());
    }

    /** Builds, starts and shows the screen that an intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // Only explicit intents work here, because the class is taken from the intent's
            // component.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            // Rethrown as an unchecked error so that callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** The intent of the next screen an activity started. */
    public static Intent next(Activity activity) {
        // Each call removes the intent from Robolectric's queue. A second call gives the next one,
        // or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs what other threads posted to the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until a condition holds, for at most five seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 250 tries with 20 ms sleeps is about five seconds. This returns without failing if the
        // condition never holds, so the caller has to assert it.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        // Runs work posted after the last check.
        idle();
    }

    /** A private field of an app, player or device object, looked up through its superclasses. */
    public static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only a class's own fields, so the superclasses are searched too.
        // The first match, starting from the subclass, wins.
        for (Class<?> cls = owner.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field oField = cls.getDeclaredField(name);
                oField.setAccessible(true);
                return oField.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class up to Object declares the field.
        throw new NoSuchFieldException(name);
    }

    /** The text of the latest toast. */
    public static String toast() {
        // Runs posted work first, since a toast may be shown from work posted by another thread.
        idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
