/*
 * Tests the MediaPlayer sound engine under Robolectric, where every source plays as 500 ms of
 * media and time advances by idling the main looper. A played sound gets a SoundPlayer slot in
 * activeSounds; at the end its MediaPlayer is released and the entry removed, and playing again
 * reuses the same slot. A looped sound keeps playing past its end until stopped. A sound read from
 * the storage folder leaves no file open, and with sound off the player's volumes are zero.
 * tearDown stops the current engine after each test.
 */
package com.rennonex.android.sound.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;

import com.rennonex.android.audio.AudioEngine;
import com.rennonex.android.audio.AudioFactory;
import com.rennonex.android.audio.AudioInfo;
import com.rennonex.android.audio.AudioType;
import com.rennonex.android.base.FileFactory;
import com.rennonex.downloader.DownloaderTest;
import com.rennonex.downloader.StorageManager;
import com.rennonex.ui.widget.FrameClock;
import com.rennonex.ui.widget.TaskScheduler;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MediaSoundPlayerTest {
    private Context context;
    private MediaSoundPlayer engine;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // StorageManager and FileFactory are set up before any sound is loaded, since load
        // resolves the file path through them.
        new StorageManager(context);
        FileFactory.init(context);
        // Robolectric's MediaPlayer plays any source as 500 ms of media
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Sound on, for every test except the one that builds its own engine.
        engine = create(true);
    }

    @After
    public void tearDown() {
        // Stopping the current engine keeps players from one test from running into the next.
        AudioEngine.stopCurrent();
    }

    /**
     * The TaskScheduler on a FrameClock is passed in for the engine's timed work.
     */
    private MediaSoundPlayer create(boolean soundOn) {
        return (MediaSoundPlayer) AudioFactory.createEngine(context, AudioType.MEDIAPLAYER, soundOn,
                new TaskScheduler(new FrameClock()));
    }

    private MediaSound load() {
        MediaSound item = (MediaSound) AudioFactory.createItem(AudioType.MEDIAPLAYER, this);
        AudioInfo info = new AudioInfo();
        // A file size of 500 is set for the item's info before play loads it.
        info.fileSize = 500;
        AudioFactory.play(context, "/com/rennonex/slot/client/res/novo/win2.mp3", item, info);
        return item;
    }

    private static void advance(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aSoundIsReleasedAtItsEndAndItsSlotIsReused() {
        MediaSound item = load();
        engine.play(item);
        // Idling zero milliseconds runs the posted start of playback without moving the clock.
        advance(0);
        SoundPlayer slot = (SoundPlayer) engine.activeSounds.get(item);
        assertNotNull(slot);
        MediaPlayer player = slot.player;
        assertTrue(player.isPlaying());

        // 500 ms is the whole clip, so the completion releases the player and clears the entry.
        advance(500);
        assertFalse(slot.hasPlayer());
        assertNull(engine.activeSounds.get(item));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        // The slot kept after release is handed out again with a new player.
        engine.play(item);
        advance(0);
        assertSame(slot, engine.activeSounds.get(item));
        assertTrue(slot.player.isPlaying());
    }

    @Test
    public void aLoopPlaysOnPastItsEndUntilStopped() {
        MediaSound item = load();
        engine.loop(item);
        advance(0);
        SoundPlayer slot = (SoundPlayer) engine.activeSounds.get(item);
        // 1200 ms covers two full 500 ms passes and part of a third, so a looped sound that
        // stopped at its end would fail here.
        advance(1200);
        assertTrue(slot.player.isPlaying());

        // stop releases the player and clears the entry at once, without advancing time.
        engine.stop(item);
        assertFalse(slot.hasPlayer());
        assertNull(engine.activeSounds.get(item));
    }

    @Test
    public void aDownloadedSoundLeavesNoFileOpen() throws Exception {
        File sound = new File(StorageManager.getStorageDir(), "/com/rennonex/slot/client/res/novo/win2.mp3");
        // A file at the storage path makes load use the downloaded copy instead of the app's
        // asset.
        DownloaderTest.write(sound, "downloaded sound");
        MediaSound item = load();
        engine.play(item);
        advance(0);
        assertTrue(((SoundPlayer) engine.activeSounds.get(item)).player.isPlaying());
        // Checks after playback has started, so a file handle kept for the player would be found.
        DownloaderTest.assertNoFileOpenIn(StorageManager.getStorageDir());
    }

    @Test
    public void withSoundOffASoundPlaysSilent() {
        // The engine from setUp is stopped before a second one is created.
        AudioEngine.stopCurrent();
        engine = create(false);
        MediaSound item = load();
        engine.play(item);
        advance(0);
        MediaPlayer player = ((SoundPlayer) engine.activeSounds.get(item)).player;
        // With sound off, the player is still created and started, but both volumes are 0.
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        assertEquals(0f, shadowOf(player).getRightVolume(), 0f);
    }
}
