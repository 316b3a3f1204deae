/*
 * Host.start returns the launch intent for the stored user state, and the first three tests check
 * which screen it names. Nothing stored leads to registration, a user without auto-login to the
 * login screen, and auto-login to the main menu. The last test builds each listed screen with only
 * an intent, as Android does when it restores a screen in a new process. Each such screen must
 * finish during onCreate.
 */
package com.dalsabex.iVMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dalsabex.iVMS.ChannelCfg.ChaListActivity;
import com.dalsabex.iVMS.DeviceManage.AddDeviceActivity;
import com.dalsabex.iVMS.DeviceManage.DeviceManagementActivity;
import com.dalsabex.iVMS.DeviceManage.ModifyDeviceActivity;
import com.dalsabex.iVMS.DeviceManage.ViewDeviceActivity;
import com.dalsabex.iVMS.ImageManage.PicListActivity;
import com.dalsabex.iVMS.ImageManage.VideoListActivity;
import com.dalsabex.iVMS.Login.LoginActivity;
import com.dalsabex.iVMS.MainInterface.FunctionListActivity;
import com.dalsabex.iVMS.MyGroup.DevChanListActivity;
import com.dalsabex.iVMS.MyGroup.GroupListActivity;
import com.dalsabex.iVMS.RealPlay.PlayChanListActivity;
import com.dalsabex.iVMS.RealPlay.PlayViewActivity;
import com.dalsabex.iVMS.Register.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The class named by the intent is loaded by name, so the tests compare classes rather than
     * strings; an unknown name throws ClassNotFoundException.
     */
    private static Class<?> startedScreen() throws Exception {
        return Class.forName(Host.start().getComponent().getClassName());
    }

    @Test
    public void freshInstallOpensRegistration() throws Exception {
        assertEquals(RegisterActivity.class, startedScreen());
    }

    @Test
    public void userWithoutAutoLoginOpensLogin() throws Exception {
        // The third argument is the auto-login flag, which decides between login and main menu.
        Host.storeUser("alice", "secret1", false);
        assertEquals(LoginActivity.class, startedScreen());
    }

    @Test
    public void userWithAutoLoginOpensMainMenu() throws Exception {
        Host.storeUser("alice", "secret1", true);
        assertEquals(FunctionListActivity.class, startedScreen());
    }

    @Test
    public void screensRestoredInANewProcessCloseWithoutTheSharedObjects() {
        // Android may bring a screen back in a new process, where iVMS has not set up the engines
        Class<?>[] screens = {LoginActivity.class, RegisterActivity.class, PicListActivity.class, VideoListActivity.class,
                DeviceManagementActivity.class, AddDeviceActivity.class, ViewDeviceActivity.class, ModifyDeviceActivity.class,
                ChaListActivity.class, GroupListActivity.class, DevChanListActivity.class, PlayViewActivity.class,
                PlayChanListActivity.class};
        // Each screen is only created and then checked; the screen's name is the assertion
        // message, so a failure names the screen that stayed open.
        for (Class<?> screen : screens) {
            // the restored intent keeps its extras, such as the device list position
            Intent intent = new Intent().putExtra("Position", 0);
            // asSubclass throws ClassCastException if a listed class is not an Activity.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).create();
            assertTrue(screen.getName(), controller.get().isFinishing());
            // Each screen is destroyed before the next one is built.
            controller.destroy();
        }
    }
}
