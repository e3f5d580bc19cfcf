/*
 * Starts the app with a login already stored and checks that, once the home screen is up, Config
 * holds the restored user, balance and session token, and that the header then shows the name.
 */
package com.pelnemex.weeklysalary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: from the launcher activity to the home screen, restoring the stored login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void storedLoginIsRestoredAndTheHeaderShowsTheName() {
        Phone phone = new Phone().loggedIn();
        MainActivity main = phone.home();
        assertNotNull(Config.userInfo);
        assertEquals(1, Config.userInfo.getUserId());
        assertEquals("13800138000", Config.userInfo.getCellphone());
        assertEquals("310101199001011234", Config.userInfo.getIdCard());
        assertEquals(2680.5f, Config.userInfo.getBalance(), 0f);
        assertEquals("T-session", Config.USER_KEY);
        // The name is filled in after the screen opens, so this waits instead of asserting at
        // once.
        phone.waitUntil("the header shows the name", () -> "张三".equals(Phone.text(main, R.id.tv_nickname)));
    }
}
