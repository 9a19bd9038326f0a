/*
 * A ClientSession whose outgoing packets are fed back into the applet's MuxClient as if they had
 * been received. Each packet is wrapped in a one-element Vector for packetsReceived, and the
 * connection is fetched from the applet once, at construction.
 */
package com.rennonex.android.main;

import com.rennonex.casinolobbymanager.casino.ClientSession;
import com.rennonex.casinolobbymanager.casino.LobbyServer;
import com.rennonex.casinolobbymanager.client.ClientCasinoApplet;
import com.rennonex.mux.clientlib.MuxClient;

import java.util.Vector;

public class ChannelByteSink extends ClientSession {
	
	MuxClient channel;
	
	public ChannelByteSink(ClientCasinoApplet applet, LobbyServer server){
		super(server);
		channel = applet.getConnection();
	}
	
	@Override
	public void sendPacket(byte[] data) {
		Vector v = new Vector();
		v.addElement(data);
		channel.packetsReceived(v);

	}

}
