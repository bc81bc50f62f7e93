// Stand-in for the game server: the rules of one card game played at a table.
package com.ralvelio.jqkpro.standin.server;

import com.ralvelio.jqkpro.network.Message;

import java.io.IOException;

/**
 * A game run at a Table, made by TableService.newGame(gameID) when the master starts. All calls run
 * under the server lock. Protocol details: PROTOCOL.md.
 */
interface TableGame {
    /** Deals to the seated players: CMD_START_GAME (st 1) to each, CMD_START_GAME_VIEW to viewers, then the first turn. */
    void start(Table t) throws IOException;

    /** A request the table service does not answer itself (plays, bets...); false = not this game's. */
    boolean handle(Table t, Session s, Message m) throws IOException;

    /** s came to the running game: a viewer (s.seat < 0) sees it, a player who came back gets its hand back. */
    void reconnect(Table t, Session s) throws IOException;

    /** s leaves its seat during the game (its stake is lost); may end the game. */
    void leave(Table t, Session s) throws IOException;
}
