/*
 * Runs a lobby server in process behind a LoopbackGateway and drives a MuxClient against the
 * gateway's port over a real socket. The listener callbacks add strings to the shared events
 * Vector. deliverUntil pumps client.deliver while holding the same lock object the client was
 * built with, and polls until an event with a given prefix shows up or five seconds pass. The
 * login test sends packets 33 and 7, waits for a packet 6, then shuts the gateway and waits for
 * "lost". The other test connects to a port nobody listens on.
 */
package com.rennonex.mux.clientlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennonex.casinolobbymanager.casino.LobbyServer;
import com.rennonex.casinolobbymanager.casino.LocalLobbyServer;
import com.rennonex.casinolobbymanager.casino.TableLobbyServer;
import com.rennonex.mux.wire.LoopbackGateway;
import com.rennonex.mux.wire.ServerConnection;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The client's socket path: MuxClient, its worker and SocketConnection against a lobby server behind the loopback stand-in. */
public class MuxClientOnlineTest implements PacketListener
{
    private LoopbackGateway gateway;
    /**
     * This is the same object passed to the MuxClient constructor, and deliverUntil holds it
     * around each deliver call.
     */
    private final Object lock = new Object();
    /**
     * Each callback adds to this list in arrival order, and deliverUntil reads it between
     * deliveries.
     */
    private final Vector events = new Vector();
    /**
     * deliver is given the milliseconds since this object was made, cast to int.
     */
    private final long start = System.currentTimeMillis();

    @Before
    public void startServer() throws Exception
    {
        LobbyServer server = new TableLobbyServer();
        server.start(new LocalLobbyServer(new int[] { 1 }));
        gateway = new LoopbackGateway(server, null);
    }

    @After
    public void stop()
    {
        // Both tests shut the gateway themselves first, so this call runs on a gateway that is
        // already shut down.
        gateway.shutdown();
    }

    @Override
    public void onEstablished() { events.addElement("established"); }
    @Override
    public void onNotEstablished() { events.addElement("not established"); }
    @Override
    public void onLost() { events.addElement("lost"); }
    @Override
    public void onPacket(byte packetId, String[] data) { events.addElement(packetId + ":" + String.join(",", data)); }

    /** Delivers like the applet's frame loop (time since start, as its scheduler gives) until an event starting with prefix came. */
    private void deliverUntil(MuxClient client, String prefix) throws InterruptedException
    {
        // The deadline is five seconds, after which the AssertionError below reports what did
        // arrive.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end)
        {
            synchronized (lock)
            {
                client.deliver((int) (System.currentTimeMillis() - start));
            }
            // Every pass scans the whole list, so an event that came in during an earlier delivery
            // still ends the wait.
            for (int i = 0; i < events.size(); i++)
                if (((String) events.elementAt(i)).startsWith(prefix))
                    return;
            Thread.sleep(20);
        }
        throw new AssertionError("no " + prefix + " in " + events);
    }

    @Test
    public void loginOverTheSocketAndLostWhenTheServerGoes() throws Exception
    {
        MuxClient client = new MuxClient(lock);
        client.addListener(this);
        client.connect("127.0.0.1", gateway.getPort());
        // The packet is encoded with ServerConnection.encodeValue, the same encoding the wire side
        // uses.
        client.send(ServerConnection.encodeValue((byte) 33, new String[] { "2.5.3", "3.0.32", "234" }));
        client.send(ServerConnection.encodeValue((byte) 7, new String[] { "1", "10", "", "1" }));
        // The wait lasts until a packet with id 6 has been delivered, which follows the replies to
        // both requests.
        deliverUntil(client, "6:");
        // "established" must come before any packet event.
        assertEquals("established", events.elementAt(0));
        assertTrue(events.contains("8:0,2.5.10,Casino-Lobbymanager-Server,234,3.0.25,AmericanPoker"));

        // Shutting the gateway down mid-session must lead the client to report onLost.
        gateway.shutdown();
        deliverUntil(client, "lost");
        client.dispose();
    }

    @Test
    public void noServerGivesNotEstablished() throws Exception
    {
        // The port is read before shutdown, so the client later dials a port with nothing behind
        // it.
        int port = gateway.getPort();
        gateway.shutdown();
        MuxClient client = new MuxClient(lock);
        client.addListener(this);
        client.connect("127.0.0.1", port);
        deliverUntil(client, "not established");
    }
}
