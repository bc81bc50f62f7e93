/*
 * Plays buy-ins and a bet change at game tables through the client, while reading the server's
 * session records directly. firstTable and rut walk the menu, the room and the buy-in dialog, and
 * buyIn reads the amount a session has seated. One test buys in, withdraws more with automatic
 * withdrawal ticked, then re-enters through the table-number entry. The other has the table master
 * raise the bet while a raw client waits for the broadcast.
 */
package com.ralvelio.jqkpro.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.dialog.BaseDialog;
import com.ralvelio.jqkpro.moibanbefb.CheckBoxHS;
import com.ralvelio.jqkpro.screens.MainScreen.StateGame;
import com.ralvelio.jqkpro.statics.CMDClient;
import com.ralvelio.jqkpro.statics.Res;

import java.util.List;

import org.junit.Test;

/** Money at the tables: buy-in and withdraw at a Xì Tố table, the TLMN master's bet change. */
public class TableMoneyTest extends MoneyBase {

    /** From the menu into the free room of that game, then the first table row. */
    static void firstTable(String game) {
        // Game buttons are matched by their text, for example "Xì Tố".
        click(button(screen().menu.getRoot(), game));
        // The room counts as ready once its state is ROOM, the waiting dialog is gone and a table
        // row button named or labelled "0" exists.
        waitFor("the room", () -> screen().stateGame == StateGame.ROOM && !screen().dialogWaitting.isShowing
                && search(screen().room.getRoot(), TextButton.class, "0") != null);
        tap(find(screen().room.getRoot(), TextButton.class, "0"));
    }

    /** Sets the buy-in dialog's slider, then presses "RÚT TIỀN". */
    static void rut(long amount) {
        BaseDialog d = screen().dialogRutTien;
        waitFor("the buy-in dialog", () -> d.isShowing);
        // The slider is set on the render thread, and its value is the amount sent when btnRut is
        // pressed.
        onRender(() -> ((Slider) part(d, "slider")).setValue(amount));
        click(part(d, "btnRut"));
    }

    static long buyIn(String nick) {
        // The session list is walked while holding the same server lock that account() takes.
        synchronized (server) {
            for (Object s : (List<?>) get(server, "sessions"))
                if (get(s, "account") != null && nick.equals(get(get(s, "account"), "nick")))
                    return get(s, "buyIn");
        }
        // If no session has this nick, the player is not connected and the test fails.
        throw new AssertionError(nick + " not connected");
    }

    @Test
    public void buyInThenWithdrawAtAXiToTable() throws Exception {
        login("muaban");
        firstTable("Xì Tố");
        rut(5000);
        waitFor("seated with the buy-in", () -> screen().stateGame == StateGame.XITO
                && screen().curentCasino.players[0].folowMoney == 5000);
        // The server's session holds the same 5.000 that the seat shows.
        assertEquals(5000, buyIn("muaban"));

        MyButton rutLai = screen().xitoStage.btnRutTien;
        click(rutLai);
        // Ticks the checkbox in the withdraw dialog; the assertions below show that this sets
        // tuDongRutTien and records the 2.000 in soTienRut.
        tap(find(get(screen().dialogRutTien, "groupDialog"), CheckBoxHS.class, null));
        rut(2000);
        toast("Rút tiền thành công!");
        // The seat now holds 5.000 + 2.000 = 7.000, while the account's CHIP stays at 50.000.
        waitFor("the seat's new money", () -> screen().curentCasino.players[0].folowMoney == 7000);
        assertEquals(7000, buyIn("muaban"));
        assertEquals(50000, BaseInfo.gI().mainInfo.chip);
        assertTrue(BaseInfo.gI().tuDongRutTien);
        assertEquals(2000, BaseInfo.gI().soTienRut);
        // The table takes at most 10.000 (100 x bet 100): 3.000 more.
        click(rutLai);
        waitFor("the withdraw dialog", () -> screen().dialogRutTien.isShowing);
        // The slider's maximum is the room left at the table: 10.000 − 7.000 = 3.000.
        assertEquals(3000, onRender(() -> ((Slider) part(screen().dialogRutTien, "slider")).getMaxValue()), 0);
        // "Tới bàn" chooses no amount: a buy-in table then takes its maximum (bet 200: 20.000).
        click(screen().curentCasino.btnExit);
        confirm("Bạn có muốn rời bàn không?", true);
        waitFor("the room", () -> screen().stateGame == StateGame.ROOM);
        // The table is entered by number: "2" is typed into txt_tenban and OK is pressed, with no
        // amount chosen.
        click(get(screen().room, "btnToiban"));
        type(screen().dialogToiban, "txt_tenban", "2");
        click(part(screen().dialogToiban, "btnOk"));
        waitFor("seated with the table's maximum", () -> screen().stateGame == StateGame.XITO
                && screen().curentCasino.players[0].folowMoney == 20000);
        assertEquals(20000, buyIn("muaban"));
    }

    @Test
    public void masterChangesTheBetForEveryone() throws Exception {
        login("chuban");
        firstTable("Tiến lên miền Nam");
        MyButton datCuoc = get(screen().tlmnStage, "btnDatCuoc");
        // The bet button must be visible and attached to a stage before it can be clicked.
        waitFor("the master's bet button", () -> screen().stateGame == StateGame.TLMN && datCuoc.isVisible()
                && datCuoc.getStage() != null);
        // A second player joins table 1 of the free room over a raw connection; the first byte of
        // the join reply must be 1.
        RawClient other = new RawClient().login("khach2", "matkhau");
        other.send(CMDClient.CMD_JOIN_GAME, (byte) 1);
        other.send(CMDClient.CMD_JOIN_ROOM, "khach2", (byte) Res.ROOMFREE);
        other.send(CMDClient.CMD_JOIN_TABLE_PLAY, "khach2", 1, "", -1L);
        assertEquals(1, other.expect(CMDClient.CMD_JOIN_TABLE_PLAY).reader().readByte());

        click(datCuoc);
        waitFor("the bet dialog", () -> screen().dialogDatCuoc.isShowing);
        // The slider is set to 100.000, yet the bet the other player receives, and the bet shown
        // in the title, is 50.000.
        onRender(() -> ((Slider) part(screen().dialogDatCuoc, "slider")).setValue(100000));
        click(part(screen().dialogDatCuoc, "btn_OK"));
        assertEquals(50000, other.expect(CMDClient.CMD_CHANGE_BETMONEY).reader().readLong());
        Label title = get(screen().tlmnStage, "lblInfo");
        waitFor("the new bet in the title", () -> title.getText().toString().equals("Bàn: 1 - 50.000 CHIP"));
        other.close();
    }
}
