package com.pelnemex.weeklysalary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.mvp.model.signbean.AccountWithdrawSignBean;
import com.pelnemex.weeklysalary.mvp.model.signbean.BindBankCardSignBean;
import com.pelnemex.weeklysalary.mvp.model.signbean.LoginSignBean;
import com.pelnemex.weeklysalary.mvp.model.signbean.OvertimeApplySignBean;
import com.pelnemex.weeklysalary.mvp.model.signbean.RegisterSignBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;

/**
 * The signature every request carries (notes/protocol.md §2): the bean's fields in key order as
 * "{k=v&...}", empty values left out, "&key=" the business key, for a logged-in call "&salt=" the session
 * token (a space without one); MD5 of the UTF-8 bytes in hex, the case of each letter swapped.
 * The expected values are that rule worked out by hand for the inputs. The sign beans log through
 * android.util.Log, so this runs under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class SigningTest {

    /**
     * Timestamps are signed in the form yyyyMMddHHmmss.
     */
    private static final String TS = "20240301083000";

    @After
    public void noSession() {
        // The config is static: reset after each test so the next starts with no session and debug
        // logging.
        Config.USER_KEY = "";
        Config.IS_DEBUG = true;
    }

    @Test
    public void aReleaseBuildLogsNoneOfTheSignedDetails() {
        // In a release build nothing signed may show in the log; the id card number is checked as
        // the marker.
        Config.IS_DEBUG = false;
        new BindBankCardSignBean("bankcard.bind", TS, 1L, "ICBC", "工商银行", "6222020200112233445", "张三",
                "310101199001011234", "13800138000").getSign1();
        new RegisterSignBean("signup", TS, "SH001", "张三", "310101199001011234", "13800138000", "123456",
                "android").getSign1();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("310101199001011234"));
        }
    }

    @Test
    public void requestsBeforeLoginAreSignedWithTheBusinessKeyOnly() {
        // {cellphone=13800138000&deviceType=android&idCard=310101199001011234&labourCompanyCode=SH001
        //  &realName=张三&service=signup&timestamp=20240301083000&verifyCode=123456}&key=YOUR_BUSINESS_KEY
        assertEquals("5A3548A922F1B98660582F91C18F4235", new RegisterSignBean("signup", TS, "SH001", "张三",
                "310101199001011234", "13800138000", "123456", "android").getSign1());
        // An empty code is left out: {cellphone=13800138000&deviceType=android&service=signin&timestamp=...}
        assertEquals("0AA2232DCD143C5AABA9F4D4CE6A36B8",
                new LoginSignBean("signin", TS, "13800138000", "", "android").getSign1());
    }

    @Test
    public void requestsOfALoggedInUserAreSaltedWithTheSessionToken() throws Exception {
        // A session token is set, so the signatures below end in "&salt=T-session".
        Config.USER_KEY = "T-session";
        // A whole amount is signed without its ".0": {amount=100&service=withdraw&timestamp=...&userId=1}
        assertEquals("8B2F2955E983A0365F04C7A54BD4E56B",
                new AccountWithdrawSignBean("withdraw", TS, 1L, 100.0).getSign1());
        // Dates are signed as yyyyMMddHHmmss in the phone's time zone.
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Both dates are parsed in the default time zone and so signed as 20240301180000 and
        // 20240301200000.
        assertEquals("091F4D7E87748993BAA9F094C54FFBB9", new OvertimeApplySignBean("overtime.apply", TS, 1L, 101L,
                minute.parse("2024-03-01 18:00"), minute.parse("2024-03-01 20:00")).getSign1());

        Config.USER_KEY = "";
        // Without a token the salt is a single space, so the hash differs from the salted one
        // above.
        assertEquals("...&salt= ", "9B43D89905908BD7C3BE01FB72DE3A29",
                new AccountWithdrawSignBean("withdraw", TS, 1L, 100.0).getSign1());
    }
}
