package com.pelnemex.weeklysalary;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.ui.activity.MainActivity;
import com.pelnemex.weeklysalary.ui.activity.SplashActivity;
import com.pelnemex.weeklysalary.ui.fragment.FragmentIndex;
import com.pelnemex.weeklysalary.ui.fragment.FragmentIndexContainer;
import com.pelnemex.weeklysalary.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.backend.BackendServer;

/**
 * The host's part of a run, as a phone does it: one backend stand-in on 127.0.0.1 that the app is pointed at,
 * the launcher intent, the activities the app starts, the main looper and the clock, what the screen shows.
 */
public class Phone {
    private static BackendServer backend;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /** Starts a backend stand-in with its starting data and clears what an earlier run left in the process. */
    public Phone() {
        if (backend != null) {
            backend.stop();
        }
        try {
            backend = new BackendServer(0).start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("weeklysalary.api", backend.url());
        Config.userInfo = null;
        Config.USER_KEY = "";
        Config.appSettingEntity = null;
        Config.baseConfigDTO = null;
        Config.clockConfig = null;
        Config.timeDiff = 0L;
        try {
            // A process on a phone starts with a fresh bus: drop the subscribers of the previous test's activities.
            Field field = EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public BackendServer backend() {
        return backend;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public Phone grantLocation() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        return this;
    }

    /** The login a previous run stored, as FragmentLogin stores it. */
    public Phone storedLogin(long userId, String phone, String realName, String token) {
        Context c = app();
        SPUtil.putString(c, "USERNAME", phone);
        SPUtil.putString(c, "TOKEN", token);
        SPUtil.putLong(c, "ID", userId);
        SPUtil.putString(c, "REALNAME", realName);
        return this;
    }

    /** The seeded employee (userId 1, 张三) logged in on an earlier run: a session on the backend and the stored login. */
    public Phone loggedIn() {
        BackendServer.Employee employee = backend.data().employees.get(0);
        employee.token = "T-session";
        return storedLogin(employee.userId, employee.cellphone, employee.realName, employee.token);
    }

    /** Launches the app and follows it to the home screen; returns MainActivity. */
    public MainActivity home() {
        SplashActivity splash = grantLocation().launch();
        pass(1000);
        MainActivity main = follow(splash, MainActivity.class);
        if (!splash.isFinishing()) {
            throw new AssertionError("the splash screen stays");
        }
        waitUntil("the home screen shows", () -> index(main) != null && index(main).isVisible());
        return main;
    }

    /** The home screen fragment inside MainActivity's container. */
    public static FragmentIndex index(MainActivity main) {
        FragmentIndexContainer container = main.findFragment(FragmentIndexContainer.class);
        return container == null ? null : container.findChildFragment(FragmentIndex.class);
    }

    /** Taps the launcher icon: SplashActivity with the MAIN/LAUNCHER intent. */
    public SplashActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), SplashActivity.class.getName());
        return start(SplashActivity.class, intent);
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /** Starts the activity that {@code from} asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(app()).getNextStartedActivity();
        }
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + intent);
        }
        return start(expected, intent);
    }

    /** Runs what is due on the main looper now. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets {@code ms} of the phone's clock pass, running what falls due. */
    public void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting until " + what);
                }
                idle();
                Thread.sleep(15);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** The texts of the shown text views under {@code root}, in screen order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    public static String screen(Activity activity) {
        return String.join(" | ", texts(activity.getWindow().getDecorView()));
    }

    /** Draws the activity's window into a PNG (needs @GraphicsMode(NATIVE) on the caller). */
    public static void screenshot(Activity activity, String path) throws Exception {
        View v = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
