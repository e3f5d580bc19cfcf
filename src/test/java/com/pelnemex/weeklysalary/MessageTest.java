/*
 * Covers the message overview, which shows the newest message of each type, and the list of one
 * type, which loads 20 rows a page through a nested scroll view and starts over on pull. Messages
 * are appended to the backend's data before or during a test. The overview is read through
 * salaryFragmentNotice and the list through salaryFragmentNoticeList, both inside one
 * ContainerActivity. One test reaches the list from a push tap, using the type the push handler
 * stored, and makes one page load fail by pointing the API property at a closed port.
 */
package com.pelnemex.weeklysalary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelnemex.weeklysalary.ui.activity.ContainerActivity;
import com.pelnemex.weeklysalary.ui.activity.MainActivity;
import com.pelnemex.weeklysalary.ui.fragment.salaryFragmentNotice;
import com.pelnemex.weeklysalary.ui.fragment.salaryFragmentNoticeList;
import com.pelnemex.weeklysalary.utils.SPUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import stubs.backend.BackendServer;

/** J26: the message overview by type and the list of one type, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Test
    public void overviewShowsTheLatestOfEachTypeAndARowOpensItsList() {
        // The date must not change mid-test, since a message of today is shown with its time only.
        Phone.awayFromMidnight();
        Phone phone = new Phone().loggedIn();
        String today = LocalDate.now().toString();
        // Created a second after midnight today, so it is the newest system message.
        message(phone, "system", "排班调整", "明日白班改为8点上班。", today + " 00:00:01");
        MainActivity main = phone.home();

        ContainerActivity messages = phone.open(main, R.id.rl_search, ContainerActivity.class);
        phone.waitUntil("the overview shows each type", () -> !text(messages, R.id.txt_error_notice_content).isEmpty()
                && !text(messages, R.id.txt_bill_notice_content).isEmpty()
                && !text(messages, R.id.txt_system_notice_content).isEmpty());
        // The other types show their seeded newest message with full date and time.
        assertEquals("提现成功", text(messages, R.id.txt_bill_notice_content));
        assertEquals("2024-04-25 15:30:00", text(messages, R.id.txt_bill_notice_time));
        assertEquals("迟到提醒", text(messages, R.id.txt_error_notice_content));
        assertEquals("2024-04-26 09:00:00", text(messages, R.id.txt_error_notice_time));
        assertEquals("排班调整", text(messages, R.id.txt_system_notice_content));
        assertEquals("a message of today shows its time only", "00:00:01", text(messages, R.id.txt_system_notice_time));

        phone.tap(messages.findViewById(R.id.btn_system_notice));
        View list = listScreen(phone, messages);
        // Two seeded system messages plus the one added.
        phone.waitUntil("the system messages show", () -> rows(list).size() == 3);
        // Each row gives title, labelled time and labelled detail, newest row first.
        assertEquals(Arrays.asList(
                "排班调整", "通知时间：00:00:01", "内容详情：明日白班改为8点上班。",
                "五一放假通知", "通知时间：2024-04-28 10:00:00", "内容详情：5月1日至5月5日放假，5月6日正常上班。",
                "欢迎使用", "通知时间：2024-03-01 09:00:00", "内容详情：欢迎加入汇才周薪，每周按时发放工资。"),
                Phone.texts(list.findViewById(R.id.recyclerView)));
    }

    @Test
    public void listFromAPushTapPagesToTheTotalAndPullRefreshesIt() throws Exception {
        Phone phone = new Phone().loggedIn();
        // 25 account messages: 2 seeded, 23 more, one page holds 20.
        for (int i = 1; i <= 23; i++) {
            message(phone, "account", "周薪到账" + i, "第" + i + "周", String.format("2024-05-%02d 12:00:00", i));
        }
        MainActivity main = phone.home();

        // A push of type "account" arrives and the user taps it, as the push SDK hands them to the app.
        PushAgent agent = PushAgent.getInstance(Phone.app());
        UMessage push = new UMessage(new JSONObject("{\"msg_id\":\"m1\",\"display_type\":\"notification\",\"body\":"
                + "{\"title\":\"账户消息\",\"text\":\"您有新的账户消息\",\"after_open\":\"go_custom\",\"custom\":{\"type\":\"account\"}}}"));
        agent.getMessageHandler().dealWithNotificationMessage(Phone.app(), push);
        // Calling the click handler directly stands for the user's tap on the notification.
        agent.getNotificationClickHandler().handleMessage(Phone.app(), push);
        phone.idle();
        ContainerActivity messages = phone.follow(main, ContainerActivity.class);
        View list = listScreen(phone, messages);
        phone.waitUntil("the first page shows", () -> rows(list).size() == 20);
        assertEquals("周薪到账23", rows(list).get(0));
        // The stored type is cleared once the list has read it.
        assertEquals("the stored type is used once", "", SPUtil.getString(Phone.app(), "uMessageDTO_type"));

        // Scrolled to the bottom while the network is down: a toast, and the same page is asked for on the next try.
        String api = System.getProperty("weeklysalary.api");
        // The socket takes a free loopback port and is closed when the block ends, leaving an
        // address nothing listens on for the next load.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("weeklysalary.api", "http://127.0.0.1:" + closed.getLocalPort() + "/api/");
        }
        toBottom(phone, list);
        phone.waitUntil("the failure is shown", () -> "客户端没有网络连接".equals(Phone.toast()));
        // Restored right after the failure so the retry reaches the backend.
        System.setProperty("weeklysalary.api", api);
        phone.settle(1000);
        // The failed load added no rows.
        assertEquals(20, rows(list).size());

        // Scrolled to the bottom again: the next page is appended.
        toBottom(phone, list);
        phone.waitUntil("the second page is appended", () -> rows(list).size() == 25);
        // The second page holds rows 21 to 25: the three oldest added messages, then the two
        // seeded ones.
        assertEquals(Arrays.asList("周薪到账3", "周薪到账2", "周薪到账1", "提现成功", "周薪到账"), rows(list).subList(20, 25));
        // At the bottom again: nothing is left, nothing is added twice.
        toBottom(phone, list);
        phone.settle(1000);
        assertEquals(25, rows(list).size());

        // A new message; a pull from the top fetches the first page again instead of adding to the list.
        message(phone, "account", "补贴到账", "交通补贴200元已到账。", "2024-06-01 09:00:00");
        ((NestedScrollView) list.findViewById(R.id.scrollView)).scrollTo(0, 0);
        phone.pull((SwipeRefreshLayout) list.findViewById(R.id.ll_refresh));
        // 27 account messages now; the first page is the new one plus numbers 23 down to 5, so row
        // 19 is number 5.
        phone.waitUntil("the refreshed first page shows", () -> rows(list).size() == 20);
        assertEquals("补贴到账", rows(list).get(0));
        assertEquals("周薪到账5", rows(list).get(19));
    }

    @Test
    public void aTypeWithoutMessagesShowsNoneOnBothScreens() {
        Phone phone = new Phone().loggedIn();
        // Removing every exception message leaves that type empty.
        phone.backend().data().messages.removeIf(m -> "exception".equals(m.type));
        MainActivity main = phone.home();
        ContainerActivity messages = phone.open(main, R.id.rl_search, ContainerActivity.class);
        phone.waitUntil("the overview shows", () -> !text(messages, R.id.txt_error_notice_content).isEmpty()
                && !text(messages, R.id.txt_bill_notice_content).isEmpty());
        // The exception type is shown in the error row: the no-messages text and a blank time.
        assertEquals("暂无消息", text(messages, R.id.txt_error_notice_content));
        assertEquals("", text(messages, R.id.txt_error_notice_time));

        phone.tap(messages.findViewById(R.id.btn_error_notice));
        View list = listScreen(phone, messages);
        phone.waitUntil("the empty view shows", () -> list.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        // The list itself is hidden while the empty view shows.
        assertEquals(View.GONE, list.findViewById(R.id.recyclerView).getVisibility());
        assertTrue(Phone.texts(list).contains("暂无消息"));
    }

    /**
     * Adds a message for user 1; synchronized on phone.backend() so the append is ordered with
     * other code locking that object.
     */
    private static void message(Phone phone, String type, String title, String content, String createTime) {
        BackendServer.Message m = new BackendServer.Message();
        m.userId = 1;
        m.type = type;
        m.title = title;
        m.content = content;
        m.createTime = createTime;
        synchronized (phone.backend()) {
            phone.backend().data().messages.add(m);
        }
    }

    /** A text of the message overview. */
    private static String text(ContainerActivity activity, int id) {
        // Reads a text view of the overview fragment's view.
        return Phone.text(activity.findFragment(salaryFragmentNotice.class).getView(), id);
    }

    /** The list screen's view, once the container shows it. */
    private static View listScreen(Phone phone, ContainerActivity activity) {
        // Waits until the list fragment is added and its view created, since the container
        // switches to it after a tap.
        phone.waitUntil("the list screen shows", () -> activity.findFragment(salaryFragmentNoticeList.class) != null
                && activity.findFragment(salaryFragmentNoticeList.class).getView() != null);
        return activity.findFragment(salaryFragmentNoticeList.class).getView();
    }

    /** The titles of the list's rows, top to bottom. */
    private static List<String> rows(View list) {
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recyclerView);
        // getChildCount counts the rows laid out, which the tests compare with the number loaded.
        String[] titles = new String[recycler.getChildCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = Phone.text(recycler.getChildAt(i), R.id.txt_type);
        }
        return Arrays.asList(titles);
    }

    private static void toBottom(Phone phone, View list) {
        phone.idle();
        NestedScrollView scroll = (NestedScrollView) list.findViewById(R.id.scrollView);
        // Scroll range: content height minus viewport height.
        int bottom = scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight();
        // Moves near the bottom first and then to it, so the last change is one that reaches the
        // bottom.
        scroll.scrollTo(0, bottom - 100);
        scroll.scrollTo(0, bottom);
        // Runs the work the scroll posted, such as a next-page request.
        phone.idle();
    }
}
