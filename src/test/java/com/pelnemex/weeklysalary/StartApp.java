package com.pelnemex.weeklysalary;

import com.pelnemex.weeklysalary.ui.activity.MainActivity;
import com.pelnemex.weeklysalary.ui.activity.SplashActivity;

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
        SplashActivity splash = phone.grantLocation().launch();
        phone.pass(1000);
        MainActivity main = phone.follow(splash, MainActivity.class);
        phone.waitUntil("the home screen shows", () -> StartTest.home(main) != null && StartTest.home(main).isVisible());
        phone.pass(1500);
        phone.waitUntil("the home screen is filled", () -> Phone.screen(main).contains("点击登录"));
        System.out.println("screen: " + Phone.screen(main));
        Phone.screenshot(main, "target/screen.png");
        System.out.println("screenshot: target/screen.png");
    }
}
