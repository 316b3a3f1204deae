package com.dalsabex.iVMS;

import static org.junit.Assert.assertEquals;

import com.dalsabex.iVMS.Login.LoginActivity;
import com.dalsabex.iVMS.MainInterface.FunctionListActivity;
import com.dalsabex.iVMS.Register.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Class<?> startedScreen() throws Exception {
        return Class.forName(Host.start().getComponent().getClassName());
    }

    @Test
    public void freshInstallOpensRegistration() throws Exception {
        assertEquals(RegisterActivity.class, startedScreen());
    }

    @Test
    public void userWithoutAutoLoginOpensLogin() throws Exception {
        Host.storeUser("alice", "secret1", false);
        assertEquals(LoginActivity.class, startedScreen());
    }

    @Test
    public void userWithAutoLoginOpensMainMenu() throws Exception {
        Host.storeUser("alice", "secret1", true);
        assertEquals(FunctionListActivity.class, startedScreen());
    }
}
