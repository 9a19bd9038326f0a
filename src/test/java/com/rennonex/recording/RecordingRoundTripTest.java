/*
 * Records a session to a temporary file and plays it back. record() makes a RecordingWriter the
 * sink of a MuxClient, so one batch of two server packets (ids 30 and 6) goes into the file as a
 * single event. After it come a 40 ms tick, a key press, a mouse drag and a 60 ms tick.
 * RecordingPlayer calls onEvent for each event and onEnd at the end. advanceTime returns the
 * accumulated tick time, 40 and then 40 + 60 = 100. The tests check the replayed contents, that
 * the end is reported once with the time held, and that a cut file ends at the cut.
 */
package com.rennonex.recording;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rennonex.mux.clientlib.MuxClient;
import com.rennonex.mux.wire.ServerConnection;
import com.rennonex.ui.event.MouseEvent;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** What a record run writes (server packets as the mux client receives them, key presses, mouse events, ticks) and a replay reads back. */
public class RecordingRoundTripTest implements RecordingListener
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Vector events = new Vector();
    /**
     * onEnd sets this flag, and anEndedReplayEndsOnceAndKeepsItsTime clears it to detect a second
     * call.
     */
    private boolean ended;

    @Override
    public void onEvent(RecordingEvent e) { events.addElement(e); }

    @Override
    public void onEnd() { ended = true; }

    private File record() throws Exception
    {
        // TemporaryFolder deletes the file after each test.
        File file = folder.newFile("round.rec");
        Hashtable parameters = new Hashtable();
        parameters.put("gameid", "americanpoker");
        RecordingWriter writer = new RecordingWriter(new RecordFileOutput(file.getPath()), parameters);
        // Both enable and setRecording(true) come before the packets, so the batch is written.
        writer.enable();
        writer.setRecording(true);
        // the writer is the mux client's sink, so it sees each batch of server packets
        MuxClient client = new MuxClient(new Object());
        client.setSink(writer);
        Vector batch = new Vector();
        batch.addElement(ServerConnection.encodeStrings((byte) 30, new String[] { "400", "EUR", "100" }));
        batch.addElement(ServerConnection.encodeStrings((byte) 6, new String[] { "S400" }));
        // The whole batch reaches the writer together and replays as one
        // RecordingEventServerPackets.
        client.packetsReceived(batch);
        // Ticks are deltas: this one and the 60 below add up to the 100 the player reports.
        writer.writeTick(40);
        writer.writeKeyPressed("BET", "50");
        // The drag is at x 12, y 34 with button 1, as the replay checks.
        writer.handle(new MouseEvent(MouseEvent.MOUSE_DRAGGED, 12, 34, 1));
        writer.writeTick(60);
        // stop ends the recording before the file is opened for reading.
        writer.stop();
        return file;
    }

    @Test
    public void replayGivesBackThePacketsAndTimeOfTheRecording() throws Exception
    {
        RecordingPlayer player = new RecordingPlayer(new RecordFileInput(record().getPath()), this);
        // reset is called before the first advanceTime.
        player.reset();
        // The first advance plays up to the 40 ms tick, delivering only the packet batch.
        assertEquals(40, player.advanceTime());
        RecordingEventServerPackets packets = (RecordingEventServerPackets) events.elementAt(0);
        assertArrayEquals(ServerConnection.encodeStrings((byte) 30, new String[] { "400", "EUR", "100" }),
            (byte[]) packets.getPackets().elementAt(0));
        assertEquals("S400", ServerConnection.decodeStrings((byte[]) packets.getPackets().elementAt(1))[0]);

        // The second advance plays up to the 60 ms tick (40 + 60 = 100), delivering the key press
        // and the drag.
        assertEquals(100, player.advanceTime());
        assertEquals("BET", ((RecordingEventKeyPressed) events.elementAt(1)).getKey());
        assertEquals("50", ((RecordingEventKeyPressed) events.elementAt(1)).getValue());
        MouseEvent drag = ((RecordingEventMouse) events.elementAt(2)).toMouseEvent();
        assertEquals(MouseEvent.MOUSE_DRAGGED, drag.getType());
        assertEquals(12, drag.getX());
        assertEquals(34, drag.getY());
        assertEquals(1, drag.getButton());

        // past the last tick the replay ends
        assertEquals(100, player.advanceTime());
        assertTrue(ended);
    }

    @Test
    public void anEndedReplayEndsOnceAndKeepsItsTime() throws Exception
    {
        RecordingPlayer player = new RecordingPlayer(new RecordFileInput(record().getPath()), this);
        player.reset();
        player.advanceTime();
        player.advanceTime();
        // The third advance finds no more ticks, ends the replay and keeps the time at 100.
        assertEquals(100, player.advanceTime());
        assertTrue(ended);
        ended = false;
        // A fourth advance after the end returns the same time and does not call onEnd again.
        assertEquals(100, player.advanceTime());
        assertFalse(ended);
    }

    @Test
    public void cutOffRecordingEndsTheReplayAtTheCut() throws Exception
    {
        File file = record();
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        // the last tick (9 bytes) goes and the mouse event before it (13 bytes) loses 5
        raf.setLength(raf.length() - 14);
        raf.close();
        RecordingPlayer player = new RecordingPlayer(new RecordFileInput(file.getPath()), this);
        player.reset();
        // The packet batch before the first tick is intact, so the time still reaches 40 without
        // ending.
        assertEquals(40, player.advanceTime());
        assertFalse(ended);
        player.advanceTime();
        // Reading into the partial mouse event ends the replay.
        assertTrue(ended);
        // the packets and the key press came; the cut mouse event did not
        assertEquals(2, events.size());
    }
}
