/*
 * Calls the account and code presenters directly, with a `Screen` that records each callback as
 * "kind success message". This checks how a signature refusal and an unreachable server are
 * handled. Each test logs in through `Phone`, then `restoreLogin` puts the login into `Config` and
 * the stored settings, since no splash runs. The first test shows a refusal clearing the login,
 * cancelling a queued request and starting the login screen. It then shows that the same refusal
 * on an "ignore"-tagged request leaves the login alone. The second points the API address at a
 * closed port and checks that one failure is reported.
 */
package com.pelnemex.weeklysalary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.pelnemex.weeklysalary.application.MyApplication;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.config.RequestUrl;
import com.pelnemex.weeklysalary.mvp.Entity.EmployeeInfoDTO;
import com.pelnemex.weeklysalary.mvp.base.MvpPresenter;
import com.pelnemex.weeklysalary.mvp.model.AccountPostBean;
import com.pelnemex.weeklysalary.mvp.model.PhoneVerCodePostBean;
import com.pelnemex.weeklysalary.mvp.model.signbean.AccountSignBean;
import com.pelnemex.weeklysalary.mvp.presenter.AccountPresenter;
import com.pelnemex.weeklysalary.mvp.presenter.RegisterPresenter;
import com.pelnemex.weeklysalary.mvp.view.IAccount;
import com.pelnemex.weeklysalary.mvp.view.IRegisterView;
import com.pelnemex.weeklysalary.ui.activity.LoanLoginActivity;
import com.pelnemex.weeklysalary.utils.SPUtil;
import com.pelnemex.weeklysalary.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscription;
import stubs.backend.BackendServer;

/**
 * J10's rules in VolleyUtil: a refusal for a bad signature ends the login and drops the requests still waiting, except
 * for a request tagged "ignore"; a server that can't be reached is reported to the screen once.
 * The requests are made as the app's presenters make them (signed post bean, VolleyUtil, the backend stand-in).
 * (An ended session, code 1002, takes AccountTest.j10's path.)
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    /**
     * Used only as the cellphone of the code request.
     */
    private static final String PHONE = "13800138000";

    @Test
    public void aBadSignatureEndsTheLoginButNotForAnIgnoredRequest() throws Exception {
        Phone phone = new Phone().loggedIn();
        // Blocks until the application's Volley queue exists, because the pending request and the
        // presenters both use it.
        Screen screen = new Screen(phone);

        // The token the phone holds is not the server's: "签名错误". A request still waiting for its answer is dropped.
        restoreLogin(phone, "T-stale");
        // This socket is bound but never accepted on, so a request to it waits without an answer.
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        StringRequest pending = new StringRequest("http://127.0.0.1:" + silent.getLocalPort() + "/", r -> { }, e -> { });
        // A 60000 ms timeout with 0 retries keeps the request waiting well past the 15 s
        // `waitUntil` limit, so only a cancel can end it.
        pending.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
        // Added to the same application queue that the refusal handling drops requests from.
        MyApplication.getInstance().getQueue().add(pending);
        // The "doAccount" tag is not "ignore", so a refusal here ends the login.
        new AccountPresenter(screen).info(accountRequest(), "doAccount");
        phone.waitUntil("the refusal comes back", () -> screen.results.contains("account false 登录状态失效"));
        assertTrue("the waiting request is cancelled", pending.isCanceled());
        // Closed only after the check, so the port stayed silent while the refusal was handled.
        silent.close();
        assertNull(Config.userInfo);
        assertEquals("", Config.USER_KEY);
        assertEquals("", SPUtil.getString(Phone.app(), "TOKEN"));
        assertEquals("", SPUtil.getString(Phone.app(), "USERNAME"));
        // An ID that is gone reads back as 0.
        assertEquals(0, SPUtil.getLong(Phone.app(), "ID"));
        // The login screen is started from the `Screen`'s activity, the context the presenter was
        // given.
        Intent next = shadowOf(screen.activity).getNextStartedActivity();
        assertNotNull("the login screen is shown", next);
        assertEquals(LoanLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login", next.getStringExtra("type"));

        // Tag "ignore" (the code request): the same refusal is reported, the login stays.
        restoreLogin(phone, "T-session");
        // The "BAD" signature draws the same refusal, but the "ignore" tag keeps the login.
        new RegisterPresenter(screen).sendCode(codeRequest(), "ignore");
        phone.waitUntil("the refusal comes back", () -> screen.results.contains("code false 登录状态失效"));
        assertNotNull(Config.userInfo);
        assertEquals("T-session", Config.USER_KEY);
        assertEquals("T-session", SPUtil.getString(Phone.app(), "TOKEN"));
        // The login screen started earlier was already taken at the first check, so null here
        // means no new start.
        assertNull(shadowOf(screen.activity).getNextStartedActivity());
    }

    @Test
    public void aServerThatCannotBeReachedIsReportedOnce() throws Exception {
        Phone phone = new Phone().loggedIn();
        Screen screen = new Screen(phone);
        restoreLogin(phone, "T-session");
        // The port is bound and then released when the try block ends, so nothing listens at that
        // address.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("weeklysalary.api", "http://127.0.0.1:" + closed.getLocalPort() + "/api/");
        }
        new AccountPresenter(screen).info(accountRequest(), "doAccount");
        phone.waitUntil("the failure comes back", () -> !screen.results.isEmpty());
        // Runs the looper on real time for 500 ms more, so a second report would show up before
        // the single-entry check.
        phone.settle(500);
        assertEquals(Collections.singletonList("account false 客户端没有网络连接"), screen.results);
    }

    // ------------------------------------------------------------------------------------------ helpers

    /** The logged-in state SplashActivity restores from the stored login, with the given token. */
    private static void restoreLogin(Phone phone, String token) {
        // The first seeded employee, the one `loggedIn` gave a session.
        BackendServer.Employee employee = phone.backend().data().employees.get(0);
        phone.storedLogin(employee, token);
        EmployeeInfoDTO user = new EmployeeInfoDTO();
        user.setUserId(employee.userId);
        user.setCellphone(employee.cellphone);
        user.setRealName(employee.realName);
        // `accountRequest` reads the user id from here, so this must run before it.
        Config.userInfo = user;
        Config.USER_KEY = token;
    }

    /** A login code request with a signature that does not match. */
    private static PhoneVerCodePostBean codeRequest() {
        PhoneVerCodePostBean bean = new PhoneVerCodePostBean();
        bean.setCellphone(PHONE);
        bean.setType("signin");
        bean.setService(RequestUrl.CODE_ENUM);
        bean.setTimestamp(TimeUtils.getUTCTimeStr());
        // Only the signature is wrong, and the timestamp is current.
        bean.setSignature("BAD");
        return bean;
    }

    private static AccountPostBean accountRequest() {
        // Signs with the current time and the restored user's id, the same values the bean
        // carries.
        String ts = TimeUtils.getSignTime(System.currentTimeMillis());
        AccountPostBean bean = new AccountPostBean();
        bean.setUserId(Config.userInfo.getUserId());
        bean.setService(RequestUrl.ACCOUNT_ENUM);
        bean.setTimestamp(ts);
        bean.setSignature(new AccountSignBean(RequestUrl.ACCOUNT_ENUM, ts, Config.userInfo.getUserId()).getSign1());
        return bean;
    }

    /** A screen reduced to what the presenters call back: it writes down what they hand it. */
    private static class Screen implements IRegisterView, IAccount {
        /**
         * A plain activity set up only to serve as the presenters' context and to record activity
         * starts.
         */
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        /**
         * Entries are kept in arrival order, and tests check them with `contains` or by comparing
         * the whole list.
         */
        final List<String> results = new CopyOnWriteArrayList<>();

        Screen(Phone phone) {
            phone.waitUntil("the Volley queue is set up", () -> MyApplication.getInstance().getQueue() != null);
        }

        @Override
        public void showGetCodeResult(boolean isSuccess, String msg) {
            results.add("code " + isSuccess + " " + msg);
        }

        @Override
        public void showRegisterResult(boolean isSuccess, String msg) {
            results.add("register " + isSuccess + " " + msg);
        }

        @Override
        public void showAccountResult(boolean isSuccess, Object result) {
            results.add("account " + isSuccess + " " + result);
        }

        /**
         * The withdrawal callbacks are not exercised here and record nothing.
         */
        @Override
        public void showWithdrawHistoryResult(boolean isSuccess, Object result, int pageIndex) {
        }

        @Override
        public void showWithdrawResult(boolean isSuccess, Object result) {
        }

        @Override
        public Context getmContext() {
            return activity;
        }

        @Override
        public void showLoadDialog(String msg) {
        }

        @Override
        public void closeLoadDialog() {
        }

        @Override
        public void intent(Class target, boolean isfinish) {
        }

        @Override
        public void addLifeCircle(MvpPresenter presenter) {
        }

        @Override
        public void unsubscribe(Subscription subscription) {
        }

        @Override
        public boolean isActive() {
            // Always reports active.
            return true;
        }
    }
}
