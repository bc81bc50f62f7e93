// Stand-in for the game server: the betting shared by the buy-in card games (Xì Tố, Poker, Liêng).
package com.ralvelio.jqkpro.standin.server;

import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.statics.CMDClient;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimerTask;

/**
 * A hand played for a pot. While no game runs and two seated players have the table bet at the table,
 * an auto-start countdown runs (-96). Those players are dealt in (15 / -55) and each puts the ante into
 * the pot; then betting rounds: the player on turn (22, turnTime seconds; at time out a check, else a
 * fold) calls or checks (60), raises (59: the amount above the call, at least the table bet unless it
 * is all in, at most what it has left and what the richest other player can still match) or folds (48).
 * A raise opens the round again for the others. A round ends when every player who can still bet has
 * acted and matched the highest stake; the game then deals on (nextStreet) or shows down. The last one
 * standing, or the best hand at the showdown, takes the pot; with all-ins each side pot goes to the
 * best hand that covered it. The dealing and the hand ranking are the subclass's. Layouts: PROTOCOL.md,
 * "Betting tables".
 */
public abstract class BettingGame implements TableGame {
    /** Seconds of the auto-start countdown and of a turn. */
    public static int autoStart = 5, turnTime = Table.TURN_TIME;
    public static final Random RANDOM = new Random();

    Table t;
    GameServer server;
    int n;
    /** By seat: the player dealt in (null: none, or it left), its cards (null: not dealt in), out (folded or left), its stake, acted this round. */
    GameServer.Account[] acc;
    List<Integer>[] hands;
    boolean[] out, acted;
    long[] stake;
    List<Integer> deck;
    /** The seat on turn (-1 none) and when the turn or the phase runs out. */
    int turn = -1;
    long ends;
    TimerTask timer;

    /** The cards in play, unshuffled: all 52 unless the game plays fewer. */
    List<Integer> deck() {
        return Table.deck(0, 52);
    }

    /** Cards dealt to each player at the start. */
    abstract int holeCount();

    /** Showdown strength of a seat's hand: higher wins, equal splits. */
    abstract long rank(int seat);

    /** The hand type shown at the showdown (-101). */
    abstract int handType(int seat);

    /** What s (mine: dealt in) needs of the cards to see the running hand, after -55 / -100: a player its cards (-88). */
    void reconnected(Session s, boolean mine) throws IOException {
        if (mine) {
            Message m = new Message(CMDClient.CMD_INFO_ME);
            Table.writeCards(m.writer(), hands[s.seat]);
            s.send(m);
        }
    }

    /** Each player's stake at the deal. */
    long ante() {
        return t.bet;
    }

    /** The cards are dealt: the first betting round by default. */
    void dealt() throws IOException {
        round();
    }

    /** A betting round is over: deal the next cards and return true, or false for the showdown. */
    boolean nextStreet() throws IOException {
        return false;
    }

    /** The seat a betting round starts from: the one after the master's. */
    int firstToAct() {
        Session m = t.find(t.master);
        return m == null ? 0 : (m.seat + 1) % n;
    }

    /** A request of the game's own (other than 59, 60, 48); false = not the game's. */
    boolean handleMore(Session s, Message m) throws IOException {
        return false;
    }

    /** Players came or went, money came, or a game ended: the countdown runs while two players can pay the ante. */
    static void waiting(Table t) throws IOException {
        if (t.game == null && TableService.newGame(t.gameID) instanceof BettingGame)
            t.waiting(TWO_PLAYERS, autoStart);
    }

    private static final Table.Ready TWO_PLAYERS = new Table.Ready() {
        @Override
        public boolean ready(Table t) {
            return players(t).size() >= 2;
        }
    };

    /** The seated players with the table bet at the table. */
    static List<Session> players(Table t) {
        List<Session> l = new ArrayList<Session>();
        for (Session s : t.seated())
            if (t.tableMoney(s) >= t.bet)
                l.add(s);
        return l;
    }

    interface Step {
        void run() throws IOException;
    }

    /** After `seconds`, under the server lock, runs the step unless the game ended or another timer replaced it. */
    void after(int seconds, final Step step) {
        if (timer != null)
            timer.cancel();
        ends = System.currentTimeMillis() + seconds * 1000L;
        Table.TIMER.schedule(timer = new Table.Later(server) {
            @Override
            void act() throws IOException {
                if (t.game == BettingGame.this && timer == this)
                    step.run();
            }
        }, seconds * 1000L);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void start(Table t) throws IOException {
        t.stopCountdown();
        List<Session> players = players(t);
        if (players.size() < 2) {
            t.game = null;
            return;
        }
        this.t = t;
        server = players.get(0).server;
        n = t.seats.length;
        acc = new GameServer.Account[n];
        hands = new List[n];
        out = new boolean[n];
        acted = new boolean[n];
        stake = new long[n];
        deck = deck();
        Collections.shuffle(deck, RANDOM);
        long ante = ante();
        for (Session s : players) {
            acc[s.seat] = s.account;
            hands[s.seat] = draw(holeCount());
            stake[s.seat] = ante;
        }
        for (Session s : players) {
            Message m = new Message(CMDClient.CMD_START_GAME);
            m.writer().writeByte(1);
            Table.writeCards(m.writer(), hands[s.seat]);
            Table.writeNicks(m.writer(), players);
            m.writer().writeLong(ante);
            s.send(m);
        }
        for (Session s : t.seated())
            if (!mine(s))
                s.send(view());
        for (Session s : t.viewers)
            s.send(view());
        dealt();
    }

    /** -55: the players dealt in, the ante. */
    private Message view() throws IOException {
        List<Session> l = new ArrayList<Session>();
        for (int i = 0; i < n; i++)
            if (at(i) != null)
                l.add(at(i));
        Message m = Table.view(l);
        m.writer().writeLong(ante());
        return m;
    }

    List<Integer> draw(int k) {
        List<Integer> l = new ArrayList<Integer>(deck.subList(0, k));
        deck.subList(0, k).clear();
        return l;
    }

    /** The session of the player dealt in at seat i, while it sits there (a dropped one included). */
    Session at(int i) {
        Session s = t.seats[i];
        return acc[i] != null && s != null && s.account == acc[i] ? s : null;
    }

    boolean mine(Session s) {
        return s.seat >= 0 && acc[s.seat] == s.account;
    }

    boolean active(int i) {
        return hands[i] != null && !out[i];
    }

    /** Money at the table not yet staked. */
    long left(int i) {
        Session s = at(i);
        return s == null ? 0 : t.tableMoney(s) - stake[i];
    }

    boolean canAct(int i) {
        return active(i) && left(i) > 0;
    }

    int count(boolean canAct) {
        int k = 0;
        for (int i = 0; i < n; i++)
            if (canAct ? canAct(i) : active(i))
                k++;
        return k;
    }

    long maxStake() {
        long m = 0;
        for (long s : stake)
            m = Math.max(m, s);
        return m;
    }

    long pot() {
        long p = 0;
        for (long s : stake)
            p += s;
        return p;
    }

    /** The most seat i may raise: what it has left over the call, and what another player can still match. */
    long mostRaise(int i) {
        long cover = 0;
        for (int j = 0; j < n; j++)
            if (j != i && active(j))
                cover = Math.max(cover, stake[j] + left(j));
        return Math.min(left(i), cover - stake[i]) - (maxStake() - stake[i]);
    }

    String nick(int i) {
        return acc[i].nick;
    }

    @Override
    public boolean handle(Table t, Session s, Message m) throws IOException {
        int i = s.seat;
        boolean onTurn = mine(s) && i == turn;
        switch (m.command) {
            case CMDClient.CMD_CUOC: {
                long money = m.reader().readLong();
                if (!onTurn)
                    return true; // not its turn: no answer
                long most = mostRaise(i);
                if (money <= 0 || money > most || money < t.bet && money != most) {
                    Table.fail(s, CMDClient.CMD_CUOC);
                    return true;
                }
                long put = maxStake() - stake[i] + money;
                stake[i] += put;
                Arrays.fill(acted, false);
                acted[i] = true;
                Message a = new Message(CMDClient.CMD_CUOC);
                DataOutputStream w = a.writer();
                w.writeByte(1);
                w.writeLong(pot());
                w.writeLong(money);
                w.writeLong(put);
                w.writeUTF(nick(i));
                t.broadcast(a, null);
                next(i);
                return true;
            }
            case CMDClient.CMD_THEO:
                if (onTurn)
                    call(i);
                return true;
            case CMDClient.CMD_PASS:
                if (onTurn)
                    fold(i);
                return true;
            default:
                return handleMore(s, m);
        }
    }

    /** Calls (all it has when short), or checks when there is nothing to call: 60 to the table. */
    void call(int i) throws IOException {
        long put = Math.min(maxStake() - stake[i], left(i));
        stake[i] += put;
        acted[i] = true;
        Message a = new Message(CMDClient.CMD_THEO);
        a.writer().writeLong(put);
        a.writer().writeUTF(nick(i));
        t.broadcast(a, null);
        next(i);
    }

    void fold(int i) throws IOException {
        out[i] = true;
        Message a = new Message(CMDClient.CMD_PASS);
        a.writer().writeByte(1);
        a.writer().writeUTF(nick(i));
        t.broadcast(a, null);
        next(i);
    }

    /** After seat `from` acted: the next who must bet gets the turn, else the round is over. */
    void next(int from) throws IOException {
        if (timer != null)
            timer.cancel();
        turn = -1;
        if (count(false) < 2) {
            finish();
            return;
        }
        long max = maxStake();
        boolean betting = count(true) > 1;
        for (int k = 1; k <= n; k++) {
            final int j = (from + k) % n;
            if (canAct(j) && (stake[j] < max || betting && !acted[j])) {
                turn = j;
                Message m = new Message(CMDClient.CMD_SET_TURN);
                m.writer().writeUTF(nick(j));
                t.broadcast(m, null);
                after(turnTime, new Step() {
                    @Override
                    public void run() throws IOException {
                        if (stake[j] == maxStake())
                            call(j);
                        else
                            fold(j);
                    }
                });
                return;
            }
        }
        if (nextStreet())
            round();
        else
            finish();
    }

    /** A new betting round, from firstToAct. */
    void round() throws IOException {
        Arrays.fill(acted, false);
        next((firstToAct() + n - 1) % n);
    }

    /**
     * The pot goes out by side pots: each stake level is shared among the hands still in that
     * reached it (all hands still in when none did), the best rank taking it, equal ranks splitting.
     * Hands still in at a showdown are shown (32, -101); then 69 and 58 (rows by money won).
     */
    void finish() throws IOException {
        if (timer != null)
            timer.cancel();
        turn = -1;
        List<Integer> live = new ArrayList<Integer>();
        for (int i = 0; i < n; i++)
            if (active(i))
                live.add(i);
        long[] won = new long[n];
        long[] levels = stake.clone();
        Arrays.sort(levels);
        long prev = 0;
        for (long level : levels) {
            if (level == prev)
                continue;
            long slice = 0;
            for (long s : stake)
                slice += Math.min(s, level) - Math.min(s, prev);
            List<Integer> best = new ArrayList<Integer>();
            for (int i : live)
                if (stake[i] >= level)
                    best.add(i);
            if (best.isEmpty())
                best.addAll(live);
            long top = Long.MIN_VALUE;
            for (int i : best)
                top = Math.max(top, best.size() > 1 ? rank(i) : 0);
            for (int k = best.size() - 1; k >= 0; k--)
                if (best.size() > 1 && rank(best.get(k)) < top)
                    best.remove(k);
            for (int k = 0; k < best.size(); k++)
                won[best.get(k)] += slice / best.size() + (k == 0 ? slice % best.size() : 0);
            prev = level;
        }
        if (live.size() > 1) {
            Message all = new Message(CMDClient.CMD_ALLCARD_FINISH);
            Message win = new Message(CMDClient.CMD_INFO_WINPLAYER);
            all.writer().writeByte(live.size());
            win.writer().writeByte(live.size());
            for (int i : live) {
                all.writer().writeUTF(nick(i));
                Table.writeCards(all.writer(), hands[i]);
                win.writer().writeUTF(nick(i));
                win.writer().writeLong(won[i] - stake[i]);
                win.writer().writeByte(handType(i));
            }
            t.broadcast(all, null);
            t.broadcast(win, null);
        }
        final Map<Session, Long> money = new HashMap<Session, Long>();
        List<Session> rows = new ArrayList<Session>();
        for (int i = 0; i < n; i++)
            if (at(i) != null) {
                rows.add(at(i));
                money.put(at(i), won[i] - stake[i]);
            }
        Collections.sort(rows, new Comparator<Session>() {
            @Override
            public int compare(Session a, Session b) {
                return Long.compare(money.get(b), money.get(a));
            }
        });
        int[] rank = new int[rows.size()];
        long[] pay = new long[rows.size()];
        for (int k = 0; k < rows.size(); k++) {
            pay[k] = money.get(rows.get(k));
            rank[k] = pay[k] > 0 ? 1 : 0;
        }
        t.endGame(rows, rank, pay);
        waiting(t);
    }

    @Override
    public void reconnect(Table t, Session s) throws IOException {
        boolean mine = mine(s);
        if (!mine)
            s.send(view());
        // R-F: the turn, seconds left, each player's stake and fold, the pot
        Message m = new Message(CMDClient.CMD_INFOPLAYER_TBL);
        DataOutputStream w = m.writer();
        w.writeUTF(turn < 0 ? "" : nick(turn));
        w.writeInt(Table.seconds(ends));
        int k = 0;
        for (int i = 0; i < n; i++)
            if (at(i) != null)
                k++;
        w.writeByte(k);
        for (int i = 0; i < n; i++)
            if (at(i) != null) {
                w.writeUTF(nick(i));
                w.writeLong(stake[i]);
                w.writeBoolean(out[i]);
            }
        w.writeLong(pot());
        s.send(m);
        if (mine)
            s.gone = false;
        reconnected(s, mine);
    }

    /** Dropped: the seat plays on (its turn times out). Quit: its stake is lost at once and it folds. */
    @Override
    public void leave(Table t, Session s) throws IOException {
        int i = s.seat;
        if (s.gone || !mine(s))
            return;
        t.pay(s, -stake[i]);
        acc[i] = null;
        if (!out[i]) {
            out[i] = true;
            Message a = new Message(CMDClient.CMD_PASS);
            a.writer().writeByte(1);
            a.writer().writeUTF(s.account.nick);
            t.broadcast(a, null);
        }
        if (turn == i || count(false) < 2)
            next(i);
    }
}
