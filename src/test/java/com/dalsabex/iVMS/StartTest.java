package com.dalsabex.iVMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dalsabex.iVMS.DBEngine.DBInfo.LocalCFGInfo;
import com.dalsabex.iVMS.DBEngine.DBInfo.UserInfo;
import com.dalsabex.iVMS.DBEngine.DbEngine;
import com.dalsabex.iVMS.Login.LoginActivity;
import com.dalsabex.iVMS.MainInterface.FunctionListActivity;
import com.dalsabex.iVMS.Register.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Stores a user as registration does, before the app starts. */
    static void storeUser(String sName, String sPassword, boolean bAutoLogin) {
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

    /** Starts the app as its launcher does and gives the screen class it opens. */
    static Class<?> startedScreen() throws Exception {
        Activity launcher = Robolectric.buildActivity(iVMS.class).setup().get();
        assertTrue(launcher.isFinishing());
        return Class.forName(shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void freshInstallOpensRegistration() throws Exception {
        assertEquals(RegisterActivity.class, startedScreen());
    }

    @Test
    public void userWithoutAutoLoginOpensLogin() throws Exception {
        storeUser("alice", "secret1", false);
        assertEquals(LoginActivity.class, startedScreen());
    }

    @Test
    public void userWithAutoLoginOpensMainMenu() throws Exception {
        storeUser("alice", "secret1", true);
        assertEquals(FunctionListActivity.class, startedScreen());
    }
}
