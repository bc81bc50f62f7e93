package com.ralvelio.jqkpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.ralvelio.jqkpro.actor.ArrayCard;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.component.MyTextField;
import com.ralvelio.jqkpro.desktop.DesktopUI;
import com.ralvelio.jqkpro.dialog.BaseDialog;
import com.ralvelio.jqkpro.moibanbefb.CheckBoxHS;
import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.network.NetworkUtil;
import com.ralvelio.jqkpro.screens.MainScreen;
import com.ralvelio.jqkpro.screens.MainScreen.StateGame;
import com.ralvelio.jqkpro.stagegame.base.CasinoStage;
import com.ralvelio.jqkpro.standin.server.GameServer;
import com.ralvelio.jqkpro.statics.CMDClient;
import com.ralvelio.jqkpro.statics.Res;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.Socket;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * The tests' base: the stand-in server in-process on a free loopback port, and the real
 * MainGame (desktop bridge) under the headless backend, whose missing GL is a proxy that reports
 * shaders compiled. Each test class runs in its own JVM (surefire reuseForks=false).
 */
public abstract class ClientTest {
    protected static GameServer server;
    protected static MainGame game;
    protected static HeadlessApplication app;
    protected static File prefsDir;

    @BeforeClass
    public static void startClient() throws Exception {
        // Port 0 lets the system pick a free port; getPort gives the one taken, which the client
        // reads from the two properties below.
        server = GameServer.start(0);
        System.setProperty("jqkpro.host", "127.0.0.1");
        System.setProperty("jqkpro.port", "" + server.getPort());
        // Created once per JVM and kept, so a launch after quit() finds the preferences the
        // earlier run saved.
        if (prefsDir == null)
            prefsDir = Files.createTempDirectory("jqkprefs").toFile();
        launch();
    }

    /** Starts the client (again, after quit()), keeping the preferences folder: a new program start. */
    protected static void launch() {
        // The headless backend has no GL, so this proxy answers every call; it is set before the
        // game is created.
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
                (p, m, a) -> {
                    // Writing 1 into the status slot of glGetShaderiv and glGetProgramiv makes the
                    // compile and link checks pass.
                    if (m.getName().matches("glGet(Shader|Program)iv"))
                        ((IntBuffer) a[2]).put(0, 1);
                    // Other calls return int 1, boolean false, float 0, an empty String, or null
                    // for void and objects.
                    Class<?> t = m.getReturnType();
                    return t == int.class ? (Object) 1 : t == boolean.class ? (Object) false
                            : t == float.class ? (Object) 0f : t == String.class ? "" : null;
                });
        HeadlessApplicationConfiguration cfg = new HeadlessApplicationConfiguration();
        cfg.preferencesDirectory = prefsDir.getAbsolutePath() + "/";
        game = new MainGame(new DesktopUI());
        app = new HeadlessApplication(game, cfg);
        // All three must hold: the screen exists, it shows the login, and the socket is up.
        waitFor("the login screen, connected", () -> game.mainScreen != null
                && game.mainScreen.stateGame == MainScreen.StateGame.LOGIN && NetworkUtil.GI().connected);
    }

    /** Ends the running client as the program's exit does. */
    protected static void quit() throws Exception {
        // Disconnects before exiting, then waits up to 5 s for the main loop thread to end, so a
        // following launch() does not run beside it.
        NetworkUtil.GI().close();
        app.exit();
        ClientTest.<Thread>get(app, "mainLoopThread").join(5000);
    }

    @AfterClass
    public static void stopAll() throws Exception {
        quit();
        server.stop();
    }

    /** Leaves as the menu's back key does and connects again as at the start. */
    @After
    public void backToLogin() throws Exception {
        server.askPhone = false;
        // One task on the render thread, in this order: keyboard and dialogs closed, socket
        // closed, login stage set, a fresh connection.
        onRender(() -> {
            screen().keyboard.onHide();
            screen().disableAllDialog();
            NetworkUtil.GI().close();
            screen().setStage(StateGame.LOGIN);
            NetworkUtil.GI().connect(null);
        });
        waitFor("login", () -> screen().stateGame == StateGame.LOGIN && NetworkUtil.GI().connected);
    }

    /** Runs c on the render thread and returns its result. */
    protected static <T> T onRender(Callable<T> c) {
        // Any failure becomes an AssertionError on the test thread: a 10 s timeout or an exception
        // from c.
        FutureTask<T> t = new FutureTask<T>(c);
        Gdx.app.postRunnable(t);
        try {
            return t.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static void onRender(Runnable r) {
        onRender(() -> {
            r.run();
            return null;
        });
    }

    /** Polls the condition on the render thread until it holds (10 s at most). */
    protected static void waitFor(String what, Callable<Boolean> c) {
        // Each poll may itself block up to 10 s in onRender, so a stuck render thread can stretch
        // the wait past 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Gdx.app is null until the application exists; polling just goes on then.
            if (Gdx.app != null && onRender(c))
                return;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static void click(MyButton b) {
        onRender(() -> b.precessClicked());
    }

    /** A private field of the program's own classes, as a test sees the screen. */
    @SuppressWarnings("unchecked")
    protected static <T> T get(Object o, String name) {
        // getDeclaredField sees only one class's own fields, so the superclasses are walked; the
        // nearest declaring class wins.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        throw new AssertionError("no field " + name);
    }

    protected static MainScreen screen() {
        return game.mainScreen;
    }

    /** A tap on an actor's click listeners (text fields, switches, rows). */
    protected static void tap(Actor a) {
        onRender(() -> tapNow(a));
    }

    /** The same on the render thread (inside waitFor). */
    protected static void tapNow(Actor a) {
        // Only ClickListeners are called, with an empty event at (1, 1); other listeners never see
        // the tap.
        for (EventListener l : a.getListeners())
            if (l instanceof ClickListener)
                ((ClickListener) l).clicked(new InputEvent(), 1, 1);
    }

    /** The first actor under g (depth first) that matches. */
    protected static Actor find(Group g, Predicate<Actor> p) {
        // Pre-order: a group is tested before its children, and the first match ends the search.
        for (Actor a : g.getChildren()) {
            if (p.test(a))
                return a;
            Actor f = a instanceof Group ? find((Group) a, p) : null;
            if (f != null)
                return f;
        }
        return null;
    }

    /** Taps the table's row in the room, once the list shows it. */
    protected static void openRow(int table) {
        waitFor("the room, the table's row tapped", () -> {
            // A table's row is named by its number minus one: table 3 is row "2".
            Actor row = find(screen().room.getRoot(), a -> ("" + (table - 1)).equals(a.getName()));
            // Returning false keeps polling, so the tap happens only once the room is shown, the
            // waiting dialog is gone and the row exists.
            if (screen().stateGame != StateGame.ROOM || screen().dialogWaitting.isShowing || row == null)
                return false;
            tapNow(row);
            return true;
        });
    }

    /** A field of a dialog's content group. */
    protected static <T> T part(BaseDialog d, String field) {
        return get(get(d, "groupDialog"), field);
    }

    /** Types into a text field of the login screen. */
    protected static void fill(String field, String text) {
        // The field is read on the test thread; only setText runs on the render thread.
        MyTextField f = get(screen().login, field);
        onRender(() -> f.setText(text));
    }

    /** Types into a text field of a dialog. */
    protected static void type(BaseDialog d, String field, String text) {
        MyTextField f = part(d, field);
        onRender(() -> f.setText(text));
    }

    /** A label's text (on the render thread, as in waitFor). */
    protected static String str(Object label) {
        return ((Label) label).getText().toString();
    }

    /** The toast's text (on the render thread). */
    protected static String toast() {
        return str(get(screen().toast, "lbl"));
    }

    /** The notice shows this text with the waiting dialog gone; then OK closes it. */
    protected static void notice(String text) {
        Label l = part(screen().dialogThongBao, "lblConttent");
        waitFor("notice " + text, () -> screen().dialogThongBao.isShowing && !screen().dialogWaitting.isShowing
                && str(l).equals(text));
        click(part(screen().dialogThongBao, "btnOK"));
        waitFor("notice closed", () -> !screen().dialogThongBao.isShowing);
    }

    /** The confirm shows this text; answers it. */
    protected static void confirm(String text, boolean ok) {
        Label l = part(screen().dialogConfirm, "lbl");
        waitFor("confirm " + text, () -> screen().dialogConfirm.isShowing && str(l).equals(text));
        click(part(screen().dialogConfirm, ok ? "btnOK" : "btnClose"));
        waitFor("confirm closed", () -> !screen().dialogConfirm.isShowing);
    }

    /** Logs in on the login screen's form. */
    protected static void login(String name, String pass) {
        fill("txtUsername", name);
        fill("txtPassword", pass);
        click(get(screen().login, "btnLogin"));
    }

    protected static void menu() {
        waitFor("the menu", () -> screen().stateGame == StateGame.MENU && !screen().dialogWaitting.isShowing);
    }

    /** Logs the client in and picks the game on the menu by its button's text. */
    protected static void pickGame(String nick, String game) {
        login(nick, "matkhau");
        menu();
        // The button must match the text exactly; with none, the click fails on null.
        click((MyButton) find(screen().menu.getRoot(), a -> a instanceof MyButton && game.equals(((MyButton) a).getText())));
    }

    /** Taps the table's row in the room and waits for the game's stage, the waiting dialog gone. */
    protected static void openTable(int table, StateGame state) {
        openRow(table);
        waitFor("the table", () -> screen().stateGame == state && !screen().dialogWaitting.isShowing);
    }

    /** Logs in, picks the game, taps the table's row and sits with `money` (auto: "Tự động rút tiền khi hết" ticked). */
    protected static void openBuyIn(String nick, String game, int table, long money, boolean auto) {
        pickGame(nick, game);
        openRow(table);
        BaseDialog d = screen().dialogRutTien;
        waitFor("the buy-in dialog", () -> d.isShowing);
        // Ticks the first CheckBoxHS in the dialog, found depth first.
        if (auto)
            tap(find(get(d, "groupDialog"), a -> a instanceof CheckBoxHS));
        // The long becomes a float, exact for whole amounts up to 16,777,216.
        onRender(() -> ((Slider) part(d, "slider")).setValue(money));
        click(part(d, "btnRut"));
    }

    /** Touches a card of the local hand at the table, as a finger does: it rises (chosen) or drops. */
    protected static void pickCard(int id) {
        // Built as the stage would deliver a touch on the card: the card as target, the hand as
        // listener actor, then passed to each of the hand's listeners.
        onRender(() -> {
            CasinoStage c = screen().curentCasino;
            ArrayCard h = c.players[0].cardHand;
            InputEvent e = new InputEvent();
            e.setType(InputEvent.Type.touchDown);
            e.setTarget(h.getCardbyID(id));
            e.setListenerActor(h);
            e.setStage(c);
            for (EventListener l : h.getListeners())
                l.handle(e);
        });
    }

    /** Cards as sent: a count, then the ids. */
    protected static int[] cards(DataInputStream in) throws IOException {
        // The count and each id are one signed byte, so only ids up to 127 read back as sent.
        int[] c = new int[in.readByte()];
        for (int i = 0; i < c.length; i++)
            c[i] = in.readByte();
        return c;
    }

    /** A raw player's cards dealt (15). */
    protected static int[] dealt(RawClient r) throws IOException {
        DataInputStream in = r.expect(CMDClient.CMD_START_GAME).reader();
        in.readByte();
        return cards(in);
    }

    /** The next turn's nick, as a raw player reads it. */
    protected static String turn(RawClient r) throws IOException {
        return r.expect(CMDClient.CMD_SET_TURN).reader().readUTF();
    }

    /** A second player: a raw connection to the stand-in, speaking the wire protocol directly. */
    protected static class RawClient {
        final Socket socket;
        final DataInputStream in;
        final DataOutputStream out;
        String nick;

        public RawClient() throws IOException {
            socket = new Socket("127.0.0.1", server.getPort());
            // Reads give up after 10 s, so expect() fails with a timeout instead of hanging.
            socket.setSoTimeout(10000);
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
        }

        /** Sends a request; fields are written by type (String UTF, Integer, Long, Byte, Short, Boolean, byte[] as cards). */
        public void send(byte cmd, Object... fields) throws IOException {
            Message m = new Message(cmd);
            for (Object f : fields) {
                // Fields go out in argument order; anything not listed must be a byte[], or the
                // cast throws.
                if (f instanceof String) m.writer().writeUTF((String) f);
                else if (f instanceof Integer) m.writer().writeInt((Integer) f);
                else if (f instanceof Long) m.writer().writeLong((Long) f);
                else if (f instanceof Byte) m.writer().writeByte((Byte) f);
                else if (f instanceof Short) m.writer().writeShort((Short) f);
                else if (f instanceof Boolean) m.writer().writeBoolean((Boolean) f);
                else {
                    byte[] cards = (byte[]) f;
                    // The card count is one byte: writeByte keeps only its low 8 bits.
                    m.writer().writeByte(cards.length);
                    m.writer().write(cards);
                }
            }
            m.writeTo(out);
        }

        /** Reads frames until one with this command arrives. */
        public Message expect(byte cmd) throws IOException {
            // Frames with other commands are dropped, so a later expect() for one of them waits
            // for the next such frame.
            while (true) {
                Message m = Message.readFrom(in);
                if (m.command == cmd)
                    return m;
            }
        }

        public RawClient login(String name, String pass) throws IOException {
            send(CMDClient.CMD_LOGIN, name, pass, (byte) 0, "");
            // A result byte of 1 means logged in; anything else fails the test.
            assertTrue("login " + name, expect(CMDClient.CMD_LOGIN).reader().readByte() == 1);
            nick = name;
            return this;
        }

        /** Into the free room of the game (its table list read), then to the table when table > 0. */
        public RawClient join(int gameID, int table) throws IOException {
            send(CMDClient.CMD_JOIN_GAME, (byte) gameID);
            send(CMDClient.CMD_JOIN_ROOM, nick, (byte) Res.ROOMFREE);
            expect(CMDClient.CMD_LIST_TABLE);
            if (table > 0) {
                send(CMDClient.CMD_JOIN_TABLE_PLAY, nick, table, "", -1L);
                assertEquals(1, expect(CMDClient.CMD_JOIN_TABLE_PLAY).reader().readByte());
            }
            return this;
        }

        /** Creates a table of bet 100 with this many seats in the free room and sits at it; returns its id. */
        public int create(int gameID, int seats) throws IOException {
            send(CMDClient.CMD_CREATE_TABLE, (byte) gameID, (byte) Res.ROOMFREE, 100L, (byte) seats, (byte) 0, "");
            // The reply carries a byte and then the new table's id as a short; the seat is
            // confirmed after it.
            DataInputStream in = expect(CMDClient.CMD_ID_GAME).reader();
            in.readByte();
            int id = in.readShort();
            assertEquals(1, expect(CMDClient.CMD_JOIN_TABLE_PLAY).reader().readByte());
            return id;
        }

        public void close() throws IOException {
            socket.close();
        }
    }
}
