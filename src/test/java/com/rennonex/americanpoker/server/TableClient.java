package com.rennonex.americanpoker.server;

import com.rennonex.casinolobbymanager.casino.ClientSession;
import com.rennonex.casinolobbymanager.casino.LobbyServer;
import com.rennonex.casinolobbymanager.casino.LocalLobbyServer;
import com.rennonex.logging.Log2;
import com.rennonex.mux.wire.ServerConnection;

import java.util.Vector;

/**
 * Test helper: one client connection to a table server in process, logged in and seated at a
 * table. It sends packets as the clients write them, keeps what the server sends back and runs
 * the queries the server waits for. Debug mode (test cards, forced results) is on until close().
 */
public class TableClient extends ClientSession
{
	public final LocalLobbyServer db;
	private final LobbyServer server;
	public final Vector<byte[]> packets = new Vector<>();

	public TableClient(LobbyServer server, int room, String user, int buyIn, String version, int gameId)
	{
		super(server);
		this.server = server;
		Log2.setDebugMode(true, false);
		db = new LocalLobbyServer(new int[]{room});
		server.start(db);
		send(33, "2.5.3", version, "" + gameId);
		send(7, "" + room, user, "key", "1");
		send(25, "" + buyIn);
	}

	public void close()
	{
		Log2.setDebugMode(false, false);
	}

	@Override
	public void sendPacket(byte[] data)
	{
		packets.addElement(data);
	}

	public void send(int type, String... fields)
	{
		byte[] data = ServerConnection.encodeStrings((byte) type, fields);
		onData(data, 0, data.length);
		for (int i = 0; i < 5; i++)
		{
			server.getDbQueue().run();
		}
	}

	/** Fields of the last packet of this type, or null. */
	public String[] last(int type)
	{
		for (int i = packets.size() - 1; i >= 0; i--)
		{
			if (packets.elementAt(i)[0] == (byte) type)
			{
				return ServerConnection.decodeStrings(packets.elementAt(i));
			}
		}
		return null;
	}

	/** The entry with this tag (without it) in the last state marker (packet 6), or null. */
	public String marker(String tag)
	{
		String[] entries = last(6);
		for (int i = 0; entries != null && i < entries.length; i++)
		{
			if (entries[i].startsWith(tag))
			{
				return entries[i].substring(tag.length());
			}
		}
		return null;
	}

	/** The session balance of the last state marker. */
	public long balance()
	{
		return Long.parseLong(marker("S"));
	}
}
