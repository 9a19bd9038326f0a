package com.rennonex.android.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.rennonex.android.shell.ShellConfig.Item;
import com.rennonex.casinolobbymanager.casino.LobbyServer;
import com.rennonex.casinolobbymanager.casino.LocalLobbyServer;
import com.rennonex.casinolobbymanager.client.ClientCasinoApplet;

/**
 * Plays against the game's own server in process: the server named by the item's serverclassname
 * runs on the in-memory database LocalLobbyServer, the applet's packets go to it through a
 * ByteArrayForwarder and its answers come back through a ChannelByteSink. The server's clock
 * ticks on the main looper, under the applet's lock, as long as the applet is attached.
 */
public abstract class AndroidSessionOffline extends AppletSessionBase {

	/** Milliseconds between two ticks of the server clock. */
	static final int TICK_INTERVAL = 100;

	protected final String serverClassName;

	protected LobbyServer server;

	protected LocalLobbyServer database;

	private Handler handler;

	private Runnable ticker;

	protected AndroidSessionOffline(Bundle args) {
		super(args);
		Item item = (Item) args.getParcelable("appletconfigparcelable");
		serverClassName = item.serverClassName;
	}

	/**
	 * The rooms the database knows: the session's room, or room 1, which the client also takes
	 * when no room is given.
	 */
	protected LocalLobbyServer createDatabase() {
		return new LocalLobbyServer(new int[] { roomId != null ? Integer.parseInt(roomId) : 1 });
	}

	@Override
	public void onAttach(PanZoomController controller) {
		// An item that names no server (an applet such as GUISimpleImageApplet) plays without one,
		// and so does a replay (arg playrecord): the recording gives the server's packets.
		if (serverClassName == null || serverClassName.length() == 0 || controller.getArg("playrecord") != null) {
			return;
		}
		try {
			server = (LobbyServer) Class.forName(serverClassName).newInstance();
		} catch (Exception e) {
			throw new RuntimeException("game server not found: " + serverClassName, e);
		}
		database = createDatabase();
		server.start(database);

		ClientCasinoApplet applet = (ClientCasinoApplet) controller;
		applet.setProxy(new ByteArrayForwarder(new ChannelByteSink(applet, server)));

		final Object lock = controller.getLock();
		final LobbyServer ticked = server;
		handler = new Handler(Looper.getMainLooper());
		ticker = new Runnable() {
			@Override
			public void run() {
				synchronized (lock) {
					ticked.tick(System.currentTimeMillis());
				}
				handler.postDelayed(this, TICK_INTERVAL);
			}
		};
		handler.postDelayed(ticker, TICK_INTERVAL);
	}

	/**
	 * Called when the applet detaches: the clock stops.
	 */
	@Override
	public void onStart() {
		if (handler != null) {
			handler.removeCallbacks(ticker);
			handler = null;
		}
	}
}
