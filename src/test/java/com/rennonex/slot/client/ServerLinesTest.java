package com.rennonex.slot.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennonex.casinolobbymanager.casino.ClientSession;
import com.rennonex.casinolobbymanager.casino.LocalLobbyServer;
import com.rennonex.logging.Log2;
import com.rennonex.mux.wire.ServerConnection;
import com.rennonex.slot.client.event.CommandListener;
import com.rennonex.slot.client.event.CommandSink;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.event.SlotIntEvent;
import com.rennonex.slot.client.input.SizeCommand;
import com.rennonex.slot.server.ServerSlotFactory;
import com.rennonex.util.Utils;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

/**
 * The state lines the slot server sends after a spin, read by the handlers the slot controller
 * registers, as the applet hands them on: every handler is shown the packet, each line goes to
 * the handlers of its first field, then every handler is hidden.
 */
public class ServerLinesTest
{
    private final Vector received = new Vector();

    /** The state packets the server sent for a session that logs in, buys in and spins. */
    private Vector spinOnServer(String stops)
    {
        return states(run(new String[][] { { "56", stops }, { "51", "0" } }));
    }

    /** Logs in, buys in, sends the given packets; returns everything the server sent. */
    private Vector run(String[][] game)
    {
        Log2.setDebugMode(true, false);
        ServerSlotFactory server = new ServerSlotFactory();
        server.start(new LocalLobbyServer(new int[] { 1 }));
        ClientSession session = new ClientSession(server)
        {
            @Override
            public void sendPacket(byte[] packet) { received.addElement(packet); }
        };
        String[][] login = { { "33", "2.5.3", "3.0.32", "54" }, { "7", "1", "1", "", "1" }, { "25", "400" } };
        String[][] packets = new String[login.length + game.length][];
        System.arraycopy(login, 0, packets, 0, login.length);
        System.arraycopy(game, 0, packets, login.length, game.length);
        for (int p = 0; p < packets.length; p++)
        {
            String[] fields = new String[packets[p].length - 1];
            System.arraycopy(packets[p], 1, fields, 0, fields.length);
            byte[] packet = ServerConnection.encodeStrings((byte) Integer.parseInt(packets[p][0]), fields);
            session.onData(packet, 0, packet.length);
            for (int i = 0; i < 3; i++)
                server.tick(System.currentTimeMillis());
        }
        Log2.setDebugMode(false, false);
        return received;
    }

    private static Vector states(Vector received)
    {
        Vector states = new Vector();
        for (int i = 0; i < received.size(); i++)
        {
            byte[] packet = (byte[]) received.elementAt(i);
            if (packet[0] == 6)
                states.addElement(ServerConnection.decodeStrings(packet));
        }
        return states;
    }

    private static void dispatch(OptionMenu[] menus, String[] lines)
    {
        Hashtable byKey = new Hashtable();
        for (int i = 0; i < menus.length; i++)
        {
            String[] keys = menus[i].getOptions();
            for (int k = 0; k < keys.length; k++)
            {
                if (byKey.get(keys[k]) == null)
                    byKey.put(keys[k], new Vector());
                ((Vector) byKey.get(keys[k])).addElement(menus[i]);
            }
            menus[i].onPacketStart();
        }
        for (int l = 0; l < lines.length; l++)
        {
            Vector menusOfKey = (Vector) byKey.get(Utils.getCsvField(lines[l], 0));
            for (int i = 0; menusOfKey != null && i < menusOfKey.size(); i++)
                ((OptionMenu) menusOfKey.elementAt(i)).select(lines[l]);
        }
        for (int i = 0; i < menus.length; i++)
            menus[i].onPacketEnd();
    }

    @Test
    public void modelTakesBetLinesStopsAndTheWinFromTheServer()
    {
        SlotReelModel model = new SlotReelModel(new SlotHost()
        {
            public double getBalance() { return 350; }
            public void setBusy(boolean busy) {}
            public int getMinVisible() { return 0; }
            public int getMaxVisible() { return 10000; }
            public boolean canBet() { return true; }
            public boolean isSpinning() { return false; }
            public boolean isRoundActive() { return true; }
            public boolean hasOpenRound() { return false; }
            public String getCurrencyCode() { return "EUR"; }
            public String getCurrencySymbol() { return "EUR"; }
        });
        OptionMenu[] menus = { new SymbolConfigHandler(model.getReelStrip(), model.getPayoutMeter()), new GridSizeHandler(model),
                new NameListHandler(model), new RowSetupHandler(model), new PositionHandler(model), new GroupValueHandler(model),
                new HitCountHandler(model), new MultiplierHandler(model), new IndexListHandler(model), new EffectListHandler(model),
                new MeterHandler(model), new StateHandler(model), new LabelHandler(model), new FlagHandler(model),
                new BetScaleHandler(model), new TextListHandler(model) };
        // the definition comes with the first state, the round with the last one
        Vector states = spinOnServer("777OL");
        for (int i = 0; i < states.size(); i++)
            dispatch(menus, (String[]) states.elementAt(i));

        // 10 per line on 5 lines, the bet ladder and the line counts of the definition
        assertEquals(10, model.getReelWidth());
        assertEquals(5, model.getReelHeight());
        assertEquals(10, model.getReelStrip().getMultipliers()[0]);
        assertArrayEquals(new int[] { 5 }, model.getReelStrip().getBets());
        // the round waits for collect or gamble, with the gamble ladder offered
        assertEquals(11, model.getReelCount());
        assertTrue(model.getSpecialReels().amountCount() > 0);
        // the win: three 7 on line 0, paying 500
        SingleWin[] wins = model.getSymbolsForReels();
        assertEquals(1, wins.length);
        assertTrue(wins[0] instanceof LineWin);
        assertEquals('7', wins[0].symbol);
        assertEquals(3, wins[0].count);
        assertEquals(0, ((LineWin) wins[0]).reelIndex);
        assertEquals(500.0, model.computeTotalWeight(false), 0.0);
        // the stops show 7 in the middle row of the first three reels
        SymbolGrid reels = model.getSymbolGrid();
        int[] stops = model.getReelStops();
        for (int reel = 0; reel < 3; reel++)
            assertEquals('7', reels.symbolAt(reel, (stops[reel] + 1) % reels.getReelLength(reel)));
    }

    @Test
    public void betAnswerTellsTheListenersWhatChanged()
    {
        SlotReelModel model = new SlotReelModel(null);
        Vector answers = run(new String[][] { { "50", "20", "5" } });
        Vector states = states(answers);
        dispatch(new OptionMenu[] { new GridSizeHandler(model) }, (String[]) states.elementAt(states.size() - 1));
        String[] betAnswer = null;
        for (int i = 0; i < answers.size(); i++)
            if (((byte[]) answers.elementAt(i))[0] == 'G')
                betAnswer = ServerConnection.decodeStrings((byte[]) answers.elementAt(i));
        final Vector events = new Vector();
        CommandSink sink = new CommandSink();
        sink.addListener(new CommandListener()
        {
            public void onEvent(SlotEvent event) { events.addElement(event); }
        });
        new SizeCommand(sink, model).execute(betAnswer);
        // 10 per line became 20 on the same 5 lines: only the bet per line is told
        assertEquals(1, events.size());
        assertEquals(SlotEvent.REEL_WIDTH, ((SlotEvent) events.elementAt(0)).getType());
        assertEquals(20, ((SlotIntEvent) events.elementAt(0)).getValue());
    }
}
