package com.rennonex.casinolobbymanager.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennonex.mux.wire.ServerConnection;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/**
 * The lobby's session jobs on the server: a client's packets go into a ClientSession, the
 * LocalLobbyServer books them, the answers are the packets the client reads.
 */
public class LobbySessionTest
{
    private LobbyServer server;
    private LocalLobbyServer db;
    private ClientSession session;
    private final Vector received = new Vector();

    @Before
    public void startServer()
    {
        server = new TableLobbyServer();
        db = new LocalLobbyServer(new int[] { 1 });
        server.start(db);
        session = new ClientSession(server)
        {
            @Override
            public void sendPacket(byte[] packet) { received.addElement(packet); }
        };
    }

    private void send(int type, String... fields)
    {
        byte[] packet = ServerConnection.encodeStrings((byte) type, fields);
        session.onData(packet, 0, packet.length);
        for (int i = 0; i < 3; i++)
            server.tick(System.currentTimeMillis());
    }

    /** The fields of the first answer of that type since the last call, or null. */
    private List<String> answer(int type)
    {
        List<String> found = null;
        for (int i = 0; i < received.size(); i++)
        {
            byte[] packet = (byte[]) received.elementAt(i);
            if (found == null && packet[0] == type)
                found = Arrays.asList(ServerConnection.decodeStrings(packet));
        }
        return found;
    }

    private void login(String player)
    {
        send(33, "2.5.3", "3.0.32", "234");
        send(7, "1", player, "", "1");
    }

    @Test
    public void loginSeatsThePlayerAndBuyInAndLeaveBookTheBalance()
    {
        login("1");
        // version answer the client checks, then the player's attributes and the table state
        assertEquals(Arrays.asList("0", "2.5.10", "Casino-Lobbymanager-Server", "234", "3.0.25", "AmericanPoker"), answer(8));
        List<String> attributes = answer(7);
        assertEquals("1000", attributes.get(attributes.indexOf("TICKETS") + 1));
        assertEquals("EUR", attributes.get(attributes.indexOf("CURRENCY") + 1));
        assertTrue(answer(6).contains("S0"));

        received.clear();
        send(25, "400");
        assertEquals(600, db.getTickets("1"));
        // the table now holds the bought-in 400
        assertTrue(answer(6).contains("S400"));

        received.clear();
        send(3);
        // leaving pays the session back
        assertEquals(1000, db.getTickets("1"));
        attributes = answer(7);
        assertEquals("1000", attributes.get(attributes.indexOf("TICKETS") + 1));
    }

    @Test
    public void loginWithAnEmptyFourthFieldSeatsThePlayer()
    {
        send(33, "2.5.3", "3.0.32", "234");
        send(7, "1", "1", "", "");
        assertTrue(answer(6).contains("S0"));
    }

    @Test
    public void disconnectedPlayersNextToEachOtherAllLeaveTheTable()
    {
        login("1");
        GameTable table = session.player.table;
        table.addPlayer(new Player("2"));
        table.addPlayer(new Player("3"));
        table.checkConnections(System.currentTimeMillis());
        assertEquals(1, table.getPlayerCount());
    }

    @Test
    public void buyInAboveTheBalanceIsRefused()
    {
        login("1");
        received.clear();
        send(25, "5000");
        assertEquals(1000, db.getTickets("1"));
        assertTrue(answer(6).contains("S0"));
    }

    @Test
    public void unknownPlayerAndUnknownRoomGetTheLoginError()
    {
        login("4711");
        // no rows for the player: error code 2, and no seat
        assertEquals("2", answer(-1).get(0));
        assertEquals(null, answer(6));

        startServer();
        received.clear();
        send(7, "2", "1", "", "1");
        assertEquals(Arrays.asList("3"), answer(-1));
    }
}
