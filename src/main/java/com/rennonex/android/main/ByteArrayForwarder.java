/*
 * Adapts ProxyConnection onto a ClientSession: each array passed to send goes whole to the sink's
 * onData, at offset 0 with the array's full length.
 */
package com.rennonex.android.main;

import com.rennonex.casinolobbymanager.casino.ClientSession;
import com.rennonex.mux.clientlib.ProxyConnection;

public class ByteArrayForwarder implements ProxyConnection {

	ClientSession sink;
	
	public ByteArrayForwarder(ClientSession sink){
		super();
		this.sink = sink;
	}
	
	@Override
	public void send(byte[] data) {
		sink.onData(data, 0, data.length);
	}

}
