/*
 * Plays sounds through a BassEngine made by AudioFactory and checks each channel's state by asking
 * BASS about its handle. advance idles the main looper for a span of time, which is what lets the
 * 500 ms test sound end or fade. setUp stops any engine still running so that BASS is initialized
 * again for this engine, and tearDown stops it afterwards.
 */
package com.rennonex.android.audio.bass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.rennonex.android.audio.AudioEngine;
import com.rennonex.android.audio.AudioFactory;
import com.rennonex.android.audio.AudioInfo;
import com.rennonex.android.audio.AudioType;
import com.rennonex.android.audio.SilentWav;
import com.rennonex.android.base.FileFactory;
import com.rennonex.downloader.StorageManager;
import com.rennonex.ui.widget.FrameClock;
import com.rennonex.ui.widget.TaskScheduler;
import com.un4seen.bass.BASS;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BassEngineTest {
    private Context context;
    private BassEngine engine;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        new StorageManager(context);
        FileFactory.init(context);
        // .wav goes to the sample pool; the game's .mp3 sounds in the assets go to the stream pool
        SilentWav.write(new File(StorageManager.getStorageDir(), "sounds/win.wav"), 500);
        // an engine another test left behind would keep BASS initialized
        AudioEngine.stopCurrent();
        engine = create(true);
    }

    @After
    public void tearDown() {
        AudioEngine.stopCurrent();
    }

    /**
     * Each engine gets its own TaskScheduler over a new FrameClock.
     */
    private BassEngine create(boolean soundOn) {
        return (BassEngine) AudioFactory.createEngine(context, AudioType.BASSAUDIO, soundOn,
                new TaskScheduler(new FrameClock()));
    }

    private BassItem load(String path) {
        BassItem item = (BassItem) AudioFactory.createItem(AudioType.BASSAUDIO, this);
        AudioInfo info = new AudioInfo();
        info.fileSize = 500;
        // AudioFactory.play loads the path into the item; it does not start a channel, and
        // engine.play or loop does that.
        AudioFactory.play(context, path, item, info);
        return item;
    }

    private static void advance(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aSampleStopsAtItsEndAndThePoolReusesTheFinishedChannel() {
        BassItem item = load("sounds/win.wav");
        engine.play(item);
        // The first channel of the item's pool.
        BassChannel channel = item.channel.channels[0];
        int first = channel.handle;
        assertEquals(BASS.BASS_ACTIVE_PLAYING, BASS.BASS_ChannelIsActive(first));

        // 500 ms is the written file's length, so by then the channel has stopped.
        advance(500);
        assertFalse(channel.isActive());
        assertEquals(BASS.BASS_ACTIVE_STOPPED, BASS.BASS_ChannelIsActive(first));

        // Playing again reuses the finished channel object as the pool's current one, under a new
        // handle.
        engine.play(item);
        assertSame(channel, item.channel.channels[item.channel.current]);
        assertTrue(channel.isActive());
        int second = channel.handle;
        assertEquals(BASS.BASS_ACTIVE_PLAYING, BASS.BASS_ChannelIsActive(second));

        // played again while it runs: the running channel stops, the new one plays
        engine.play(item);
        assertEquals(BASS.BASS_ACTIVE_STOPPED, BASS.BASS_ChannelIsActive(second));
        assertEquals(BASS.BASS_ACTIVE_PLAYING, BASS.BASS_ChannelIsActive(channel.handle));
    }

    @Test
    public void aStreamIsFreedWhenItEnds() {
        // An .mp3 path goes to the stream pool, so the channel is a StreamChannel.
        BassItem item = load("/com/rennonex/slot/client/res/novo/win2.mp3");
        engine.play(item);
        BassChannel channel = item.channel.channels[0];
        assertTrue(channel instanceof StreamChannel);
        int handle = channel.handle;
        assertEquals(BASS.BASS_ACTIVE_PLAYING, BASS.BASS_ChannelIsActive(handle));

        advance(500);
        // At its end the stream is freed: the field drops to 0, and BASS no longer knows the old
        // handle.
        assertEquals(0, channel.handle);
        BASS.BASS_ChannelIsActive(handle);
        assertEquals(BASS.BASS_ERROR_HANDLE, BASS.BASS_ErrorGetCode());
    }

    @Test
    public void aLoopPlaysOnPastItsEndUntilItFadesOut() {
        BassItem item = load("sounds/win.wav");
        engine.loop(item);
        BassChannel channel = item.channel.channels[0];
        // 1200 ms is more than twice the sound's length, so a channel still playing shows that it
        // loops.
        advance(1200);
        int handle = channel.handle;
        assertEquals(BASS.BASS_ACTIVE_PLAYING, BASS.BASS_ChannelIsActive(handle));

        // Stopping with a 200 ms fade leaves the channel active at 150 ms and stopped at 200 ms.
        engine.stop(item, 200);
        advance(150);
        assertTrue(channel.isActive());
        advance(50);
        assertFalse(channel.isActive());
        assertEquals(BASS.BASS_ACTIVE_STOPPED, BASS.BASS_ChannelIsActive(handle));
    }

    @Test
    public void withSoundOffNoChannelPlays() {
        // The setUp engine is stopped first, so the sound-off engine becomes current; the channel
        // gets a handle but never plays.
        AudioEngine.stopCurrent();
        engine = create(false);
        BassItem item = load("sounds/win.wav");
        engine.play(item);
        assertEquals(BASS.BASS_ACTIVE_STOPPED, BASS.BASS_ChannelIsActive(item.channel.channels[0].handle));
    }
}
