/*
 * Represents one user: a fixed userId, the current connection, room and table links, and two
 * string maps, attributes (balance, nickname and similar values sent to the client) and settings
 * (serialised by getSettingsString). The typed getters parse attributes, with a default for
 * missing keys. Sending depends on the kind of connection: web-service sessions get JSON, and the
 * others get encoded packets. isReady means connected through a web service.
 * GameTable.updatePlayer reads updatePending and attributesChanged to choose a full rebuild and to
 * decide whether to attach the public attributes.
 */
package com.rennonex.casinolobbymanager.casino;

import com.rennonex.db.query.ResultSet;
import com.rennonex.logging.Log2;
import com.rennonex.mux.wire.JsonObject;
import com.rennonex.mux.wire.ServerConnection;
import com.rennonex.util.MathUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Player {
    public final String userId;
    public ClientSession connection;
    JackpotRoom room;
    GameTable table;
    Hashtable settings, attributes;
    boolean updatePending, attributesChanged, leaving;
    private int state;
    long lastActivity;
    
    Player(String userId) {
        this.connection=null;
        this.userId=userId;
        this.table=null;
        this.room=null;
        this.attributes=new Hashtable();
        this.settings=new Hashtable();
        this.updatePending=false;
        this.state=0;
        this.attributesChanged=false;
        this.lastActivity=0;
        this.leaving=false;
    }

    /**
     * Accepts only non-empty strings made of ASCII letters, digits and underscore, so the ";" and
     * "," separators of getSettingsString cannot appear inside a key or value.
     */
    private boolean isSafeKey(String s) {
        if(s.length()>0) {
            for(int i=0; i<s.length(); i++) {
                char c=s.charAt(i);
                if(c<'a' || c>'z') {
                    if(c<'A' || c>'Z') {
                        if(c<'0' || c>'9') {
                            if(c!='_') return false;
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

    public String getAttribute(String key, String def) {
        String result=(String)attributes.get(key);
        return result!=null ? result : def;    
    }

    public void sendPacket(byte type, Vector values) {
        if(connection!=null) {
            byte[] packet=ServerConnection.encodeVector(type, values);
            connection.sendPacket(packet);
        }
    }

    final void setState(int state) {
        this.state=state;
    }

    void applyBalanceUpdate(ResultSet result) {
        boolean changed=false;
        int i=result.indexOfColumn("TICKETS");
        // Each of the three columns is optional and only row 0 is read; changed becomes true if
        // any stored value differs.
        if(i>=0 && setAttribute("TICKETS", result.getValue(0, i))) changed=true;
        i=result.indexOfColumn("CURRENCY");
        if(i>=0 && setAttribute("CURRENCY", result.getValue(0, i))) changed=true;
        i=result.indexOfColumn("CURRENCYFACTOR");
        if(i>=0 && setAttribute("CURRENCYFACTOR", result.getValue(0, i))) changed=true;
        if(changed) {
            // Web-service clients get the new values with their next updatePlayer call; packet
            // clients get all attributes at once.
            if(isReady()) attributesChanged=true;
            else sendAttributes();
        }
    }

    public void sendError(String text) {
        if(connection!=null) {
            // Web-service clients get a JSON error; the others get a packet of type -3 holding the
            // text.
            if(isReady()) connection.sendWebServiceAnswer(new JsonObject("error", text));
        	else{
	            Vector vector=new Vector();
	            vector.addElement(text);
	            connection.sendPacket(ServerConnection.encodeVector((byte)-3, vector));
            }
        }
    }

    public void setLeaving(boolean mode) { leaving=mode; }

    public void sendBytes(byte[] data) {
        if(connection!=null) connection.sendPacket(data);
    }

    public boolean isConnected() { return connection!=null; }
    
    public boolean isReady(){ return connection!=null && connection.isWebService(); }

    public boolean setAttribute(String key, String value) { 
    	// Returns false when the value is unchanged, so callers can skip resending; value must be
    	// non-null.
    	if(value.equals(attributes.get(key))) return false;
    	attributes.put(key, value); return true;
    }

    public String getNickname() {
        return getAttribute("NICKNAME", "");
    }

    public String getSiteId() {
        return getAttribute("SITEID", "null");
    }

    public final boolean isReliable() {
    	// Reliable only when the attribute is exactly "10".
    	return getAttribute("RELIABILITY", "0").equals("10");
    }
    
    public boolean isDeepWallet(){
    	String v=getAttribute("ISDEEPWALLET", "0");
    	// True when the first character is not '0', so "1" gives true and "0" or "" gives false.
    	return v.length()>0 && v.charAt(0)!='0';
    }
    
    public long getTickets() { return MathUtil.parseLong(getAttribute("TICKETS", "0")); }
    
    public String getCurrency() {
        return getAttribute("CURRENCY", "");
    }

    public double getCurrencyFactor() {
        return MathUtil.parseDouble(getAttribute("CURRENCYFACTOR", "1.0"));
    }
    
    public int getMinBuyIn() {
        return MathUtil.parseInt(getAttribute("MINBUYIN", "1"));
    }
    
    public int getMaxBuyInTotal() {
        return MathUtil.parseInt(getAttribute("MAXBUYINTOTAL", "-1"));
    }
    
    public final int getState() { return state; }
    
    public String getSettingsString() {
        // Builds "key,value,0" entries joined by ";", for example {SOUND=on} gives "SOUND,on,0";
        // unsafe pairs are logged and left out, and the order follows the Hashtable's enumeration.
        StringBuffer result=new StringBuffer();
        String key, value;
        for(Enumeration e=settings.keys(); e.hasMoreElements(); ) {
            key=(String)e.nextElement();
            value=(String)settings.get(key);
            if(isSafeKey(key) && isSafeKey(value)) {
                if(result.length()>0) result.append(";");
                result.append(key);
                result.append(",");
                result.append(value);
                result.append(",0");
            } else Log2.print("Can not store invalid settings: "+key+"="+value);
        }
        return result.toString();
    }

	public JsonObject getPublicInfo() {
        // Only PAYOUTRATE and NICKNAME are exported, under lower-case keys.
        JsonObject json=new JsonObject();
        String key;
        for(Enumeration e=attributes.keys(); e.hasMoreElements(); ) {
            key=(String)e.nextElement();
            if(key.equals("PAYOUTRATE")) json.put("payoutrate", attributes.get(key));
            if(key.equals("NICKNAME")) json.put("nickname", attributes.get(key));
        }
        return json;
	}

    public void sendAttributes() {
        if(connection!=null && attributes!=null) {
            // The packet of type 7 lists every attribute as alternating key and value entries.
            Vector msg=new Vector();
            for(Enumeration e=attributes.keys(); e.hasMoreElements(); ) {
                String key=(String)e.nextElement();
                msg.addElement(key);
                msg.addElement(attributes.get(key));
            }
            connection.sendPacket(ServerConnection.encodeVector((byte)7, msg));
        }
    }

    boolean isUpdatePending() { return updatePending; }
    
    void clearUpdatePending() { updatePending=false; }
    
    void markUpdatePending(){ updatePending=true; }
    
    public boolean isLeaving(){ return leaving; }
}
