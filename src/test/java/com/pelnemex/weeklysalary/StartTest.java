package com.pelnemex.weeklysalary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: from the launcher activity to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withoutStoredLoginTheHomeScreenAsksToLogIn() {
        Phone phone = new Phone();
        MainActivity main = phone.home();
        phone.pass(300);
        TextView name = (TextView) main.findViewById(R.id.tv_nickname);
        phone.waitUntil("the header asks to log in", () -> "点击登录".contentEquals(name.getText()));
        assertEquals(null, Config.userInfo);
    }

    @Test
    public void storedLoginIsRestoredAndTheHeaderShowsTheName() {
        Phone phone = new Phone();
        phone.storedLogin(1, "13800138000", "张三", "T-restored");
        MainActivity main = phone.home();
        assertNotNull(Config.userInfo);
        assertEquals(1, Config.userInfo.getUserId());
        assertEquals("T-restored", Config.USER_KEY);
        phone.pass(300);
        TextView name = (TextView) main.findViewById(R.id.tv_nickname);
        phone.waitUntil("the header shows the name", () -> "张三".contentEquals(name.getText()));
    }
}
