/*
 * Checks the home header, pull to refresh and banner under Robolectric. Logged in, the header
 * shows the employee's name and this week's salary from the backend, and the cash button is
 * visible; logged out, it asks for login and hides that button. Pull to refresh reloads both the
 * salary and the shift that decides the clock button's label and opacity. The banner test draws
 * the real window in native graphics mode and compares one pixel with the decoded resource.
 */
package com.pelnemex.weeklysalary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.ui.activity.LoanLoginActivity;
import com.pelnemex.weeklysalary.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** J11, J15, J16: the home screen's header, pull to refresh and banner. */
@RunWith(RobolectricTestRunner.class)
public class IndexTest {

    @Test
    public void headerShowsTheNameAndThisWeeksSalary() {
        Phone phone = new Phone().loggedIn();
        // Set on the backend's first employee before home loads, so the header must show 1620.5
        // exactly.
        phone.backend().data().employees.get(0).salary = 1620.5;
        MainActivity main = phone.home();
        phone.waitUntil("the salary shows", () -> "1620.5".equals(Phone.text(main, R.id.tv_weeksalary_total)));
        assertEquals("张三", Phone.text(main, R.id.tv_nickname));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_cash).getVisibility());
    }

    @Test
    public void loggedOutHeaderAsksToLogIn() {
        Phone phone = new Phone();
        MainActivity main = phone.home();
        // Polled, as the header is filled only after home has loaded.
        phone.waitUntil("the header asks to log in", () -> "点击登录".equals(Phone.text(main, R.id.tv_nickname)));
        assertNull(Config.userInfo);
        assertEquals("暂无薪资", Phone.text(main, R.id.tv_weeksalary_total));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.btn_cash).getVisibility());

        // Logged out there is nothing to load: the spinner stops after a second.
        phone.pull(refreshLayout(main));
        phone.pass(1000);
        assertFalse(refreshLayout(main).isRefreshing());

        // open taps the name and follows to the started login activity, whose type extra must be
        // login.
        LoanLoginActivity login = phone.open(main, R.id.tv_nickname, LoanLoginActivity.class);
        assertEquals("login", login.getIntent().getStringExtra("type"));
    }

    @Test
    public void pullToRefreshLoadsSalaryAndShiftsAgain() {
        Phone phone = new Phone().loggedIn();
        // Began 3 hours ago, 8 hours long: clocking out is ahead.
        phone.shifts(Phone.shift(301, -180, 480));
        MainActivity main = phone.home();
        // 1350.0 is the seeded salary, and an open shift makes the button offer clocking out.
        phone.waitUntil("home is loaded", () -> "1350.0".equals(Phone.text(main, R.id.tv_weeksalary_total))
                && "下班打卡".equals(Phone.text(main, R.id.tv_sign)));

        // Zero salary and a later shift are set before the pull, so the refresh must fetch both
        // again.
        phone.backend().data().employees.get(0).salary = 0;
        // Starts in 3 hours: not yet.
        phone.shifts(Phone.shift(302, 180, 120));
        phone.pull(refreshLayout(main));
        // The spinner is on right after the pull and goes off once loading ends.
        assertTrue(refreshLayout(main).isRefreshing());
        phone.waitUntil("the refresh ends", () -> !refreshLayout(main).isRefreshing());
        phone.waitUntil("the salary is gone", () -> "暂无周薪".equals(Phone.text(main, R.id.tv_weeksalary_total)));
        assertEquals("考勤打卡", Phone.text(main, R.id.tv_sign));
        // A shift that has not begun leaves the clock button dimmed to half opacity.
        assertEquals(0.5f, main.findViewById(R.id.rl_sign).getAlpha(), 0f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bannerIsDrawn() {
        Phone phone = new Phone();
        MainActivity main = phone.home();
        View banner = main.findViewById(R.id.draweeView);
        Bitmap art = BitmapFactory.decodeResource(main.getResources(), R.drawable.home_banner);
        // Centre pixel of the source image, compared with the pixel at the banner's centre in
        // window coordinates.
        int expected = art.getPixel(art.getWidth() / 2, art.getHeight() / 2);
        int[] at = new int[2];
        banner.getLocationInWindow(at);
        int x = at[0] + banner.getWidth() / 2;
        int y = at[1] + banner.getHeight() / 2;
        View window = main.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // The image fades in once it has been decoded: draw the window as frames come.
        phone.waitUntil("the banner is drawn", () -> {
            // Redraws on each try and advances 100 ms so the fade-in can run to its end.
            window.draw(new Canvas(screen));
            phone.pass(100);
            return screen.getPixel(x, y) == expected;
        });
        // The image caches are the app's own: none goes to the shared storage.
        phone.waitUntil("the image cache is set up", () -> new File(main.getCacheDir(), "ImagePipelineCacheDefault").exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "ImagePipelineCacheDefault").exists());
    }

    /** The home screen's pull-to-refresh layout. */
    private static SwipeRefreshLayout refreshLayout(MainActivity main) {
        return (SwipeRefreshLayout) main.findViewById(R.id.refresh_layout);
    }
}
