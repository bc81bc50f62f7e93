// Stand-in for the game server: one client connection and what the server knows of it.
package com.ralvelio.jqkpro.standin.server;

import com.ralvelio.jqkpro.network.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/** Reads the client's frames on its own thread and hands each to GameServer.handle. */
class Session extends Thread {
    final GameServer server;
    private final Socket socket;
    private final DataOutputStream out;
    /** Logged-in account, or null. */
    GameServer.Account account;
    /** Chosen game (-1 none), room type (0 none, 1 free, 2 VIP), table and seat (null / -1 none). */
    int gameID = -1, roomType, seat = -1;
    /** The table sat at (seat >= 0) or viewed (seat -1). */
    Table table;
    /** Ready for the next game; the connection dropped while seated in a running game. */
    boolean ready, gone;
    /** Money brought to the table (-1 = none chosen: the whole balance plays). */
    long buyIn = -1;

    Session(GameServer server, Socket socket) throws IOException {
        super("standin-session");
        setDaemon(true);
        this.server = server;
        this.socket = socket;
        out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
    }

    @Override
    public void run() {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            while (true) {
                Message m = Message.readFrom(in);
                synchronized (server) {
                    server.handle(this, m);
                }
            }
        } catch (IOException e) {
            // the client left
        } finally {
            close();
            server.closed(this);
        }
    }

    synchronized void send(Message m) {
        try {
            m.writeTo(out);
        } catch (IOException e) {
            close();
        }
    }

    void close() {
        try {
            socket.close();
        } catch (IOException e) {
        }
    }
}
