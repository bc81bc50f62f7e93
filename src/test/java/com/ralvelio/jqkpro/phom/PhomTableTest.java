/*
 * Plays Phỏm hands between the client and raw connections that send the game's commands directly,
 * with PhomGame.RANDOM seeded so each deal repeats. host, three, ready and enter seat the players;
 * fire, drew and turnOf send and read moves; cc(), seat and the other queries read the client's
 * table. A small rule model (value, isPhom, eats, discard) chooses legal cards for the raw players
 * and checks the rows the client lays down. The tests cover a rule change and the deal, drawing
 * and eating, laying down and scoring, an instant win, watching a game and rejoining one.
 */
package com.ralvelio.jqkpro.phom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvelio.jqkpro.ClientTest;
import com.badlogic.gdx.math.Vector2;
import com.ralvelio.jqkpro.actor.ArrayCard;
import com.ralvelio.jqkpro.actor.Card;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.player.PhomPlayer;
import com.ralvelio.jqkpro.screens.MainScreen.StateGame;
import com.ralvelio.jqkpro.stagegame.casino.PhomStage;
import com.ralvelio.jqkpro.standin.server.PhomGame;
import com.ralvelio.jqkpro.statics.CMDClient;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.stream.IntStream;

import org.junit.Test;

/** The Phỏm table: the client and RawClients; seeded deals give each test its hands. */
public class PhomTableTest extends ClientTest {

    static PhomStage cc() {
        return screen().phomStage;
    }

    static PhomPlayer seat(String nick) {
        // getPlayer gives the index of that nick among the seats of the client's view.
        return (PhomPlayer) cc().players[cc().getPlayer(nick)];
    }

    static void enter(String nick, int table) {
        pickGame(nick, "Phỏm");
        openRow(table);
        waitFor("the table", () -> screen().stateGame == StateGame.PHOM);
    }

    static RawClient raw(String nick, int table) throws IOException {
        // Raw players log in with password "x" and join the given table of room 0.
        return new RawClient().login(nick, "x").join(0, table);
    }

    int created;

    /** Creates a table of bet 100: the master, who leads. */
    RawClient host(String nick) throws IOException {
        RawClient r = raw(nick, 0);
        // create(0, 4) returns the new table's number, which is kept in created so that later
        // players can join it.
        created = r.create(0, 4);
        return r;
    }

    /** Seeded: binh hosts, the client and chi come in, binh deals; the raw players by seat (binh, none, chi). */
    RawClient[] three(long seed, int n) throws IOException {
        // The seed is set before anyone joins, so the deal made at start is the same on every run.
        PhomGame.RANDOM.setSeed(seed);
        RawClient binh = host("binh" + n);
        enter("an" + n, created);
        RawClient[] r = {binh, null, raw("chi" + n, created)};
        // binh starts only after chi has joined, so all three players are dealt.
        binh.send(CMDClient.CMD_START_GAME);
        return r;
    }

    static RawClient ready(String me, int table) throws IOException {
        enter(me, table);
        // The nick's suffix and the table number are the same value: ready("an1", 1) seats binh1
        // at table 1.
        RawClient binh = raw("binh" + table, table);
        binh.send(CMDClient.CMD_READY, (byte) 1);
        // binh appears in seat 1 of the client's view, which leaves the client to change the rule
        // and start.
        waitFor("binh ready", () -> cc().players[1].isReady());
        return binh;
    }

    static void press(String button) {
        click(get(cc(), button));
    }

    static void fire(RawClient r, int card) throws IOException {
        r.send(CMDClient.CMD_FIRE_CARD, new byte[] {(byte) card});
    }

    static boolean shown(String button) {
        return ((MyButton) get(cc(), button)).isVisible();
    }

    static int[] hand() {
        return cc().players[0].cardHand.getArrCardAll();
    }

    static String count(String nick) {
        return seat(nick).lbl_SoBai.getText().toString();
    }

    static int drew(RawClient r) throws IOException {
        // Replies to GET_CARD are read until one whose first byte is 2; the int that follows is
        // the card drawn.
        r.send(CMDClient.CMD_GET_CARD);
        while (true) {
            DataInputStream in = r.expect(CMDClient.CMD_GET_CARD).reader();
            if (in.readByte() == 2)
                return in.readInt();
        }
    }

    /** Reads discards until the raw player's turn. */
    static void turnOf(RawClient r) throws IOException {
        while (true) {
            // Each discard message holds a byte and two strings; the second string names the
            // player to move, and reading stops once it names r.
            DataInputStream in = r.expect(CMDClient.CMD_FIRE_CARD).reader();
            in.readByte();
            in.readUTF();
            if (in.readUTF().equals(get(r, "nick")))
                return;
        }
    }

    // Help text (test oracle): a phỏm is 3+ of a value or 3+ in a row of a suit, A 1 .. K 13.
    static int value(int c) {
        // Card ids group by value: c/4 from 0 to 10 gives 3 to 13, 11 gives the ace (1) and 12
        // gives the two (2), while c%4 is the suit. For example, 44 gives 1, 48 gives 2 and 0
        // gives 3.
        return c / 4 == 11 ? 1 : c / 4 == 12 ? 2 : c / 4 + 3;
    }

    static boolean isPhom(int... c) {
        // Each card is keyed as value*4 + suit and sorted, so a run's keys climb by one value per
        // card.
        int[] s = Arrays.stream(c).map(x -> value(x) * 4 + x % 4).sorted().toArray();
        boolean same = true, run = true;
        for (int i = 1; i < s.length; i++) {
            same &= s[i] / 4 == s[0] / 4;
            // Example: 44, 48 and 0 are all suit 0, giving keys 4, 8 and 12, which is the run
            // A-2-3; 0, 1 and 2 all have value 3, which makes a set.
            run &= s[i] % 4 == s[0] % 4 && s[i] / 4 == s[i - 1] / 4 + 1;
        }
        // Fewer than three cards is never a phỏm, even though both flags stay true.
        return c.length >= 3 && (same || run);
    }

    /** Whether c makes a phỏm with two cards of h. */
    static boolean eats(int[] h, int c) {
        for (int a : h)
            for (int b : h)
                if (a < b && a != c && b != c && isPhom(a, b, c))
                    return true;
        return false;
    }

    static int[] without(int[] h, int c) {
        return Arrays.stream(h).filter(x -> x != c).toArray();
    }

    static int[] with(int[] h, int c) {
        return IntStream.concat(Arrays.stream(h), IntStream.of(c)).toArray();
    }

    /** Players discard their highest card outside any phỏm (or their highest). */
    static int discard(int[] h) {
        // A card that already makes a phỏm with two others in h is kept; the discard comes from
        // the rest.
        int[] free = Arrays.stream(h).filter(c -> !eats(h, c)).toArray();
        // The highest card is chosen by value*4 + suit, so the K of suit 3 (key 55) ranks above
        // every other card and an ace ranks low.
        return Arrays.stream(free.length > 0 ? free : h).boxed().max((a, b) -> value(a) * 4 + a % 4 - value(b) * 4 - b % 4).get();
    }

    @Test
    public void ruleChangeReadyStartAndDeal() throws Exception {
        PhomGame.RANDOM.setSeed(1);
        RawClient binh = ready("an1", 1);
        // The rule label starts at TÁI GỬI, and the client, as master, sees the rule button.
        waitFor("the rule", () -> "TÁI GỬI".equals(str(get(cc(), "lblLuatChoi"))) && shown("btn_doiluat"));
        press("btn_doiluat");
        // binh is told of the change with byte 1.
        assertEquals(1, binh.expect(CMDClient.CMD_CHANGERULETBL).reader().readByte());
        waitFor("the new rule", () -> "KHÔNG TÁI GỬI".equals(str(get(cc(), "lblLuatChoi"))));
        press("btn_batdau");
        // binh gets 9 cards and the client leads with 10, so 52 − 10 − 9 = 33 stay on the table,
        // and the leader may only discard.
        assertEquals(9, dealt(binh).length);
        waitFor("dealt", () -> hand().length == 10 && "9".equals(count("binh1"))
                && cc().cardTable.getSize() == 33 && cc().players[0].isTurn() && shown("btn_danh") && !shown("btn_boc")
                && !shown("btn_doiluat"));
        binh.close();
    }

    @Test
    public void drawEatDiscardAndBalance() throws Exception {
        // three(2, 2) has binh2 lead, with the client, an2, next to play.
        RawClient[] r = three(2, 2);
        RawClient binh = r[0], chi = r[2];
        int[] binhHand = dealt(binh), chiHand = dealt(chi);
        waitFor("dealt", () -> hand().length == 9);
        // binh leads with its lowest card that the client cannot eat, so the client's eat attempt
        // is refused.
        int binhFirst = Arrays.stream(binhHand).sorted().filter(x -> !eats(onRender(() -> hand()), x)).findFirst().getAsInt();
        fire(binh, binhFirst);
        waitFor("draw or eat", () -> shown("btn_boc") && shown("btn_an") && !shown("btn_danh")
                && seat("binh2").cardDanh.getCardbyID(binhFirst) != null);
        press("btn_an");
        waitFor("refused", () -> "Không ăn được bài!".equals(toast()) && shown("btn_an"));
        press("btn_boc");
        // After drawing, the client holds 10 cards and 52 − 10 − 9 − 9 − 1 = 23 remain on the
        // table.
        waitFor("drawn", () -> hand().length == 10 && cc().cardTable.getSize() == 23 && shown("btn_danh") && !shown("btn_boc"));
        // the client's discard, then binh's that the client can eat
        int[] ten = onRender(() -> hand()), binhLeft = without(binhHand, binhFirst);
        // The client's discard is chosen so that, without it, some remaining binh card can still
        // be eaten; binhEatable is that card.
        int myDiscard = Arrays.stream(ten).filter(x -> Arrays.stream(binhLeft).anyMatch(y -> eats(without(ten, x), y))).findFirst().getAsInt();
        int binhEatable = Arrays.stream(binhLeft).filter(y -> eats(without(ten, myDiscard), y)).findFirst().getAsInt();
        pickCard(myDiscard);
        press("btn_danh");
        turnOf(chi);
        // chi draws first, then discards a card from its hand plus the drawn card that binh can
        // eat.
        int chiDiscard = Arrays.stream(with(chiHand, drew(chi))).filter(x -> eats(binhLeft, x)).findFirst().getAsInt();
        fire(chi, chiDiscard);
        turnOf(binh);
        // binh eats chi's discard and goes from 9 cards back to 10.
        binh.send(CMDClient.CMD_EAT_CARD);
        // eaten from chi: the round's first discard (the client's) moves to chi
        waitFor("binh ate; balanced", () -> "10".equals(count("binh2")) && seat("an2").cardDanh.getSize() == 0
                && Arrays.equals(seat("chi2").cardDanh.getArrCardAll(), new int[] {myDiscard}) && seat("binh2").isTurn());
        fire(binh, binhEatable);
        waitFor("may eat", () -> shown("btn_an"));
        press("btn_an");
        // The eaten card sits in the client's hand with its "mo" field true, and the client must
        // now discard.
        waitFor("eaten, dimmed", () -> hand().length == 10 && seat("binh2").cardDanh.getCardbyID(binhEatable) == null
                && ClientTest.<Boolean>get(cc().players[0].cardHand.getCardbyID(binhEatable), "mo") && shown("btn_danh") && !shown("btn_an"));
        binh.close();
        chi.close();
    }

    @Test
    public void layDownAttachMomAndScores() throws Exception {
        RawClient[] raw = three(7, 3);
        RawClient binh = raw[0], chi = raw[2];
        int[][] h = {dealt(binh), null, dealt(chi)};
        PhomPlayer b = onRender(() -> seat("binh3"));
        // Seat s = t % 3, so binh plays on 0, 3, 6 and 9, the client on 1, 4, 7 and 10, and chi on
        // 2, 5, 8 and 11: four turns each.
        for (int t = 0; t < 12; t++) {
            int s = t % 3;
            if (s == 1) {
                waitFor("draw", () -> shown("btn_boc"));
                // The hand size is recorded so that the wait can see the drawn card arrive.
                int n = onRender(() -> hand().length);
                press("btn_boc");
                waitFor("drawn", () -> hand().length == n + 1);
                if (t == 10) {
                    // On the client's fourth turn (t == 10), the draw is followed by a lay-down
                    // prompt with cards already chosen, and discarding is not offered.
                    waitFor("asked", () -> shown("btn_ha") && !shown("btn_danh")
                            && cc().players[0].cardHand.getArrCardChoose() != null);
                    press("btn_ha");
                    // The lay-down is complete when the first row is non-empty, every non-empty
                    // row is a phỏm and no leftover card eats.
                    waitFor("all laid down", () -> shown("btn_danh") && cc().players[0].cardPhom[0].getSize() > 0
                            && Arrays.stream(cc().players[0].cardPhom).allMatch(r -> r.getSize() == 0 || isPhom(r.getArrCardAll()))
                            && Arrays.stream(hand()).noneMatch(x -> eats(hand(), x)));
                    int[] left = onRender(() -> hand());
                    int[][] rows = onRender(() -> Arrays.stream(b.cardPhom).map(ArrayCard::getArrCardAll).toArray(int[][]::new));
                    // Row 1 is used when it has cards and some leftover card extends it; otherwise
                    // row 0.
                    int k = rows[1].length > 0 && Arrays.stream(left).anyMatch(x -> isPhom(with(rows[1], x))) ? 1 : 0;
                    int fit = Arrays.stream(left).filter(x -> isPhom(with(rows[k], x))).findFirst().getAsInt();
                    int bad = Arrays.stream(left).filter(x -> !isPhom(with(rows[k], x))).findFirst().getAsInt();
                    pickCard(bad);
                    tap(b.cardPhom[k]);
                    // Attaching a card that does not extend the row is refused with this notice.
                    notice("Không gửi được bài!");
                    pickCard(bad);
                    pickCard(fit);
                    tap(b.cardPhom[k]);
                    waitFor("attached", () -> b.cardPhom[k].getCardbyID(fit) != null && hand().length == left.length - 1);
                }
                pickCard(discard(onRender(() -> hand())));
                press("btn_danh");
                continue;
            }
            // After the first turn, each raw player waits for its turn and draws, and the drawn
            // card is added to its tracked hand.
            if (t > 0) {
                turnOf(raw[s]);
                h[s] = with(h[s], drew(raw[s]));
            }
            if (t == 9) { // binh lays down as asked
                // On binh's fourth turn the server sends the cards to lay down; binh removes them
                // from its tracked hand and sends them back as bytes.
                int[] p = cards(binh.expect(CMDClient.CMD_PHOM_HA).reader());
                byte[] w = new byte[p.length];
                for (int i = 0; i < p.length; i++)
                    h[0] = without(h[0], w[i] = (byte) p[i]);
                binh.send(CMDClient.CMD_DROP_PHOM, w);
            }
            if (t == 11) {
                // On its last turn chi holds no phỏm, and the server announces it as móm.
                assertTrue("no phỏm", Arrays.stream(h[2]).noneMatch(x -> eats(h[2], x)));
                assertEquals("chi3 bị móm!", chi.expect(CMDClient.CMD_MOM).reader().readUTF());
            }
            int d = discard(h[s]);
            h[s] = without(h[s], d);
            fire(raw[s], d);
        }
        // fewer points left wins (ties: binh, who laid down first); the móm player pays 4 bets, the second 1
        DataInputStream in = binh.expect(CMDClient.CMD_ALLCARD_FINISH).reader();
        int[] points = new int[3];
        // ALLCARD_FINISH gives a count, then a nick and its cards for each player; points are the
        // sum of the card values left.
        for (int i = in.readByte(); i > 0; i--)
            points[Arrays.asList("binh3", "an3", "chi3").indexOf(in.readUTF())] = Arrays.stream(cards(in)).map(x -> value(x)).sum();
        // The client wins only with strictly fewer points, so binh wins a tie.
        boolean won = points[1] < points[0];
        in = binh.expect(CMDClient.CMD_FINISH).reader();
        in.readByte();
        // FINISH names the winner with 1 and 500 at bet 100: 4 bets from chi plus 1 from the
        // second player.
        assertEquals((won ? "an3" : "binh3") + " 1 500", in.readUTF() + " " + in.readByte() + " " + in.readLong());
        // The client gains 500 or pays 100, and chi pays 400, leaving 50.000 − 400 = 49.600.
        waitFor("points, money", () -> BaseInfo.gI().mainInfo.chip == 50000 + (won ? 500 : -100)
                && (points[1] + " điểm").equals(str(cc().players[0].lbl_sodiem)) && seat("chi3").getFolowMoney() == 49600
                && shown("btn_sansang") && !shown("btn_danh") && onScreen(seat("chi3").cardHand) && onScreen(seat("binh3").cardHand));
        binh.close();
        chi.close();
    }

    /** The row is shown face up and its last card ends inside the 960-wide stage. */
    static boolean onScreen(ArrayCard row) {
        Card c = row.getCardbyPos(row.getSize() - 1);
        // The last card must have an id below 52, no running actions, and a right edge at x ≤ 960
        // in stage coordinates.
        return c.getId() < 52 && !c.hasActions() && c.localToStageCoordinates(new Vector2(c.getWidth(), 0)).x <= 960;
    }

    @Test
    public void uEndsTheGame() throws Exception {
        PhomGame.RANDOM.setSeed(202118); // the leader's 10 cards: 10 10 10, 9 10 J Q Tép, 2 3 4 Rô
        RawClient binh = ready("an4", 4); // bet 1000
        press("btn_batdau");
        // The win is declared straight after the deal, and binh receives the announcement.
        assertEquals("an4 Ù!", binh.expect(CMDClient.CMD_U).reader().readUTF());
        // Five bets of 1.000 give 50.000 + 5.000 = 55.000.
        waitFor("5 bets won", () -> "an4 Ù!".equals(toast()) && BaseInfo.gI().mainInfo.chip == 55000 && shown("btn_batdau"));
        binh.close();
    }

    @Test
    public void watchARunningGame() throws Exception {
        PhomGame.RANDOM.setSeed(5);
        RawClient[] p = {host("w1"), null, null, null};
        int t = created;
        // w2 to w4 join the table w1 created, filling the four seats, so the client can only
        // watch.
        for (int i = 1; i < 4; i++)
            p[i] = raw("w" + (i + 1), t);
        p[0].send(CMDClient.CMD_START_GAME);
        // w1 leads with its first dealt card before the client arrives.
        int c = dealt(p[0])[0];
        fire(p[0], c);
        enter("an5", t);
        // The watcher's view puts w1 in seat 0; 52 − 10 − 9 × 3 = 15 cards remain, and after w1's
        // discard both w1 and w2 hold 9.
        waitFor("watching", () -> BaseInfo.gI().isView && "w1".equals(cc().players[0].getName())
                && "9".equals(count("w1")) && seat("w1").cardDanh.getCardbyID(c) != null && "9".equals(count("w2"))
                && cc().cardTable.getSize() == 15 && seat("w2").isTurn() && !shown("btn_boc"));
        drew(p[1]);
        // w2's draw shows as 10 cards, with 14 left on the table.
        waitFor("w2 drew", () -> "10".equals(count("w2")) && cc().cardTable.getSize() == 14);
        for (RawClient r : p)
            r.close();
    }

    @Test
    public void rejoinGetsTheGameBack() throws Exception {
        PhomGame.RANDOM.setSeed(2);
        RawClient binh = ready("an6", 6);
        press("btn_batdau");
        int[] bh = dealt(binh);
        waitFor("dealt", () -> hand().length == 10);
        // The client discards a card that binh can eat.
        int c = onRender(() -> Arrays.stream(hand()).filter(x -> eats(bh, x)).findFirst().getAsInt());
        pickCard(c);
        press("btn_danh");
        waitFor("binh's turn", () -> hand().length == 9 && seat("binh6").isTurn());
        int[] before = onRender(() -> hand());
        // The client goes back to the login screen, and binh eats while it is away.
        backToLogin();
        binh.send(CMDClient.CMD_EAT_CARD);
        binh.expect(CMDClient.CMD_EAT_CARD);
        login("an6", "matkhau");
        // On return the client must get back the same hand, an empty discard pile, binh at 10
        // cards and 33 on the table, since nobody drew.
        waitFor("back", () -> screen().stateGame == StateGame.PHOM
                && Arrays.equals(hand(), before) && seat("an6").cardDanh.getSize() == 0 && seat("binh6").isTurn()
                && "10".equals(count("binh6")) && cc().cardTable.getSize() == 33 && !shown("btn_boc"));
        // two players: the eaten discard comes back to no one, yet the client's fourth take asks it to lay down
        int[][] h = {with(bh, c)};
        // h holds binh's hand including the eaten card and is updated with each of its discards
        // and draws.
        for (int take = 2; take <= 4; take++) {
            int d = discard(h[0]);
            h[0] = without(h[0], d);
            fire(binh, d);
            waitFor("the client's turn", () -> shown("btn_boc"));
            press("btn_boc");
            waitFor("drawn", () -> hand().length == 10);
            if (take < 4) {
                pickCard(discard(onRender(() -> hand())));
                press("btn_danh");
                turnOf(binh);
                // binh draws only after turnOf shows its turn has come back.
                h[0] = with(h[0], drew(binh));
            }
        }
        // The fourth take brings the lay-down prompt instead of the discard button.
        waitFor("asked to lay down", () -> shown("btn_ha") && !shown("btn_danh"));
        binh.close();
    }
}
