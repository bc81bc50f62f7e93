/*
 * Opens the rewards dialog from the menu and checks the gift lists the server sent: three card
 * gifts and two item gifts. It then exchanges the first item gift, which takes 20.000 of the
 * starting 50.000 XU, and tries the first card gift, which is refused. After the refusal both the
 * client's balance and the server's account still read 30.000.
 */
package com.ralvelio.jqkpro.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.dialog.GroupDoiThuong;

import org.junit.Test;

/** Rewards from the menu: the server's gift lists open the dialog; an exchange takes XU, too few XU is refused. */
public class RewardTest extends MoneyBase {

    static MyButton firstGift(GroupDoiThuong g) {
        // The first visible MyButton under the scroll pane, searched depth first, is the first
        // gift row of the tab that is open.
        return find(get(g, "scrollPane"), MyButton.class, null);
    }

    @Test
    public void exchangeTakesXuAndRefusesWhenShort() {
        login("doiqua");
        assertTrue(onRender(() -> screen().menu.btn_doithuong.isVisible()));
        click(screen().menu.btn_doithuong);
        waitFor("the rewards dialog", () -> screen().dialogDoiThuong.isShowing);
        assertEquals(3, BaseInfo.gI().giftTheCao.size());
        assertEquals(2, BaseInfo.gI().giftPhanQua.size());
        GroupDoiThuong g = get(screen().dialogDoiThuong, "groupDialog");

        click(get(g, "btn_vat_pham"));
        click(firstGift(g));
        notice("Đổi thưởng thành công phần quà số 101, trừ 20.000 XU.");
        waitFor("the new balance", () -> BaseInfo.gI().mainInfo.money == 30000);
        assertEquals(30000, account("doiqua", "money"));

        click(get(g, "btn_the_cao"));
        click(firstGift(g));
        notice("Bạn không đủ XU để đổi phần thưởng này!");
        assertEquals(30000, account("doiqua", "money"));
        assertEquals(30000, BaseInfo.gI().mainInfo.money);
    }
}
