package com.pelnemex.weeklysalary;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.ui.activity.MainActivity;
import com.pelnemex.weeklysalary.ui.activity.SplashActivity;
import com.pelnemex.weeklysalary.ui.fragment.FragmentIndex;
import com.pelnemex.weeklysalary.ui.fragment.FragmentIndexContainer;
import com.pelnemex.weeklysalary.utils.SPUtil;
import com.pelnemex.weeklysalary.widgets.wheel.WheelView;
import com.pelnemex.weeklysalary.widgets.wheel.adapters.ArrayWheelAdapter;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.schedulers.Schedulers;
import stubs.backend.BackendServer;

/**
 * The host's part of a run, as a phone does it: one backend stand-in on 127.0.0.1 that the app is pointed at,
 * the launcher intent, the activities the app starts and finishes, the main looper and the clock, the user's
 * taps and pulls, what the screen shows.
 */
public class Phone {
    /** The clock site of {@link #shift}: areaPosition is "longitude,latitude,radius in metres". */
    public static final double SITE_LAT = 31.23040;
    public static final double SITE_LNG = 121.47370;

    /**
     * Static: one backend per process. The next Phone stops it and starts another.
     */
    private static BackendServer backend;
    /**
     * The previous Phone, so that its task can be closed.
     */
    private static Phone last;
    private final Application app = app();
    /** The activities of the app's task, bottom to top. */
    private final List<ActivityController<? extends Activity>> task = new ArrayList<>();
    /** When each view was last tapped (real time). */
    private final Map<View, Long> tapped = new HashMap<>();

    /**
     * Starts a backend stand-in with its starting data and clears what an earlier run left in the process. A second
     * Phone in the same test is the next start of the app: the activities of the first one are destroyed.
     */
    public Phone() {
        // Only a Phone on the same Application, that is of the same test, has its activities
        // closed, top first.
        if (last != null && last.app == app) {
            for (int i = last.task.size() - 1; i >= 0; i--) {
                last.task.get(i).close();
            }
        }
        last = this;
        if (backend != null) {
            backend.stop();
        }
        try {
            // Port 0 takes any free port; url() carries the one chosen.
            backend = new BackendServer(0).start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // The app's API base, read from this property; MessageTest moves it for a while.
        System.setProperty("weeklysalary.api", backend.url());
        // Config's static fields outlive a run in this process, so the login and settings loaded
        // earlier are cleared here.
        Config.userInfo = null;
        Config.USER_KEY = "";
        Config.appSettingEntity = null;
        Config.baseConfigDTO = null;
        Config.clockConfig = null;
        Config.timeDiff = 0L;
        // A process on a phone starts with a fresh bus: drop the subscribers of the previous test's activities.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    public BackendServer backend() {
        return backend;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public Phone grantLocation() {
        // Granted before launch, so no permission request comes up.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        return this;
    }

    /** The login a previous run stored, as LoginPresenter stores the backend's answer. */
    public Phone storedLogin(BackendServer.Employee employee, String token) {
        // Stored under the keys that the app's stored login uses.
        Context c = app();
        SPUtil.putString(c, "USERNAME", employee.cellphone);
        SPUtil.putString(c, "TOKEN", token);
        SPUtil.putLong(c, "ID", employee.userId);
        SPUtil.putFloat(c, "BALANCE", (float) employee.balance);
        SPUtil.putString(c, "IDCARD", employee.idCard);
        SPUtil.putString(c, "REALNAME", employee.realName);
        return this;
    }

    /** The seeded employee (userId 1, 张三) logged in on an earlier run: a session on the backend and the stored login. */
    public Phone loggedIn() {
        BackendServer.Employee employee = backend.data().employees.get(0);
        // The same token on the backend's session and in the stored login, so the app's requests
        // are accepted.
        employee.token = "T-session";
        return storedLogin(employee, employee.token);
    }

    // ------------------------------------------------------------------ the backend's data, shaped by a test

    /** A punch record of the seeded employee on a shift of a day (the day the shift starts); off may be null. */
    public BackendServer.Punch punch(long shift, LocalDate day, String on, String off) {
        BackendServer.Punch p = new BackendServer.Punch();
        p.userId = 1;
        p.clockConfigId = shift;
        p.shiftDate = day.toString();
        p.onTime = on;
        p.offTime = off;
        backend.data().punches.add(p);
        return p;
    }

    /**
     * A day shift at the clock site (500 m around SITE_LAT, SITE_LNG) that starts {@code startMinutes} from now (the
     * backend sends the time of day) and lasts {@code workMinutes}; clocking in opens 60 minutes before its start and
     * stays on time 60 minutes after it, clocking out closes 60 minutes after its end.
     */
    public static BackendServer.Shift shift(long id, int startMinutes, int workMinutes) {
        BackendServer.Shift s = new BackendServer.Shift();
        s.clockConfigId = id;
        // Longitude first, for example "121.4737,31.2304,500".
        s.areaPosition = SITE_LNG + "," + SITE_LAT + ",500";
        s.areaName = "测试厂区";
        s.workTypeName = "白班";
        s.workTypeDurationName = "白班";
        // Only the time of day is sent, so a start past midnight wraps: at 23:00 plus 180 minutes
        // it reads 02:00:00.
        s.workStartTime = LocalTime.now().plusMinutes(startMinutes).format(DateTimeFormatter.ofPattern("HH:mm:ss"));
        s.workHours = workMinutes;
        s.restHours = 0;
        s.workHourFee = 20f;
        // All of these are minutes.
        s.allowLateTime = 10;
        s.allowPrevWorkOnClockTime = 60;
        s.allowNextWorkOnClockTime = 60;
        s.allowWorkOffClockTime = 60;
        return s;
    }

    /** The backend's shifts from now on. */
    public void shifts(BackendServer.Shift... shifts) {
        // Replaces every shift the backend had.
        backend.data().shifts.clear();
        Collections.addAll(backend.data().shifts, shifts);
    }

    /**
     * Waits out the last minute of the day, so that the dates a test shapes from today and the dates the app and the
     * backend take from the clock fall on the same day.
     */
    public static void awayFromMidnight() {
        LocalTime now = LocalTime.now();
        // From 23:59:30 it sleeps about 30 s to the day's end, plus 1 s, so "now" falls on the
        // next day.
        if (now.isAfter(LocalTime.of(23, 59))) {
            sleep(Duration.between(now, LocalTime.MAX).toMillis() + 1000);
        }
    }

    // ------------------------------------------------------------------ the activities

    /** Launches the app and follows it to the home screen; returns MainActivity. */
    public MainActivity home() {
        SplashActivity splash = grantLocation().launch();
        // Lets the splash screen's timed work fall due on the phone's clock before its next
        // activity is looked for.
        pass(1000);
        MainActivity main = follow(splash, MainActivity.class);
        if (!splash.isFinishing()) {
            throw new AssertionError("the splash screen stays");
        }
        // The home fragment sits inside a container fragment, so it can show a little after
        // MainActivity is started.
        waitUntil("the home screen shows", () -> index(main) != null && index(main).isVisible());
        return main;
    }

    /** The home screen fragment inside MainActivity's container. */
    public static FragmentIndex index(MainActivity main) {
        FragmentIndexContainer container = main.findFragment(FragmentIndexContainer.class);
        // Null until the container fragment is added.
        return container == null ? null : container.findChildFragment(FragmentIndex.class);
    }

    /** Taps the launcher icon: SplashActivity with the MAIN/LAUNCHER intent. */
    public SplashActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), SplashActivity.class.getName());
        return start(SplashActivity.class, intent);
    }

    /**
     * Starts the activity on top of the task as the system does: the one below is paused, the new one created and
     * resumed, then the one below stopped (or destroyed, when it has finished).
     */
    public <T extends Activity> T start(Class<T> type, Intent intent) {
        // The order matters: the one below is paused before the new one is created, and stopped
        // only after the new one is resumed.
        ActivityController<? extends Activity> below = task.isEmpty() ? null : task.get(task.size() - 1);
        if (below != null) {
            below.pause();
        }
        // setup() takes the new activity through create, start and resume.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        task.add(controller);
        // A finished activity below, such as the splash screen, leaves the task and is destroyed
        // instead of stopped.
        if (below != null && below.get().isFinishing()) {
            task.remove(below);
            below.close();
        } else if (below != null) {
            below.stop();
        }
        idle();
        return controller.get();
    }

    /** Starts the activity that {@code from} asked for last, as the system would. */
    public <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Starts made through the application context land on the app, not on the activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(app()).getNextStartedActivity();
        }
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + intent);
        }
        return start(expected, intent);
    }

    /** Taps the view with this id on the activity's screen and follows the activity that the tap starts. */
    public <T extends Activity> T open(Activity from, int id, Class<T> expected) {
        tap(from.findViewById(id));
        return follow(from, expected);
    }

    /**
     * The system's part between two messages: an activity asked for with FLAG_ACTIVITY_REORDER_TO_FRONT that is on
     * top already stays as it is; when the top activity has finished without starting another, the one below it is
     * resumed and the finished one destroyed.
     */
    private boolean moveTask() {
        int n = task.size();
        if (n == 0) {
            return false;
        }
        Activity top = task.get(n - 1).get();
        // Only peeked: the start stays queued for follow() unless it is consumed here.
        Intent next = shadowOf(app()).peekNextStartedActivity();
        if (next != null && (next.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0 && !top.isFinishing()
                && next.getComponent() != null && top.getClass().getName().equals(next.getComponent().getClassName())) {
            // A reorder of the activity already on top starts nothing and is consumed.
            shadowOf(app()).getNextStartedActivity();
            return true;
        }
        // Only a finished top with an activity below it and no pending start is taken off the
        // task.
        if (n < 2 || !top.isFinishing() || next != null) {
            return false;
        }
        ActivityController<? extends Activity> finished = task.remove(n - 1);
        // As the system does: the finished one is paused, the one below restarted and resumed,
        // then the finished one destroyed.
        finished.pause();
        task.get(n - 2).restart().resume();
        finished.close();
        return true;
    }

    // ------------------------------------------------------------------ the looper and the clock

    /**
     * Runs what is due on the main looper now. Before each message the task moves on when its top activity has
     * finished (the system does that in between), and the app's background jobs that are ready run to their end: on
     * a phone such a job (on RxJava's computation threads, where the pages' timers fire) is done long before the next
     * frame, while here the frame would follow at once and race the job. Such a job may still be running when nothing
     * is queued yet: it is waited for before the looper counts as idle, as what it hands to the main thread comes next.
     */
    public void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (true) {
            // One move can leave another finished activity on top, so it checks again before
            // running anything.
            if (moveTask()) {
                continue;
            }
            settleWorkers();
            if (looper.isIdle()) {
                return;
            }
            looper.runOneTask();
        }
    }

    /** Waits until each of RxJava's computation threads has run the jobs queued on it now. */
    private static void settleWorkers() {
        // RxJava's computation pool has one thread per processor and hands out workers in turn, so
        // twice as many workers put a job on each thread at least once: 8 for 4 processors.
        int loops = 2 * Runtime.getRuntime().availableProcessors();
        CountDownLatch done = new CountDownLatch(loops);
        for (int i = 0; i < loops; i++) {
            Scheduler.Worker worker = Schedulers.computation().createWorker();
            worker.schedule(() -> {
                done.countDown();
                worker.unsubscribe();
            });
        }
        try {
            // Waits at most a second; a job still busy after that is left running.
            done.await(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets {@code ms} of the phone's clock pass, running what falls due. */
    public void pass(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The end is on the phone's clock, which idle() does not move.
        long end = SystemClock.uptimeMillis() + ms;
        idle();
        // Steps the clock to each task's due time in turn, so each one runs with the clock where
        // it expects it; 0 means nothing is scheduled.
        for (long next = looper.getNextScheduledTaskTime().toMillis(); next != 0 && next <= end;
             next = looper.getNextScheduledTaskTime().toMillis()) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(next - SystemClock.uptimeMillis()));
            idle();
        }
        // The rest of the span, with nothing left due.
        ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
        idle();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public void waitUntil(String what, Callable<Boolean> condition) {
        // 15 s of real time, as the answers come over the network.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting until " + what);
                }
                idle();
                // Gives the network threads time to hand their answers in.
                Thread.sleep(15);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Runs what the last state change queued before the caller looks at the screen.
        idle();
    }

    /**
     * Waits until the page has set isCreate, which its 200 ms timer does on the real clock that pass() does not move:
     * only then does the page take the dates that FragmentSelectDate hands back. No user picks a range that quickly.
     */
    public void waitUntilCreated(Object page) {
        waitUntil(page.getClass().getSimpleName() + " is created", () -> ReflectionHelpers.getField(page, "isCreate"));
    }

    /** Lets {@code ms} of real time pass, running the main looper: for answers in flight that nothing on screen tells of. */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            idle();
            sleep(15);
        }
        idle();
    }

    private static void sleep(long ms) {
        try {
            // A negative wait is taken as none.
            Thread.sleep(Math.max(0, ms));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    // ------------------------------------------------------------------ the user's hand

    /**
     * A tap on a shown view, and what it starts on the main looper. The app's buttons drop a tap that follows another
     * within up to a second (RxView throttleFirst, on the real clock): a second tap on the same view waits that out.
     */
    public void tap(View view) {
        if (!view.isShown()) {
            throw new AssertionError("a tap on a view that does not show: " + view);
        }
        Long before = tapped.get(view);
        if (before != null) {
            // 1050 ms is the 1 s throttle plus a margin: a view tapped 300 ms ago waits 750 ms.
            sleep(before + 1050 - System.currentTimeMillis());
        }
        view.performClick();
        // Taken after the click, so the throttle counts from when it was handled.
        tapped.put(view, System.currentTimeMillis());
        idle();
    }

    /**
     * A finger drags the layout down from near its top and lets go, as far as a pull to refresh takes. The spinner
     * moves into place in a view animation, and the layout tells its listener when the display has drawn that
     * animation to its end: Robolectric runs the animation but draws nothing, so that end is told to the spinner view
     * here, as the drawing would tell it. Returns right after the listener has run.
     */
    public void pull(SwipeRefreshLayout layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // Down at y = 20, near the top of the layout.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 16 ms apart, each 40 px lower, bring the finger to y = 420: a 400 px drag.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 20 + i * 40, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x, 420, 0));
        if (!layout.isRefreshing()) {
            throw new AssertionError("the pull does not start the spinner");
        }
        // Lets the spinner's animation run on the phone's clock before its end is told.
        pass(300);
        View spinner = ReflectionHelpers.getField(layout, "mCircleView");
        ReflectionHelpers.callInstanceMethod(spinner, "onAnimationEnd");
    }

    /**
     * Taps a date field, turns the wheels of the date picker that opens (CustomDatePicker) to the time, confirms, and
     * returns what the field shows then. A picker without hours and minutes, or without days, leaves those out.
     */
    public String pickDate(TextView field, LocalDateTime time) {
        tap(field);
        Dialog picker = ShadowDialog.getLatestDialog();
        if (!picker.isShowing()) {
            throw new AssertionError("no date picker shows");
        }
        turn(picker, R.id.widget_dp_wheel_year, time.getYear());
        turn(picker, R.id.widget_dp_wheel_month, time.getMonthValue());
        turn(picker, R.id.widget_dp_wheel_day, time.getDayOfMonth());
        turn(picker, R.id.widget_dp_wheel_hour, time.getHour());
        turn(picker, R.id.widget_dp_wheel_minute, time.getMinute());
        tap(picker.findViewById(R.id.widget_dp_confirm));
        return field.getText().toString();
    }

    /** Turns the wheel to the row that shows this number. */
    private static void turn(Dialog picker, int id, int value) {
        WheelView wheel = (WheelView) picker.findViewById(id);
        ArrayWheelAdapter<?> rows = ReflectionHelpers.getField(wheel, "adapter");
        for (int i = 0; i < rows.getItemsCount(); i++) {
            // Rows must read as plain numbers; "05" parses to 5.
            if (Integer.parseInt(rows.getItemText(i).toString()) == value) {
                wheel.setCurrentItem(i);
                return;
            }
        }
        throw new AssertionError(value + " is not on the wheel");
    }

    // ------------------------------------------------------------------ what the screen shows

    /** The text of the latest toast, also of one that shows its own view (ToastUtils); null before any toast. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // Null when the toast shows its own view; then its texts are joined instead.
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : String.join("", texts(toast.getView()));
    }

    /** The text of the text view with this id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The texts of the shown text views under {@code root}, in screen order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is invisible or gone is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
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
            // PNG is lossless, so the quality 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
