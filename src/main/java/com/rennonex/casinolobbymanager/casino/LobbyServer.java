/*
 * Abstract base for a game server that keeps rooms built from database rows and drives them from a
 * periodic timestamp. A heartbeat query goes out when a minute has passed or its text changes; its
 * result (callback 5) stores the server id and then requests room data and virtual game ids
 * (callbacks 1 and 2). refreshPlayers also queues an hourly room-player check (3) and the currency
 * list (6). Every query result comes back through onResult keyed by callback id. After the rooms
 * are ticked, callbacks deferred through queueCallback are dispatched. start must run before tick,
 * because it creates dbQueue and sets activeRng.
 */
package com.rennonex.casinolobbymanager.casino;

import com.rennonex.curves.LehmerRandom;
import com.rennonex.curves.RandomBase;
import com.rennonex.db.driver.ValueCodec;
import com.rennonex.db.query.QueryBase;
import com.rennonex.db.query.QueryDispatcher;
import com.rennonex.db.query.QueryEngine;
import com.rennonex.db.query.ResultCallback;
import com.rennonex.db.query.ResultSet;
import com.rennonex.logging.Log2;
import com.rennonex.mux.wire.ConnectionListener;
import com.rennonex.mux.wire.Gateway;
import com.rennonex.util.MathUtil;
import com.rennonex.util.Utils;

import java.util.Hashtable;
import java.util.Vector;

public abstract class LobbyServer extends ConnectionListener implements ResultCallback {
    
    /**
     * PendingCallback entries that wait here until the next onTimestamp dispatches them.
     */
    Vector pendingCallbacks; 
    /**
     * codeSigns maps CODE to SIGN from callback 6 and stays null until the first result, which
     * makes refreshPlayers ask for currencies on every heartbeat; virtualGameIds maps a variation
     * id string to an Integer virtual game id.
     */
    Hashtable codeSigns, virtualGameIds;
    
    public QueryBase dbQueue;
    public ValueCodec dbSession;
    boolean started=false, online;
    int pingCount;
    Vector rooms;
    protected RandomBase activeRng;
    
    String serverId;
    /**
     * lastHeartbeat holds the full text of the last heartbeat query; refreshPlayers submits this
     * text.
     */
    String serverTag, lastHeartbeat;

    RandomBase defaultRng;
    /**
     * Both start at -0x40000000, so the first timestamp is already past their due times and sends
     * a heartbeat and a room-player check at once.
     */
    long lastHeartbeatTime, lastRoomRefresh;
    Callback sessionManager;
    
    public LobbyServer() {
        pingCount=0;
        online=false;
        rooms=new Vector();
        activeRng=null;
		serverTag="";
		lastHeartbeat="";
		serverId=null;
		pendingCallbacks=new Vector();
        defaultRng=new LehmerRandom((int)System.currentTimeMillis()&0x7fffffff);
        this.lastHeartbeatTime=-0x40000000;
        this.lastRoomRefresh=-0x40000000;
        
        Log2.print(getServerName()+" started");
        Log2.print("ABSTRACT Server 2.5.10 / "+getVersion());
        
        // Receives the server id through onMessage once the heartbeat result supplies it.
        sessionManager=new Callback(this, "");
    }

    private void refreshPlayers() {
        // The heartbeat runs as callback 5, due 5 seconds from now; its result then triggers
        // requestRoomData.
        dbQueue.submitDelayed(lastHeartbeat, this, 5, System.currentTimeMillis()+5000);
    	long curtime=System.currentTimeMillis();
	    // Room players are cross-checked against the database at most once an hour; the currencies
	    // are fetched again on that same pass.
	    if(curtime>=this.lastRoomRefresh+60*60*1000L) {
	        this.lastRoomRefresh=curtime;
	        String query="SV_Get_RoomPlayers '"+Gateway.getVersion()+"', "+Gateway.getServerId()+", "+getGameId();
	        dbQueue.submitDelayed(query, this, 3, 0);
	        dbQueue.submitDelayed("SV_CURRENCIES_GET", this, 6, System.currentTimeMillis()+5000);
	    } else if(codeSigns==null) {
	        dbQueue.submitDelayed("SV_CURRENCIES_GET", this, 6, System.currentTimeMillis()+5000);
	    }
    }
    
    private void requestRoomData(){
		String query="SV_Get_RoomData '"+Gateway.getVersion()+"', "+Gateway.getServerId()+", "+getGameId();
        // Both queries are due 5 seconds later, and their results arrive as callbacks 1 and 2.
        dbQueue.submitDelayed(query, this, 1, System.currentTimeMillis()+5000);
        query="SV_GET_VIRTUAL_GAMEIDS "+getGameId();
        dbQueue.submitDelayed(query, this, 2, System.currentTimeMillis()+5000);
    }
    
    public abstract GameTable createGame(JackpotRoom currentRoom);
    public JackpotRoom createRoom(String roomId){
    	return new JackpotRoom(this, roomId);
    }
    
    @Override
    public void onResult(int callbackId, ResultSet result) {
        switch(callbackId) {
        case 1:
	        if(result!=null) {
                String roomid, key, value;
	            for(int row=0; row<result.getRowCount(); row++) {
	                roomid=result.getValue(row, "ROOMID");
	                JackpotRoom currentRoom=findRoom(roomid);
	                if(currentRoom==null) {
	                    currentRoom=createRoom(roomid);
	                    rooms.addElement(currentRoom);
	                }
	                boolean changed=false;
	                for(int i=0; i<result.getColumnCount(); i++) {
	                    key=result.getColumnName(i);
	                    value=result.getValue(row, i);
	                    // Every column except ROOMID and CURRENTPLAYERS becomes a room setting; if
	                    // any value differs from the stored one (missing counts as ""), for
	                    // example MAXBET going from 10 to 20, all settings are sent once after the
	                    // row.
	                    if(!key.equals("ROOMID") && !key.equals("CURRENTPLAYERS")) {
	                    	if(!currentRoom.getProperty(key, "").equals(value)) changed=true;
	                        currentRoom.settings.put(key, value);
	                    }
	                }
	                if(changed) currentRoom.sendAllSettings();
	                currentRoom.adjustSubRooms();
	            }
	        }
	        break;
        case 2:
            if(result!=null) {
                // The map is replaced as a whole, and rows for other game ids are dropped.
                virtualGameIds=new Hashtable();
                for(int i=0; i<result.getRowCount(); i++) {
                    int gameid=result.getInt(i,"GAMEID");
                    int variation=result.getInt(i,"GAMEVARIATIONID");
                    int virtualGameId=result.getInt(i,"VIRTUALGAMEID");
                    if(gameid==getGameId()) virtualGameIds.put(""+variation, new Integer(virtualGameId));
                }
            }
            break;
        case 3:
            if(result!=null) {
                String userid, roomid;
                for(int i=0; i<result.getRowCount(); i++) {
                    userid=result.getValue(i, "USERID");
                    roomid=result.getValue(i, "ROOMID");
                    JackpotRoom currentRoom=findRoom(roomid);
                    // Logs out users that the database places in a room this server does not know,
                    // or in a room where this server has no such player.
                    if(currentRoom==null || (currentRoom.getPlayer(userid)==null)) { 
                        String query="SV_Logout '"+Gateway.getVersion()+"', "+Gateway.getServerId()+", "+getGameId()+", "+roomid+", "+userid;
                        dbQueue.submit(query);
                    }
                }
            }
            break;
        case 5:
            if(result!=null) {
                // Only the first row is read.
                String serverIdFromDb=result.getValue(0, "SERVERID");
                if(serverIdFromDb!=null) {
                    serverId=serverIdFromDb;
                    sessionManager.onMessage(serverId);
                } else {
                    Log2.print("ABSTRACT serverid missing");
                }
            } else {
                Log2.fail("result is null");
            }
            
            // Room data is requested even when the result or the server id is missing.
            requestRoomData();
        	break;
        case 6:
        	if(result!=null) {
        		codeSigns=new Hashtable();
        		for(int i=0; i<result.getRowCount(); i++) {
        			String code=result.getValue(i, "CODE");
        			String sign=result.getValue(i, "SIGN");
        			// Rows with an empty code or sign are skipped.
        			if(code.length()>0 && sign.length()>0) codeSigns.put(code, sign);
        		}
        	}
    	    break;
    	default:
    	    Log2.fail("Unexpected DB-Callback: "+callbackId); 
    	    break;
        }
    }

    @Override
    protected void onTimestamp(long curtime) {
        // The status report is sent only when rooms exist.
        String statusreport = hasRooms() ? Gateway.buildStatusReport() : "";
        String label=Gateway.getLabel();

        // The label is appended only when it is non-empty.
        String heartbeat="SV_Heartbeat '"+Gateway.getVersion()+"'"+", "+Gateway.getServerId()+", "+getGameId()+", "+"'"+statusreport+"'"+", "+getVersionCode()+", "+pingCount+", "+(online?"1":"0")+(label.length()>0?", '"+label+"'":"")+"";
        // Because the text includes pingCount, the status report and the online flag, any change
        // sends it at once; otherwise it repeats every 60 seconds.
        if(lastHeartbeatTime+60*1000L<=curtime || !heartbeat.equals(lastHeartbeat)) {
            this.lastHeartbeat=heartbeat;
        	this.lastHeartbeatTime=curtime;
            this.refreshPlayers();
        } 

        for(int i=0; i<rooms.size(); i++) {
            JackpotRoom jackpotRoom=(JackpotRoom)rooms.elementAt(i);
            jackpotRoom.tick(curtime);
            jackpotRoom.adjustSubRooms();
        }
        
        if(pendingCallbacks.size()>0){
        	int seek;
        	// The queue is copied and cleared before dispatch, so callbacks queued during dispatch
        	// wait for the next timestamp instead of running in this pass.
        	Vector pending=new Vector();
        	for(seek=0; seek<pendingCallbacks.size(); seek++)
        		pending.addElement(pendingCallbacks.elementAt(seek));
        	pendingCallbacks.setSize(0);
        	for(seek=0; seek<pending.size(); seek++){
        		((PendingCallback)pending.elementAt(seek)).dispatch();
        	}
        }
        
    }
    
    public void queueCallback(ResultCallback callback, int id, ResultSet rs){
    	pendingCallbacks.addElement(new PendingCallback(callback, id, rs));
    }
    
    public void start(QueryEngine db){
    	// Until start runs, getActiveRng returns null.
    	activeRng=defaultRng;
    	dbQueue=new QueryDispatcher(db);
    	dbSession=null;
        // Ten immediate ticks give the query dispatcher several passes right after start; only the
        // first sends a heartbeat unless its text changes, since that tick sets lastHeartbeatTime.
        for(int i=0; i<10; i++){
            tick(System.currentTimeMillis());
        }
    }

    /** One step of the server clock: the timed work, then the queued database work. */
    public void tick(long curtime){
        onTimestamp(curtime);
        ((QueryDispatcher)dbQueue).run();
    }

    public abstract String getVersion();

    @Override
    protected void onMessage(String payload) {
        // The prefixes are matched case-insensitively; 12 and 15 are their lengths, and the id
        // passed on is taken from the lower-cased text.
        String lower=Utils.toLowerAscii(payload);
        if(lower.startsWith("refreshuser+")) refreshUser(lower.substring(12));
        else if(lower.startsWith("refreshsession+")) refreshSession(lower.substring(15));
        else Log2.print("Invalid notification: "+payload);
    }

    public boolean isRoomEmpty(JackpotRoom room) {
        // A room counts as empty only when no sub-room has players and isJackpotReceived also
        // returns true.
        for(int i=0; i<room.getSubRoomCount(); i++){
            CountingList subroom=room.getSubRoom(i);
            if(subroom.players.size()>0) return false;
        }
        return room.isJackpotReceived();
    }

    public abstract int getGameId();
 
    public void refreshUser(String userid) {
        boolean found=false;
        JackpotRoom room;
        Player player;
        for(int i=0; i<rooms.size(); i++) {
            room=(JackpotRoom)rooms.elementAt(i);
            player=room.getPlayer(userid);
            if(player!=null) {
                String query="SV_Get_UserData "+room.roomId+", "+player.userId;
                // The id handed to the room is 10+priority: 9 without a session, or 13 when a
                // CasinoGame with a session reports a query count of 3.
                int priority=-1;
                if(player.table!=null && player.table instanceof CasinoGame) {
                    CasinoGame table=(CasinoGame)player.table;
                    if(table.hasSession()) priority=table.getQueryCount();
                }
                dbQueue.submitDelayed(query, room, 10+priority, 0);
                found=true;
            }
        }
        if(!found) Log2.print("Can not find user for refresh: "+userid);
    }
    
    public String[] getRoomExtras(JackpotRoom room) { return null; }
    
    public long getRoomLimit(JackpotRoom room){ return 0; }
    
    public abstract String getServerName();

    public void refreshSession(String userid) {
        boolean found=false;
        JackpotRoom room;
        for(int i=0; i<rooms.size(); i++) {
            room=(JackpotRoom)rooms.elementAt(i);
            for(int j=0; j<room.getSubRoomCount(); j++) {
                CountingList subroom=room.getSubRoom(j);
                // Every matching CasinoGame in every sub-room is refreshed, not only the first.
                for(int k=0; k<subroom.tables.size(); k++) {
                    GameTable table=(GameTable)subroom.tables.elementAt(k);
                    if(table instanceof CasinoGame) {
                        CasinoGame casinoGame=(CasinoGame)table;
                        if(casinoGame.isSessionId(userid)) {
                            found=true;
                            casinoGame.refreshSession();
                        }
                    }
                }
            }
        }
        if(!found) Log2.print("Can not find session to refresh: "+userid);
    }

    /** Is called when a player takes the table chosen in the lobby */
    protected void notifySeatTaken(String userId) {}

    protected int getMaxPlayers() { return 32; }

    JackpotRoom findRoom(String roomId) {
        for(int i=0; i<rooms.size(); i++) {
            JackpotRoom room=(JackpotRoom)rooms.elementAt(i);
            if(room.roomId.equals(roomId)) return room;
        }
        return null;
    }

    public int[] getGameTypes() { return new int[]{0}; }

    protected int getMinPlayers() { return 1; }
    
    /**
     * True only for a maximum of exactly 100; the default of 32 gives false.
     */
    protected boolean isLargeRoom() { return getMaxPlayers()==100; }

    public QueryDispatcher getDbQueue(){ return dbQueue!=null && dbQueue instanceof QueryDispatcher ? (QueryDispatcher)dbQueue : null; } 

    protected boolean hasRooms(){ return rooms.size()>0; }
    
    public RandomBase getActiveRng(){ return activeRng; }
    
    public RandomBase getDefaultRng(){ return defaultRng; }
    
    /**
     * Returns the text "null" until the heartbeat result supplies an id.
     */
    public final String getServerId(){ return serverId==null ? "null" : serverId; }
    
    // first version field *1000 plus second version field, each limited to 0..999
    int getVersionCode(){ 
    	// For example "3.14" gives 3014, and "1000.2" gives 2 because the first field is out of
    	// range.
    	String version=getVersion();
    	int low=MathUtil.parseInt(Utils.getDelimitedField(version, 0, '.'));
    	int high=MathUtil.parseInt(Utils.getDelimitedField(version, 1, '.'));
    	
    	if(high<0 || high>999) high=0;
    	if(low<0 || low>999) low=0;
    	
    	return low*1000+high;
    }
    
    /**
     * Adds up the player lists of all sub-rooms in all rooms.
     */
    public int countSeats(){
    	int count=0;
    	for(int r=0; r<rooms.size(); r++){
    		JackpotRoom room=(JackpotRoom)rooms.elementAt(r);
    		for(int s=0; s<room.getSubRoomCount(); s++){
    			CountingList sub=room.getSubRoom(s);
    			count+=sub.players.size();
    		}
    	}
    	return count;
    }
}
