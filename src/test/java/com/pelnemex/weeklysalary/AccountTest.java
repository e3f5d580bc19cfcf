/*
 * Drives the account screens end to end under Robolectric against a stub backend. Each test builds
 * a fresh Phone and reaches the login, register, agreement or settings screen through taps, then
 * types into fields and taps submit. It then checks four things: the toast, what the stub backend
 * recorded (employees, issued codes, tokens), the preferences read through SPUtil, and the static
 * login state in Config. The validation tests tap submit again and again and then assert that the
 * stub recorded no code, which shows each fault was caught on the phone. The helpers at the bottom
 * open the login screen directly, or push the register fragment over the login fragment, and type
 * into EditTexts found by id.
 */
package com.pelnemex.weeklysalary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pelnemex.weeklysalary.application.MyApplication;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.ui.activity.ContainerActivity;
import com.pelnemex.weeklysalary.ui.activity.LoanLoginActivity;
import com.pelnemex.weeklysalary.ui.activity.MainActivity;
import com.pelnemex.weeklysalary.ui.activity.WebActivity;
import com.pelnemex.weeklysalary.ui.fragment.FragmentLogin;
import com.pelnemex.weeklysalary.ui.fragment.FragmentRegister;
import com.pelnemex.weeklysalary.ui.fragment.salaryFragmentNote;
import com.pelnemex.weeklysalary.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/** J6-J10: log in, register, the agreement page, settings (log out, important notes), the forced logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * j6 expects that logging in with this number gives a session to the stub's first employee,
     * since employees.get(0) is what it inspects afterwards.
     */
    private static final String PHONE = "13800138000";

    @Test
    public void j6_logInWithSmsCodeFromTheHeaderAndTheNextStartRestoresIt() {
        Phone phone = new Phone();
        MainActivity home = phone.home();
        // Until someone logs in, the header shows the log-in prompt, and tapping it is what opens
        // the login screen below.
        phone.waitUntil("the header asks to log in", () -> "点击登录".equals(Phone.text(home, R.id.tv_nickname)));

        LoanLoginActivity login = phone.open(home, R.id.tv_nickname, LoanLoginActivity.class);
        type(login, R.id.edt_tel, PHONE);
        phone.tap(login.findViewById(R.id.btn_code));
        // Sending the code is a backend round trip, so the toast is awaited; the disabled button
        // just after shows the countdown has started.
        phone.waitUntil("the code is sent", () -> "发送成功".equals(Phone.toast()));
        assertFalse("the code button counts down", login.findViewById(R.id.btn_code).isEnabled());
        // The stub keeps the last code it issued for each number, so the test can type the real
        // one.
        type(login, R.id.edt_code, phone.backend().lastCode(PHONE));
        phone.tap(login.findViewById(R.id.btn_login));
        // A successful login finishes the whole activity, so isFinishing marks the end of the
        // request.
        phone.waitUntil("the login screen closes", login::isFinishing);
        assertEquals("登录成功", Phone.toast());

        BackendServer.Employee employee = phone.backend().data().employees.get(0);
        assertNotNull("the backend issued a session", employee.token);
        // The session the backend issued has to be the one persisted under TOKEN, because the
        // restart below reads it back from there.
        assertEquals(employee.token, SPUtil.getString(Phone.app(), "TOKEN"));
        phone.pass(300);
        phone.waitUntil("the header shows the user", () -> "张三".equals(Phone.text(home, R.id.tv_nickname)));
        // The week total only arrives through a request made with the new session, so seeing it
        // shows the backend accepted the token.
        phone.waitUntil("the week's salary shows", () -> "1350.0".equals(Phone.text(home, R.id.tv_weeksalary_total)));

        // The next start: the process ends, a new one (statics cleared) meets the same server session.
        String token = employee.token;
        Phone again = new Phone();
        // Putting the saved token on the new backend's first employee lets the server side still
        // know the session the stored preferences point to.
        again.backend().data().employees.get(0).token = token;
        MainActivity main = again.home();
        again.pass(300);
        // No login screen runs here; Config gets user id 1 and USER_KEY equal to the token purely
        // from what the earlier login stored.
        assertNotNull(Config.userInfo);
        assertEquals(1, Config.userInfo.getUserId());
        assertEquals(token, Config.USER_KEY);
        again.waitUntil("the restored user shows", () -> "张三".equals(Phone.text(main, R.id.tv_nickname)));
        again.waitUntil("the restored session is accepted", () -> "1350.0".equals(Phone.text(main, R.id.tv_weeksalary_total)));
    }

    @Test
    public void j6_theLoginScreenStopsAtTheFirstFaultAndTheBackendRefusesAWrongCode() {
        Phone phone = new Phone();
        LoanLoginActivity login = loginScreen(phone);

        // Each tap reports only the first fault in order: empty number, then a 10-digit number,
        // then the code button with that same short number, then the empty code once the number is
        // right.
        phone.tap(login.findViewById(R.id.btn_login));
        assertEquals("手机号码不能为空", Phone.toast());
        type(login, R.id.edt_tel, "1380013800");
        phone.tap(login.findViewById(R.id.btn_login));
        assertEquals("手机号码格式不正确", Phone.toast());
        phone.tap(login.findViewById(R.id.btn_code));
        assertEquals("手机号码输入有误", Phone.toast());
        type(login, R.id.edt_tel, PHONE);
        phone.tap(login.findViewById(R.id.btn_login));
        assertEquals("验证码不能为空", Phone.toast());
        // None of these faults reached the backend: no code was recorded for either number.
        assertNull("no request left the phone", phone.backend().lastCode("1380013800"));
        assertNull(phone.backend().lastCode(PHONE));

        phone.tap(login.findViewById(R.id.btn_code));
        phone.waitUntil("the code is sent", () -> "发送成功".equals(Phone.toast()));
        // Picks a code that differs from the issued one: 000000, unless that was the issued code,
        // in which case 111111.
        String wrong = "000000".equals(phone.backend().lastCode(PHONE)) ? "111111" : "000000";
        type(login, R.id.edt_code, wrong);
        phone.tap(login.findViewById(R.id.btn_login));
        phone.waitUntil("the backend answers", () -> "验证码错误".equals(Phone.toast()));
        // A refused code leaves the screen open and stores nothing: no user in Config, an empty
        // TOKEN, no token on the employee.
        assertFalse(login.isFinishing());
        assertNull(Config.userInfo);
        assertEquals("", SPUtil.getString(Phone.app(), "TOKEN"));
        assertNull(phone.backend().data().employees.get(0).token);
    }

    @Test
    public void j7_registerFromTheLoginScreen() {
        Phone phone = new Phone();
        MainActivity home = phone.home();
        LoanLoginActivity login = phone.open(home, R.id.tv_nickname, LoanLoginActivity.class);
        Fragment register = register(phone, login);

        type(register, R.id.edt_name, "李四");
        type(register, R.id.edt_idcard, "310101199202022345");
        type(register, R.id.edt_tel, "13900139000");
        phone.tap(view(register, R.id.btn_code));
        phone.waitUntil("the code is sent", () -> "发送成功".equals(Phone.toast()));
        type(register, R.id.et_code, phone.backend().lastCode("13900139000"));
        // edt_orange holds the factory code; SH001 is accepted here, while XX999 in the next test
        // is refused.
        type(register, R.id.edt_orange, "SH001");
        ((CheckBox) view(register, R.id.chb_agreement)).setChecked(true);
        phone.tap(view(register, R.id.btn_register));
        // Registering finishes the login activity that hosts the register fragment, not just the
        // fragment.
        phone.waitUntil("the register screen closes", login::isFinishing);
        assertEquals("注册成功", Phone.toast());

        // The new employee is appended, so it is the last one in the list.
        BackendServer.Employee added = phone.backend().data().employees.get(phone.backend().data().employees.size() - 1);
        assertEquals("13900139000", added.cellphone);
        assertEquals("李四", added.realName);
        assertEquals("310101199202022345", added.idCard);
        assertEquals("SH001", added.labourCompanyCode);
        assertEquals(added.token, SPUtil.getString(Phone.app(), "TOKEN"));
        // Both the token and the user id are stored, so the header can show the new user without
        // logging in again.
        assertEquals(added.userId, SPUtil.getLong(Phone.app(), "ID"));
        phone.pass(300);
        phone.waitUntil("the header shows the new user", () -> "李四".equals(Phone.text(home, R.id.tv_nickname)));
    }

    @Test
    public void j7_registerStopsAtTheFirstMissingFieldAndTheBackendChecksTheFactoryCode() {
        Phone phone = new Phone();
        LoanLoginActivity login = loginScreen(phone);
        Fragment register = register(phone, login);
        // Counted here so the end can check that a refused registration adds no employee.
        int employees = phone.backend().data().employees.size();

        // Each step fills in what the one before asked for; the next fault is the one shown.
        Object[][] steps = {
                {0, null, "真实姓名不能为空"},
                {R.id.edt_name, "李四", "身份证号不能为空"},
                {R.id.edt_idcard, "310101199202022345", "手机号码不能为空"},
                {R.id.edt_tel, "1390013900", "手机号码格式不正确"},
                {R.id.edt_tel, "13900139000", "验证码不能为空"},
                {R.id.et_code, "123456", "工厂代码不能为空"},
                {R.id.edt_orange, "SH001", "请同意注册协议"},
        };
        for (Object[] step : steps) {
            // An id of 0 marks the first step, which taps with every field empty; e.g. once the
            // name is typed, the id card becomes the first missing field and its toast is the one
            // shown.
            if ((Integer) step[0] != 0) {
                type(register, (Integer) step[0], (String) step[1]);
            }
            phone.tap(view(register, R.id.btn_register));
            assertEquals(step[2], Phone.toast());
        }
        // The code 123456 was typed without ever being requested, and validation stopped before
        // sending, so the backend issued none.
        assertNull("no code was asked for", phone.backend().lastCode("13900139000"));

        phone.tap(view(register, R.id.btn_code));
        phone.waitUntil("the code is sent", () -> "发送成功".equals(Phone.toast()));
        type(register, R.id.et_code, phone.backend().lastCode("13900139000"));
        // A real code with an unknown factory code passes every local check, so only the backend
        // can refuse it.
        type(register, R.id.edt_orange, "XX999");
        ((CheckBox) view(register, R.id.chb_agreement)).setChecked(true);
        phone.tap(view(register, R.id.btn_register));
        phone.waitUntil("the backend answers", () -> "工厂代码不存在".equals(Phone.toast()));
        assertFalse(login.isFinishing());
        // The refusal adds no employee and logs nobody in.
        assertEquals(employees, phone.backend().data().employees.size());
        assertNull(Config.userInfo);
    }

    @Test
    public void j8_theAgreementPageShowsTheAgreementFromTheAppSettings() {
        Phone phone = new Phone();
        MainActivity home = phone.home();
        LoanLoginActivity login = phone.open(home, R.id.tv_nickname, LoanLoginActivity.class);
        Fragment register = register(phone, login);
        phone.tap(view(register, R.id.tv_agreement));
        // follow picks up the WebActivity that the login activity started from the agreement link.
        WebActivity page = phone.follow(login, WebActivity.class);

        assertEquals("注册协议", Phone.text(page, R.id.tv_header_txt));
        WebView web = (WebView) page.findViewById(R.id.web_view);
        // The page receives the HTML through loadDataWithBaseURL only after the settings arrive,
        // so the test polls the shadow until it records the call.
        phone.waitUntil("the agreement is loaded", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The shown HTML must be the USER_REGISTER_AGREEMENT value from the stub's app settings,
        // passed through unchanged.
        assertEquals(phone.backend().data().appSettings.get("USER_REGISTER_AGREEMENT").getAsString(), html);
        assertTrue(html.contains("用户注册协议"));

        // A link in the agreement opens in the page; the back key returns to the agreement and keeps the page. The
        // web view's history is kept here as the engine keeps it (Robolectric's web view keeps none).
        String link = "http://127.0.0.1/privacy.html";
        // A first history entry for the agreement, so that after the link there are two entries
        // and going back has somewhere to go.
        shadowOf(web).pushEntryToHistory(Config.getUrl());
        // Returning true means the page's own client loaded the link in this web view, which the
        // next line confirms by the last loaded URL.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(link);
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        phone.idle();
        // With history present, back steps the web view back once and leaves the activity open.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());

        // The header's back button, unlike the back key, closes the page.
        phone.tap(page.findViewById(R.id.rl_back));
        assertTrue(page.isFinishing());
    }

    @Test
    public void j9_settingsShowTheNotesAndLogOutThroughTheDialog() {
        // loggedIn starts the phone with a stored session, so home shows the user without going
        // through the login screen.
        Phone phone = new Phone().loggedIn();
        MainActivity home = phone.home();
        phone.pass(300);
        phone.waitUntil("the header shows the user", () -> "张三".equals(Phone.text(home, R.id.tv_nickname)));

        ContainerActivity settings = phone.open(home, R.id.ll_setting, ContainerActivity.class);
        assertTrue(Phone.screen(settings).contains("设置"));

        // The notes open as a fragment inside the settings container; its back button removes that
        // fragment and leaves settings open.
        phone.tap(settings.findViewById(R.id.btn_note));
        salaryFragmentNote note = settings.findFragment(salaryFragmentNote.class);
        assertNotNull(note);
        assertTrue(note.isVisible());
        assertEquals("重要说明", Phone.text(note.getView(), R.id.tv_header_txt));
        phone.tap(view(note, R.id.rl_back));
        assertFalse(settings.isFinishing());
        assertFalse(note.isAdded());

        // The button labelled 取消 keeps the login.
        phone.tap(settings.findViewById(R.id.btn_exit));
        // The dialog's ids carry the opposite labels: btn_comfirm shows 取消 and keeps the login,
        // btn_cancel shows 确定 and logs out, so the test checks each label before tapping by id.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Phone.texts(dialog.getWindow().getDecorView()).contains("你确定退出登录吗"));
        assertEquals("取消", Phone.text(dialog.getWindow().getDecorView(), R.id.btn_comfirm));
        phone.tap(dialog.findViewById(R.id.btn_comfirm));
        assertFalse(dialog.isShowing());
        assertNotNull(Config.userInfo);

        phone.tap(settings.findViewById(R.id.btn_exit));
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定", Phone.text(dialog.getWindow().getDecorView(), R.id.btn_cancel));
        phone.tap(dialog.findViewById(R.id.btn_cancel));
        // Logging out clears both the static user and key and the stored USERNAME, TOKEN and ID.
        assertNull(Config.userInfo);
        assertEquals("", Config.USER_KEY);
        assertEquals("", SPUtil.getString(Phone.app(), "USERNAME"));
        assertEquals("", SPUtil.getString(Phone.app(), "TOKEN"));
        assertEquals(0, SPUtil.getLong(Phone.app(), "ID"));
        assertTrue(settings.isFinishing());
        // Settings closes and the login screen is started in its place.
        LoanLoginActivity login = phone.follow(settings, LoanLoginActivity.class);
        assertTrue(login.findViewById(R.id.btn_login).isShown());

        // Back on the home screen, which the login screen covered.
        login.onBackPressed();
        phone.pass(300);
        phone.waitUntil("the header asks to log in", () -> "点击登录".equals(Phone.text(home, R.id.tv_nickname)));
    }

    @Test
    public void j10_aSessionTheServerEndedShowsTheLoginScreen() {
        Phone phone = new Phone().loggedIn();
        // Removing the token on the backend makes the server refuse the session the phone still
        // holds.
        phone.backend().data().employees.get(0).token = null;
        MainActivity home = phone.home();
        phone.pass(300);
        // The stored login is cleared only after the refused session is noticed, so this is
        // polled; then the login screen is expected over home.
        phone.waitUntil("the stored login is dropped", () -> "".equals(SPUtil.getString(Phone.app(), "TOKEN")));
        assertNull(Config.userInfo);
        assertEquals(0, SPUtil.getLong(Phone.app(), "ID"));
        LoanLoginActivity login = phone.follow(home, LoanLoginActivity.class);
        assertTrue(login.findViewById(R.id.btn_login).isShown());

        login.onBackPressed();
        phone.pass(300);
        phone.waitUntil("the header asks to log in", () -> "点击登录".equals(Phone.text(home, R.id.tv_nickname)));
    }

    // ------------------------------------------------------------------------------------------ helpers

    /** The login screen on its own, as the header, settings and VolleyUtil start it. */
    private static LoanLoginActivity loginScreen(Phone phone) {
        // The login screen's requests need the Volley queue, which is set up off the main thread,
        // so the test waits for it.
        phone.waitUntil("the Volley queue is set up", () -> MyApplication.getInstance().getQueue() != null);
        return phone.start(LoanLoginActivity.class,
                new Intent(Phone.app(), LoanLoginActivity.class).putExtra("type", "login"));
    }

    /** The register screen that the login screen's "立即注册" puts on top of the login fragment. */
    private static Fragment register(Phone phone, LoanLoginActivity login) {
        // Tapping the register link shows FragmentRegister and hides FragmentLogin in the same
        // activity; both states are checked, so later taps cannot land on the hidden login form.
        phone.tap(login.findViewById(R.id.tv_register));
        FragmentRegister register = login.findFragment(FragmentRegister.class);
        assertNotNull("the register screen shows", register);
        assertTrue(register.isVisible());
        assertFalse(login.findFragment(FragmentLogin.class).isVisible());
        return register;
    }

    private static View view(Fragment fragment, int id) {
        // Searches only the fragment's own view, so the fragment must already have created it.
        return fragment.getView().findViewById(id);
    }

    /**
     * Sets the text directly without key events; the screens read the fields only when submit is
     * tapped.
     */
    private static void type(Fragment fragment, int id, String text) {
        ((EditText) view(fragment, id)).setText(text);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
