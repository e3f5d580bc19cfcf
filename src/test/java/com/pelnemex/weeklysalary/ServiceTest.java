/*
 * Drives the customer service page on a simulated phone. Home's help button (rl_back) opens
 * AlertServiceActivity only once the app settings have reached Config.appSettingEntity, and the
 * page lists the hours, numbers and WeChat ids those settings carry. Dialling goes through a
 * CALL_PHONE permission request, whose result each test delivers by hand. Each test builds a fresh
 * Phone and reaches the page through openServicePage.
 */
package com.pelnemex.weeklysalary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.ui.activity.AlertServiceActivity;
import com.pelnemex.weeklysalary.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J17: the customer service page opened from home's help button. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    /**
     * Used both to grant the permission on the shadow application and as the permissions argument
     * of onRequestPermissionsResult, so the two always match.
     */
    private static final String[] CALL_PHONE = {Manifest.permission.CALL_PHONE};

    /** J17: with the permission granted the dialer opens with the number; a WeChat id is copied. */
    @Test
    public void serviceNumberIsDialledAfterThePermissionAndTheWeChatIdCopied() {
        Phone phone = new Phone();
        MainActivity main = phone.home();
        AlertServiceActivity page = openServicePage(phone, main);
        String screen = Phone.screen(page);
        assertTrue(screen, screen.contains("工作日：9:00-18:00") && screen.contains("021-63218800")
                && screen.contains("400-820-6600") && screen.contains("huicai_kefu01") && screen.contains("huicai_kefu02"));

        page.findViewById(R.id.tv_service_phone1).performClick();
        // The first tap does not dial. Robolectric records the permission request as a started
        // activity with ACTION_REQUEST_PERMISSIONS, and reading it here takes it off the queue, so
        // the next read finds the dial intent.
        assertEquals("the system asks first", PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(page).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(Phone.app()).grantPermissions(CALL_PHONE);
        // Robolectric does not answer the request by itself, so the grant is set on the
        // application and the result is then handed to the page directly.
        page.onRequestPermissionsResult(100, CALL_PHONE, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number shown as 021-63218800 is dialled as tel:02163218800, without the hyphen.
        assertEquals("tel:02163218800", dial.getDataString());

        page.findViewById(R.id.tv_service_other2).performClick();
        assertEquals("已复制微信号到剪贴板，请打开微信添加客服微信", Phone.toast());
        ClipboardManager clipboard = (ClipboardManager) Phone.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("huicai_kefu02", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** J17 rules: the help button waits for the app settings; a denied permission dials nothing. */
    @Test
    public void helpNeedsTheSettingsAndADeniedPermissionDialsNothing() {
        Phone phone = new Phone();
        MainActivity main = phone.home();
        phone.tap(main.findViewById(R.id.rl_back));
        // Nothing has started because the settings have not been answered yet; openServicePage
        // waits for them.
        assertNull("before the settings arrive the help button does nothing", shadowOf(main).getNextStartedActivity());

        AlertServiceActivity page = openServicePage(phone, main);
        page.findViewById(R.id.tv_service_phone2).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(page).getNextStartedActivity().getAction());
        // A denial gives a toast and starts no intent at all.
        page.onRequestPermissionsResult(100, CALL_PHONE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("DENY ACCESS CALL PHONE!", Phone.toast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** J17: settings without a contact configuration open the page with no numbers to call. */
    @Test
    public void settingsWithoutContactsShowNoNumbers() {
        Phone phone = new Phone();
        // Removed before the home screen starts, so the settings the app receives carry no contact
        // configuration.
        phone.backend().data().appSettings.remove("CONTACT_CONFIG");
        MainActivity main = phone.home();
        AlertServiceActivity page = openServicePage(phone, main);
        assertFalse(page.isFinishing());
        assertEquals(View.GONE, page.findViewById(R.id.ll_service_phone1).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_service_other1).getVisibility());
    }

    /** Waits for the app settings, taps home's help button and follows to the service page. */
    private static AlertServiceActivity openServicePage(Phone phone, MainActivity main) {
        // Time is moved on first so the settings request can be answered; a tap made before
        // Config.appSettingEntity is set does nothing, as the second test checks.
        phone.pass(1000);
        phone.waitUntil("the app settings arrive", () -> Config.appSettingEntity != null);
        return phone.open(main, R.id.rl_back, AlertServiceActivity.class);
    }
}
