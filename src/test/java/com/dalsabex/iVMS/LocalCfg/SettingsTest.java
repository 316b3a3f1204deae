/*
 * Robolectric tests for the local settings screen and the password-change screen, checking what
 * the database and Host.info() hold after a save. One test turns off auto-login and sets the PTZ
 * speed through the options-menu Save. It then checks that the next start goes to login and that
 * the speed survives a restart. The other test walks the password form through its error toasts
 * before a valid change, then tries to log in with the old and the new password.
 */
package com.dalsabex.iVMS.LocalCfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.dalsabex.iVMS.DBEngine.DBInfo.LocalCFGInfo;
import com.dalsabex.iVMS.DBEngine.DBInfo.UserInfo;
import com.dalsabex.iVMS.Host;
import com.dalsabex.iVMS.Login.LoginActivity;
import com.dalsabex.iVMS.MainInterface.FunctionListActivity;
import com.dalsabex.iVMS.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Options-menu id of Save on both screens used here.
     */
    private static final int MENU_SAVE = 2;

    private static UserInfo storedUser() {
        ArrayList<UserInfo> oUsers = new ArrayList<>();
        // Assumes at least one stored user and returns the first one.
        assertTrue(Host.db().GetUserList(oUsers));
        return oUsers.get(0);
    }

    @Test
    public void autoLoginTurnedOffSendsTheNextStartToLoginAndTheSpeedIsStored() {
        Activity local = Host.row(Host.mainMenu(), 5);
        local.findViewById(R.id.btn_NetCfg).performClick();
        // The network button hands off to the system wireless settings.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, Host.next(local).getAction());
        Spinner autoLogin = (Spinner) local.findViewById(R.id.spn_AutoLog);
        // Auto-login starts at position 0; position 1 turns it off, as the stored flag confirms
        // below.
        assertEquals(0, autoLogin.getSelectedItemPosition());
        autoLogin.setSelection(1);
        ((SeekBar) local.findViewById(R.id.sek_PTZSpeed)).setProgress(6);
        shadowOf(local).clickMenuItem(MENU_SAVE);
        // Save also finishes the settings screen.
        assertTrue(local.isFinishing());

        assertFalse(storedUser().bAutoLogin);
        LocalCFGInfo oLocalCfg = new LocalCFGInfo();
        assertTrue(Host.db().GetLocalCfg(storedUser().nUserID, oLocalCfg));
        assertEquals(6, oLocalCfg.nSpeed);
        // The speed is written both to the user's database row and to the in-memory config.
        assertEquals(6, Host.info().m_oLocalCFGInfo.nSpeed);

        assertEquals(LoginActivity.class.getName(), Host.start().getComponent().getClassName());
        // After a restart, the start intent still targets login and the speed is reloaded from
        // storage.
        Host.restart();
        assertEquals(LoginActivity.class.getName(), Host.start().getComponent().getClassName());
        assertEquals(6, Host.info().m_oLocalCFGInfo.nSpeed);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Enters only the password, so the start activity must be the login screen with the user
     * already filled in.
     */
    private static Activity logIn(String sPassword) {
        Activity login = Host.open(Host.start());
        type(login, R.id.edt_UsrPwd, sPassword);
        login.findViewById(R.id.btn_Login).performClick();
        return login;
    }

    @Test
    public void aChangedPasswordIsTheOneLoginTakes() {
        Host.storeUser("alice", "secret1", false);
        Activity login = logIn("secret1");
        Activity change = Host.row(Host.open(Host.next(login)), 6);

        // A wrong old password is reported before the new passwords are compared.
        type(change, R.id.edt_oldpwd, "secret9");
        type(change, R.id.edt_newpwd, "better2");
        type(change, R.id.edt_renewpwd, "better2");
        shadowOf(change).clickMenuItem(MENU_SAVE);
        assertEquals(change.getString(R.string.oldpwd_err), Host.toast());
        type(change, R.id.edt_oldpwd, "secret1");
        type(change, R.id.edt_renewpwd, "better3");
        shadowOf(change).clickMenuItem(MENU_SAVE);
        assertEquals(change.getString(R.string.password_diff), Host.toast());
        assertFalse(change.isFinishing());
        // The mismatch is refused, the screen stays open and the stored password is unchanged.
        assertEquals("secret1", storedUser().chPassword);

        type(change, R.id.edt_renewpwd, "better2");
        shadowOf(change).clickMenuItem(MENU_SAVE);
        assertTrue(change.isFinishing());
        assertEquals("better2", storedUser().chPassword);

        // The old password is now rejected, and the new one leads to the function list.
        login = logIn("secret1");
        assertEquals(login.getString(R.string.password_error), Host.toast());
        assertFalse(login.isFinishing());
        login = logIn("better2");
        assertEquals(FunctionListActivity.class.getName(), Host.next(login).getComponent().getClassName());
    }
}
