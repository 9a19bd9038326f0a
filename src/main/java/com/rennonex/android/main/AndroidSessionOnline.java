package com.rennonex.android.main;

import android.content.res.Resources;
import android.os.Bundle;

import com.rennonex.mynovo.R;

/**
 * Plays against a game server behind the multiplexer; its address comes from the settings
 * mux_host and mux_port.
 */
public class AndroidSessionOnline extends AppletSessionBase {

	public AndroidSessionOnline(Bundle args) {
		super(args);
	}

	@Override
	public Bundle buildAppletArgs(Bundle args) {
		super.buildAppletArgs(args);
		Resources res = GameActivity.getInstance().getResources();
		args.putString("hostname", res.getString(R.string.mux_host));
		// the client connects to the port argument less 300
		args.putString("port", Integer.toString(res.getInteger(R.integer.mux_port) + 300));
		return args;
	}
}
