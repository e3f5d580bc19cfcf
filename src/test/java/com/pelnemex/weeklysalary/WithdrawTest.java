/*
 * Drives the withdraw screen (WWLActivity with FragmentWithdraw) and its history fragment against
 * the backend's in-memory data, logged in as employee 1, whose stored balance is 2680.5. Tests
 * reach the screens through openWithdraw and openHistory, seed withdrawals straight into the
 * backend's list with withdraw(), and find dialogs by their text with shown(). The checks cover
 * the balance before and after a withdrawal, refusals made on the phone and by the server, a
 * withdrawal after the balance failed to load, and the history's date filter and paging.
 */
package com.pelnemex.weeklysalary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnemex.weeklysalary.ui.activity.MainActivity;
import com.pelnemex.weeklysalary.ui.activity.WWLActivity;
import com.pelnemex.weeklysalary.ui.fragment.FragmentSelectDate;
import com.pelnemex.weeklysalary.ui.fragment.FragmentWithdraw;
import com.pelnemex.weeklysalary.ui.fragment.FragmentWithdrawHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.util.List;

import stubs.backend.BackendServer;

/** J23: the balance and a withdrawal with its checks. J24: the withdraw history, its date filter and paging. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    @Test
    public void withdrawFromTheHomeScreenLowersTheBalance() {
        Phone phone = new Phone().loggedIn();
        WWLActivity wwl = openWithdraw(phone);
        View page = wwl.findFragment(FragmentWithdraw.class).getView();
        // The stored balance of 2680.5 is shown with two decimals.
        assertEquals("¥ 2680.50", Phone.text(page, R.id.tv_balance));

        apply(phone, page, "80.5");
        phone.waitUntil("the success dialog shows", () -> shown("提现申请已成功提交") != null);
        Dialog done = shown("提现申请已成功提交");
        // The dialog's texts in view order: title, close mark, message and button.
        assertEquals("[提现, ×, 提现申请已成功提交, 好]", Phone.texts(done.getWindow().getDecorView()).toString());
        // The backend takes 80.5 from 2680.5 and rounds to cents, giving 2600.0, which the screen
        // shows as ¥ 2600.00.
        phone.waitUntil("the new balance shows", () -> "¥ 2600.00".equals(Phone.text(page, R.id.tv_balance)));
        phone.tap(done.findViewById(R.id.btn_comfirm));

        assertFalse(done.isShowing());
        // Confirming the dialog also clears the amount field.
        assertEquals("", Phone.text(page, R.id.et_account));
        List<BackendServer.Withdraw> withdraws = phone.backend().data().withdraws;
        assertEquals(1, withdraws.size());
        assertEquals(80.5, withdraws.get(0).amount, 0);
        // The first employee in the backend's data is the logged-in one, so its balance carries
        // the deduction.
        assertEquals(2600.0, phone.backend().data().employees.get(0).balance, 0);
    }

    @Test
    public void anEmptyAmountOrOneOverTheBalanceIsRefused() {
        Phone phone = new Phone().loggedIn();
        WWLActivity wwl = openWithdraw(phone);
        View page = wwl.findFragment(FragmentWithdraw.class).getView();
        EditText amount = (EditText) page.findViewById(R.id.et_account);

        // These three are refused on the phone, before any request is sent: an empty amount;
        // 2680.51, which is one cent over the shown 2680.50; and a lone dot, which counts as no
        // amount. The backend's list therefore stays empty.
        apply(phone, page, "");
        assertEquals("请输入提现金额！", Phone.toast());
        apply(phone, page, "2680.51");
        assertEquals("余额不足！", Phone.toast());
        apply(phone, page, ".");
        assertEquals("请输入提现金额！", Phone.toast());
        assertTrue(phone.backend().data().withdraws.isEmpty());

        // The balance went down elsewhere after the screen showed it: the server refuses, and says why.
        phone.backend().data().employees.get(0).balance = 50;
        // The phone still shows 2680.50, so it sends 100. The backend finds 100 above its 50 and
        // refuses with the message the toast then shows. The field, the shown balance and the
        // backend's data stay as they were.
        apply(phone, page, "100");
        phone.waitUntil("the refusal shows", () -> "提现金额超过可用余额".equals(Phone.toast()));
        assertEquals("100", amount.getText().toString());
        assertEquals("¥ 2680.50", Phone.text(page, R.id.tv_balance));
        assertTrue(phone.backend().data().withdraws.isEmpty());
        assertEquals(50.0, phone.backend().data().employees.get(0).balance, 0);
    }

    @Test
    public void aWithdrawalGoesToTheBackendWhenTheBalanceFailedToLoad() throws Exception {
        Phone phone = new Phone().loggedIn();
        MainActivity main = phone.home();
        // Waiting for the button first lets home's requests finish against the working address
        // before that address is changed.
        phone.waitUntil("the withdraw button shows", () -> main.findViewById(R.id.btn_cash).getVisibility() == View.VISIBLE);
        // The network is down as the screen opens: the balance can't be had.
        String api = System.getProperty("weeklysalary.api");
        // Port 0 takes a free loopback port. The socket closes when the try block ends, so nothing
        // listens there and requests to that address fail.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("weeklysalary.api", "http://127.0.0.1:" + closed.getLocalPort() + "/api/");
        }
        WWLActivity wwl = phone.open(main, R.id.btn_cash, WWLActivity.class);
        View page = wwl.findFragment(FragmentWithdraw.class).getView();
        // The loading dialog closing marks the end of the failed balance request.
        phone.waitUntil("the balance request fails", () -> !ShadowDialog.getLatestDialog().isShowing());
        // Restored before the withdrawal so that it reaches the backend.
        System.setProperty("weeklysalary.api", api);
        assertEquals("¥ 0", Phone.text(page, R.id.tv_balance));

        // Although ¥ 0 is shown, 80.5 is not refused on the phone. The backend checks it against
        // its own 2680.5, and the screen then shows 2600.00.
        apply(phone, page, "80.5");
        phone.waitUntil("the success dialog shows", () -> shown("提现申请已成功提交") != null);
        phone.waitUntil("the new balance shows", () -> "¥ 2600.00".equals(Phone.text(page, R.id.tv_balance)));
        assertEquals(1, phone.backend().data().withdraws.size());
    }

    @Test
    public void historyOfTheRangeChosenInTheDateFilter() {
        // Called before today's date is read; every seeded time and expected text below derive
        // from that date.
        Phone.awayFromMidnight();
        Phone phone = new Phone().loggedIn();
        LocalDate today = LocalDate.now();
        LocalDate start = today.minusDays(30);
        // Three withdrawals: one 40 days ago, which lies before the 30-day range picked later; one
        // 10 days ago, paid the next day; and one yesterday, still waiting.
        withdraw(phone, today.minusDays(40) + " 09:00:00", 10, "Paid", today.minusDays(39) + " 10:00:00");
        withdraw(phone, today.minusDays(10) + " 09:30:00", 200, "Paid", today.minusDays(9) + " 11:00:00");
        withdraw(phone, today.minusDays(1) + " 18:00:00", 35.5, "WaittingCheck", "");
        WWLActivity wwl = openWithdraw(phone);
        View history = openHistory(phone, wwl);
        // Today's withdrawals only, at first: none.
        assertEquals(View.VISIBLE, history.findViewById(R.id.ll_empty).getVisibility());

        // 筛选: the range opens at yesterday to today; the start moves back 30 days and the range is confirmed.
        phone.tap(history.findViewById(R.id.btn_select));
        View filter = wwl.findFragment(FragmentSelectDate.class).getView();
        phone.waitUntil("the range shows", () -> today.minusDays(1).toString().equals(Phone.text(filter, R.id.tv_start)));
        assertEquals(today.toString(), Phone.text(filter, R.id.tv_end));
        // pickDate returns the text the field shows after the pick, which must be the new start.
        assertEquals(start.toString(), phone.pickDate((TextView) filter.findViewById(R.id.tv_start), start.atStartOfDay()));
        // rl_help on the filter confirms the range and returns to the history, which then asks for
        // that range.
        phone.tap(filter.findViewById(R.id.rl_help));

        assertTrue(history.isShown());
        assertEquals(start.toString(), Phone.text(history, R.id.tv_start));
        assertEquals(today.toString(), Phone.text(history, R.id.tv_end));
        RecyclerView list = (RecyclerView) history.findViewById(R.id.recyclerView);
        // Two rows come back, because the 40-day-old withdrawal lies before the start. The backend
        // lists the last added first, and these were added oldest first, so yesterday's row leads.
        phone.waitUntil("the rows show", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // A short pass lets the rows be laid out before getChildAt reads them.
        phone.pass(100);
        assertEquals(View.GONE, history.findViewById(R.id.ll_empty).getVisibility());
        // A waiting withdrawal shows 待审核 and no pay time, while a paid one shows its pay time with
        // 到账. Amounts have two decimals, so 35.5 shows as 35.50.
        assertEquals("[" + today.minusDays(1) + " 18:00:00 提现, 待审核, 35.50]", Phone.texts(list.getChildAt(0)).toString());
        assertEquals("[" + today.minusDays(10) + " 09:30:00 提现, " + today.minusDays(9) + " 11:00:00 到账, 200.00]",
                Phone.texts(list.getChildAt(1)).toString());
    }

    @Test
    public void pullToRefreshThenLoadMoreStopsAtTheTotal() {
        Phone phone = new Phone().loggedIn();
        WWLActivity wwl = openWithdraw(phone);
        View history = openHistory(phone, wwl);
        assertEquals(View.VISIBLE, history.findViewById(R.id.ll_empty).getVisibility());
        // 23 withdrawals arrive on the day shown, after the screen opened.
        String day = Phone.text(history, R.id.tv_start);
        // One withdrawal per i, at times 08:00 to 08:22 with amounts 100 to 122. They are added
        // after the history has loaded, so only a refresh brings them in.
        for (int i = 0; i < 23; i++) {
            withdraw(phone, String.format("%s 08:%02d:00", day, i), 100 + i, "WaittingCheck", "");
        }
        RecyclerView list = (RecyclerView) history.findViewById(R.id.recyclerView);

        // Pulling reloads the list from its first page.
        phone.pull((SwipeRefreshLayout) history.findViewById(R.id.srl));

        // The first page holds 10 of the 23.
        phone.waitUntil("the first page shows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, history.findViewById(R.id.ll_empty).getVisibility());
        // The last added comes first: i = 22, at 08:22, for 122.00.
        assertEquals("[" + day + " 08:22:00 提现, 待审核, 122.00]", Phone.texts(list.getChildAt(0)).toString());

        // Each scroll to the end asks for the next page: 20 rows after the second page and 23
        // after the third, which holds the last 3. The passes let each load settle.
        list.scrollBy(0, 100000);
        phone.waitUntil("the second page shows", () -> list.getAdapter().getItemCount() == 20);
        phone.pass(100);
        list.scrollBy(0, 100000);
        phone.waitUntil("the last page shows", () -> list.getAdapter().getItemCount() == 23);
        phone.pass(100);
        // The latest dialog so far is the loading spinner, now closed.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertFalse(spinner.isShowing());

        // All 23 are held: the end of the list asks for no fourth page.
        list.scrollBy(0, 100000);
        phone.pass(100);
        // The same dialog is still the latest, so the extra scroll started no loading and sent no
        // request.
        assertSame(spinner, ShadowDialog.getLatestDialog());
        assertEquals(23, list.getAdapter().getItemCount());
        // The bottom row is the first one added: i = 0, at 08:00, for 100.00.
        list.scrollToPosition(22);
        phone.idle();
        assertEquals("[" + day + " 08:00:00 提现, 待审核, 100.00]",
                Phone.texts(list.getChildAt(list.getChildCount() - 1)).toString());
    }

    /** Home screen, 提现: the withdraw screen once its balance has arrived. */
    private static WWLActivity openWithdraw(Phone phone) {
        // The withdraw button becomes visible only after home has loaded, and the balance field
        // starts with ¥ only once the balance answer arrives, so both are awaited.
        MainActivity main = phone.home();
        phone.waitUntil("the withdraw button shows", () -> main.findViewById(R.id.btn_cash).getVisibility() == View.VISIBLE);
        WWLActivity wwl = phone.open(main, R.id.btn_cash, WWLActivity.class);
        View page = wwl.findFragment(FragmentWithdraw.class).getView();
        phone.waitUntil("the balance shows", () -> Phone.text(page, R.id.tv_balance).startsWith("¥"));
        return wwl;
    }

    /** 提现记录 on the withdraw screen: the history page once its first answer has arrived. */
    private static View openHistory(Phone phone, WWLActivity wwl) {
        phone.tap(wwl.findFragment(FragmentWithdraw.class).getView().findViewById(R.id.tv_history));
        View history = wwl.findFragment(FragmentWithdrawHistory.class).getView();
        assertEquals("提现记录", Phone.text(history, R.id.tv_header_txt));
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) history.findViewById(R.id.srl);
        // Waiting until the refresh stops, then a short pass and the fragment's creation, hands
        // the caller a settled history page for its taps and reads.
        phone.waitUntil("the first answer arrives", () -> !refresh.isRefreshing());
        phone.pass(300);
        phone.waitUntilCreated(wwl.findFragment(FragmentWithdrawHistory.class));
        return history;
    }

    /** Types the amount and taps 申请提现. */
    private static void apply(Phone phone, View page, String amount) {
        ((EditText) page.findViewById(R.id.et_account)).setText(amount);
        phone.tap(page.findViewById(R.id.btn_apply));
    }

    /** A withdrawal of the logged-in employee, as the backend has it. */
    private static void withdraw(Phone phone, String time, double amount, String state, String payTime) {
        // Ids follow the list size, so seeded ids run 1, 2, 3 as long as only this helper adds to
        // the list. userId 1 is the logged-in employee, and state and payTime take the backend's
        // own values, such as WaittingCheck and Paid.
        BackendServer.Withdraw w = new BackendServer.Withdraw();
        w.id = phone.backend().data().withdraws.size() + 1;
        w.userId = 1;
        w.withdrawTime = time;
        w.amount = amount;
        w.state = state;
        w.payTime = payTime;
        phone.backend().data().withdraws.add(w);
    }

    /** The shown dialog that holds this text, or null. */
    private static Dialog shown(String text) {
        // The list of shown dialogs can hold dialogs dismissed since, hence the isShowing check;
        // the first match is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && Phone.texts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        return null;
    }
}
