/*
 * Reads every game definition named in GAMES from the classpath once, when the server is built,
 * and keeps the parsed variations in the same order. createGame then picks one of them for each
 * room and builds a new table around it. A missing, unreadable or empty definition throws
 * IllegalArgumentException out of the constructor, so the server cannot be built.
 */
package com.rennonex.slot.server;

import com.rennonex.casinolobbymanager.casino.GameTable;
import com.rennonex.casinolobbymanager.casino.JackpotRoom;
import com.rennonex.casinolobbymanager.casino.LobbyServer;
import com.rennonex.db.xml.XmlUtil;
import com.rennonex.mux.wire.ServerConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * The slot server. The game definitions ship as com/rennonex/slot/server/&lt;name&gt;.xml; a table
 * plays the one whose game variation id is the game variation of its room (the first one when
 * none matches).
 */
public class ServerSlotFactory extends LobbyServer {

    /**
     * Order matters: games[i] comes from GAMES[i], and entry 0 is the fallback in createGame.
     */
    static final String[] GAMES = { "sizzlinghot", "luckylady", "dolphinspearl", "bookofraclassic" };

    private final GameVariation[] games;

    public ServerSlotFactory() {
        games = new GameVariation[GAMES.length];
        for (int i = 0; i < games.length; i++) {
            games[i] = loadGame(GAMES[i]);
        }
    }

    /**
     * Reads the first game variation of the named game definition.
     */
    public static GameVariation loadGame(String gameName) {
        // The leading slash resolves the path from the classpath root rather than relative to this
        // class's package.
        String path = "/com/rennonex/slot/server/" + gameName + ".xml";
        InputStream in = ServerSlotFactory.class.getResourceAsStream(path);
        if (in == null) {
            throw new IllegalArgumentException("No game definition " + path);
        }
        try {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream. A 10000-byte file is copied as 4096, 4096 and 1808
            // bytes.
            for (int n = in.read(buf); n >= 0; n = in.read(buf)) {
                text.write(buf, 0, n);
            }
            in.close();
            // All bytes are collected before decoding, so a UTF-8 character split across two
            // 4096-byte reads still decodes intact.
            Vector variations = GameVariation.parseGameVariations(XmlUtil.parseXml(text.toString("UTF-8")));
            if (variations.size() < 1) {
                throw new IllegalArgumentException("No game variation in " + path);
            }
            return (GameVariation) variations.elementAt(0);
        } catch (IOException e) {
            // Wrapping the checked exception lets the constructor declare no throws clause.
            throw new IllegalArgumentException("Can't read " + path + ": " + e);
        }
    }

    @Override
    public GameTable createGame(JackpotRoom room) {
        GameVariation game = games[0];
        // There is no break, so when several variations share an id the last match wins.
        for (int i = 0; i < games.length; i++) {
            if (games[i].getId() == room.getGameVariation()) {
                game = games[i];
            }
        }
        // Each table gets its own SlotHandler because a handler keeps a per-instance screen buffer
        // that it refills on each evaluate.
        return new ServerSlotGame(game, new SlotHandler(game), getDefaultRng());
    }

    /**
     * The version answer the lobby gives at login (packet 8), sent again when a slot session
     * closes.
     */
    public byte[] getVersionInfo() {
        Vector info = new Vector();
        info.addElement("0");
        info.addElement("2.5.10");
        info.addElement("Casino-Lobbymanager-Server");
        info.addElement("" + getGameId());
        info.addElement(getVersion());
        info.addElement(getServerName());
        return ServerConnection.encodeVector((byte) 8, info);
    }

    @Override
    public String getVersion() {
        return "1.0.0";
    }

    @Override
    public int getGameId() {
        return 54;
    }

    @Override
    public String getServerName() {
        return "Slot";
    }
}
