/*
 * Drives the account screens through Robolectric against the real database: registration, login
 * with auto-login, and the main menu's rows. Each test opens the screen named by the intent
 * Host.start() returns, types into its fields, clicks, and then checks three things: the text from
 * Host.toast(), the next started intent from Host.next(), and what a fresh DbEngine reads back.
 * storedUser() is that read-back; it opens and closes its own engine, so it reflects the database
 * rather than any screen's memory.
 */
package com.dalsabex.iVMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.dalsabex.iVMS.About.AboutActivity;
import com.dalsabex.iVMS.AccountCfg.ModifyPasswordActivity;
import com.dalsabex.iVMS.ChannelCfg.ChaListActivity;
import com.dalsabex.iVMS.DBEngine.DBInfo.LocalCFGInfo;
import com.dalsabex.iVMS.DBEngine.DBInfo.UserInfo;
import com.dalsabex.iVMS.DBEngine.DbEngine;
import com.dalsabex.iVMS.DeviceManage.DeviceManagementActivity;
import com.dalsabex.iVMS.Help.HelpActivity;
import com.dalsabex.iVMS.ImageManage.PicListActivity;
import com.dalsabex.iVMS.LocalCfg.LocalCfgActivity;
import com.dalsabex.iVMS.MainInterface.FunctionListActivity;
import com.dalsabex.iVMS.MainInterface.MyService;
import com.dalsabex.iVMS.MyGroup.GroupListActivity;
import com.dalsabex.iVMS.RealPlay.PlayViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Returns the first stored user, or null when the user table is empty; the tests rely on at
     * most one user existing.
     */
    private static UserInfo storedUser() {
        DbEngine oDbEngine = new DbEngine(RuntimeEnvironment.getApplication());
        assertTrue(oDbEngine.OpenDb());
        ArrayList<UserInfo> oUsers = new ArrayList<>();
        assertTrue(oDbEngine.GetUserList(oUsers));
        oDbEngine.CloseDb();
        return oUsers.isEmpty() ? null : oUsers.get(0);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void registrationRefusesAShortPasswordThenStoresTheUser() {
        // With no stored user, the intent from Host.start() leads to the registration screen that
        // this test fills in.
        Activity register = Host.open(Host.start());
        // The spaces around the name test trimming: the stored name asserted below is "bob".
        type(register, R.id.edt_UsrName, " bob ");
        type(register, R.id.edt_UsrPwd, "abc");
        type(register, R.id.edt_RePwd, "abc");
        register.findViewById(R.id.btn_CreateUsr).performClick();
        assertEquals(register.getString(R.string.pwdshorter_illegal), Host.toast());
        // A refused password must leave the database untouched and the screen open for another
        // try.
        assertNull(storedUser());
        assertFalse(register.isFinishing());

        type(register, R.id.edt_UsrPwd, "abcdef");
        type(register, R.id.edt_RePwd, "abcdef");
        register.findViewById(R.id.btn_CreateUsr).performClick();
        // A successful registration moves on to the main menu and finishes the registration
        // screen.
        assertEquals(FunctionListActivity.class.getName(), Host.next(register).getComponent().getClassName());
        assertTrue(register.isFinishing());
        UserInfo oUser = storedUser();
        assertEquals("bob", oUser.chUserName);
        assertEquals("abcdef", oUser.chPassword);

        DbEngine oDbEngine = new DbEngine(RuntimeEnvironment.getApplication());
        assertTrue(oDbEngine.OpenDb());
        LocalCFGInfo oLocalCfg = new LocalCFGInfo();
        assertTrue(oDbEngine.GetLocalCfg(oUser.nUserID, oLocalCfg));
        // Registration also creates the user's local settings, with speed 1 as the starting value.
        assertEquals(1, oLocalCfg.nSpeed);
        oDbEngine.CloseDb();
    }

    @Test
    public void registrationThatTheDatabaseRefusesKeepsTheScreenOpen() {
        Activity register = Host.open(Host.start());
        // The user is stored after the screen is open, so the clash is found by the database
        // insert, not by any check made while the screen was opening.
        Host.storeUser("bob", "abcdef", false);
        type(register, R.id.edt_UsrName, "bob");
        type(register, R.id.edt_UsrPwd, "abcdef");
        type(register, R.id.edt_RePwd, "abcdef");
        register.findViewById(R.id.btn_CreateUsr).performClick();
        assertEquals(register.getString(R.string.regUsr_failed), Host.toast());
        assertNull(Host.next(register));
        assertFalse(register.isFinishing());
    }

    @Test
    public void loginRefusesAWrongPasswordAndStoresAutoLogin() {
        Host.storeUser("alice", "secret1", false);
        Activity login = Host.open(Host.start());
        // The login screen fills in the stored user's name, so only the password is typed.
        assertEquals("alice", ((EditText) login.findViewById(R.id.edt_UsrName)).getText().toString());
        type(login, R.id.edt_UsrPwd, "secret2");
        login.findViewById(R.id.btn_Login).performClick();
        assertEquals(login.getString(R.string.password_error), Host.toast());
        assertFalse(login.isFinishing());

        type(login, R.id.edt_UsrPwd, "secret1");
        ((CheckBox) login.findViewById(R.id.che_AutoLog)).setChecked(true);
        login.findViewById(R.id.btn_Login).performClick();
        assertEquals(FunctionListActivity.class.getName(), Host.next(login).getComponent().getClassName());
        assertTrue(storedUser().bAutoLogin);
        // the next start goes straight to the main menu
        assertEquals(FunctionListActivity.class.getName(), Host.start().getComponent().getClassName());
    }

    @Test
    public void menuRowsOpenTheirScreensAndTheMenuStartsTheService() {
        Activity menu = Host.mainMenu();
        // Opening the main menu starts MyService, so it is the next started service.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyService.class.getName(), service.getComponent().getClassName());

        Class<?>[] screens = {PlayViewActivity.class, DeviceManagementActivity.class, GroupListActivity.class,
                ChaListActivity.class, PicListActivity.class, LocalCfgActivity.class, ModifyPasswordActivity.class,
                HelpActivity.class, AboutActivity.class};
        ListView list = (ListView) menu.findViewById(R.id.functionListView);
        // The list must have one row per expected screen, in this order.
        assertEquals(screens.length, list.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            // Each row click must start exactly the screen at the same index; Host.next returns
            // null if nothing was started.
            list.performItemClick(null, i, i);
            Intent intent = Host.next(menu);
            assertNotNull("row " + i, intent);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // the child returns, which unlocks the menu
            shadowOf(menu).receiveResult(intent, Activity.RESULT_CANCELED, null);
        }
    }
}
