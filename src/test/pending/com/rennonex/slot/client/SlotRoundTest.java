package com.rennonex.slot.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennonex.casinolobbymanager.casino.ClientSession;
import com.rennonex.casinolobbymanager.casino.LocalLobbyServer;
import com.rennonex.logging.Log2;
import com.rennonex.mux.wire.ServerConnection;
import com.rennonex.slot.client.event.CommandSink;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.gui.state.GuiStateManager;
import com.rennonex.slot.server.ServerSlotFactory;
import com.rennonex.util.Utils;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

/**
 * One slot round, client against the slot server in process: the slot controller's client states
 * send the spin and the collect, the server's answers come back through the handlers the
 * controller registers, as ClientSlotApplet joins them (commands encoded with their opcode, state
 * lines to the handlers of their first field, other packets to the input commands of their code).
 * No GUI states are registered, so each GUI step the client states ask for ends at once.
 */
public class SlotRoundTest
{
    private final Vector sent = new Vector();
    private final Vector received = new Vector();
    private final Vector menus = new Vector();
    private final Vector commands = new Vector();
    private ServerSlotFactory server;
    private ClientSession session;
    private SlotController controller;
    private double balance = 400;

    private void toServer(byte code, String[] fields)
    {
        byte[] packet = ServerConnection.encodeStrings(code, fields);
        session.onData(packet, 0, packet.length);
        for (int i = 0; i < 3; i++)
            server.tick(System.currentTimeMillis());
        deliver();
    }

    /** Hands the server's packets to the client as the applet does. */
    private void deliver()
    {
        while (received.size() > 0)
        {
            byte[] packet = (byte[]) received.elementAt(0);
            received.removeElementAt(0);
            String[] args = ServerConnection.decodeStrings(packet);
            if (packet[0] == 6)
                dispatchLines(args);
            for (int i = 0; i < commands.size(); i++)
                if (((com.rennonex.slot.client.input.Command) commands.elementAt(i)).getCode() == packet[0])
                    ((com.rennonex.slot.client.input.Command) commands.elementAt(i)).execute(args);
        }
    }

    private void dispatchLines(String[] lines)
    {
        Hashtable byKey = new Hashtable();
        for (int i = 0; i < menus.size(); i++)
        {
            OptionMenu menu = (OptionMenu) menus.elementAt(i);
            String[] keys = menu.getOptions();
            for (int k = 0; k < keys.length; k++)
            {
                if (byKey.get(keys[k]) == null)
                    byKey.put(keys[k], new Vector());
                ((Vector) byKey.get(keys[k])).addElement(menu);
            }
            menu.onShow();
        }
        for (int l = 0; l < lines.length; l++)
        {
            Vector ofKey = (Vector) byKey.get(Utils.getCsvField(lines[l], 0));
            for (int i = 0; ofKey != null && i < ofKey.size(); i++)
                ((OptionMenu) ofKey.elementAt(i)).select(lines[l]);
        }
        for (int i = 0; i < menus.size(); i++)
            ((OptionMenu) menus.elementAt(i)).onHide();
        // the applet's onLoadDone after each state packet
        controller.stopAutoplay();
    }

    @Test
    public void spinWinsAndCollectGoesToTheServer()
    {
        server = new ServerSlotFactory();
        server.start(new LocalLobbyServer(new int[] { 1 }));
        session = new ClientSession(server)
        {
            @Override
            public void sendPacket(byte[] packet) { received.addElement(packet); }
        };
        SlotReelModel model = new SlotReelModel(new SlotHost()
        {
            public double getBalance() { return balance; }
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
        GameListener applet = new GameListener()
        {
            public void onState(OptionMenu stateInfo) { menus.addElement(stateInfo); }
            public void onMessage(com.rennonex.slot.client.input.Command message) { commands.addElement(message); }
            public void handle(com.rennonex.slot.client.command.Command input)
            {
                sent.addElement(new Byte(input.getOpcode()));
                toServer(input.getOpcode(), input.getArgs());
            }
            public void setSpinEnabled(boolean enabled) {}
            public void setAutoplay(boolean enabled) {}
            public void onReset() {}
            public void onClose() {}
        };
        CommandSink sink = new CommandSink();
        controller = new SlotController(applet, model, new GuiStateManager(), sink);
        sink.addListener(controller);
        controller.registerSubsystems();
        controller.registerListeners();
        controller.registerCommands();

        Log2.setDebugMode(true, false);
        toServer((byte) 33, new String[] { "2.5.3", "3.0.32", "54" });
        toServer((byte) 7, new String[] { "1", "1", "", "1" });
        toServer((byte) 25, new String[] { "400" });
        // the server's debug stops: three 7 on line 0
        toServer((byte) 56, new String[] { "777OL" });
        Log2.setDebugMode(false, false);

        sink.send(new SlotEvent(SlotEvent.SPIN));
        assertTrue("spin sent", sent.contains(new Byte((byte) 51)));
        assertEquals(500.0, model.computeTotalWeight(false), 0.0);

        sink.send(new SlotEvent(SlotEvent.COLLECT));
        assertTrue("collect sent", sent.contains(new Byte((byte) 52)));
    }
}
