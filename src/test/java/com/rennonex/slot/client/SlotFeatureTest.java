/*
 * Starts a slot server in process for one room and sends it a fixed sequence of packets that ends
 * in a spin forced by debug tags. Every state packet the server sends back is then replayed,
 * packet by packet, through the same line handlers a client model uses, so each test checks the
 * model the forced spin leaves. Each call to spin builds a fresh server. Debug mode is switched on
 * for the spin and off again after each test.
 */
package com.rennonex.slot.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rennonex.casinolobbymanager.casino.ClientSession;
import com.rennonex.casinolobbymanager.casino.LocalLobbyServer;
import com.rennonex.logging.Log2;
import com.rennonex.mux.wire.ServerConnection;
import com.rennonex.slot.client.bookofraclassic.BookOfRaClassicState;
import com.rennonex.slot.client.dolphinspearl.DolphinsPearlSlot;
import com.rennonex.slot.server.ServerSlotFactory;
import com.rennonex.util.Utils;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;

/**
 * The games' own feature rules on what their room's server sends: a spin forced by the server's
 * debug tags (packet 56), its state lines read into the game's model by the handlers the slot
 * controller registers.
 */
public class SlotFeatureTest
{
    /** Plays one forced spin in the room (its game variation picks the definition) into the model. */
    private static SlotReelModel spin(int room, String stops, SlotReelModel model)
    {
        // The debug tags carried by packet 56 belong to the server's debug mode, which debugOff
        // turns off again after each test.
        Log2.setDebugMode(true, false);
        final ServerSlotFactory server = new ServerSlotFactory();
        server.start(new LocalLobbyServer(new int[] { room }));
        // Each element is the String array decoded from one packet of type 6, kept in the order
        // the server sent it.
        final Vector states = new Vector();
        ClientSession session = new ClientSession(server)
        {
            @Override
            public void sendPacket(byte[] packet) { if (packet[0] == 6) states.addElement(ServerConnection.decodeStrings(packet)); }
        };
        // Each row is a packet type followed by its string fields; the room goes into the type 7
        // packet and the forced stops into type 56, and the packets are sent in the order given.
        String[][] packets = { { "33", "2.5.3", "3.0.32", "54" }, { "7", "" + room, "1", "", "1" }, { "25", "400" },
                { "56", stops }, { "51", "0" } };
        for (String[] p : packets)
        {
            // The first field is parsed as the type byte, and the fields from index 1 on are
            // encoded as the packet's strings; for example {"25","400"} becomes type 25 with the
            // single field 400.
            byte[] packet = ServerConnection.encodeStrings((byte) Integer.parseInt(p[0]), java.util.Arrays.copyOfRange(p, 1, p.length));
            session.onData(packet, 0, packet.length);
            // Three ticks after each packet let the server act on it before the next one is sent.
            for (int i = 0; i < 3; i++)
                server.tick(System.currentTimeMillis());
        }
        OptionMenu[] handlers = { new SymbolConfigHandler(model.getReelStrip(), model.getPayoutMeter()), new GridSizeHandler(model),
                new NameListHandler(model), new RowSetupHandler(model), new PositionHandler(model), new GroupValueHandler(model),
                new HitCountHandler(model), new MultiplierHandler(model), new IndexListHandler(model), new EffectListHandler(model),
                new MeterHandler(model), new StateHandler(model), new LabelHandler(model), new FlagHandler(model),
                new BetScaleHandler(model), new TextListHandler(model) };
        // Each state packet is one pass: every handler is told that the packet starts, gets the
        // lines meant for it, then is told that the packet ends.
        for (int s = 0; s < states.size(); s++)
        {
            for (OptionMenu handler : handlers)
                handler.onPacketStart();
            for (String line : (String[]) states.elementAt(s))
                for (OptionMenu handler : handlers)
                    if (java.util.Arrays.asList(handler.getOptions()).contains(Utils.getCsvField(line, 0)))
                        handler.select(line);
            for (OptionMenu handler : handlers)
                handler.onPacketEnd();
        }
        return model;
    }

    @After
    public void debugOff()
    {
        Log2.setDebugMode(false, false);
    }

    @Test
    public void threeBooksOpenTheBookOnTheExpandingPerson()
    {
        ReelCounters freeGames = spin(4, "BBB", new SlotReelModel(null)).getPaySettings();
        assertEquals(10, freeGames.getMatchCount());
        // the book opens (FreeGamesStartGuiState) on the free-games reel set, whose symbol it shows
        assertTrue(freeGames.getLastIndex() != 1);
        assertEquals('Z', BookOfRaClassicState.toSymbolChar(freeGames.getLastIndex()));
    }

    @Test
    public void moreThanThreeDolphinsOnALineMarkTheScatters()
    {
        // Room 3 is read into a DolphinsPearlSlot model so that buildTranslatedSymbols can be
        // checked: four D before a 9 give true, three D and two 9 give false.
        assertTrue(((DolphinsPearlSlot) spin(3, "DDDD9", new DolphinsPearlSlot(null))).buildTranslatedSymbols());
        assertFalse(((DolphinsPearlSlot) spin(3, "DDD99", new DolphinsPearlSlot(null))).buildTranslatedSymbols());
    }
}
