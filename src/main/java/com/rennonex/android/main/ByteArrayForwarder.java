package com.rennonex.android.main;

import com.rennonex.casinolobbymanager.casino.ClientSession;
import com.rennonex.mux.clientlib.DataListener;

/**
 * Passes each received byte array, whole, into the client session.
 */
public class ByteArrayForwarder implements DataListener {

	ClientSession sink;
	
	public ByteArrayForwarder(ClientSession sink){
		super();
		this.sink = sink;
	}
	
	@Override
	public void onData(byte[] data) {
		sink.receive(data, 0, data.length);
	}

}
