/*
 * Holds the players seated at one table in an ordered seat list, where seat 0 is the active player
 * and the later seats are the others. Adding and removing players keeps the empty flag in step
 * with the list, and invalidates the room's sub-room at roomIndex when the table turns empty or
 * occupied. Updates reach web-service sessions as a broadcast JSON message and other connections
 * as an encoded packet of type 6. Subclasses change behaviour by overriding createMessage,
 * addMarker, onPlayerRemoved, onBeforeRemove, allowsLeaveActive and the other empty hooks.
 */
package com.rennonex.casinolobbymanager.casino;

import com.rennonex.curves.LehmerRandom;
import com.rennonex.curves.RandomBase;
import com.rennonex.logging.Log2;
import com.rennonex.mux.wire.JsonObject;
import com.rennonex.mux.wire.ServerConnection;

import java.util.Vector;

public class GameTable {
    /**
     * The cast to int happens before the mask, so the seed is the low 31 bits of the clock and
     * never negative; getRng falls back to this generator when the table has no room or the room
     * has no lobby.
     */
    static final LehmerRandom sharedRng=new LehmerRandom((int)System.currentTimeMillis()&0x7fffffff);
	
    public JackpotRoom room;
    /**
     * Raw Vector of Player; the position is meaningful, because index 0 is the active player that
     * the broadcast, update and removal methods treat specially.
     */
    private Vector seats;
    /**
     * roomIndex picks the sub-room that is invalidated on empty/occupied transitions; getSeatCount
     * reports seatLimit+1.
     */
    int roomIndex, seatLimit;
    /**
     * Tracked apart from seats.size(); only the add, remove and clear methods change it, and they
     * compare its old value to detect a transition.
     */
    boolean empty;

    public GameTable() {
        room=null;
        seats=new Vector();
        empty=true;
    }

	public JsonObject createMessage(boolean rebuild) {
		return new JsonObject();
	}

    protected void handlePacket(byte b, String[] decoded) {
        // The byte is widened to int, so packet types above 127 are logged as negative numbers.
        String text="Unexpected packet: "+(int)b+" length:"+decoded.length;
        for(int j=0; j<decoded.length; j++) text+=" "+decoded[j];
        Log2.print(text);
    }

    protected void checkConnections(long curtime) {
        Player player;
        // Walks backwards so that removePlayerAt shifting later seats down cannot skip a player.
        for(int i=seats.size()-1; i>=0; i--) {
            player=(Player)seats.elementAt(i);
            if(!player.isConnected()) {
                // The active player's hook runs with its old state and the state is reset to 0
                // before removal; if allowsLeaveActive returns true, removePlayerAt then leaves
                // seat 0 in place.
                if(i==0) { 
                    Log2.debug("Active Player lost connection");
                    onPlayerRemoved(player.getState());
                    player.setState(0);
                }
                removePlayerAt(i);
            }
        }
    }

    public void addPlayer(Player player) {
        seats.addElement(player);
        boolean wasEmpty=empty;
        empty=false;
        // Only the change from empty to occupied invalidates the sub-room; adding to an occupied
        // table does not.
        if(wasEmpty && room!=null) room.getSubRoom(roomIndex).invalidate();
    }

    public void broadcast(JsonObject json) {
		if(json!=null){
			Player player;
			ClientSession session;
			for(int i=0; i<seats.size(); i++) {
				player=(Player)seats.elementAt(i);
				session=player.connection;
				// Only web-service sessions receive the JSON; packet connections are skipped here.
				if(session!=null && session.isWebService()) session.sendWebServiceAnswer(json);
			}
		}
	}

	protected void addMarker(Vector vector, boolean rebuild, boolean active) {
		// The base marker is a single "O" added only for a non-active player.
		if(!active) vector.addElement("O");
	}	

    public void broadcastBytes(byte[] data) {
        Player player;
        // Starts at 1, so the active player at seat 0 does not receive the bytes.
        for(int i=1; i<seats.size(); i++) {
            player=(Player)seats.elementAt(i);
            if(player.connection!=null) { player.connection.sendPacket(data); }
        }
    }

    protected String getNicknames(boolean activeOnly) {
        // With activeOnly, gives seat 0's nickname or "" for an empty table; otherwise all
        // nicknames in seat order, separated by newlines.
        if(activeOnly) return seats.size()>0 ? ((Player)seats.elementAt(0)).getNickname() : "";
        else {
	        StringBuffer sb=new StringBuffer();
	        for(int i=0; i<seats.size(); i++) {
	            if(i>0) sb.append("\n");
	            sb.append(((Player)seats.elementAt(i)).getNickname());
	        }
	        return sb.toString();
        }
    }

    public void removePlayer(Player player) {
        seats.removeElement(player);
        boolean wasEmpty=empty;
        empty=seats.size()==0;
        // Removing a player who is not seated leaves the size unchanged and triggers nothing;
        // unlike removePlayerAt, this neither clears player.table nor calls room.seatLeft.
        if(!wasEmpty && empty && room!=null) room.getSubRoom(roomIndex).invalidate();
    }

    public void broadcastActive(byte[] data) {
        Player player;
        for(int i=0; i<seats.size(); i++) {
            player=(Player)seats.elementAt(i);
            if(player.connection!=null) player.connection.sendPacket(data);
        }
    }

	public void updatePlayer(Player p) {
		if(p.connection!=null) {
			if(p.connection.isWebService()){
				// rebuild is true while no update is pending for p, so the first message after
				// clearUpdatePending is a full one.
				JsonObject json=createMessage(!p.isUpdatePending());
				if(p.attributesChanged) {
					json.put("playerattributes", p.getPublicInfo());
					p.attributesChanged=false;
				}
				// The message goes to every web-service seat, not only to p.
				broadcast(json);
			}else{
				Vector message=new Vector();
				// The active flag is set when p sits at seat 0, so addMarker adds no "O" for it.
				addMarker(message, !p.isUpdatePending(), seats.size()>0 && seats.elementAt(0)==p);
				p.connection.sendPacket(ServerConnection.encodeVector((byte)6, message));
	
				// Jackpot info is sent only when the room has a non-negative ratio and isRoomEmpty
				// is false; getServer needs room to be non-null.
				if(room!=null && room.ratio>=0){
	                LobbyServer server=this.getServer();
					if(!server.isRoomEmpty(room)) room.sendJackpotInfo(p);
				}
			}
			// Set after sending, so later calls pass rebuild=false until clearUpdatePending runs.
			p.markUpdatePending();
		}
	}

    public void broadcastBytesInactive(byte[] data) {
        Player player;
        for(int i=0; i<seats.size(); i++) {
            player=(Player)seats.elementAt(i);
            if(player.connection!=null && !player.connection.isWebService()) player.connection.sendPacket(data);
        }
    }

    void onPlayerLeave(Player player) {
        int i=seats.indexOf(player);
        if(i>=0) removePlayerAt(i);
    }

    protected Player getPlayerAt(int seat) { return(Player)seats.elementAt(seat); }
    
    protected void onPlayerRemoved(int previousState) {}

	/** remove the player at the given seat.*/
    void removePlayerAt(int seat) {
    	// When a subclass allows the active player to stay, seat 0 is never removed here; the base
    	// returns false.
    	if(seat==0 && allowsLeaveActive()) return;
        Log2.debug("removeplayerfromgame");
        if(seat==0) {
        	onBeforeRemove();
            // Removes seat 0, then keeps removing whoever moves into seat 0 while that player
            // holds 0 tickets: with seats [A, B(0 tickets), C(5)], removing A also removes B and
            // leaves C active.
            do {
	        	Player player=(Player)seats.elementAt(0);
	            seats.removeElementAt(0);
	            player.table=null;
	            if(seats.size()==0) {
	                empty=true;
	                if(room!=null) room.getSubRoom(roomIndex).invalidate();
	            }
	            if(player.isConnected()) player.room.refreshPlayer(player);
            }while(seats.size()>0 && ((Player)seats.elementAt(0)).getTickets()==0);
            // The new active player gets an update unless it uses a web service (see updateFirst).
            if(seats.size()>0) updateFirst();
        }else{
        	Player player=(Player)seats.elementAt(seat);
            seats.removeElementAt(seat);
            player.table=null;
            if(seats.size()==0) {
                empty=true;
                if(room!=null) room.getSubRoom(roomIndex).invalidate();
            }
            if(player.isConnected()) player.room.refreshPlayer(player);
        }
        // seatLeft runs once per call, even when the loop removed several players.
        if(room!=null) room.seatLeft(this);
    }

    public void updateAll() {
        for(int i=0; i<seats.size(); i++) {
            Player player=(Player)seats.elementAt(i);
            updatePlayer(player);
        }
    }

    public boolean isEmpty() { return empty; }

    public int getPlayerCount() { return seats.size(); }

    /**
     * Requires room to be non-null.
     */
    public LobbyServer getServer() { return room.lobby; }

    public RandomBase getRng() { return room!=null && room.lobby!=null ? room.lobby.activeRng : sharedRng; }

    protected JackpotRoom getRoom() { return room; }

    public Player getActivePlayer() {
        return seats.size()>0 ? getPlayerAt(0) : null;
    }
    
    boolean allowsLeaveActive(){ return false; }

    protected boolean isActiveConnected() {
        Player player=getActivePlayer();
        return null!=player && player.isConnected();
    }

    public void updateOthers() {
        for(int i=1; i<seats.size(); i++) {
            Player player=(Player)seats.elementAt(i);
            updatePlayer(player);
        }
    }

    /**
     * Each player is kicked with code 4; the sub-room and seatLeft calls run unconditionally
     * afterwards, so room must be set.
     */
    void clearSeats() {
        while(seats.size()>0) {
            Player player=(Player)seats.elementAt(0);
            player.table=null;
            seats.removeElementAt(0);
            ClientSession.kickPlayer(player, 4);  
        }
        empty=true;
        room.getSubRoom(roomIndex).invalidate();
        room.seatLeft(this);
    }

    protected void onReset() {}
    
    protected void updateFirst(){
        // Requires at least one seat; a web-service active player is not updated here.
        if(!((Player)seats.elementAt(0)).isReady()) updatePlayer((Player)seats.elementAt(0));
    }
    
    protected void onBeforeRemove(){ }
    
    protected String getGameName(){ return ""; }
    
    public int getSeatCount(){ return seatLimit+1; }
}
