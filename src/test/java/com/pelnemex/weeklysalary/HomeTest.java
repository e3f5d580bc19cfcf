/*
 * Drives the home screen through Robolectric to check what follows a start: the app settings load,
 * current announcements show one after another, the version check chooses between an in-app market
 * dialog and a download dialog, pushed messages light the red dot and open a message list,
 * connectivity broadcasts update the network flag, and a second back press exits. Each test builds
 * a fresh Phone, opens home and then waits on Config fields or screen text instead of fixed
 * delays. The helpers notice and androidApp put announcements into the backend's Android settings
 * before home starts. The check helper writes Config.appSettingEntity directly, so checkVersion
 * can run again and again without a network call.
 */
package com.pelnemex.weeklysalary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.event.LongConnectEvent;
import com.pelnemex.weeklysalary.event.NetWorkEvent;
import com.pelnemex.weeklysalary.mvp.Entity.GetAppSettingResult;
import com.pelnemex.weeklysalary.ui.activity.ContainerActivity;
import com.pelnemex.weeklysalary.ui.activity.CustomVersionDialogActivity;
import com.pelnemex.weeklysalary.ui.activity.MainActivity;
import com.pelnemex.weeklysalary.utils.SPUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observer;

/** J2-J5: settings after start (update prompt, announcements), push, network state, back to exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * One hour in milliseconds; notice windows are offsets from now in this unit, so a window of
     * -HOUR to HOUR spans the present moment.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    /** J2: the settings load a second after start; the current announcements show one after another. */
    @Test
    public void currentAnnouncementsShowAfterStartOneAfterAnother() {
        Phone phone = new Phone();
        JsonArray notices = new JsonArray();
        // Of the five notices only the first, fourth and fifth have a window around now, so the
        // screens below must go from the first straight to the fourth and then to the fifth,
        // skipping the expired and the future one.
        notices.add(notice("停电通知", "今晚厂区停电，请提前下班打卡。", -HOUR, HOUR));
        notices.add(notice("已过期", "上周的通知", -3 * HOUR, -2 * HOUR));
        notices.add(notice("未开始", "明天的通知", 2 * HOUR, 3 * HOUR));
        notices.add(notice("发薪通知", "本周周薪周五发放。", -HOUR, HOUR));
        String html = "<p>体检安排见<a href=\"http://127.0.0.1/exam\">这里</a>。</p>";
        notices.add(notice("体检通知", html, -HOUR, HOUR));
        // Added before home starts, so the settings fetched after start carry these notices.
        androidApp(phone).add("notices", notices);

        MainActivity main = phone.home();
        // Advances a second so the delayed settings request is made; waitUntil then polls until
        // both Config fields are filled.
        phone.pass(1000);
        phone.waitUntil("the settings arrive", () -> Config.appSettingEntity != null && Config.baseConfigDTO != null);
        // Checks that the base config arrived too, by the first bank text the backend seeds.
        assertEquals("中国工商银行", Config.baseConfigDTO.getResult().getBank().get(0).getText());

        // follow picks up the activity that home started for the notices; its type extra must be
        // notice_pub.
        ContainerActivity page = phone.follow(main, ContainerActivity.class);
        assertEquals("notice_pub", page.getIntent().getStringExtra("type"));
        String first = Phone.screen(page);
        // More current notices follow the first, so its button reads as the next-notice label.
        assertTrue(first, first.contains("停电通知") && first.contains("下一条"));
        phone.tap(page.findViewById(R.id.tv_comfirm));
        String second = Phone.screen(page);
        assertTrue(second, second.contains("发薪通知") && second.contains("本周周薪周五发放。") && second.contains("下一条"));
        phone.tap(page.findViewById(R.id.tv_comfirm));
        // Markup that holds a link is shown as a page, not opened as an address.
        String third = Phone.screen(page);
        // The last current notice shows the close label instead of the next-notice label.
        assertTrue(third, third.contains("体检通知") && third.contains("知道了"));
        WebView web = (WebView) page.findViewById(R.id.web_view);
        assertTrue(web.isShown());
        // A null last URL proves no loadUrl call was made, and the markup must reach
        // loadDataWithBaseURL unchanged.
        assertNull(shadowOf(web).getLastLoadedUrl());
        assertEquals(html, shadowOf(web).getLastLoadDataWithBaseURL().data);
        phone.tap(page.findViewById(R.id.tv_comfirm));
        // Confirming the last notice finishes the container.
        assertTrue(page.isFinishing());
    }

    /** J2 rules: which server version prompts an update, and how the prompt looks and ends. */
    @Test
    public void versionCheckPromptsOnlyForANewerVersion() {
        Phone phone = new Phone();
        MainActivity main = phone.home();
        phone.pass(1000);
        phone.waitUntil("the settings arrive", () -> Config.appSettingEntity != null);
        // The check runs once on start; with the seeded settings it must start no activity.
        assertNull("the seeded version is this one and its notice is over", shadowOf(main).getNextStartedActivity());

        // Newer in the last or the first segment: the market dialog (no url).
        for (String newer : new String[]{"1.0.1", "2.0.0"}) {
            ShadowDialog.reset();
            // Empty url and require false: a newer version must open the in-app dialog rather than
            // start an activity.
            check(phone, main, newer, "", false);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(newer + " is newer", dialog);
            // All texts of the dialog are joined so a failing assertion prints what was shown.
            String text = String.join(" | ", Phone.texts(dialog.getWindow().getDecorView()));
            assertTrue(text, text.contains("当前有新版本可更新，请前往应用市场下载最新版本！") && text.contains("知道了"));
            dialog.findViewById(R.id.btn_comfirm).performClick();
            assertFalse("an update that is not required lets the user stay", main.isFinishing());
        }
        // The same or an older version: no prompt.
        for (String notNewer : new String[]{"1.0.0", "0.9.9"}) {
            ShadowDialog.reset();
            check(phone, main, notNewer, "", false);
            assertNull(notNewer + " is not newer", ShadowDialog.getLatestDialog());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        // With a download url: the library's dialog activity, forced when the update is required.
        check(phone, main, "1.2.0", "http://127.0.0.1:1/app.apk", true);
        Intent prompt = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomVersionDialogActivity.class.getName(), prompt.getComponent().getClassName());
        assertTrue(CustomVersionDialogActivity.isForceUpdate);
        // Starts that activity from the captured intent so its alert dialog can be inspected.
        CustomVersionDialogActivity dialogPage = phone.start(CustomVersionDialogActivity.class, prompt);
        String text = String.join(" | ", Phone.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()));
        assertTrue(text, text.contains("检测到新版本") && text.contains("您必须更新新版本后才能正常使用，是否现在升级？"));
        // A forced update must not be cancelable, so back cannot dismiss it.
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The positive button hands the url to a VIEW intent started from the dialog activity.
        Intent download = shadowOf(dialogPage).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1:1/app.apk", download.getDataString());
        // A required update without url: closing the market dialog closes the home screen.
        ShadowDialog.reset();
        // Same in-app dialog as above, but require true makes its button finish home.
        check(phone, main, "1.0.1", "", true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_comfirm).performClick();
        assertTrue(main.isFinishing());
    }

    /** J3: registration at start; a pushed message with a type shows the red dot; tapping it opens that message list. */
    @Test
    public void pushedMessageShowsTheRedDotAndItsNotificationOpensTheMessageList() throws Exception {
        Phone phone = new Phone().loggedIn();
        MainActivity main = phone.home();
        Application app = Phone.app();
        // Registration answers asynchronously; the token the push agent stores in its preferences
        // must equal Config.deviceToken.
        phone.waitUntil("push registration answers", () -> !Config.deviceToken.isEmpty());
        assertEquals(app.getSharedPreferences("umeng_push_agent", Context.MODE_PRIVATE).getString("device_token", null),
                Config.deviceToken);
        View dot = main.findViewById(R.id.img_notice_red);
        assertEquals(View.GONE, dot.getVisibility());

        // Messages go straight to the handler the app registered with the push agent, the same
        // entry the SDK delivers to.
        UmengMessageHandler push = PushAgent.getInstance(app).getMessageHandler();
        // A go_app message carries no custom type, so the dot must stay hidden.
        push.dealWithNotificationMessage(app, new UMessage(new JSONObject(
                "{\"msg_id\":\"m1\",\"display_type\":\"notification\",\"body\":{\"title\":\"欢迎\","
                        + "\"text\":\"欢迎使用\",\"after_open\":\"go_app\"}}")));
        phone.idle();
        assertEquals("a message without a type leaves the dot off", View.GONE, dot.getVisibility());
        // go_custom with custom.type account must show the dot and store account under
        // uMessageDTO_type for the tap to read later.
        push.dealWithNotificationMessage(app, new UMessage(new JSONObject(
                "{\"msg_id\":\"m2\",\"display_type\":\"notification\",\"body\":{\"title\":\"周薪到账\","
                        + "\"text\":\"您的周薪已到账\",\"after_open\":\"go_custom\",\"custom\":{\"type\":\"account\"}}}")));
        phone.idle();
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals("account", SPUtil.getString(app, "uMessageDTO_type", ""));

        // Finds the posted notification by title; if several match, the loop keeps the last.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if ("周薪到账".contentEquals(shadowOf(n).getContentTitle())) {
                shown = n;
            }
        }
        assertNotNull(shown);
        // Sending its content intent stands for the tap; home then starts the message list.
        shown.contentIntent.send();
        phone.idle();
        ContainerActivity list = phone.follow(main, ContainerActivity.class);
        assertEquals("notice_list", list.getIntent().getStringExtra("type"));
        // The list loads only account-type messages, so a seeded withdrawal entry shows and the
        // welcome text of the other message does not.
        phone.waitUntil("the account messages show", () -> Phone.screen(list).contains("周薪到账"));
        String screen = Phone.screen(list);
        assertTrue(screen, screen.contains("提现成功") && !screen.contains("欢迎使用"));
        // The click flag must be cleared after use; the default true makes a missing key fail too.
        assertFalse(SPUtil.getBoolean(app, "click_notification", true));
    }

    /** J4: the connectivity broadcast keeps Config.isNetWorkAvailable and NetWorkEvent current, while home lives. */
    @Test
    public void connectivityChangesUpdateTheNetworkState() {
        Phone phone = new Phone();
        phone.home();
        Application app = Phone.app();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        List<String> sent = new ArrayList<>();
        // Records each NetWorkEvent notification argument as text, in the order sent.
        Observer observer = (o, arg) -> sent.add(String.valueOf(arg));
        NetWorkEvent.getEvent().addObserver(observer);
        // finally removes the observer so it does not stay on the shared static event for later
        // tests.
        try {
            // The shadow ConnectivityManager returns this info, and the broadcast makes the app's
            // receiver read it.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            phone.idle();
            assertFalse(Config.isNetWorkAvailable);
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            phone.idle();
            assertTrue(Config.isNetWorkAvailable);
            // Disconnected posts 0, connected posts 1, in that order and nothing else.
            assertEquals("[0, 1]", sent.toString());
        } finally {
            NetWorkEvent.getEvent().deleteObserver(observer);
        }

        // The next start destroys this home screen: it no longer follows the network and connection events.
        int network = NetWorkEvent.getEvent().countObservers();
        int connection = LongConnectEvent.getEvent().countObservers();
        new Phone();
        assertEquals(network - 1, NetWorkEvent.getEvent().countObservers());
        assertEquals(connection - 1, LongConnectEvent.getEvent().countObservers());
    }

    /** J5: back on home warns first; a second press within 2 s closes the app, a later one only warns again. */
    @Test
    public void backTwiceOnHomeExits() throws Exception {
        Phone phone = new Phone();
        MainActivity main = phone.home();
        // First press only shows the toast.
        main.onBackPressed();
        assertEquals("再按一次退出", Phone.toast());
        assertFalse(main.isFinishing());
        // Sleeps 300 ms past the 2 s window, so the next press counts as a first press again.
        Thread.sleep(2300);
        // Clears toasts so the check below reads the toast from this press.
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals("再按一次退出", Phone.toast());
        assertFalse(main.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // Within 2 s of the previous press: home finishes and the process is killed.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * The ANDROID_APP object of the backend's app settings, where the notices list is placed.
     */
    private static JsonObject androidApp(Phone phone) {
        return phone.backend().data().appSettings.getAsJsonObject("ANDROID_APP");
    }

    /** A notice open from now+from to now+to (the app reads them in the phone's time zone). */
    private static JsonObject notice(String title, String content, long from, long to) {
        // Uses the default time zone; at 12:00, from = -HOUR gives a start of 11:00:00 and to =
        // HOUR an end of 13:00:00.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        JsonObject notice = new JsonObject();
        notice.addProperty("title", title);
        notice.addProperty("content", content);
        notice.addProperty("start", format.format(new Date(now + from)));
        notice.addProperty("end", format.format(new Date(now + to)));
        return notice;
    }

    /** Runs MainActivity's version check against app settings that name this version. */
    private static void check(Phone phone, MainActivity main, String version, String url, boolean require) {
        JsonObject app = new JsonObject();
        app.addProperty("version", version);
        app.addProperty("url", url);
        app.addProperty("require", require);
        JsonObject result = new JsonObject();
        // ANDROID_APP is sent as a JSON string inside result, so the inner object goes in through
        // toString rather than as a nested object.
        result.addProperty("ANDROID_APP", app.toString());
        JsonObject reply = new JsonObject();
        reply.addProperty("respCode", "0");
        reply.add("result", result);
        // Gson builds the entity from this reply, overwriting whatever the start loaded.
        Config.appSettingEntity = new Gson().fromJson(reply, GetAppSettingResult.class);
        main.checkVersion();
        // Runs the posted UI work so dialogs and started activities exist before the caller
        // checks.
        phone.idle();
    }
}
