// Stand-in for the game server: one table of a room, with its seats.
package com.ralvelio.jqkpro.standin.server;

import com.ralvelio.jqkpro.network.Message;

import java.io.DataOutputStream;
import java.io.IOException;

class Table {
    final int id, gameID, roomType;
    final long bet;
    /** Sessions by server seat; null = free. */
    final Session[] seats;
    String password = "";
    String master;

    Table(int id, int gameID, int roomType, long bet, int maxUser) {
        this.id = id;
        this.gameID = gameID;
        this.roomType = roomType;
        this.bet = bet;
        seats = new Session[maxUser];
    }

    /** 0 XU (VIP room), 1 CHIP (free room). */
    int typeTable() {
        return roomType == 2 ? 0 : 1;
    }

    int nUser() {
        int n = 0;
        for (Session s : seats)
            if (s != null)
                n++;
        return n;
    }

    /** Sends m to everyone seated except `except` (may be null). */
    void broadcast(Message m, Session except) {
        for (Session s : seats)
            if (s != null && s != except)
                s.send(m);
    }

    /** One record of the table list (CMD_LIST_TABLE / CMD_UPDATE_ROOM). */
    void writeInfo(DataOutputStream w) throws IOException {
        w.writeInt(id);
        w.writeInt(typeTable());
        w.writeLong(bet * 10); // needMoney
        w.writeLong(bet * 100); // maxMoney
        w.writeLong(bet);
        w.writeInt(nUser());
        w.writeInt(seats.length);
        w.writeInt(0); // choinhanh
        w.writeByte(password.length() > 0 ? 1 : 0);
    }
}
