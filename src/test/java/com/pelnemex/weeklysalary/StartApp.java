package com.pelnemex.weeklysalary;

import com.pelnemex.weeklysalary.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program as a user does, with Robolectric as the phone: the launcher activity with location
 * granted, against the backend stand-in on 127.0.0.1, on to the home screen; prints what the screen shows
 * and writes target/screen.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Phone phone = new Phone();
        System.out.println("backend stand-in: " + phone.backend().url());
        MainActivity main = phone.home();
        // Lets the startup requests run before waiting for the screen.
        phone.pass(1500);
        // "点击登录" appears once the home screen is filled.
        phone.waitUntil("the home screen is filled", () -> Phone.screen(main).contains("点击登录"));
        System.out.println("screen: " + Phone.screen(main));
        // Needs the NATIVE graphics mode for a real image.
        Phone.screenshot(main, "target/screen.png");
        System.out.println("screenshot: target/screen.png");
    }
}
