/*
 * Opens the top-up dialog with the menu button and checks which tabs show and what each top-up
 * path answers. open() is shared with ExchangeTest, and shown() reads a tab button's visibility on
 * the render thread. Card top-up, SMS top-up, in-app packages and the store all end in an unpaid
 * answer. The card, SMS and store tests also check that the 50.000 XU balance is unchanged.
 */
package com.ralvelio.jqkpro.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.component.MySelectBox;
import com.ralvelio.jqkpro.component.MyTextField;
import com.ralvelio.jqkpro.dialog.GroupNapTien;
import com.ralvelio.jqkpro.dialog.InAppItems;
import com.ralvelio.jqkpro.standin.platform.SmsStandIn;

import org.junit.Test;

/** The top-up dialog from the menu: its tabs, card and SMS top-up, in-app packages and the store; all unpaid. */
public class TopUpTest extends MoneyBase {

    static GroupNapTien open() {
        click(screen().menu.btnnapxu);
        // groupDialog is returned only after the dialog reports that it is showing.
        waitFor("the top-up dialog", () -> screen().dialogNapTien.isShowing);
        return get(screen().dialogNapTien, "groupDialog");
    }

    static boolean shown(GroupNapTien g, String field) {
        return onRender(() -> ((MyButton) get(g, field)).isVisible());
    }

    @Test
    public void tabsFollowTheServerFlags() {
        login("napxu1");
        GroupNapTien g = open();
        // With the flags sent at login, all six tabs are visible and the card tab's group is open.
        for (String tab : new String[] {"btn_thecao", "btn_napSMS", "btn_nap_xu_sang_nick_khac", "btn_doixu_sangchip",
                "btn_doi_chip_sang_xu", "btn_inapp"})
            assertTrue(tab, shown(g, tab));
        assertTrue(onRender(() -> ((Group) get(g, "gr_thecao")).isVisible()));
        // Each card row label shows the card's price and the XU it gives, laid out with spaces.
        assertEquals("10.000 VNĐ           40.000 XU", onRender(() -> ((Label) get(g, "the_10k")).getText().toString()));
        // Fails with "rows covered" if the last child of the label's parent is an Image, which
        // scene2d would draw on top of the rows.
        assertFalse("rows covered", onRender(() -> ((Label) get(g, "the_10k")).getParent().getChildren().peek() instanceof Image));
        assertEquals("= 4.000 XU", onRender(() -> ((Label) get(g, "lbl_sms10")).getText().toString()));

        // isCharging 5 hides card and SMS, isHidexuchip 2 both exchanges: transfer moves to the first slot.
        float first = onRender(() -> ((MyButton) get(g, "btn_thecao")).getX());
        // The flags are changed and onShow lays the tabs out again, all inside one render-thread
        // call.
        onRender(() -> {
            BaseInfo.gI().isCharging = 5;
            BaseInfo.gI().isHidexuchip = 2;
            g.onShow(GroupNapTien.TAB_THE_CAO);
        });
        for (String tab : new String[] {"btn_thecao", "btn_napSMS", "btn_doixu_sangchip", "btn_doi_chip_sang_xu"})
            assertFalse(tab, shown(g, tab));
        assertTrue(shown(g, "btn_nap_xu_sang_nick_khac") && shown(g, "btn_inapp"));
        // The transfer tab must take exactly the X of the old first slot (tolerance 0).
        assertEquals(first, onRender(() -> ((MyButton) get(g, "btn_nap_xu_sang_nick_khac")).getX()), 0);
        // The card group is hidden even though onShow was asked for TAB_THE_CAO.
        assertFalse(onRender(() -> ((Group) get(g, "gr_thecao")).isVisible()));
    }

    @Test
    public void cardTopUpIsAnsweredUnpaid() {
        login("napthe1");
        GroupNapTien g = open();
        MyButton send = button(get(g, "gr_thecao"), "ĐỒNG Ý");
        MyTextField code = get(g, "txtMaThe"), serial = get(g, "txtSeri");
        // Counts the code field's listeners before the dialog is opened a second time.
        int listeners = onRender(() -> code.getListeners().size);
        open();
        assertEquals("opened again: a tap still sets the keyboard up once", listeners, (int) onRender(() -> code.getListeners().size));
        // Pressed with an empty code first, then with a code but no serial; each press gets its
        // own notice.
        click(send);
        notice("Mã số thẻ không hợp lệ!");
        onRender(() -> code.setText("912345678901"));
        click(send);
        notice("Bạn hãy nhập vào số Serial");
        onRender(() -> {
            serial.setText("58000123");
            ((MySelectBox<?>) get(g, "dropdown")).setSelectedIndex(2);
        });
        click(send);
        Label text = part(screen().dialogThongBao, "lblConttent");
        waitFor("the notice's lines centred", () -> {
            // validate() brings the glyph layout up to date; a centred, wrapped notice has several
            // runs, and its last run starts to the right of x 0.
            text.validate();
            return str(text).startsWith("Thẻ Viettel") && text.getGlyphLayout().runs.size > 1 && text.getGlyphLayout().runs.peek().x > 0;
        });
        notice("Thẻ Viettel mã 912345678901, seri 58000123 chưa được thanh toán: máy chủ thử không kết nối nhà mạng,"
                + " tài khoản napthe1 không được cộng XU.");
        // The unpaid card leaves 50.000 XU on both the client and the server.
        assertEquals(50000, BaseInfo.gI().mainInfo.money);
        assertEquals(50000, account("napthe1", "money"));
    }

    @Test
    public void smsTopUpGoesToTheSmsStandInUnpaid() {
        login("napsms1");
        GroupNapTien g = open();
        click(get(g, "btn_napSMS"));
        // The SMS 10 package asks for confirmation before anything is sent.
        click(get(g, "btnSMS10"));
        waitFor("the confirm", () -> screen().dialogConfirm.isShowing);
        click(part(screen().dialogConfirm, "btnOK"));
        // The userID is read from the server's record, because the message text is built from it.
        long id = account("napsms1", "userID");
        notice("Tin nhắn \"JQK NAP10 " + id + "\" tới 8710 chưa được thanh toán: cổng SMS thử không thu cước,"
                + " tài khoản không được cộng XU.");
        // The SMS sender keeps each message as "number: text".
        assertTrue(SmsStandIn.sent.contains("8710: JQK NAP10 " + id));
        assertEquals(50000, account("napsms1", "money"));
    }

    @Test
    public void inAppPackageStaysUnpaid() {
        login("napiap1");
        GroupNapTien g = open();
        click(get(g, "btn_inapp"));
        // The first InAppItems under the in-app group is the first package; its coin label reads
        // "+ 80000".
        InAppItems first = find(g.groupInapp, InAppItems.class, null);
        assertEquals("+ 80000", onRender(() -> first.coin.getText().toString()));
        tap(first);
        toast("Giao dịch chưa được thanh toán");
    }

    @Test
    public void storePurchaseStaysUnpaid() {
        login("napiap2");
        // With isCharging set to 10, the same menu button opens the store dialog instead of the
        // top-up dialog, which is what the wait below checks.
        onRender(() -> BaseInfo.gI().isCharging = 10);
        click(screen().menu.btnnapxu);
        waitFor("the store dialog", () -> screen().dialogInAppPurchase.isShowing && !screen().dialogWaitting.isShowing);
        // The store's buy button is found by its text, "Add".
        tap(find(get(screen().dialogInAppPurchase, "groupDialog"), TextButton.class, "Add"));
        toast("Giao dịch chưa được thanh toán");
        assertEquals(50000, BaseInfo.gI().mainInfo.money);
        assertEquals(50000, account("napiap2", "money"));
    }
}
