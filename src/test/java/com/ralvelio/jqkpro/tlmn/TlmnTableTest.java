package com.ralvelio.jqkpro.tlmn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.ralvelio.jqkpro.ClientTest;
import com.ralvelio.jqkpro.actor.ArrayCard;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.ABSUser;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.component.MyTextField;
import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.network.NetworkUtil;
import com.ralvelio.jqkpro.screens.MainScreen.StateGame;
import com.ralvelio.jqkpro.stagegame.base.CasinoStage;
import com.ralvelio.jqkpro.statics.CMDClient;
import com.ralvelio.jqkpro.utils.RTL;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;

/** The TLMN table: the client (player 1) and RawClients at one table of the free room. */
public class TlmnTableTest extends ClientTest {

    static CasinoStage cc() {
        return screen().curentCasino;
    }

    static ABSUser seat(String nick) {
        return onRender(() -> cc().players[cc().getPlayer(nick)]);
    }

    /** The first actor under g (depth first) that matches. */
    static Actor find(Group g, Predicate<Actor> p) {
        for (Actor a : g.getChildren()) {
            if (p.test(a))
                return a;
            if (a instanceof Group && find((Group) a, p) != null)
                return find((Group) a, p);
        }
        return null;
    }

    static void tap(Actor a) {
        onRender(() -> {
            for (EventListener l : a.getListeners())
                if (l instanceof ClickListener)
                    ((ClickListener) l).clicked(new InputEvent(), 1, 1);
        });
    }

    /** Logs the client in, picks TLMN on the menu and taps the table's row in the room. */
    static void enter(String nick, int table) {
        onRender(() -> {
            ((MyTextField) get(screen().login, "txtUsername")).setText(nick);
            ((MyTextField) get(screen().login, "txtPassword")).setText("matkhau");
        });
        click(get(screen().login, "btnLogin"));
        waitFor("the menu", () -> screen().stateGame == StateGame.MENU && !screen().dialogWaitting.isShowing);
        click((MyButton) find(screen().menu.getRoot(), a -> a instanceof MyButton && "Tiến lên miền Nam".equals(((MyButton) a).getText())));
        waitFor("the room", () -> screen().stateGame == StateGame.ROOM && !screen().dialogWaitting.isShowing
                && find(screen().room.getRoot(), a -> ("" + (table - 1)).equals(a.getName())) != null);
        tap(find(screen().room.getRoot(), a -> ("" + (table - 1)).equals(a.getName())));
        waitFor("the table", () -> screen().stateGame == StateGame.TLMN && nick.equals(cc().players[0].getName()));
    }

    /** A second player logged in, in the TLMN free room, joining the table. */
    static RawClient raw(String nick, int table) throws IOException {
        RawClient r = new RawClient().login(nick, "x");
        r.send(CMDClient.CMD_JOIN_GAME, (byte) 1);
        r.send(CMDClient.CMD_JOIN_ROOM, nick, (byte) 1);
        r.expect(CMDClient.CMD_LIST_TABLE);
        if (table > 0) {
            r.send(CMDClient.CMD_JOIN_TABLE_PLAY, nick, table, "", -1L);
            assertEquals(1, r.expect(CMDClient.CMD_JOIN_TABLE_PLAY).reader().readByte());
        }
        return r;
    }

    static int[] cards(DataInputStream in) throws IOException {
        int[] c = new int[in.readByte()];
        for (int i = 0; i < c.length; i++)
            c[i] = in.readByte();
        return c;
    }

    static boolean shown(MyButton b) {
        return onRender(() -> b.isVisible());
    }

    static int[] hand(ABSUser u) {
        return onRender(() -> u.cardHand.getArrCardAll());
    }

    /** The first card of a table row, -1 when empty. */
    static int top(ArrayCard row) {
        return row.getSize() == 0 ? -1 : row.getArrCardAll()[0];
    }

    static String toast() {
        return onRender(() -> ((Label) get(screen().toast, "lbl")).getText().toString());
    }

    /** Touches a card of the local hand, as a finger does: it rises (chosen) or drops. */
    static void pick(int id) {
        onRender(() -> {
            ArrayCard h = cc().players[0].cardHand;
            InputEvent e = new InputEvent();
            e.setType(InputEvent.Type.touchDown);
            e.setTarget(h.getCardbyID(id));
            e.setListenerActor(h);
            e.setStage(cc());
            for (EventListener l : h.getListeners())
                l.handle(e);
        });
    }

    RawClient binh;
    /** binh's hand, sorted. */
    int[] binhHand;

    /** The client sits first (master), binh joins and readies, the master starts. */
    void start(String me, int table) throws IOException {
        enter(me, table);
        binh = raw("binh" + table, table);
        binh.send(CMDClient.CMD_READY, (byte) 1);
        waitFor("binh ready", () -> cc().players[1].isReady());
        click(get(cc(), "btn_batdau"));
        DataInputStream in = binh.expect(CMDClient.CMD_START_GAME).reader();
        assertEquals(1, in.readByte());
        binhHand = cards(in);
        Arrays.sort(binhHand);
        waitFor("dealt", () -> cc().players[0].cardHand.getSize() == 13);
    }

    /** The confirm dialog shows this text; answers it. */
    static void confirm(String text, boolean ok) {
        Group g = get(screen().dialogConfirm, "groupDialog");
        waitFor("confirm " + text, () -> screen().dialogConfirm.isShowing
                && text.equals(((Label) get(g, "lbl")).getText().toString()));
        click(get(g, ok ? "btnOK" : "btnClose"));
    }

    @After
    public void backToLogin() {
        onRender(() -> {
            screen().disableAllDialog();
            NetworkUtil.GI().close();
            screen().setStage(StateGame.LOGIN);
        });
        waitFor("login", () -> screen().stateGame == StateGame.LOGIN);
    }

    @Test
    public void joinSeatsUpdateMasterAndLeave() throws Exception {
        RawClient binh = raw("binh1", 1);
        enter("an1", 1);
        // binh sits at server seat 0, the client at 1: binh shows at seat 3, master
        assertEquals("binh1", cc().players[3].getName());
        assertTrue(cc().players[3].isMaster());
        assertFalse(cc().players[0].isMaster());
        RawClient chi = raw("chi1", 1);
        waitFor("chi at seat 1", () -> "chi1".equals(cc().players[1].getName()));
        binh.send(CMDClient.CMD_EXIT_TABLE);
        waitFor("binh gone, the client master", () -> cc().players[3].getName().isEmpty()
                && cc().players[0].isMaster() && ((MyButton) get(cc(), "btn_batdau")).isVisible());
        click(get(cc(), "btnExit"));
        confirm("Bạn có muốn rời bàn không?", true);
        waitFor("back in the room", () -> screen().stateGame == StateGame.ROOM);
        chi.expect(CMDClient.CMD_EXIT_TABLE); // binh's
        Message m = chi.expect(CMDClient.CMD_EXIT_TABLE);
        assertEquals(1, m.reader().readInt());
        assertEquals("an1", m.reader().readUTF());
        binh.close();
        chi.close();
    }

    @Test
    public void readyThenStartDealsSortedHands() throws Exception {
        enter("an2", 2);
        RawClient chi = raw("chi2", 2);
        waitFor("chi seated", () -> "chi2".equals(cc().players[1].getName()));
        click(get(cc(), "btn_batdau"));
        confirm("Còn người chưa sẵn sàng.\nBạn có muốn bắt đầu không?", false);
        chi.send(CMDClient.CMD_READY, (byte) 1);
        waitFor("chi ready", () -> cc().players[1].isReady());
        click(get(cc(), "btn_batdau"));
        DataInputStream in = chi.expect(CMDClient.CMD_START_GAME).reader();
        assertEquals(1, in.readByte());
        int[] other = cards(in);
        waitFor("13 cards each", () -> cc().players[0].cardHand.getSize() == 13
                && "13".equals(cc().players[1].lbl_SoBai.getText().toString()));
        int[] mine = hand(cc().players[0]);
        assertArrayEquals(RTL.sort(mine), mine);
        boolean myTurn = Arrays.stream(mine).min().getAsInt() < Arrays.stream(other).min().getAsInt();
        waitFor("the lowest card's holder has the turn", () -> cc().players[myTurn ? 0 : 1].isTurn()
                && !cc().players[myTurn ? 1 : 0].isTurn() && ((MyButton) get(cc(), "btn_danhbai")).isVisible() == myTurn);
        chi.close();
    }

    @Test
    public void playRefuseSkipAndRounds() throws Exception {
        start("an3", 3);
        ABSUser me = cc().players[0], other = cc().players[1];
        MyButton fire = get(cc(), "btn_danhbai"), skip = get(cc(), "btn_boluot");
        int[] mine = hand(me);
        if (mine[0] < binhHand[0]) {
            waitFor("the client leads", () -> fire.isVisible() && !skip.isVisible());
            pick(mine[0]);
            click(fire);
            waitFor("played", () -> me.cardHand.getSize() == 12 && top(cc().tableArrCard2) == mine[0]);
        }
        binh.send(CMDClient.CMD_FIRE_CARD, new byte[] {(byte) binhHand[0]});
        waitFor("binh's card on the table, the client's turn", () -> fire.isVisible() && skip.isVisible()
                && top(cc().tableArrCard2) == binhHand[0] && "12".equals(other.lbl_SoBai.getText().toString()));
        click(fire);
        assertEquals("Chưa chọn bài!", toast());
        int n = me.cardHand.getSize(), low = hand(me)[0], high = hand(me)[n - 1];
        pick(low);
        pick(high);
        click(fire);
        waitFor("refused: the buttons are back", () -> fire.isVisible() && skip.isVisible() && me.cardHand.getSize() == n);
        assertEquals("Không đánh được!", toast());
        click(skip);
        waitFor("the round ends: table cleared, binh leads", () -> cc().tableArrCard == null
                && cc().tableArrCard2.getSize() == 0 && other.isTurn() && !fire.isVisible());
        binh.send(CMDClient.CMD_FIRE_CARD, new byte[] {(byte) binhHand[1]});
        waitFor("the client's turn", () -> fire.isVisible() && top(cc().tableArrCard2) == binhHand[1]);
        pick(high);
        click(fire);
        waitFor("played over binh's card", () -> me.cardHand.getSize() == n - 1 && me.cardHand.getCardbyID(high) == null
                && top(cc().tableArrCard2) == high && top(cc().tableArrCard1) == binhHand[1]);
        binh.send(CMDClient.CMD_PASS);
        waitFor("the round ends, the client leads", () -> cc().tableArrCard2.getSize() == 0 && fire.isVisible()
                && !skip.isVisible());
        binh.close();
    }
}
