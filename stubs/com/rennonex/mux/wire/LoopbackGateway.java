/*
 * Stand-in for the multiplexer the game servers ran behind (outside code, not to be had): a TCP
 * server on the loopback interface that speaks the client's framing (handshake, data,
 * acknowledgement, close and keep-alive frames, triple-DES when the client sends a key for the
 * RSA key given here) and hands every packet to a ClientSession of the project's own LobbyServer.
 * The server's answers come back through sendBytes, as Gateway's placeholder would pass them on.
 */
package com.rennonex.mux.wire;

import com.rennonex.casinolobbymanager.casino.ClientSession;
import com.rennonex.casinolobbymanager.casino.LobbyServer;
import com.rennonex.crypto.RsaCipher;
import com.rennonex.crypto.TripleDesCipher;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;

public class LoopbackGateway extends Gateway implements Runnable
{
	private static final byte[] COOKIE = { 0, (byte) 0xca, (byte) 0xfe, (byte) 0xba, (byte) 0xbe, 0x47, 0x11, 0x08, 0x15 };

	private final LobbyServer server;
	private final RsaCipher privateKey;
	private final ServerSocket listener;
	private final Thread accept;
	private final Hashtable channels = new Hashtable();
	private int nextChannel = 1;
	private volatile boolean running = true;
	private int keepAlives;

	/** Listens on a free loopback port. */
	public LoopbackGateway(LobbyServer server, RsaCipher privateKey) throws IOException
	{
		this(server, privateKey, 0);
	}

	/**
	 * Listens on the given loopback port (0: a free one); privateKey (exponent d, modulus n)
	 * decrypts the clients' session keys, null allows plain connections only. The server's clock
	 * ticks every 100 ms.
	 */
	public LoopbackGateway(final LobbyServer server, RsaCipher privateKey, int port) throws IOException
	{
		this.server = server;
		this.privateKey = privateKey;
		listener = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
		accept = new Thread(this, "LoopbackGateway");
		accept.setDaemon(true);
		accept.start();
		Thread clock = new Thread("LoopbackGatewayClock")
		{
			@Override
			public void run()
			{
				while (running)
				{
					synchronized (server)
					{
						server.tick(System.currentTimeMillis());
					}
					try { Thread.sleep(100); } catch (InterruptedException e) { return; }
				}
			}
		};
		clock.setDaemon(true);
		clock.start();
	}

	public int getPort()
	{
		return listener.getLocalPort();
	}

	/** Keep-alive frames received so far, over all connections. */
	public synchronized int getKeepAliveCount()
	{
		return keepAlives;
	}

	/** Stops listening and drops every connection, as a server going away does. */
	public void shutdown()
	{
		running = false;
		try { listener.close(); } catch (IOException e) { }
		// The socket listens until the accept thread has left accept.
		try { accept.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
		synchronized (channels)
		{
			for (java.util.Enumeration e = channels.elements(); e.hasMoreElements();)
				((Channel) e.nextElement()).close();
			channels.clear();
		}
	}

	@Override
	public void run()
	{
		while (running)
		{
			try
			{
				Socket socket = listener.accept();
				Channel channel;
				synchronized (channels)
				{
					channel = new Channel(socket, nextChannel++);
					channels.put(new Integer(channel.id), channel);
				}
				Thread t = new Thread(channel, "LoopbackGatewayChannel" + channel.id);
				t.setDaemon(true);
				t.start();
			}
			catch (IOException e)
			{
				return;
			}
		}
	}

	@Override
	void sendBytes(byte[] data, int offset, int length, int channel)
	{
		Channel c = (Channel) channels.get(new Integer(channel));
		if (c != null)
		{
			byte[] packet = new byte[length];
			System.arraycopy(data, offset, packet, 0, length);
			c.write(packet);
		}
	}

	@Override
	void closeConnection(ServerConnection connection, boolean firstFlag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag)
	{
		Channel c = (Channel) channels.remove(new Integer(connection.userChannel));
		if (c != null)
			c.close();
	}

	private static void readFully(InputStream in, byte[] buf, int len) throws IOException
	{
		for (int n = 0, k; n < len; n += k)
			if ((k = in.read(buf, n, len - n)) < 0)
				throw new IOException("end of stream");
	}

	/** One client: its socket, its cipher and its ClientSession. */
	private class Channel implements Runnable
	{
		final Socket socket;
		final int id;
		OutputStream out;
		TripleDesCipher cipher;
		int sent, received;

		Channel(Socket socket, int id)
		{
			this.socket = socket;
			this.id = id;
		}

		void close()
		{
			try { socket.close(); } catch (IOException e) { }
		}

		/** Writes one data frame; the sequence number of the cipher is the count of frames sent. */
		synchronized void write(byte[] packet)
		{
			try
			{
				byte[] body = cipher != null ? cipher.encrypt(packet, sent) : packet;
				sent++;
				byte[] frame = new byte[body.length + 3];
				frame[0] = 0;
				frame[1] = (byte) body.length;
				frame[2] = (byte) (body.length >> 8);
				System.arraycopy(body, 0, frame, 3, body.length);
				out.write(frame);
			}
			catch (IOException e)
			{
				close();
			}
		}

		/** Reads the 9-byte cookie and the request; answers 9 bytes starting with 2 if accepted. */
		private boolean handshake(InputStream in) throws IOException
		{
			byte[] cookie = new byte[9];
			readFully(in, cookie, 9);
			for (int i = 0; i < 9; i++)
				if (cookie[i] != COOKIE[i])
					return false;
			StringBuffer request = new StringBuffer();
			while (!request.toString().endsWith("\r\n\r\n"))
			{
				int c = in.read();
				if (c < 0)
					return false;
				request.append((char) c);
			}
			String line = request.toString().trim();
			line = line.substring(0, line.indexOf(' '));
			String[] parts = line.split("&");
			boolean accepted = parts[0].equals("direct");
			if (parts[0].equals("cryptodirect") && privateKey != null)
			{
				String hex = parts[parts.length - 1].substring(1);
				byte[] key = new BigInteger(hex, 16).modPow(privateKey.exponent, privateKey.modulus).toByteArray();
				byte[] block = new byte[privateKey.modulusBytes()];
				int n = Math.min(key.length, block.length);
				System.arraycopy(key, key.length - n, block, block.length - n, n);
				byte[] desKey = new byte[24];
				System.arraycopy(block, 0, desKey, 0, 24);
				cipher = new TripleDesCipher(desKey);
				accepted = true;
			}
			byte[] answer = new byte[9];
			answer[0] = (byte) (accepted ? 2 : 0);
			out.write(answer);
			return accepted;
		}

		@Override
		public void run()
		{
			ClientSession session = null;
			try
			{
				InputStream in = socket.getInputStream();
				out = socket.getOutputStream();
				if (!handshake(in))
					return;
				session = new ClientSession(server);
				((ServerConnection) session).transport = LoopbackGateway.this;
				((ServerConnection) session).userChannel = id;
				byte[] header = new byte[4];
				while (true)
				{
					readFully(in, header, 1);
					switch (header[0])
					{
						case 0:
						{
							readFully(in, header, 2);
							byte[] body = new byte[(header[0] & 0xff) + ((header[1] & 0xff) << 8)];
							readFully(in, body, body.length);
							if (cipher != null)
								body = cipher.decrypt(body, received);
							// the same rule as the client's: every 100 data frames an acknowledgement
							if (received > 0 && received % 100 == 0)
							{
								int ack = received - 1;
								synchronized (this)
								{
									out.write(new byte[] { 1, (byte) ack, (byte) (ack >> 8), (byte) (ack >> 16), (byte) (ack >> 24) });
								}
							}
							received++;
							synchronized (server)
							{
								session.onData(body, 0, body.length);
							}
							break;
						}
						case 1:
							readFully(in, header, 4);
							break;
						case 5:
							synchronized (LoopbackGateway.this)
							{
								keepAlives++;
							}
							break;
						default: // 4, close request, or a frame the protocol does not know
							return;
					}
				}
			}
			catch (IOException e)
			{
				// the client went away
			}
			finally
			{
				channels.remove(new Integer(id));
				close();
			}
		}
	}
}
