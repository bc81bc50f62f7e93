package com.ralvelio.jqkpro.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvelio.jqkpro.base.IChatListener;
import com.ralvelio.jqkpro.clientservice.SendData;
import com.ralvelio.jqkpro.standin.server.GameServer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** NetworkUtil + MessageHandler against the stand-in server, with a listener that records calls. */
public class LoginTest {
    private GameServer server;
    private final BlockingQueue<Object[]> calls = new LinkedBlockingQueue<Object[]>();

    @Before
    public void setUp() throws Exception {
        server = GameServer.start(0);
        System.setProperty("jqkpro.host", "127.0.0.1");
        System.setProperty("jqkpro.port", "" + server.getPort());
        IChatListener rec = (IChatListener) Proxy.newProxyInstance(IChatListener.class.getClassLoader(),
                new Class<?>[] {IChatListener.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object p, Method method, Object[] args) {
                        calls.add(new Object[] {method.getName(), args});
                        return null;
                    }
                });
        NetworkUtil.GI().setHandler(new MessageHandler(rec));
        connect();
    }

    @After
    public void tearDown() {
        NetworkUtil.GI().close();
        server.stop();
    }

    private void connect() throws InterruptedException {
        NetworkUtil.GI().connect(null);
        for (int i = 0; i < 500 && !NetworkUtil.GI().connected; i++)
            Thread.sleep(10);
        assertTrue(NetworkUtil.GI().connected);
    }

    /** The next listener call, which must be `name`; returns its arguments. The pushes after a login are skipped. */
    private Object[] next(String name) throws InterruptedException {
        Object[] c = calls.poll(5, TimeUnit.SECONDS);
        while (c != null && c[0].toString().matches("onProfile|onListBetMoney|onInfoSMS|onRateScratchCard|onListProduct|onAvatarMe|onInboxMessage|onListEvent|onInfoGM|onPopupNotify"))
            c = calls.poll(5, TimeUnit.SECONDS);
        assertEquals(name, c == null ? null : c[0]);
        return (Object[]) c[1];
    }

    @Test
    public void registerWrongPasswordLoginAgain() throws Exception {
        SendData.onLogin("hoa123", "matkhau", (byte) 0, "");
        Message m = (Message) next("onLoginSuccess")[0];
        assertEquals("hoa123", m.reader().readUTF());
        assertEquals("hoa123", m.reader().readUTF());
        long id = m.reader().readLong();
        assertEquals(GameServer.START_MONEY, m.reader().readLong());

        SendData.onLogin("hoa123", "sai", (byte) 0, "");
        Object[] fail = next("onLoginFail");
        assertEquals(0, fail[0]);
        assertTrue(((String) fail[1]).startsWith("Sai mật khẩu"));

        NetworkUtil.GI().close();
        connect();
        SendData.onLogin("hoa123", "matkhau", (byte) 0, "");
        m = (Message) next("onLoginSuccess")[0];
        assertEquals("hoa123", m.reader().readUTF());
        m.reader().readUTF();
        assertEquals(id, m.reader().readLong());
    }

    @Test
    public void guestChoosesGameAndRoom() throws Exception {
        SendData.onLogin("device-1", "", (byte) 2, "");
        Message m = (Message) next("onLoginSuccess")[0];
        assertTrue(m.reader().readUTF().startsWith("khach"));
        SendData.onJoinGame((byte) 1);
        m = (Message) next("onJoinGame")[0];
        assertEquals(1, m.reader().readByte());
        assertEquals(1, m.reader().readByte());
        SendData.onJoinRoom("", 2);
        assertEquals("Tiến lên miền Nam - Phòng VIP", next("onJoinRoomSuccess")[0]);
        Object[] list = next("onListTable");
        assertEquals(2, list[0]);
        m = (Message) list[1];
        assertTrue(m.reader().readShort() > 0);
        m.reader().readInt();
        assertEquals(0, m.reader().readInt()); // VIP room: XU tables
    }
}
