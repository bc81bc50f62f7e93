/*
 * Drives the top-up dialog's XU transfer and its XU–CHIP exchanges through the client, then checks
 * the notices, the client's balances and the server's account records. Each test logs in its own
 * account, which starts at 50.000 XU and 50.000 CHIP, so each expected balance is 50.000 plus or
 * minus the amount moved.
 */
package com.ralvelio.jqkpro.money;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.component.MyTextField;
import com.ralvelio.jqkpro.dialog.GroupNapTien;

import org.junit.Test;

/** Moving XU to another player and exchanging XU and CHIP at the server's rates, through the top-up dialog. */
public class ExchangeTest extends MoneyBase {

    @Test
    public void transferXuToAUserId() throws Exception {
        // The receiver logs in over a raw connection before its userID is read from the server's
        // account record.
        RawClient other = new RawClient().login("nhanxu", "matkhau");
        long id = account("nhanxu", "userID");
        login("chuyenxu");
        GroupNapTien g = TopUpTest.open();
        click(get(g, "btn_nap_xu_sang_nick_khac"));
        MyTextField to = get(g, "txtID");
        // Text and slider changes are made through onRender so that they run on the render thread.
        onRender(() -> {
            to.setText("abc");
            ((Slider) get(g, "slider_nap_nick_khac")).setValue(1500);
        });
        click(get(g, "btnNapxu_nickkhac"));
        // An ID that is not a number gets this notice and moves nothing.
        notice("Vui lòng nhập đúng UserID cần chuyển đến, xem UserID trong phần thông tin cá nhân!");
        onRender(() -> {
            to.setText("999999");
            ((Slider) get(g, "slider_nap_nick_khac")).setValue(1500);
        });
        click(get(g, "btnNapxu_nickkhac"));
        notice("Không tìm thấy người chơi có UserID 999999!");
        // Neither refused attempt touched the balance, so it is still the starting 50.000.
        assertEquals(50000, account("chuyenxu", "money"));

        onRender(() -> {
            to.setText("" + id);
            ((Slider) get(g, "slider_nap_nick_khac")).setValue(1500);
        });
        click(get(g, "btnNapxu_nickkhac"));
        notice("Bạn đã chuyển 1.500 XU cho nhanxu (UserID " + id + ").");
        Label xu = get(screen().menu, "lbl_xu_vip");
        // The menu label uses dots as thousands separators: 50.000 − 1.500 is shown as "48.500
        // XU".
        waitFor("the menu's balance", () -> xu.getText().toString().equals("48.500 XU"));
        assertEquals(48500, account("chuyenxu", "money"));
        assertEquals(51500, account("nhanxu", "money"));
        other.close();
    }

    @Test
    public void xuToChipAndBackAtTheServerRates() {
        login("doichip");
        GroupNapTien g = TopUpTest.open();
        click(get(g, "btn_doixu_sangchip"));
        onRender(() -> ((Slider) get(g, "slider_xu_chuyen")).setValue(1000));
        click(get(g, "btnDoiXu_sangChip"));
        // At this rate 1.000 XU gives 10.000 CHIP, so XU goes from 50.000 to 49.000 and CHIP from
        // 50.000 to 60.000.
        notice("Bạn đã đổi 1.000 XU được 10.000 CHIP.");
        assertEquals(49000, BaseInfo.gI().mainInfo.money);
        assertEquals(60000, BaseInfo.gI().mainInfo.chip);

        // 12 CHIP make 1 XU; of 1.205 CHIP only 1.200 are taken.
        click(get(g, "btn_doi_chip_sang_xu"));
        onRender(() -> ((Slider) get(g, "slider_chip_chuyen")).setValue(1205));
        // After the slider is given 1.205, the text field reads 1.200.
        assertEquals("1200", onRender(() -> ((MyTextField) get(g, "txtDoichip")).getText()));
        // Typing 1.205 straight into the field still charges only 1.200 CHIP: XU becomes 49.000 +
        // 100 = 49.100 and CHIP 60.000 − 1.200 = 58.800.
        onRender(() -> ((MyTextField) get(g, "txtDoichip")).setText("1205"));
        click(get(g, "btnDoichipsangxu"));
        notice("Bạn đã đổi 1.200 CHIP được 100 XU.");
        assertEquals(49100, BaseInfo.gI().mainInfo.money);
        assertEquals(58800, BaseInfo.gI().mainInfo.chip);
        // The server's records must agree with the client's figures.
        assertEquals(49100, account("doichip", "money"));
        assertEquals(58800, account("doichip", "chip"));
    }
}
