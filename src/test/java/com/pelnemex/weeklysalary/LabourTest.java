/*
 * Walks the labour relation page: the card loaded from the backend, the resignation dialog that
 * refuses an empty reason, and the result page that replaces the card once an application is
 * pending. The backend's data is read afterwards to check what was sent, and reopening the page
 * checks that the pending state still leads to the result page.
 */
package com.pelnemex.weeklysalary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.pelnemex.weeklysalary.ui.activity.AlertDimissionConfirmActivity;
import com.pelnemex.weeklysalary.ui.activity.MainActivity;
import com.pelnemex.weeklysalary.ui.activity.WWLActivity;
import com.pelnemex.weeklysalary.ui.fragment.FragmentLabourserviceStat;
import com.pelnemex.weeklysalary.ui.fragment.FragmentOverPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.backend.BackendServer;

/** J22: the labour relation and the resignation. */
@RunWith(RobolectricTestRunner.class)
public class LabourTest {

    @Test
    public void relationCardThenResignationWithAReasonEndsOnTheResultPage() {
        Phone phone = new Phone().loggedIn();
        MainActivity main = phone.home();
        WWLActivity wwl = phone.open(main, R.id.ll_relations, WWLActivity.class);
        View card = wwl.findFragment(FragmentLabourserviceStat.class).getView();
        // The card panel turns visible only after its data has loaded, so the texts are read after
        // this wait.
        phone.waitUntil("the card shows", () -> card.findViewById(R.id.cv_main_panel).getVisibility() == View.VISIBLE);
        assertEquals("张三", Phone.text(card, R.id.tv_name));
        assertEquals("2024-03-01入职", Phone.text(card, R.id.tv_workdate));
        assertEquals("归属上海精工电子厂", Phone.text(card, R.id.tv_factory));
        assertEquals("归属上海汇才人力资源有限公司", Phone.text(card, R.id.tv_labourcompany));

        phone.tap(card.findViewById(R.id.btn_apply));
        AlertDimissionConfirmActivity ask = phone.follow(wwl, AlertDimissionConfirmActivity.class);
        // No reason yet: a toast, and the dialog stays open.
        phone.tap(ask.findViewById(R.id.btn_apply));
        assertEquals("请填写离职理由", Phone.toast());
        assertFalse(ask.isFinishing());

        ((EditText) ask.findViewById(R.id.et_dimissionReason)).setText("  回老家发展  ");
        phone.tap(ask.findViewById(R.id.btn_apply));
        assertTrue(ask.isFinishing());
        phone.waitUntil("the result page shows", () -> wwl.findFragment(FragmentOverPage.class) != null
                && wwl.findFragment(FragmentOverPage.class).isVisible());
        View page = wwl.findFragment(FragmentOverPage.class).getView();
        assertEquals("您的离职申请已经提交！", Phone.text(page, R.id.tv_empty));
        // The backend records the state value waitting and exactly one application of service
        // dimission with the trimmed reason.
        assertEquals("waitting", phone.backend().data().employees.get(0).dimissionState);
        List<BackendServer.Application> sent = phone.backend().data().applications;
        assertEquals(1, sent.size());
        assertEquals("dimission", sent.get(0).service);
        assertEquals("回老家发展", sent.get(0).reason);

        // Back closes the page; the relation page opened again goes straight to the result.
        phone.tap(page.findViewById(R.id.rl_back));
        assertTrue(wwl.isFinishing());
        // A second open of the same page with the application pending.
        WWLActivity again = phone.open(main, R.id.ll_relations, WWLActivity.class);
        phone.waitUntil("the result page shows again", () -> again.findFragment(FragmentOverPage.class) != null
                && again.findFragment(FragmentOverPage.class).isVisible());
        // With the application pending, the card fragment is never added.
        assertTrue(again.findFragment(FragmentLabourserviceStat.class) == null);
    }
}
