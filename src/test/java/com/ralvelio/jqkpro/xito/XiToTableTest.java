package com.ralvelio.jqkpro.xito;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.ralvelio.jqkpro.ClientTest;
import com.ralvelio.jqkpro.actor.GroupTimer;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.ABSUser;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.dialog.BaseDialog;
import com.ralvelio.jqkpro.moibanbefb.CheckBoxHS;
import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.screens.MainScreen.StateGame;
import com.ralvelio.jqkpro.stagegame.casino.XiToStage;
import com.ralvelio.jqkpro.standin.server.BettingGame;
import com.ralvelio.jqkpro.standin.server.XiToGame;
import com.ralvelio.jqkpro.statics.CMDClient;
import com.ralvelio.jqkpro.statics.Res;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** The Xì Tố table: the client (with a buy-in) and RawClients at table n of the free room (bet 100 at table 1). */
public class XiToTableTest extends ClientTest {

    static XiToStage cc() {
        return screen().xitoStage;
    }

    static ABSUser seat(String nick) {
        return cc().players[cc().getPlayer(nick)];
    }

    @Before
    public void timings() {
        BettingGame.autoStart = 1;
        XiToGame.flipTime = 30;
    }

    /** Logs in, picks Xì Tố, taps the table's row and brings `money` (auto: "Tự động rút tiền khi hết" ticked). */
    static void enter(String nick, int table, long money, boolean auto) {
        login(nick, "matkhau");
        menu();
        click((MyButton) find(screen().menu.getRoot(), a -> a instanceof MyButton && "Xì Tố".equals(((MyButton) a).getText())));
        openRow(table);
        BaseDialog d = screen().dialogRutTien;
        waitFor("the buy-in dialog", () -> d.isShowing);
        if (auto)
            tap(find(get(d, "groupDialog"), a -> a instanceof CheckBoxHS));
        onRender(() -> ((Slider) part(d, "slider")).setValue(money));
        click(part(d, "btnRut"));
        waitFor("seated", () -> screen().stateGame == StateGame.XITO && cc().players[0].folowMoney == money);
    }

    static RawClient raw(String nick, int table) throws IOException {
        return new RawClient().login(nick, "x").join(2, table);
    }

    /** The next turn's nick, as a raw player reads it. */
    static String turn(RawClient r) throws IOException {
        return r.expect(CMDClient.CMD_SET_TURN).reader().readUTF();
    }

    static MyButton button(String name) {
        return get(cc(), name);
    }

    static String lbl(String name) {
        return str(get(cc(), name));
    }

    @Test
    public void dealShowACardBetAndLastOneStanding() throws Exception {
        BettingGame.autoStart = 2;
        enter("xt_an1", 1, 5000, false);
        RawClient binh = raw("xt_binh1", 1);
        GroupTimer timer = get(cc(), "groupTimer");
        waitFor("the countdown", () -> timer.isVisible());
        Message m = binh.expect(CMDClient.CMD_START_GAME);
        BettingGame.autoStart = 60;
        m.reader().readByte();
        int[] bh = cards(m.reader());
        ABSUser me = cc().players[0], other = seat("xt_binh1");
        waitFor("two cards each, the ante staked, asked to show one", () -> me.cardHand.getSize() == 2
                && me.cardHand.getArrCardAll()[0] != 52 && Arrays.equals(new int[] {52, 52}, other.cardHand.getArrCardAll())
                && me.getMoneyChip() == 100 && me.folowMoney == 4900 && other.getMoneyChip() == 100
                && lbl("lblChonBai").startsWith(Res.TXT_CHONBAI) && "Tổng cược: 200".equals(lbl("lblPot")));
        int[] mine = onRender(() -> me.cardHand.getArrCardAll());
        tap(me.cardHand.getCardbyPos(0));
        waitFor("the chosen card shown, the other kept face down first", () -> Arrays.equals(new int[] {mine[1], mine[0]},
                me.cardHand.getArrCardAll()) && !((Label) get(cc(), "lblChonBai")).isVisible());
        binh.send(CMDClient.CMD_FLIP_CARD, (byte) bh[1]);
        waitFor("each one's shown card", () -> Arrays.equals(new int[] {52, bh[1]}, other.cardHand.getArrCardAll()));
        if (turn(binh).equals("xt_binh1")) {
            binh.send(CMDClient.CMD_THEO);
            assertEquals("xt_an1", turn(binh));
        }
        waitFor("the client's turn: check or raise", () -> button("btnCall").isVisible() && button("btnRaise").isVisible()
                && Res.TXT_CHECK[1].equals(button("btnCall").getText()));
        click(button("btnRaise"));
        onRender(() -> ((Slider) get(cc(), "slider")).setValue(500));
        click(button("btnDat"));
        DataInputStream in = binh.expect(CMDClient.CMD_CUOC).reader();
        assertEquals("1 700 500 500 xt_an1", in.readByte() + " " + in.readLong() + " " + in.readLong() + " " + in.readLong() + " " + in.readUTF());
        assertEquals("xt_binh1", turn(binh));
        waitFor("the raise on the seat and the pot", () -> me.getMoneyChip() == 600 && me.folowMoney == 4400
                && "Tổng cược: 700".equals(lbl("lblPot")) && !button("btnCall").isVisible());
        binh.send(CMDClient.CMD_PASS);
        in = binh.expect(CMDClient.CMD_FINISH).reader();
        assertEquals("2 xt_an1 1 100 xt_binh1 0 -100", in.readByte() + " " + in.readUTF() + " " + in.readByte() + " " + in.readLong()
                + " " + in.readUTF() + " " + in.readByte() + " " + in.readLong());
        waitFor("binh folded; the last one standing takes the pot", () -> other.imgUpbo.isVisible() && me.folowMoney == 5100
                && BaseInfo.gI().mainInfo.chip == 50100 && "".equals(lbl("lblPot")) && me.img_Xoay.isVisible());
        binh.close();
    }
}
