package com.rennonex.casinolobbymanager.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennonex.americanpoker.server.ServerMobileMarilynsPoker2Factory;
import com.rennonex.mux.wire.ServerConnection;

import java.util.Vector;

import org.junit.Test;

/**
 * Rounds of the offline poker game's own server for the offline player (10, a deep wallet),
 * booked by LocalLobbyServer: each round's stake (31) and win (32) go to the balance, the round
 * history lists the rounds and a stored round replays.
 */
public class PokerRoundBookingTest
{
    private final Vector received = new Vector();
    private LobbyServer server;
    private ClientSession session;

    private void send(int type, String... fields)
    {
        byte[] packet = ServerConnection.encodeStrings((byte) type, fields);
        session.onData(packet, 0, packet.length);
        for (int i = 0; i < 4; i++)
            server.tick(System.currentTimeMillis());
    }

    private Vector take(int type)
    {
        Vector found = new Vector();
        for (int i = 0; i < received.size(); i++)
        {
            byte[] packet = (byte[]) received.elementAt(i);
            if (packet[0] == type)
                found.addElement(ServerConnection.decodeStrings(packet));
        }
        return found;
    }

    @Test
    public void stakesAndWinsAreBookedAndTheRoundsCanBeReplayed()
    {
        server = new ServerMobileMarilynsPoker2Factory();
        LocalLobbyServer db = new LocalLobbyServer(new int[] { 1 });
        server.start(db);
        session = new ClientSession(server)
        {
            @Override
            public void sendPacket(byte[] packet) { received.addElement(packet); }
        };
        send(33, "2.5.3", "3.0.11.14", "234");
        send(7, "1", "10", "", "1");
        received.clear();

        // deal, draw holding nothing, take a dealt win, collect a gamble
        for (int round = 0; round < 8; round++)
        {
            send(71, "50");
            send(72, "50", "00000");
            send(75);
            send(85);
        }
        long stakes = 0, wins = 0;
        for (int i = 0; i < take(31).size(); i++)
            stakes += Long.parseLong(((String[]) take(31).elementAt(i))[0]);
        for (int i = 0; i < take(32).size(); i++)
            wins += Long.parseLong(((String[]) take(32).elementAt(i))[0]);
        int rounds = take(29).size();
        assertTrue(stakes >= 8 * 50);

        received.clear();
        send(9);
        String[] history = (String[]) take(13).elementAt(0);
        // roundId, timestamp, fragment count per finished round
        assertEquals(3 * rounds, history.length);

        received.clear();
        send(8, history[0], "1", "1");
        assertEquals(1, take(14).size());
        assertEquals(1, take(121).size());

        assertEquals(66600 - stakes + wins, db.getTickets("10"));
    }
}
