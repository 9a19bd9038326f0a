package com.rennonex.casinolobbymanager.casino;

import com.rennonex.db.query.QueryBase;
import com.rennonex.db.query.ResultCallback;
import com.rennonex.db.query.ResultSet;
import com.rennonex.logging.Log2;
import com.rennonex.mux.wire.Gateway;
import com.rennonex.mux.wire.ServerConnection;
import com.rennonex.util.MathUtil;
import com.rennonex.util.Utils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Lobby room split into sub rooms of game tables. Also keeps the jackpot
 * details of the room.
 */
public class JackpotRoom implements ResultCallback {
		 
    private static int IDLE_TIMEOUT    = 4500;
    private static int REFRESH_INTERVAL = 30000;
    
    private Vector		subRooms;
    private Hashtable	playerSubRooms;							/* userId -> subRoom */
    private Vector		players;								/* players that are not leaving */
    
    double          ratio;									/* jackpot balance divided by the max bet */
    boolean         jackpotReceived;						/* have we received the jackpot yet*/
    long	        minBet;
    long            maxBet;
    
    public final LobbyServer	lobby;
    public final String			roomId;
    
    Hashtable	settings;										/* room settings, key-value pair */
    long		lastUpdate;
    
    JackpotRoom (LobbyServer lobby, String roomId) {
        this.lobby		= lobby;
        this.roomId		= roomId;
        settings		= new Hashtable();
        subRooms		= new Vector();
        playerSubRooms	= new Hashtable();
        players			= new Vector();
        ratio			= 0;
        jackpotReceived	= false;
        lastUpdate		= 0;
    }
    
    /**
     * Return a property value.
     * @param name name of property
     * @param def default value
     * @return value or default
     */
    public final String getProperty (String name, String def) {
        String prop = (String) settings.get (name);
        if (prop != null)
            return prop;
        return def;
    }
    
    
    /**
     * Return a property as int.
     * @param name name of property
     * @param def default value
     * @return value or default
     */
    public final int getIntProperty (String name, int def) {
        return MathUtil.parseInt (getProperty (name, "?"), def);
    }
    
    
    /**
     * Return the lobby to which this room belongs.
     */
    LobbyServer getLobby () {
        return lobby;
    }
    
    
    /**
     * Return a player within the room.
     * @param userId the user
     * @return the player or null
     */
    public Player getPlayer (String userId) {
        CountingList cl = getSubRoomFor (userId);
        if (cl != null) {
            for (int i = 0; i < cl.players.size (); i++) {
                Player p = (Player) cl.players.elementAt (i);
                if (p.userId.equals (userId))
                    return p;
            }
        }
        return null;
    }
    
    
    /**
     * Return a sub room list.
     * @param subRoomNum the sub room number
     * @return the list, or null if there is no such sub room
     */
    public CountingList getSubRoom (int subRoomNum) {
        // Out-of-range numbers give null instead of an exception.
        return subRoomNum < 0 || subRoomNum >= subRooms.size () ? null : (CountingList) subRooms.elementAt (subRoomNum);
    }
    
    /** 
     * Return the number of sub rooms.
     * @return the sub room count
     */
    public int getSubRoomCount() {
        return subRooms.size();
    }
    
    
    @Override
     public void onResult (int queryCode, ResultSet result) {
        if (result == null)
            return;
        
        /* 
         * Jackpot details.
         */
        if (queryCode == 7) {
            // Query code 7 is the jackpot details request from requestJackpotDetails; only the
            // first row is read.
            double r			= result.getDouble (0, "JACKPOTBALANCE");
            long newMinBet		= result.getLong (0, "MINBET");
            long newMaxBet		= result.getLong (0, "MAXBET");
            jackpotReceived		= true;
            updateBetLimits (r / newMaxBet, newMinBet, newMaxBet);
            return;
        }
                
        /* 
         * Attribute request. Add pending attributes to players.
         */
        if (Log2.isDebugEnabled ())
            result.dump (false);
        
        // Attributes per user id, merged over all chained result sets. A later value for the same
        // column overwrites an earlier one.
        Hashtable			users		= new Hashtable();
        
        for (; result != null; result = result.getNext ()) {
            for (int i = 0; i < result.getRowCount (); i++) {
                // Rows for users not in this room are ignored.
                Player player = getPlayer (result.getValue (i, "USERID"));
                if (player == null)
                    continue;
                
                Hashtable tab;
                if (users.containsKey (player.userId))
                    tab = (Hashtable) users.get (player.userId);
                else
                    users.put (player.userId,  tab = new Hashtable());
                
                for (int k = 0; k < result.getColumnCount (); k++) {
                    if (result.isNull (i,  k))
                        continue;
                    String name  = Utils.toUpperAscii (result.getColumnName (k));
                    String value = result.getValue (i,  k).trim ();
                    if (name.length () > 0 && !name.equals ("USERID") && value.length () > 0)
                        tab.put (name, value);
                }
            }
        }
        
        for (Enumeration ks = users.keys (); ks.hasMoreElements (); ) {
            String userId = (String) ks.nextElement ();
            Player player = getPlayer (userId);
            if (player == null)
                continue;
            
            Hashtable vals = (Hashtable) users.get (userId);
            boolean changed = false;
            
            for (Enumeration vs = vals.keys (); vs.hasMoreElements (); ) {
                String name  = (String) vs.nextElement ();
                String value = (String) vals.get (name);
                if (name.equals ("USERID") || value.length () <= 0)
                    continue;
                
                // setAttribute comes first so it runs for every value; with changed first,
                // short-circuiting would skip the rest after the first change.
                changed = player.setAttribute (name, value) || changed;
            }
            
            if (changed) {
                // Ready players only get a flag; other players get the attributes sent now.
                if (player.isReady())
                    player.attributesChanged = true;
                else
                    player.sendAttributes ();
            }
            
            if (player.isDeepWallet() && player.table != null && player.table instanceof CasinoGame) {
                ((CasinoGame) player.table).syncSessionState (player.getTickets (), player.getCurrency (), player.getCurrencyFactor(),
                        queryCode - 10);
            }
        }  
    }
    
    /**
     * Periodic handling. Checks the table connections and removes players
     * that are neither at a table nor connected.
     * @param now the current time
     */
    void tick (long now) {
        for (int n = 0; n < subRooms.size (); n++) {           
            CountingList sr = getSubRoom (n);
            
            for (int m = 0; m < sr.tables.size (); m++) {
                GameTable gs = (GameTable) sr.tables.elementAt (m);
                gs.checkConnections (now);
            }
            
            // removePlayer takes the player out of sr.players and shifts the next one into slot m,
            // so m is stepped back to avoid skipping it.
            for (int m = 0; m < sr.players.size (); m++) {
                Player pl = (Player) sr.players.elementAt (m);
                if (pl.table == null && !pl.isConnected ()) {
                    removePlayer (pl);
                    m--;
                }
            }
        }
        
        // Each tick asks for jackpot details again; the request is skipped while the room is
        // empty.
        requestJackpotDetails();
    }
    
    
    /**
     * Send the state of a game table to the players.
     * @param game the table
     */
    public void seatLeft (GameTable game) {
        seatLeftExcept (game, null);
    }
    
    void adjustSubRooms() {
        int attapl = 0;
        int tota = 0;
        
        for (int i = 0; i < subRooms.size(); i++) {
            CountingList cl = getSubRoom(i);
            
            attapl += cl.countActive();
            tota += cl.tables.size();
        }
        
        boolean refresh = false;
        
        // add sub rooms until there are enough of them and they are used enough
        while (subRooms.size() < getInitialSubRooms() || tota > 0 && attapl / (double) tota < 0.1) {
                        
            CountingList cl = new CountingList();
            
            boolean first = subRooms.size() == 0;
            int gCount = getSeatsPerSubRoom();

            // In a large room the first sub room gets one table fewer.
            if (first && lobby.isLargeRoom())
                gCount--;
            
            // With a single starting sub room the first one has no tables.
            if (first && getInitialSubRooms() == 1)
                gCount = 0;

            for (int j = 0; j < gCount; j++) {
                GameTable gs =  lobby.createGame (this);
                gs.roomIndex  = subRooms.size();
                // seatLimit holds the table's position across the whole room, not within its sub
                // room. With 30 existing tables, the new ones get 30, 31 and so on.
                // broadcastSeatUpdate sends it as the table index.
                gs.seatLimit  = tota + j;
                gs.room       = this;
                
                cl.tables.addElement (gs);
            }
            
            
            subRooms.addElement (cl);
            // New tables are counted as active so the loop ends: with 2 active of 30 tables
            // (0.067) and 10 new tables, the ratio becomes 12 / 40 = 0.3. Without this, each added
            // sub room would lower the ratio and the loop would never stop.
            attapl += gCount;
            tota   += gCount;
            refresh = true;
        }
        
        // remove the last empty subroom, if any
        if (!refresh && subRooms.size() > getInitialSubRooms() && attapl / (double) tota > 0.3) {
           
            int activeLeft = attapl - lobby.getMaxPlayers();
            int totalLeft  = tota - lobby.getMaxPlayers();
            if (activeLeft > 0 && totalLeft > 0 && activeLeft / (double) totalLeft > 0.3) {
                CountingList cl = getSubRoom (subRooms.size() - 1);
                if (cl.players.size() == 0) {
                    for (int j = 0; j < cl.tables.size(); j++) {
                        ((GameTable)cl.tables.elementAt(j)).room = null;
                    }
                    cl.tables.setSize(0);
                    subRooms.setSize(subRooms.size() - 1);
                    refresh = true;
                }
            }
        }
        
        // Updates go out on any change, or at least once every REFRESH_INTERVAL ms.
        if (refresh || System.currentTimeMillis() - lastUpdate > REFRESH_INTERVAL)
            sendUpdates (refresh);
    }

    
    /**
     * Return the number of games in a subroom. This is customizable per game.
     * @return the number of games, at least 1
     */
    int getSeatsPerSubRoom () {
        // The count is of tables per sub room. It defaults to the lobby's max players and is never
        // below 1.
        return Math.max (1, getIntProperty ("NUMBEROFGAMESINSUBROOM", lobby.getMaxPlayers ()));
    }
    
    
    /**
     * Return the number of subrooms to start with. This is customizable per game.
     * @return the subroom number
     */
    int getInitialSubRooms () {
        // Defaults to the lobby's min players and is never below 1.
        return Math.max (1, getIntProperty ("NUMBEROFSUBROOMSATSTART", lobby.getMinPlayers ()));
    }
    
    
    
    
    /**
     * Send the state of a game table to the leaving players of its sub room
     * and to the other players of the room, except one.
     * @param game the table
     * @param leaving the player not to notify, may be null
     */
    public void seatLeftExcept (GameTable game, Player leaving) {
        CountingList cl = getSubRoom (game.roomIndex);
        
        int i = cl.tables.indexOf (game);
        // A table not listed in its sub room gets no update at all, not even the broadcast.
        if (i == -1)
            return;
        
        for (int j = 0; j < cl.players.size (); j++) {
            Player pl = (Player) cl.players.elementAt (j);
            // Players shown a single sub room (isLeaving) get the table index within that sub
            // room. broadcastSeatUpdate gives the other players the room-wide index.
            if (pl == leaving || !pl.isLeaving () || pl.table != null)
                continue;
            
            /* Update the UI state. */
            Vector v = new Vector();
            v.addElement (i + "");
            v.addElement (game.getPlayerCount () + "");
            v.addElement (game.getGameName ());
            v.addElement (game.getSeatCount () + "");
            v.addElement (game.getNicknames (!pl.isReliable ()));
            pl.sendPacket ((byte) 9, v);
        }
        
        /* Broadcast to all the other players. */
        broadcastSeatUpdate (game, leaving);
    }
    
    
    /**
     * Broadcast the status of a game table to all players, sans one.
     * @param game the game
     * @param except the exception
     */
    private void broadcastSeatUpdate (GameTable game, Player except) {
        for (int j = 0; j < players.size (); j++) {
            Player pl = (Player) players.elementAt (j);
            if (pl == except || pl.isLeaving () || pl.table != null)
                continue;
            
            Vector v = new Vector();
            v.addElement (game.seatLimit + "");
            v.addElement (game.getPlayerCount () + "");
            v.addElement (game.getGameName ());
            v.addElement (game.getSeatCount () + "");
            v.addElement (game.getNicknames (!pl.isReliable ()));
            
            pl.sendPacket ((byte) 9, v);
        }
    }
    
    
    /**
     * Send initial room state to the client. A nop state is sent before the
     * initialization is done.
     * @param player the player
     */
    void sendRoomState (Player player) {
        // The nop packet goes first; packet 2 at the end marks the state complete.
        player.sendBytes (ServerConnection.encodeValue ((byte) 1, new String[0]));
        
        int cRoom = 0;
        
        /* Initialize the client. */
        for (int i = 0; i < subRooms.size (); i++) {
            CountingList cl = getSubRoom (i);
            for (int j = 0; j < cl.tables.size (); j++) {
                GameTable gs = (GameTable) cl.tables.elementAt (j);
                Vector v = new Vector();
                // cRoom runs across all sub rooms, so tables are numbered room-wide, matching
                // seatLimit.
                v.addElement (cRoom + "");
                v.addElement (gs.getPlayerCount () + "");
                v.addElement (gs.getGameName ());
                v.addElement (gs.getSeatCount () + "");
                v.addElement (gs.getNicknames (!player.isReliable ()));
                player.sendPacket ((byte) 3, v);
                cRoom++;
            }
        }
        
        // The jackpot is sent only for a non-negative ratio and a room that is not empty.
        if (ratio >= 0 && !lobby.isRoomEmpty (this))
			sendJackpotInfo (player);
        
        /* Tell the client that we're done. */
        player.sendPacket ((byte) 2, new Vector());
    }
    
    
    /**
     * Return the game variation of this room.
     * @return the game variation, or 0
     */
    public int getGameVariation () {
        return getIntProperty ("GAMEVARIATION", 0);
    }
    
    
    /**
     * Return the sub room of a user.
     * @param userId the user
     * @return the sub room, or null
     */
    public CountingList getSubRoomFor (String userId) {
       return (CountingList)playerSubRooms.get(userId);    
    }

    /**
     * Refresh the player to the current state of the room.
     * @param player the player
     */
    void refreshPlayer (Player player) {
        if (player.isLeaving ())
            sendSubRoomState (player, true);
        else
            sendRoomState (player);
    }
    
    
    /**
     * Send the list of sub rooms with their active and table counts.
     * @param player the player
     * @param up selects the packet type
     */
    void sendSubRoomList (Player player, boolean up) {
        Vector v = new Vector();
        
        CountingList cl = getSubRoomFor (player.userId);
        // Stays -1 when the player's sub room is not in the list.
        int sr = -1;
        
        for (int i = 0; i < subRooms.size (); i++) {
            CountingList k = getSubRoom (i);
            if (k == cl)
                sr = i;
            
            // Three entries per sub room (number, active count, table count), then the player's
            // own sub room. For two sub rooms: 0, a0, t0, 1, a1, t1, own.
            v.addElement (i + "");
            v.addElement (k.countActive () + "");
            v.addElement (k.tables.size () + "");
        }
        
        v.addElement (sr + "");
        
        player.sendPacket (up ? (byte) 35 : (byte) 34, v);
    }
    

    /**
     * Send the player the current room settings.
     * @param player the player
     */
    void sendSettings (Player player) {
        Vector v = new Vector();
        for (Enumeration ks = settings.keys (); ks.hasMoreElements(); ) {
            String key = (String) ks.nextElement ();
            v.addElement (key);
            v.addElement (settings.get (key));
        }
        player.sendPacket ((byte) 11, v);
    }
    
    
    /**
     * Send room state to all the players in the room.
     * @param refresh subroom list, too
     */
    public void sendUpdates (boolean refresh) {
        // The timestamp is reset even when nothing is sent, so the REFRESH_INTERVAL timer in
        // adjustSubRooms restarts.
        lastUpdate = System.currentTimeMillis();
        
        // A single sub room has no list to update, so nothing goes out unless a refresh is asked
        // for.
        if (!refresh  && subRooms.size() == 1)
            return;
        
        for (int sr = 0; sr < subRooms.size (); sr++) {
            CountingList cl = getSubRoom(sr);
            for (int n = 0; n < cl.players.size (); n++) {
                Player player = (Player) cl.players.elementAt (n);
                
                // Players at a table and the "dummy" user get no lobby updates.
                if (player.userId.equals ("dummy") || player.table != null)
                    continue;
               
                // Without a refresh, only sub room players get an update, and that is just the sub
                // room list.
                if (player.isLeaving ())
                    sendSubRoomList (player, true);
                else if(refresh)
                    sendRoomState (player);
            }
        }
    }
    
    
    /**
     * Broadcast a message to all the clients in the room.
     * @param b data to broadcast
     */
    public void broadcast (byte[] b) {
        for (int sr = 0; sr < subRooms.size(); sr++) {
            CountingList cl = getSubRoom(sr);
            for (int n = 0; n < cl.players.size (); n++) {
                Player player = (Player) cl.players.elementAt (n);
                player.sendBytes (b);
            }
        }
    }
    
    
    /**
     * Send all settings to all connected players.
     */
    public void sendAllSettings() {
        for (int sr = 0; sr < subRooms.size (); sr++) {
            CountingList cl = getSubRoom(sr);
            for (int n = 0; n < cl.players.size (); n++) {
                Player player = (Player) cl.players.elementAt (n);
                sendSettings (player);
            }
        }
    }
    
    
    /**
     * Send the jackpot balance in the current room to the player.
     * @param player the player
     */
    void sendJackpotInfo (Player player) {
        player.sendBytes (ServerConnection.encodeValue ((byte) 10, new String[] { ratio + "", minBet + "", maxBet + "", lobby.getRoomLimit(this) + "" }));
        // Marking the player active here makes updateBetLimits skip them for IDLE_TIMEOUT ms.
        // Rising jackpots reach each player at most about every 4.5 s; a falling ratio is always
        // sent.
        player.lastActivity = System.currentTimeMillis();
    }
    
    
    /**
     * Initiate a jackpot details request
     */
    public void requestJackpotDetails () {
        if (getLobby ().isRoomEmpty (this))
            return;
        
        String query = "JP_JACKPOT_DETAILS_GET " + QueryBase.quote (roomId);
        // Runs about 5 s from now; the result comes back to onResult with code 7.
        getLobby ().dbQueue.submitDelayed (query, this, 7, System.currentTimeMillis () + 5000);
    }
    
    
    /**
     * Update the room bet limits based on the new conditions.
     * @param ratio the ratio
     * @param newMin new min limit
     * @param newMax new max limit
     */
    private void updateBetLimits (double ratio, long newMin, long newMax) {
        // An unchanged ratio and limits send nothing.
        if (this.ratio == ratio && minBet == newMin && maxBet == newMax)
            return;
        
        boolean down = ratio < this.ratio;
        this.ratio = ratio;
        minBet = newMin;
        maxBet = newMax;
        
        long now = System.currentTimeMillis();
        for (int sr = 0; sr < subRooms.size (); sr++) {
            CountingList cl = getSubRoom(sr);
            for (int n = 0; n < cl.players.size (); n++) {
                Player player = (Player) cl.players.elementAt (n);
                // A drop in the ratio is sent to everyone at once. Other changes go only to
                // players whose last jackpot info is older than IDLE_TIMEOUT.
                if (now > player.lastActivity + IDLE_TIMEOUT || down)
                    sendJackpotInfo (player);
            }
        }
    }
    
    
    /**
     * Notification that a player has logged out or disconnected.
     * @param p the player leaving
     */
    public void removePlayer (Player p) {
        CountingList cl = getSubRoomFor (p.userId);
        int dex = cl.players.indexOf (p);
        if (dex >= 0) {
            // The players list holds only players that are not leaving, so only those are removed
            // from it.
            if (!p.isLeaving ())
                players.removeElement (p);
            
            cl.players.removeElementAt (dex);
            // The user is taken out of the room's structures before the session manager and the
            // logout query are told.
            playerSubRooms.remove (p.userId);
            
            /* Update session manager. */
            lobby.sessionManager.update (p, this, 0);
                                           
            /* Update the logged-in list. */
            String query = "SV_Logout " + "'" + Gateway.getVersion () + "', " + Gateway.getServerId ()
            + ", " + getLobby ().getGameId () + ", " + QueryBase.quote (roomId) + ", "
            + QueryBase.quote (p.userId) + ", " + QueryBase.quote (p.getSettingsString ());
            
            Log2.debug (query);
            
            lobby.dbQueue.submit (query);
        }
    }
    
    /**
     * Add a player to the room data structures.
     * @param player the player to add
     * @param sroom the suggested subroom
     */
    public void addPlayer (Player player, CountingList sroom) {
        playerSubRooms.put (player.userId, sroom);
        // Leaving players go only into their sub room, not the room-wide players list.
        if (!player.isLeaving ())
            players.addElement (player);
        
        sroom.players.addElement (player);
        
        int size = getSeatsPerSubRoom();
        
        // In a large room every sub room is topped up to one table fewer than the setting.
        if (lobby.isLargeRoom ())
            size--;

        int cRoom = 0;
        
        for (int i = 0; i < getSubRoomCount (); i++) {
            CountingList cl = getSubRoom (i);
            if (cl == sroom) {
                // Tables are only added, never removed, when a player joins.
                if (sroom.tables.size () < size) {
                    for (int j = sroom.tables.size (); j < size; j++) {
                        GameTable gs =  lobby.createGame (this);
                        gs.roomIndex  = i;
                        // cRoom counts the tables of every sub room before sroom, so seatLimit is
                        // the room-wide position, as in adjustSubRooms.
                        gs.seatLimit  = cRoom + j;
                        gs.room       = this;
                        
                        sroom.tables.addElement (gs);
                        sroom.invalidate ();
                    }
                }
            } else {
                cRoom += cl.tables.size ();
            }
        }
    }
    
    /**
     * Initialize the client to the current state of the subroom.
     * @param player the player
     * @param refresh if we should also list subrooms
     */
    void sendSubRoomState (Player player, boolean refresh) {
        CountingList cl = getSubRoomFor (player.userId);
        
        /* Send the nop first. */
        player.sendBytes (ServerConnection.encodeValue ((byte) 1, new String[0]));
        
        /* Send the initial state. */
        for (int i = 0; i < cl.tables.size (); i++) {
            GameTable gs = (GameTable) cl.tables.elementAt (i);
            Vector v = new Vector();
            // Indices here are within the player's sub room.
            v.addElement (i + "");
            v.addElement (gs.getPlayerCount () + "");
            v.addElement (gs.getGameName ());
            v.addElement (gs.getSeatCount () + "");
            v.addElement (gs.getNicknames (!player.isReliable ()));
            player.sendPacket ((byte) 3, v);
        }
        
        if (ratio >= 0 && !lobby.isRoomEmpty (this))
            sendJackpotInfo (player);
        
        if (refresh)
            sendSubRoomList (player, false);
        
        /* Say that we're ready. */
        player.sendPacket ((byte) 2, new Vector());
    }
    
    
    /**
     * Move a player to a subroom. By default, players stay in the room they
     * were placed in.
     * @param player the player
     * @param dex the subroom
     * @param refresh if we should refresh the player
     */
    public void movePlayer (Player player, int dex, boolean refresh) {
        CountingList cl = getSubRoom (dex);
       
        CountingList oldcl = getSubRoomFor (player.userId);
        // Unknown sub rooms, users without a sub room, and moves to the same sub room do nothing.
        if (cl == null || oldcl == null || cl == oldcl)
            return;
       
        // Only sub room membership changes; the room-wide players list and the tables stay as they
        // are.
        oldcl.players.removeElement (player);
        cl.players.addElement (player);
        playerSubRooms.put (player.userId, cl);
         
        if (refresh)
            refreshPlayer (player);
    }
    
    
    /**
     * Return true if the jackpot server responded.
     */
    boolean isJackpotReceived () {
        return jackpotReceived;
    }
}
