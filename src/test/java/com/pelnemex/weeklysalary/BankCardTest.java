/*
 * Drives the bank card page through the Phone harness against the stub backend. The first test
 * seeds a bound card, unbinds it through the confirm dialog, then binds a new card through the
 * edit page and the wheel chooser, and checks the stored record field by field. The second test
 * feeds the edit page one fault at a time to pin the order of its checks, after forcing the bank
 * chooser to load its list. The helpers run in a fixed order: openBankCard, then openEdit, then
 * chooseBank and confirm, because each one reads views or config that the step before it brought
 * up.
 */
package com.pelnemex.weeklysalary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.ui.activity.ContainerActivity;
import com.pelnemex.weeklysalary.ui.fragment.salaryFragmentBankCard;
import com.pelnemex.weeklysalary.ui.fragment.salaryFragmentEditBankCard;
import com.pelnemex.weeklysalary.widgets.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.backend.BackendServer;

/** J25: the bank card page from the home screen: the bound card, unbind it, bind one with the bank chooser. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

    /**
     * The number the page accepts; the second test's "...127" differs from it only in the last
     * digit and is refused, so the check looks at more than length and prefix.
     */
    private static final String CARD = "6222021234567890128";

    @Test
    public void unbindTheCardThenBindAnotherWithTheBankChooser() {
        Phone phone = new Phone().loggedIn();
        // Seeded before the page opens, so the page's first load already returns a bound card.
        BackendServer.Card old = new BackendServer.Card();
        old.bankInfoId = 7;
        old.userId = 1;
        old.bankCode = "ICBC";
        old.bankName = "中国工商银行";
        old.bankAccountNo = "6212261234567890128";
        phone.backend().data().cards.add(old);
        ContainerActivity host = openBankCard(phone);
        View cards = host.findFragment(salaryFragmentBankCard.class).getView();
        assertEquals("绑定银行卡", Phone.text(cards, R.id.tv_header_txt));
        // The card list arrives asynchronously, so the panel is awaited before its text is read.
        phone.waitUntil("the card shows", () -> cards.findViewById(R.id.panel_bank_card).isShown());
        assertEquals("中国工商银行", Phone.text(cards, R.id.txt_bank_name));
        // With a card bound the add button is hidden; after unbinding the panel and the button
        // swap, as checked further down.
        assertEquals(View.GONE, cards.findViewById(R.id.btn_add_bank).getVisibility());

        phone.tap(cards.findViewById(R.id.btn_remove));
        // The dialog opened by the remove tap is the latest one at this point.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(Phone.texts(ask.getWindow().getDecorView()).contains("是否确定要解绑银行卡"));
        phone.tap(ask.findViewById(R.id.btn_comfirm));
        phone.waitUntil("the add button is back", () -> cards.findViewById(R.id.btn_add_bank).isShown());
        assertEquals(View.GONE, cards.findViewById(R.id.panel_bank_card).getVisibility());
        // The stub's list being empty shows the unbind request reached the backend, not just the
        // views.
        assertTrue(phone.backend().data().cards.isEmpty());

        View edit = openEdit(phone, host);
        // Name and ID number are already filled in on the edit page; nothing here types them, yet
        // they end up in the stored record.
        assertEquals("张三", Phone.text(edit, R.id.txt_username));
        assertEquals("310101199001011234", Phone.text(edit, R.id.txt_id_card));
        chooseBank(phone, edit, "中国建设银行");
        confirm(phone, edit, CARD, "13900139000");

        // cards.isShown() also requires the edit page to have closed back onto the card page.
        phone.waitUntil("the new card shows", () -> cards.isShown() && cards.findViewById(R.id.panel_bank_card).isShown());
        assertEquals("绑定成功", Phone.toast());
        assertEquals("中国建设银行", Phone.text(cards, R.id.txt_bank_name));
        BackendServer.Card card = phone.backend().data().cards.get(0);
        // Fields are joined with "|" so a mismatch prints every field at once; CCB is expected
        // only because of the bank picked in the chooser.
        assertEquals("CCB|中国建设银行|" + CARD + "|张三|310101199001011234|13900139000", card.bankCode + "|"
                + card.bankName + "|" + card.bankAccountNo + "|" + card.bankRealName + "|" + card.bankIdCard + "|"
                + card.bankCellPhone);
    }

    @Test
    public void theChecksStopAtTheFirstFaultAndTheBankListIsFetchedWhenMissing() {
        Phone phone = new Phone().loggedIn();
        ContainerActivity host = openBankCard(phone);
        View edit = openEdit(phone, host);
        // The answers in flight land; then, as after every earlier load of the base config failed, the chooser
        // fetches the bank list itself.
        phone.settle(1000);
        // openEdit waited for the config, so clearing it now makes the chooser fetch the bank list
        // itself.
        Config.baseConfigDTO = null;

        // Both fields are empty, yet the toast is about the bank: the bank is checked before the
        // card number.
        confirm(phone, edit, "", "");
        assertEquals("未选择银行", Phone.toast());
        // Dialogs are counted first, so since holds only those opened while choosing the bank.
        int before = ShadowDialog.getShownDialogs().size();
        chooseBank(phone, edit, "招商银行");
        List<Dialog> since = ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size());
        // Exactly one dialog opens during the fetch; it has R.id.mouse and is no longer showing
        // once the chooser has been confirmed.
        assertEquals(1, since.size());
        assertTrue(since.get(0).findViewById(R.id.mouse) != null);
        assertFalse("the spinner stays up over the chooser", since.get(0).isShowing());
        // Each call fixes the previous fault, so each toast names the next check: empty card,
        // wrong card (a digit off or too short), empty phone, wrong phone (12... instead of
        // 13...).
        confirm(phone, edit, "", "");
        assertEquals("银行卡号不能为空", Phone.toast());
        confirm(phone, edit, "6222021234567890127", "13900139000");
        assertEquals("银行卡号输入有误", Phone.toast());
        confirm(phone, edit, "62220212345", "13900139000");
        assertEquals("银行卡号输入有误", Phone.toast());
        confirm(phone, edit, CARD, "");
        assertEquals("银行预留手机号为空", Phone.toast());
        confirm(phone, edit, CARD, "12900139000");
        assertEquals("手机号输入有误", Phone.toast());
        // Every attempt failed a check, so nothing was stored and the edit page is still open.
        assertTrue(phone.backend().data().cards.isEmpty());
        assertTrue(edit.isShown());
    }

    /** Home screen, 银行卡. */
    private static ContainerActivity openBankCard(Phone phone) {
        ContainerActivity host = phone.open(phone.home(), R.id.ll_bank, ContainerActivity.class);
        phone.pass(200);
        return host;
    }

    /** The add button: the bind page. */
    private static View openEdit(Phone phone, ContainerActivity host) {
        // Waiting for the base config matters because chooseBank reads its bank list.
        phone.tap(host.findFragment(salaryFragmentBankCard.class).getView().findViewById(R.id.btn_add_bank));
        View edit = host.findFragment(salaryFragmentEditBankCard.class).getView();
        phone.waitUntil("the bank list is there", () -> Config.baseConfigDTO != null);
        return edit;
    }

    /** 开户银行: the chooser lists the banks of the base config; turn the wheel to the bank and confirm. */
    private static void chooseBank(Phone phone, View edit, String bank) {
        phone.tap(edit.findViewById(R.id.txt_bank));
        phone.waitUntil("the chooser opens", () -> shadowOf(Phone.app()).getLatestPopupWindow() != null
                && shadowOf(Phone.app()).getLatestPopupWindow().isShowing());
        PopupWindow chooser = shadowOf(Phone.app()).getLatestPopupWindow();
        View content = chooser.getContentView();
        assertEquals("请选择银行", Phone.text(content, R.id.txt_title));
        // index stays -1 when the name is absent, and the last match wins; the txt_bank assert is
        // what catches a wrong pick.
        int index = -1;
        for (int i = 0; i < Config.baseConfigDTO.getResult().getBank().size(); i++) {
            if (bank.equals(Config.baseConfigDTO.getResult().getBank().get(i).getText())) {
                index = i;
            }
        }
        ((WheelView) content.findViewById(R.id.list_main)).setCurrentItem(index);
        phone.tap(content.findViewById(R.id.btn_confirm));
        assertFalse(chooser.isShowing());
        assertEquals(bank, Phone.text(edit, R.id.txt_bank));
    }

    /** Types the card number and the phone number and taps 确认. */
    private static void confirm(Phone phone, View edit, String card, String cellphone) {
        ((EditText) edit.findViewById(R.id.edt_card_num)).setText(card);
        ((EditText) edit.findViewById(R.id.edt_phone_num)).setText(cellphone);
        // Both fields are overwritten before each tap, so text from an earlier attempt never
        // carries over.
        phone.tap(edit.findViewById(R.id.btn_confirm));
    }
}
