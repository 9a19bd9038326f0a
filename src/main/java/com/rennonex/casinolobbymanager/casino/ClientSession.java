/*
 * Serves one client connection of a casino lobby. onData decodes each incoming packet by its first
 * byte and either acts on the player's room and table directly or submits a database query with
 * this session as the callback. onResult then finishes that work, switching on the query type. A
 * login result creates a new Player or reattaches an existing one, places it in a subroom, and may
 * seat it at a table chosen by findPreferredSeat or findOccupiedTable. The two paths share
 * playerName, roomId, player, replayMode and the round maps, so a login packet must be handled
 * before most other commands do anything.
 */
package com.rennonex.casinolobbymanager.casino;

import com.rennonex.db.query.QueryBase;
import com.rennonex.db.query.ResultCallback;
import com.rennonex.db.query.ResultSet;
import com.rennonex.logging.Log2;
import com.rennonex.mux.wire.Gateway;
import com.rennonex.mux.wire.JsonObject;
import com.rennonex.mux.wire.ServerConnection;
import com.rennonex.util.MathUtil;
import com.rennonex.util.Utils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ClientSession extends ServerConnection implements ResultCallback
{
    /**
     * Bound to the player after a successful login result; null until then, and most packet
     * handlers return early while it is null.
     */
    Player player;
    /**
     * Set from the digits of the login packet before the query runs; once non-null, any further
     * login packet is ignored, and onResult discards login results while it is still null.
     */
    String playerName;
    String roomId;
    LobbyServer server;
    /**
     * Stops a second user-data query from being submitted while one is pending; onResult case 2
     * clears it, even when the result is null.
     */
    boolean userDataRequested;
    /**
     * Set by the replay-round request; when true, the XML fragment packets produced by the round
     * are sent before the marker.
     */
    boolean sendFragments;
    /**
     * Replay count from the replay-round request, passed to onRoundEvent; a value above 0 also
     * makes onResult send packet 14 with the round timestamp.
     */
    int replayCount;
    /**
     * Fragment counts keyed by round id as a string; cleared and rebuilt from each round-history
     * result.
     */
    Hashtable roundXmlCounts;
    /**
     * Timestamps from the last round-history result, already multiplied by 1000, keyed by round
     * id; replaying a round that is not in this map starts with timestamp 0.
     */
    Hashtable roundTimestamps;
    /**
     * Digits-only table code from the replay login, used for the round-history query that follows
     * a successful replay login.
     */
    String tableCode;
    /**
     * Both versions default to "1.0.0" and change only when packet 0x21 carries two strings that
     * pass isVersionString.
     */
    String tmVersion;
    String clientVersion;
    /**
     * True after a successful replay login and false after a normal one; it decides which table
     * replays a round and stops ordinary game packets from reaching the table.
     */
    boolean replayMode;
    /**
     * Refreshed on every received packet and reported as ts-requestdecoded in the round-trip
     * answer (query type 8).
     */
    long requestTime;
    /**
     * True when the optional fourth login parameter starts with "1"; copied into setLeaving on a
     * newly created player, and leaving players skip subroom selection when joining a table.
     */
    boolean loginFlag;

    public ClientSession(LobbyServer server)
    {
        this.server = server;
        this.playerName = null;
        this.roomId = null;
        this.userDataRequested = false;
        this.roundXmlCounts = new Hashtable();
        this.roundTimestamps = new Hashtable();

        requestTime = System.currentTimeMillis();

        tmVersion = "1.0.0";
        clientVersion = "1.0.0";
    }

    /**
     * finds an empty game the player started most recently, otherwise the
     * oldest empty game that has a start player, otherwise the first empty game.
     * if the player's subroom has no empty game, the other subrooms are searched
     * and the player is moved there; returns null if no empty game exists
     */
    private GameTable findPreferredSeat(Player player)
    {
        // The first pass only looks at the player's current subroom; other subrooms are searched
        // only when that subroom has no empty table at all.
        CountingList sub = player.room.getSubRoomFor(player.userId);

        int i;
        CasinoGame g;
        GameTable table = null;
        GameTable oldestEmptyTable = null;
        CasinoGame mostRecentOwnGame = null;
        CasinoGame oldestStartedGame = null;

        for (i = 0; i < sub.tables.size(); i++)
        {
            GameTable t = (GameTable) sub.tables.elementAt(i);

            // prefer empty tables
            if (t.isEmpty())
            {
                // Despite its name, this holds the first empty table in list order, not the oldest
                // by time.
                if (oldestEmptyTable == null)
                    oldestEmptyTable = t;
                if (t instanceof CasinoGame)
                {
                    g = (CasinoGame) t;
                    Player p0 = g.getStartPlayer();
                    if (p0 != null)
                    {
                        // table is set only here, so an empty game this player started always wins
                        // over any other candidate. For example, with empty games A (own, start
                        // 100), B (another player, start 50) and C (own, start 200), C is chosen.
                        if (p0.userId.equals(player.userId))
                        {
                            // empty table, first player was this one
                            if (mostRecentOwnGame == null ||
                                g.getStartTime() > mostRecentOwnGame.getStartTime())
                            {
                                mostRecentOwnGame = g;
                                table = mostRecentOwnGame;
                            }
                        }
                        // Counts empty games started by any player, including this one. Without an
                        // own game in the example above, B (start 50) would be the result.
                        if (oldestStartedGame == null || g.getStartTime() <
                            oldestStartedGame.getStartTime())
                        {
                            oldestStartedGame = g;
                        }
                    }
                }
            }
        }
        if (table == null)
        {
            // no game the player has played before is empty
            if (oldestStartedGame != null)
            {
                // oldest empty game that has a start player
                table = oldestStartedGame;
            }
            else
            {
                if (oldestEmptyTable != null)
                    table = oldestEmptyTable;
                else
                {
                    // no empty game in this subroom, search all subrooms
                    for (int s = 0; s < player.room.getSubRoomCount(); s++)
                    {
                        sub = player.room.getSubRoom(s);
                        for (i = 0; i < sub.tables.size(); i++)
                        {
                            table = (GameTable) sub.tables.elementAt(i);
                            if (table.isEmpty())
                            {
                                player.room.movePlayer(player, s, false);
                                return table;
                            }
                        }
                    }
                    return null;
                }
            }
        }
        return table;
    }

    /**
     * Called on login (code 5) before a reconnecting player is bound to a new connection, and with
     * code 4 when a round or ticket query fails. It does nothing for a player that is not
     * connected. When player.isReady() is true, the old connection gets a JSON error and is
     * disconnected; otherwise a packet of type -2 carrying the error number goes out through the
     * player. Finally, the player and the old connection are unlinked in both directions.
     */
    static void kickPlayer(Player player, int errorNo)
    {
        if (player.isConnected())
        {
            Vector par = new Vector();
            par.addElement("" + errorNo);
            if (player.isReady())
            {
                JsonObject ans = new JsonObject("error", "kicked: " + errorNo);
                player.connection.sendWebServiceAnswer(ans);
                player.connection.disconnect();
            }
            else
            {
                player.sendBytes(ServerConnection.encodeVector(
                    (byte) -2, par));
            }
            player.connection.player = null;
            player.connection = null;
        }
    }

    /**
     * Tests only for two dots, not for digits: "1.0.0" and "a.b.c" pass, while "1.0" and "" fail.
     */
    private boolean isVersionString(String s)
    {
        // true if the string contains at least two dots
        boolean result = false;
        int i = s.indexOf(".", 0);
        if (i != -1)
        {
            i++;
            i = s.indexOf(".", i);
            if (i != -1)
                result = true;
        }
        return result;
    }

     /**
     * finds the first non empty game, searching the player's subroom first
     * and then all subrooms; returns null if every game is empty
     */
    private GameTable findOccupiedTable(Player player)
    {
        CountingList sub = player.room.getSubRoomFor(player.userId);

        int i;
        GameTable table = null;

        for (i = 0; i < sub.tables.size(); i++)
        {
            table = (GameTable) sub.tables.elementAt(i);

            // prefer tables with players
            if (!table.isEmpty())
            {
                return table;
            }
        }
        // Reached only when the player's own subroom has no occupied table. This scan also covers
        // that subroom again, then moves the player to the subroom of the first occupied table
        // found.
        for (int s = 0; s < player.room.getSubRoomCount(); s++)
        {
            sub = player.room.getSubRoom(s);
            for (i = 0; i < sub.tables.size(); i++)
            {
                table = (GameTable) sub.tables.elementAt(i);
                if (!table.isEmpty())
                {
                    player.room.movePlayer(player, s, false);
                    return table;
                }
            }
        }
        return null;
    }

    /**
     * Sends one packet of type 12 for each entry of server.codeSigns, with the key and value as
     * its two strings, in Hashtable enumeration order. Nothing is sent when the table is null.
     */
    private void sendSettings()
    {
        Hashtable s = server.codeSigns;
        if (s == null)
            return;
        Enumeration e = s.keys();
        while (e.hasMoreElements())
        {
            String delim = (String) e.nextElement();
            sendPacket(ServerConnection.encodeStrings(
                (byte) 12, new String []{delim, (String) s.get(delim)}));
        }
    }

    /**
     * @param result the query result, or null if the database request failed
     */
    @Override
    public void onResult(int queryType, ResultSet result)
    {
        int i;
        JackpotRoom room;
        Player p;

        // Query types come from the submitters in onData. Type 1 is a plain login, 3 is join-game
        // login (packet 7), 7 is watch login (packet 12), 6 is replay login, 2 is user data, 4 is
        // a round, 5 is round history and 9 is a ticket update.
        if (result != null && Log2.isDebugMode())
            result.dump(false);
        switch (queryType)
        {
            case 1:
            case 3:
            case 7:
                // Results for a session that never recorded a login, or whose room no longer
                // exists, are dropped without an answer.
                if (playerName == null)
                    break;
                room = server.findRoom(roomId);
                if (room == null)
                    break;
                if (result == null)
                {
                    // Error code "1" means the database request itself failed; web-service clients
                    // get it as JSON, other clients as packet -1.
                    Vector par = new Vector();
                    par.addElement("1");
                    par.addElement("Internal error at database request");
                    if (isWebService())
                    {
                        JsonObject ans = new JsonObject("error", "login failed: " + par);
                        sendWebServiceAnswer(ans);
                    }
                    else
                        sendPacket(encodeVector((byte) -1, par));
                }
                else
                {
                    Log2.checkCondition(result != null, "result is null");
                    if (result.getRowCount() < 1)
                    {
                        // Error code "2" means the login query returned no rows.
                        Vector par = new Vector();
                        par.addElement("2");
                        if (isWebService())
                        {
                            JsonObject ans = new JsonObject("error", "login failed: " + par);
                            sendWebServiceAnswer(ans);
                        }
                        else
                            sendPacket(encodeVector((byte) -1, par));
                    }
                    else
                    {
                        String errorDesc = Utils.toLowerAscii(result.getValue(0, "ERRDESCRIPTION"));
                        // The login counts as successful only when ERROR is empty and
                        // ERRDESCRIPTION is empty, "success" or "ok" (compared in lower case). For
                        // example, ERROR "" with ERRDESCRIPTION "OK" succeeds, while
                        // ERRDESCRIPTION "denied" fails.
                        if (!(result.getValue(0, "ERROR").length() > 0 || (errorDesc.length() > 0 && !(errorDesc.equals("success") || errorDesc.equals("ok")))))
                        {
                            String key, value;
                            replayMode = false;

                            // collect the data
                            java.util.Hashtable attr = new java.util.Hashtable();
                            // Walks every chained result set and reads row 0 of each. Keys are
                            // upper-cased, and a key repeated in a later set overwrites the
                            // earlier value. Status columns and empty keys or values are skipped.
                            ResultSet cur = result;
                            while (cur != null)
                            {
                                for (i = 0; i < cur.getColumnCount(); i++)
                                {
                                    key = Utils.toUpperAscii(cur.
                                        getColumnName(i));
                                    value = cur.getValue(0, i).trim();
                                    if (!(key.equals("MESSAGE") ||
                                        key.equals("ERROR") ||
                                        key.equals("ERRDESCRIPTION") ||
                                        key.equals("ERRNO") ||
                                        key.equals("SETTINGS"))
                                        && key.length() > 0 && value.length() > 0)
                                    {
                                        attr.put(key, value);
                                    }
                                }
                                cur = cur.getNext();
                            }

                            // find player
                            p = room.getPlayer(playerName);
                            boolean sendSeat = false;
                            if (p != null)
                            {
                                Log2.debug("found player at login");
                                if (p.table != null &&
                                    p.table instanceof CasinoGame)
                                {
                                    CasinoGame g = (CasinoGame) p.table;
                                    // While the seated game has a database query in progress, the
                                    // whole result is handed back to the server queue with the
                                    // same query type, and nothing else happens until it is
                                    // delivered again.
                                    if (g.isQueryInProgress())
                                    {
                                        server.queueCallback(this, queryType, result);
                                        break;
                                    }
                                }
                            }
                            if (p == null)
                            {
                                // player is logging in for the first time
                                // create the player object
                                p = new Player(playerName);
                                player = p;
                                p.connection = this;
                                p.setState(0); // reset state
                                p.room = room;
                                p.setLeaving(loginFlag);

                                // place player in subroom
                                CountingList sub, chosen;

                                // Scans from the last subroom down to subroom 0, so chosen ends up
                                // as the lowest-index subroom with more than 10% active tables, or
                                // subroom 0 if none qualifies. For example, with 10 tables each
                                // and 0, 2 and 5 active, the ratios are 0, 0.2 and 0.5, so subroom
                                // 1 is chosen.
                                chosen = room.getSubRoom(0);

                                for (i = room.getSubRoomCount() - 1; i >= 0; i--)
                                {
                                    sub = room.getSubRoom(i);
                                    if ((double) sub.countActive() /
                                        (double) sub.tables.size() > 0.1)
                                    {
                                        chosen = sub;
                                    }
                                }
                                Log2.checkCondition(chosen != null, "chosen subroom is null");
                                room.addPlayer(p, chosen);

                                // store attributes
                                p.attributes = attr;

                                // register with session manager
                                server.sessionManager.update(p, room, 1);
                            }
                            else
                            {
                                // player is reconnecting

                                p.clearUpdatePending();
                                // The previous connection is told (code 5) and detached first.
                                // kickPlayer sets p.connection to null, so the new connection must
                                // be assigned after this call, not before.
                                kickPlayer(p, 5);

                                // clean old connection
                                // reconnect new connection
                                player = p;
                                p.attributes = attr;
                                p.connection = this;
                                p.setState(0); // reset state
                                // A reconnecting player who is still seated gets the seat
                                // refreshed further down, and the table is reset when this player
                                // holds the active turn.
                                if (p.table != null)
                                {
                                    sendSeat = true;
                                    Player active = p.table.getActivePlayer();
                                    if (active != null)
                                    {
                                        if (p == active)
                                        {
                                            p.table.onReset();
                                        }
                                    }
                                }
                            }

                            // send settings
                            if (!p.connection.isWebService())
                            {
                                sendSettings();
                            }

                            // send attributes
                            if (!p.connection.isWebService())
                            {
                                p.sendAttributes();
                                room.sendSettings(p);
                            }
                            // Jackpot info is sent only for rooms with a non-negative ratio that
                            // the server does not report as empty.
                            if (room.ratio >= 0.0 && !server.isRoomEmpty(room))
                            {
                                room.sendJackpotInfo(p);
                            }
                            // Join and watch logins seat a player who has no table yet. Join takes
                            // an empty table, and the check expects the player to be alone there;
                            // watch takes an occupied table, where others may already sit.
                            if ((queryType == 3 || queryType == 7) &&
                                p.table == null)
                            {
                                GameTable t = null;
                                if (queryType == 3)
                                {
                                    t = findPreferredSeat(p);
                                }
                                else
                                {
                                    t = findOccupiedTable(p);
                                }
                                if (t != null)
                                {
                                    p.clearUpdatePending();
                                    p.table = t;
                                    t.addPlayer(p);
                                    Log2.checkCondition(t.getPlayerCount() == 1 ||
                                        queryType == 7, "player must be first on game");
                                    t.updateFirst();
                                    t.room.seatLeft(t);
                                }
                            }
                            else if (queryType == 3)
                            {
                                Log2.debug("context is joingame but game is not null");
                            }
                            // Without a table, a plain login only refreshes the player in the
                            // room. Join or watch ends with a "no game to watch" error, and the
                            // player is detached from this connection, while this session keeps
                            // its player field.
                            if (p.table == null)
                            {
                                // no table
                                if (queryType == 1)
                                    room.refreshPlayer(p);
                                if ((queryType == 3 || queryType == 7) && p.connection != null)
                                {
                                    //no game to watch
                                    Vector par = new Vector();
                                    par.addElement("1");
                                    par.addElement("no game to watch");
                                    if (p.isReady())
                                    {
                                        JsonObject ans = new JsonObject("error", "no game");
                                        p.connection.sendWebServiceAnswer(ans);
                                        p.connection.disconnect();
                                    }
                                    else
                                        p.connection.sendPacket(ServerConnection.encodeVector((byte) - 1, par));
                                    p.connection = null;
                                }
                            }
                            else
                            {
                                // For deep-wallet players, the game's session state is synced with
                                // the player's tickets, currency and currency factor, passing
                                // Integer.MAX_VALUE as the last argument.
                                if (p.isDeepWallet() && p.table instanceof CasinoGame)
                                {
                                    // setup player in deep wallet mode
                                    ((CasinoGame) p.table).
                                        syncSessionState(p.getTickets(),
                                                         p.getCurrency(),
                                                         p.getCurrencyFactor(), Integer.MAX_VALUE);
                                }
                                // A reconnect to an existing seat re-sends the player's data to
                                // the table so that the new attributes reach it.
                                p.attributesChanged = true;
                                if (sendSeat)
                                {
                                    // already at seat - must
                                    // refresh data due to attribute update
                                    p.table.updatePlayer(p);
                                }
                            }
                        }
                        else
                        {
                            // A failed login reports "-" followed by the database's ERROR and
                            // ERRDESCRIPTION values.
                            Vector par = new Vector();
                            par.addElement("-");
                            par.addElement(result.getValue(0, "ERROR"));
                            par.addElement(result.getValue(0, "ERRDESCRIPTION"));
                            if (isWebService())
                            {
                                JsonObject ans = new JsonObject("error", "login failed: " + par);
                                sendWebServiceAnswer(ans);
                            }
                            else
                                sendPacket(encodeVector((byte) - 1, par));
                        }
                    }
                }
                break;
            case 2: // getuserdata
                // Cleared before any check, so a failed user-data query does not block the next
                // request.
                userDataRequested = false;
                if (player == null || player.room == null || result == null)
                    break;
                player.room.onResult(queryType, result);
                break;
            case 4: // get round xml
                String roundId;
                int betsPlaced;
                String xml;
                if (result == null)
                    break;
                // All round fields come from row 0. A missing round id kicks the player with code
                // 4.
                roundId = result.getValue(0, "roundId");
                betsPlaced = result.getInt(0, "betsPlaced");
                xml = result.getValue(0, "detailsXML");
                String currencyIso2 = result.getValue(0, "currencyIso2");
                long ticketsBefore = result.getLong(0, "ticketsBefore");
                double currencyFactor = result.getDouble(0, "CURRENCYFACTOR");
                                
                if (roundId == null || roundId.length() == 0)
                {
                    kickPlayer(player, 4);
                    break;
                }
                GameTable g;
                int smallestBet = 0, biggestBet = 0;
                // In normal mode, a fresh game is created in the room for playback, with bet
                // limits taken from the player's seated game. In replay mode, the player's own
                // table plays the round back.
                if (!replayMode)
                {
                    // normal mode
                    room = server.findRoom(roomId);
                    if (room == null)
                        break;
                    g = server.createGame(room);
                    if (g instanceof CasinoGame)
                    {
                        CasinoGame tmp = (CasinoGame) player.table;
                        smallestBet = tmp.getMinBet();
                        biggestBet = tmp.getMaxBet();
                    }
                }
                else
                {
                    // replay mode, use player's current table
                    g = player.table;
                }
                if (g instanceof CasinoGame)
                {
                    // One-element arrays act as in/out parameters for onRoundEvent. tickets starts
                    // at ticketsBefore, timestamp starts at the stored history timestamp or 0, and
                    // finished and tmpout receive outputs.
                    long[] tickets = new long[1];
                    tickets[0] = ticketsBefore;
                    
                    Log2.debug("roundid:" + roundId);
                    long[] timestamp = new long[1];
                    if (roundTimestamps.containsKey("" + roundId))
                        timestamp[0] = ((Long) roundTimestamps.get("" + roundId)).
                        longValue();
                    else
                        timestamp[0] = 0;
                    boolean[] finished = new boolean[1];
                    Vector tmpout = new Vector();

                    CasinoGame g2 = (CasinoGame) g;

                    // (re)activate game table for playback
                    g2.restoreSession(roundId, currencyIso2, currencyFactor,
                        betsPlaced, smallestBet, biggestBet);
                    

                    // When onRoundEvent returns false, nothing is sent, and the session tickets
                    // and finish state stay as they are.
                    if (!g2.onRoundEvent(xml, betsPlaced,
                                         replayCount, tickets, timestamp,
                                         finished, tmpout))
                    {
                        break;
                    }
                    
                    g2.setSessionTickets(tickets[0]);

                    Log2.debug("" + finished[0]);

                    if (finished[0])
                        g2.setFinishPending();

                    Vector out = new Vector();
                    g2.addMarker(out, true, false);
                    
                    // Packets go out in this order: timestamp (14, only when replayCount is above
                    // 0), then the fragments if requested, then the marker (6), then 0x1D when the
                    // round finished.
                    if (player.connection != null)
                    {
                        // inform about timestamp
                        if (replayCount > 0)
                        {
                            player.connection.sendPacket(ServerConnection.encodeStrings(
                                (byte) 14, new String [] {roundId, "" + replayCount, "" + timestamp[0]}));
                        }

                        // send client fragments if requested

                        if (sendFragments)
                        {
                            // send xml output
                            for (i = 0; i < tmpout.size(); i++)
                                player.connection.sendPacket(
                                    (byte[]) tmpout.elementAt(i));
                        }
                        // send marker
                        player.connection.sendPacket(ServerConnection.encodeVector((byte) 6,
                                                                                       out));
                        
                        if (finished[0])
                            player.connection.sendPacket(ServerConnection.encodeVector((byte)0x1D,new Vector()));
                    }
                }
                break;
            case 5: // round history data
                if (result == null)
                    break;
                // Both maps are rebuilt from scratch, so a later replay uses only the rounds from
                // the most recent history.
                roundXmlCounts.clear();
                roundTimestamps.clear();
                Vector par = new Vector();
                // Only the last 1000 rows are used. For example, 1500 rows give min 500, so rows
                // 500 to 1499 are read.
                int min = Math.max(0, result.getRowCount() - 1000);
                for (i = min; i < result.getRowCount(); i++)
                {
                    roundId = result.getValue(i, "roundId");
                    long timestamp = result.getLong(i, "timestamp") * 1000;
                    int xmlCount = result.getInt(i, "xmlFragmentCount");
                    roundXmlCounts.put("" + roundId, new Integer(xmlCount));
                    roundTimestamps.put("" + roundId, new Long(timestamp));
                    // Each round adds three strings to packet 13: the id, the timestamp scaled by
                    // 1000, and the fragment count. The maps are filled even when no connection
                    // remains to receive the packet.
                    par.addElement("" + roundId);
                    par.addElement("" + timestamp);
                    par.addElement("" + xmlCount);
                }
                if (player == null || player.connection == null)
                    break;
                player.connection.sendPacket(ServerConnection.encodeVector(
                    (byte) 13, par));
                break;
            case 6:
                if (playerName == null)
                    break;
                room = server.findRoom(roomId);
                if (room == null)
                    break;
                // Replay login answers only with binary packets, with the same error codes as a
                // normal login.
                if (result == null)
                {
                    par = new Vector();
                    par.addElement("1");
                    par.addElement("Internal error at database request");
                    sendPacket(encodeVector((byte) - 1, par));
                    break;
                }
                else
                {
                    Log2.checkCondition(result != null, "result is null");
                    if (result.getRowCount() < 1)
                    {
                        par = new Vector();
                        par.addElement("2");
                        sendPacket(encodeVector((byte) - 1, par));
                    }
                    else
                    {
                         String errorDesc = Utils.toLowerAscii(result.getValue(0, "ERRDESCRIPTION"));
                         if (!(result.getValue(0, "ERROR").length() > 0 || (errorDesc.length() > 0 && !(errorDesc.equals("success") || errorDesc.equals("ok")))))
                         {
                            String key, value;
                            replayMode = true;

                            // collect the data
                            java.util.Hashtable attr = new java.util.Hashtable();
                            // Unlike a normal login, the first value seen for a key is kept across
                            // chained result sets, and ISDEEPWALLET is also excluded. The loop
                            // leaves result null.
                            while (result != null)
                            {
                                for (i = 0; i < result.getColumnCount(); i++)
                                {
                                    key = Utils.toUpperAscii(result.
                                        getColumnName(i));
                                    value = result.getValue(0, i).trim();
                                    if (!(key.equals("MESSAGE") ||
                                        key.equals("ERROR") ||
                                        key.equals("ERRDESCRIPTION") ||
                                        key.equals("ERRNO") ||
                                        key.equals("SETTINGS") ||
                                        key.equals("ISDEEPWALLET")) &&
                                        key.length() > 0 && value.length() > 0)
                                    {
                                        if (attr.get(key) == null)
                                        {
                                            attr.put(key, value);
                                        }
                                    }
                                }
                                result = result.getNext();
                            }
                            // The replay player is not added to the room or the session manager.
                            // It is seated alone at a newly created game, and a round-history
                            // query for tableCode follows as query type 5.
                            p = new Player(playerName);
                            player = p;
                            p.connection = this;
                            p.attributes = attr;
                            sendSettings();
                            p.sendAttributes();
                            g = server.createGame(room);
                            p.clearUpdatePending();
                            p.table = g;
                            g.addPlayer(p);
                            Log2.checkCondition(g.getPlayerCount() == 1,
                                    "player must be first on table");
                            String query = "SV_ROUND_HISTORY_GET " + p.userId +
                                ", " + tableCode;
                            server.dbQueue.submitDelayed(query, this, 5, 0);
                         }
                         else
                         {
                            par = new Vector();
                            par.addElement("-");
                            par.addElement(result.getValue(0, "ERROR"));
                            par.addElement(result.getValue(0, "ERRDESCRIPTION"));
                            sendPacket(encodeVector((byte) - 1, par));
                        }
                    }
                }
                break;
            case 8:
                // Round-trip diagnostics are returned only to web-service connections: the seat
                // count, the request time, the current time and the database queue figures, all as
                // Doubles.
                if (this.isWebService())
                {
                    long now = System.currentTimeMillis();
                    int pending = server.dbQueue.getPriority();
                    double avgTime = server.dbQueue.getWeight();
                    JsonObject roundtripAnswer = new JsonObject();
                    roundtripAnswer.put("status", "round trip finished");
                    roundtripAnswer.put("totalplayers", new Double(server.countSeats()));
                    roundtripAnswer.put("ts-requestdecoded", new Double(requestTime));
                    roundtripAnswer.put("ts-topofdbqueue", new Double(now));
                    roundtripAnswer.put("db-queuelength", new Double(pending));
                    roundtripAnswer.put("db-averageexecutiontime", new Double(avgTime));

                    sendWebServiceAnswer(roundtripAnswer);
                }
                break;
            case 9: // update tickets
                // Ticket updates are handled only in debug mode, which matches the submitter in
                // onData. A null result kicks the player with code 4.
                if (!Log2.isDebugMode() || player == null)
                    break;
                if (result == null)
                {
                    kickPlayer(player, 4);
                    break;
                }
                String tickets = result.getValue(0, "TICKETS");
                player.setAttribute("TICKETS", tickets);
                if (player.isDeepWallet() && player.table != null && player.table instanceof CasinoGame)
                {
                    ((CasinoGame) player.table).syncSessionState(player.getTickets(), player.
                         getCurrency(), player.getCurrencyFactor(), Integer.MAX_VALUE);
                }
                else
                    player.sendAttributes();
                break;
            default:
                System.err.println("Unexpected callback: " + queryType);
                break;
        }
    }

    @Override
    public void onData(byte[] buf, int off, int blen)
    {
        String [] par;
        int i;

        // Empty packets are ignored, because the type is read from the first byte.
        if (blen < 1)
            return;

        requestTime = System.currentTimeMillis();

        // Copies the received slice into its own zero-based array, so buf[0] is the packet type
        // and decodeStrings sees only this packet.
        byte[] tmp = new byte[blen];
        System.arraycopy(buf, off, tmp, 0, tmp.length);
        buf = tmp;
        par = decodeStrings(buf);
        switch ((int) buf[0])
        {
            case 27: // refresh user
                if (player != null)
                {
                    server.onMessage("refreshuser+" + player.userId);
                }
                break;
            // Packets 7 (join game) and 12 (watch) are logged and then fall through into the plain
            // login handling.
            case 7:
            case 12:
                Log2.debug("req logon_joingame");
            case 1:
                // Only one login per session. The parameters are room id, user id, session key and
                // an optional leaving flag.
                if (playerName != null || roomId != null || player != null)
                    break;
                if (par.length < 3)
                {
                    Log2.debug("par < 3");
                    break;
                }
                JackpotRoom room = server.findRoom(par[0]);
                if (room == null)
                {
                    // An unknown room is answered with error code "3".
                    Vector ans = new Vector();
                    ans.addElement("3");
                    if (isWebService())
                    {
                        JsonObject message = new JsonObject("error", "unkown room");
                        sendWebServiceAnswer(message);
                    }
                    else
                        sendPacket(encodeVector((byte) - 1, ans));

                    Log2.debug("wrong room (" + par[0] + ")");
                    break;
                }
                // acknowledge room
                else if (!isWebService())
                {
                    // Non-web-service clients get an acknowledgement packet (8). Room extras are
                    // appended only when the server returns at least three of them.
                    Vector ans = new Vector();
                    ans.addElement("0");
                    ans.addElement("2.5.10");
                    ans.addElement("Casino-Lobbymanager-Server");
                    ans.addElement("" + server.getGameId());
                    ans.addElement(server.getVersion());
                    ans.addElement(server.getServerName());
                    String[] extras = server.getRoomExtras(room);
                    if (extras != null && extras.length >= 3)
                    {
                        ans.addElement(extras[0]);
                        ans.addElement(extras[1]);
                        ans.addElement(extras[2]);
                    }
                    sendPacket(ServerConnection.encodeVector((byte) 8, ans));
                }
                playerName = QueryBase.digitsOnly(par[1]);
                roomId = room.roomId;
                String sessionkey = par[2];
                loginFlag = par.length > 3 && par[3].startsWith("1");

                // Login mode 1 marks a normal login, and the client address is included in the
                // query.
                String query = "SV_Login '" + Gateway.getVersion() + "', " +
                    Gateway.getServerId() + ", " + server.getGameId() + ", " +
                    roomId + ", " + playerName + ", " + QueryBase.quote(
                    sessionkey) + ", 1, '" + getAddress() + "'";

                // Maps the packet type onto the query type that onResult switches on: 1 becomes 1,
                // 7 becomes 3 and 12 becomes 7.
                int queryType = 1;
                if (buf[0] == 12)
                {
                    queryType = 7;
                }
                else if (buf[0] == 7)
                {
                    queryType = 3;
                }
                server.dbQueue.submitDelayed(query, this, queryType, 0);
                Log2.debug("execute login query");
                break;

            // Replay login needs five parameters, the fifth being the table code. It uses login
            // mode 2 and query type 6, and does not set loginFlag.
            case 11: // login for round replay
                if (playerName != null || roomId != null || player != null)
                    break;
                if (par.length < 5)
                {
                    Log2.debug("par < 5");
                    break;
                }
                tableCode = QueryBase.digitsOnly(par[4]);
                room = server.findRoom(par[0]);
                if (room == null)
                {
                    Vector ans = new Vector();
                    ans.addElement("3");
                    sendPacket(encodeVector((byte) - 1, ans));
                    Log2.debug("wrong room");
                    break;
                }
                playerName = QueryBase.digitsOnly(par[1]);
                roomId = room.roomId;
                sessionkey = par[2];

                query = "SV_Login '" + Gateway.getVersion() + "', " +
                    Gateway.getServerId() + ", " + server.getGameId() + ", " +
                    roomId + ", " + playerName + ", " + QueryBase.quote(
                    sessionkey) + ", 2, '" + getAddress() + "'";
                server.dbQueue.submitDelayed(query, this, 6, 0);
                break;

            case 2: // join table
                if (player == null || player.room == null ||
                    player.table != null)
                {
                    break;
                }
                // The seat defaults to 0 when no parameter is given.
                int seat;
                if (par.length > 0)
                    seat = MathUtil.parseInt(par[0]);
                else
                    seat = 0;
                if (!player.isLeaving())
                {
                    // seat index counts over all subrooms
                    if (server.isLargeRoom() && seat >= player.room.getSeatsPerSubRoom() - 1)
                        seat++;
                    int subIndex = seat / player.room.getSeatsPerSubRoom();
                    seat %= player.room.getSeatsPerSubRoom();
                    if (subIndex < 0 || subIndex >= player.room.getSubRoomCount())
                        break;
                    player.room.movePlayer(player, subIndex, false);
                }
                // Leaving players keep their current subroom and use the index as given. An
                // out-of-range seat does nothing.
                CountingList seatSub = player.room.getSubRoomFor(player.userId);
                if (seat >= 0 && seat < seatSub.tables.size())
                {
                    GameTable joined = (GameTable) seatSub.tables.elementAt(seat);
                    if (joined != null)
                    {
                        server.notifySeatTaken(player.userId);
                        player.clearUpdatePending();
                        player.table = joined;
                        joined.addPlayer(player);
                        // The first player at a table triggers updateFirst; later players only get
                        // their own update.
                        if (joined.getPlayerCount() == 1)
                            joined.updateFirst();
                        else
                            joined.updatePlayer(player);
                        joined.room.seatLeft(joined);
                    }
                }
                break;

            case 6: // get user data
                if (player == null || player.room == null)
                    break;
                // At most one user-data query is pending at a time; the result arrives as query
                // type 2.
                if (userDataRequested)
                    break;
                userDataRequested = true;
                query = "SV_Get_UserData " + player.room.roomId + "," +
                    player.userId;
                server.dbQueue.submitWithCallback(query, this, 2);
                break;
            case 8: // req_replayround
                Log2.debug("req_replayround");
                if (player == null || player.table == null ||
                    par.length < 2)
                {
                    break;
                }
                // Parameters are the round id, the replay count and an optional fragments flag
                // that is true for any nonzero value.
                String id = QueryBase.digitsOnly(par[0]);
                replayCount = MathUtil.parseInt(par[1]);
                sendFragments = (par.length > 2) && (MathUtil.parseInt(par[
                    2]) != 0);

                query = "SV_ROUND_GET " + player.userId + "," + id;
                server.dbQueue.submitDelayed(query, this, 4, 0);
                break;
            case 9: // load round history
                // Without parameters, the history of the seated game's session is requested, and
                // only when it has a session. With exactly two parameters, the second is used as
                // the id. Any other count is ignored.
                if (par.length == 0)
                {
                    if (player == null || player.room == null ||
                        player.table == null)
                    {
                        break;
                    }
                    CasinoGame g = (CasinoGame) player.table;                                        
                    if (!g.hasSession())
                        break;                  
                    query = "SV_ROUND_HISTORY_GET " + player.userId +
                            "," + g.getSessionId();
                }
                else if (par.length == 2)
                {
                    if (player == null)
                        break;
                    query = "SV_ROUND_HISTORY_GET " + player.userId +
                            ',' + QueryBase.digitsOnly(par[1]);
                }
                else
                    break;
                server.dbQueue.submitDelayed(query, this, 5, 0);
                break;
            case 3: // leave table
                if (player == null || player.room == null ||
                    player.table == null)
                {
                    break;
                }
                player.table.onPlayerLeave(player);
                break;
            case 0x1C: // player requests a new game (kaltstart)
                if (player == null || player.room == null ||
                    player.table == null)
                {
                    break;
                }
                // A player who is the active player of a game with a running session cannot
                // switch. Otherwise the player leaves that game before a new one is chosen.
                CasinoGame current = (CasinoGame) player.table;
                              
                if (current != null)
                {                    
                    if (current.getActivePlayer() == player && current.hasSession())
                        break;                    
                    current.removePlayer(player);
                    player.table = null;
                    current.room.seatLeftExcept(current, player);
                }

                // find other games with players and a running session

                CountingList sub;
                // Candidates are other games in the player's subroom that have players and a
                // session and no database query in progress.
                Vector free = new Vector();
                sub = player.room.getSubRoomFor(player.userId);
                for (i = 0; i < sub.tables.size(); i++)
                {
                    CasinoGame c = (CasinoGame) sub.tables.elementAt(i);
                    if (c.getPlayerCount() > 0 && c.hasSession())
                    {
                        if (c != current && !c.isQueryInProgress())
                            free.addElement(c);
                    }
                }

                if (free.size() > 0)
                {
                    // Byte 0xF is sent before seating in both branches. A candidate is picked by
                    // the index that nextUniform returns for the candidate count; with none, the
                    // player rejoins the game just left.
                    player.sendBytes(new byte[]{0xF});
                    // new game
                    CasinoGame t = (CasinoGame) free.elementAt(server.
                        getDefaultRng().nextUniform(free.size()));
                    player.clearUpdatePending();
                    player.table = t;
                    t.addPlayer(player);
                    t.updatePlayer(player);
                    t.room.seatLeft(t);
                }
                else
                {
                    // current game
                    player.sendBytes(new byte[]{0xF});
                    player.clearUpdatePending();
                    player.table = current;
                    current.addPlayer(player);
                    current.updatePlayer(player);
                    current.room.seatLeft(current);
                }
                break;
            // Only for unseated players. The client is first told the table's index in its subroom
            // (packet 0x21), then the player is seated as the table's first player.
            case 0x1D: // switch table
                if (player == null || player.table != null)
                {
                    break;
                }
                GameTable t = findPreferredSeat(player);
                if (t != null)
                {
                    player.sendBytes(ServerConnection.encodeStrings(
                        (byte) 0x21,
                        new String [] {
                            "" + player.room.getSubRoomFor(
                                player.userId).tables.
                            indexOf(t)}));
                    player.clearUpdatePending();
                    player.table = t;
                    t.addPlayer(player);
                    Log2.checkCondition(t.getPlayerCount() == 1,
                            "player must be first in game");
                    t.updateFirst();
                    t.room.seatLeft(t);
                }
                break;
            case 0x1F: // req_switchRoom
                if (par.length == 0 || player == null || player.table != null)
                    break;
                int sub2;
                // An unparsable subroom gives -1 and is ignored, as is any index outside the
                // subroom count.
                sub2 = MathUtil.parseIntOrDefault(par[0], -1);
                if (sub2 < 0 || sub2 >= player.room.getSubRoomCount())
                    break;
                player.room.movePlayer(player, sub2, true);
                break;
            case 0x0A:
                if (player == null || player.room == null ||
                    player.table == null)
                {
                    break;
                }
                CasinoGame g = (CasinoGame) player.table;
                if (!g.hasSession())
                    break;
                // Re-sends the table state to the player, but only while the game has a session.
                player.clearUpdatePending();
                g.updatePlayer(player);
                break;
            case 5: // updateSetting
                if (par.length >= 2 && player != null)
                    player.settings.put(par[0], par[1]);
                break;
            case 0x21:
                if (par.length >= 2)
                {
                    // The versions are replaced only when both strings have at least two dots.
                    if (isVersionString(par[0]) && isVersionString(par[1]))
                    {
                        tmVersion = par[0];
                        clientVersion = par[1];
                        Log2.debug("tm-version:" + tmVersion);
                        Log2.debug("version:" + clientVersion);
                    }
                }
                break;
            case 0x1E: // updatetickets
                if (par.length == 0)
                    break;
                if (Log2.isDebugMode() && player != null)
                {
                    // Debug mode only; the ticket amount is reduced to its digits and the result
                    // arrives as query type 9.
                    query = "UPDATETICKETS " + player.userId +
                            ", " + QueryBase.digitsOnly(par[0]);
                    server.dbQueue.submitWithCallback(query,this,9 );
                }
                break;
            case 0x20: //cheat tickets (debug only)
                if (par.length == 0)
                    break;
                if (!Log2.isDebugMode() || player == null || player.table ==
                    null || !(player.table instanceof CasinoGame))
                {
                    break;
                }
                CasinoGame game1 = (CasinoGame) player.table;
                // Tickets change only when the game has a session and is not running. A negative
                // amount removes its absolute value, for example -50 removes 50.
                if (game1.hasSession() && !game1.isRunning())
                {
                    int tm = MathUtil.parseInt(par[0]);
                    if(tm < 0)
                        game1.removeTickets(-tm);
                    else
                        game1.addTickets(MathUtil.parseInt(par[0]));
                }
                break;
            default:
                // Any other packet type goes to the player's table, but only when this player
                // holds the active turn and the session is not in replay mode.
                if (player == null || player.table == null || replayMode)
                    break;
                GameTable game2 = player.table;
                if (game2.getActivePlayer() == player)
                    game2.handlePacket(buf[0], par);
                break;
        }
    }

}
