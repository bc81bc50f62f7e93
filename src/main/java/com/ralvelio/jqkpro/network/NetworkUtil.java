package com.ralvelio.jqkpro.network;

import com.ralvelio.jqkpro.statics.Res;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The one socket to the game server. Host and port come from the system properties jqkpro.host and
 * jqkpro.port, defaulting to Res.IP and Res.PORT. connect() works on a background thread; a reader
 * thread then hands every frame to the registered MessageHandler.
 */
public class NetworkUtil {
    /**
     * Created on the first call to GI(), which is synchronized so every thread gets the same
     * instance.
     */
    private static NetworkUtil instance;

    public volatile boolean connected;
    private volatile MessageHandler handler;
    private Socket socket;
    private DataOutputStream out;

    public static synchronized NetworkUtil GI() {
        if (instance == null) {
            instance = new NetworkUtil();
        }
        return instance;
    }

    public void setHandler(MessageHandler handler) {
        this.handler = handler;
    }

    /**
     * Opens the connection on a background thread (again after close()) and sends first, if not
     * null, once it is up. When already connected, only sends first.
     */
    public synchronized void connect(final Message first) {
        if (connected) {
            if (first != null) {
                sendMessage(first);
            }
            return;
        }
        // This drops any earlier socket first, so its reader thread sees a different socket and
        // ends without reporting.
        close();
        final Socket s = new Socket();
        // Set before the thread starts, because the identity checks below compare against it.
        socket = s;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean up = false;
                try {
                    // The connect timeout is 10000 ms. A timeout or refused connection lands in
                    // the catch with up false.
                    s.connect(new InetSocketAddress(System.getProperty("jqkpro.host", Res.IP),
                            Integer.getInteger("jqkpro.port", Res.PORT)), 10000);
                    DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
                    synchronized (NetworkUtil.this) {
                        // If close() or a newer connect() ran during the connect, this socket is
                        // stale and returns silently.
                        if (socket != s) {
                            return;
                        }
                        // out is set only under the lock, so sendMessage sees either null or a
                        // ready stream.
                        out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
                        // up tells the catch whether to report a disconnect or a failed connect.
                        connected = up = true;
                        if (first != null) {
                            sendMessage(first);
                        }
                    }
                    while (true) {
                        Message m = Message.readFrom(in);
                        // The handler is read once per frame, because setHandler may replace it at
                        // any time.
                        MessageHandler h = handler;
                        if (h != null) {
                            h.onMessage(m);
                        }
                    }
                } catch (IOException e) {
                    synchronized (NetworkUtil.this) {
                        // After close() (a user close) or a newer connect, this socket is no
                        // longer the current one and nothing is reported.
                        if (socket != s) {
                            return;
                        }
                        close();
                    }
                    // The handler is called outside the lock, so it may call connect() or
                    // sendMessage() again.
                    MessageHandler h = handler;
                    if (h != null) {
                        if (up) {
                            h.onDisConnect();
                        } else {
                            h.onConnectionFail();
                        }
                    }
                }
            }
        }, "network");
        // As a daemon, the reader never keeps the process alive.
        t.setDaemon(true);
        t.start();
    }

    public synchronized void sendMessage(Message m) {
        // Before the connection is up, or after close(), messages are dropped without notice.
        if (out == null) {
            return;
        }
        try {
            m.writeTo(out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** A user close: no disconnect event follows. */
    public synchronized void close() {
        connected = false;
        out = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
            }
            socket = null;
        }
    }
}
