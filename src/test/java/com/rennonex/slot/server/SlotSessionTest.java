package com.rennonex.slot.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennonex.casinolobbymanager.casino.ClientSession;
import com.rennonex.casinolobbymanager.casino.LocalLobbyServer;
import com.rennonex.logging.Log2;
import com.rennonex.mux.wire.ServerConnection;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

/**
 * The slot jobs on the server as the client's packets drive them: a ClientSession of the slot
 * server on the in-memory database. Debug tags (packet 56) pick the reel stops and gamble cards.
 */
public class SlotSessionTest
{
    private ServerSlotFactory server;
    private LocalLobbyServer db;
    private ClientSession session;
    private final Vector received = new Vector();
    /** Where the answers to the last packet sent begin. */
    private int mark;

    /** Logs player 1 into the room (1: the fruit slot, 2: the charm slot) and buys in. */
    private void start(int room, int buyIn)
    {
        Log2.setDebugMode(true, false);
        server = new ServerSlotFactory();
        db = new LocalLobbyServer(new int[] { room });
        server.start(db);
        session = new ClientSession(server)
        {
            @Override
            public void sendPacket(byte[] packet) { received.addElement(packet); }
        };
        send(33, "2.5.3", "3.0.32", "54");
        send(7, "" + room, "1", "", "1");
        send(25, "" + buyIn);
    }

    @After
    public void debugOff()
    {
        Log2.setDebugMode(false, false);
    }

    private void send(int type, String... fields)
    {
        mark = received.size();
        byte[] packet = ServerConnection.encodeStrings((byte) type, fields);
        session.onData(packet, 0, packet.length);
        for (int i = 0; i < 3; i++)
            server.tick(System.currentTimeMillis());
    }

    /** The fields of the last answer of that type to the last packet sent, or null. */
    private List<String> answer(int type)
    {
        return answer(type, mark);
    }

    private List<String> answer(int type, int from)
    {
        List<String> found = null;
        for (int i = from; i < received.size(); i++)
        {
            byte[] packet = (byte[]) received.elementAt(i);
            if (packet[0] == type)
                found = Arrays.asList(ServerConnection.decodeStrings(packet));
        }
        return found;
    }

    /** The table's session balance from the last state sent. */
    private int tickets()
    {
        return Integer.parseInt(answer(6, 0).get(0).substring(1));
    }

    private void spin(String stops)
    {
        send(56, stops);
        send(51, "0");
    }

    @Test
    public void spinTakesTheBetAndCollectPaysTheLineWin()
    {
        start(1, 400);
        // 10 on each of the 5 lines; 7 7 7 on the middle line pays 50 times 10
        assertTrue(answer(6).contains("e,5,10"));
        spin("777OL");
        assertEquals(Arrays.asList("50"), answer(31));
        assertEquals(350, tickets());
        assertTrue(answer(6).contains("l,7,3,0,0,0.0,500,0,0,777--"));
        assertTrue(answer(6).contains("s,11"));
        send(52);
        assertEquals(Arrays.asList("500"), answer(32));
        assertEquals(850, tickets());
        assertTrue(answer(6).contains("s,1"));
    }

    @Test
    public void betChangeIsSentBackAndUsedByTheNextSpin()
    {
        start(1, 400);
        send(50, "20", "5");
        assertEquals(Arrays.asList("20", "5"), answer(71));
        spin("CLOPG");
        assertEquals(Arrays.asList("100"), answer(31));
        assertTrue(answer(6).contains("e,5,20"));
        // a bet per line the ladder does not offer is refused
        send(50, "7", "5");
        assertEquals(null, answer(71));
    }

    @Test
    public void gambleWinDoublesAndLossClears()
    {
        start(1, 400);
        spin("777OL");
        send(57);
        // the ladder: 2, 4 and 8 times the bet of 500
        assertTrue(answer(6).containsAll(Arrays.asList("s,3", "q,1000,0", "q,2000,0", "q,4000,0")));
        send(56, "W");
        send(53, "r");
        assertEquals(Arrays.asList("R"), answer(67));
        assertTrue(answer(6).containsAll(Arrays.asList("W,1000", "g,500,0")));
        send(56, "L");
        send(53, "b");
        assertTrue(answer(6).contains("s,1"));
        send(52);
        assertEquals(350, tickets());
    }

    @Test
    public void spinWithTooLittleBalanceIsRefused()
    {
        start(1, 50);
        send(50, "20", "5");
        send(51, "0");
        assertEquals(null, answer(31));
        assertEquals(50, tickets());
        assertTrue(answer(6) == null || answer(6).contains("s,1"));
    }

    @Test
    public void threeScattersGiveFreeGamesPlayedWithoutStake()
    {
        start(2, 400);
        // H on the first three reels pays twice the bet and gives 15 free games
        spin("HHHKA");
        assertTrue(answer(6).contains("c,H,3,15,0.0,100,0"));
        send(52);
        assertTrue(answer(6).contains("s,5"));
        assertTrue(answer(6).toString().contains("f,15,0,"));
        int before = tickets();
        send(56, "KAJ19");
        send(54, "0");
        assertEquals(null, answer(31));
        assertTrue(answer(6).toString().contains("f,15,1,"));
        assertEquals(before, tickets());
    }

    @Test
    public void openRoundComesBackAfterLeavingMidRound()
    {
        start(1, 400);
        spin("777OL");
        send(3);
        session = new ClientSession(server)
        {
            @Override
            public void sendPacket(byte[] packet) { received.addElement(packet); }
        };
        send(33, "2.5.3", "3.0.32", "54");
        send(7, "1", "1", "", "1");
        // the table still holds the round: the win waits for collect or gamble
        assertTrue(answer(6).containsAll(Arrays.asList("S350", "s,11", "l,7,3,0,0,0.0,500,0,0,777--")));
        send(52);
        assertEquals(850, tickets());
    }
}
