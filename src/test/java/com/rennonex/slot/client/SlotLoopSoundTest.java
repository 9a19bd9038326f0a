/*
 * Checks that the reel-run sound loops while the reels-spinning GUI state lasts and is no longer
 * playing once the reels stand. It sets the CPU ABI to ARM so that the BASS path is used, and
 * polls BassPlaying once per frame. A second test checks that a sound with no file behind it still
 * gives a non-null clip. Both tests start the sizzlinghot item through AppletActivity and step
 * frames through the renderer until the controller exists.
 */
package com.rennonex.slot.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.rennonex.android.audio.AudioEngine;
import com.rennonex.android.audio.bass.BassPlaying;
import com.rennonex.android.base.Settings;
import com.rennonex.android.main.AppletActivity;
import com.rennonex.android.main.GameActivity;
import com.rennonex.android.main.GameItem;
import com.rennonex.android.renderer.ogles20.OpenGlAppletRenderer;
import com.rennonex.slot.client.gui.state.ReelsSpinningState;
import com.rennonex.slot.client.gui.state.ReelsStoppingState;
import com.rennonex.slot.client.state.ClientStateBeforeSpin;
import com.rennonex.ui.widget.SoundClip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * Sizzling Hot from the game list on an ARM machine (BASS): its reels run to a looping sound (the
 * skin's reel-run ranges, each looping back near its start), which plays while the reels-spinning
 * state lasts and is gone when the reels have stopped, as BASS's own channels show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SlotLoopSoundTest
{
	@Test
	public void theReelRunLoopStopsWhenTheReelsSpinningStateEnds() throws InterruptedException
	{
		// The real ABI is saved so that the finally block can put it back; otherwise later tests
		// in the same process would also run as ARM.
		String abi = Build.CPU_ABI;
		ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "armeabi-v7a");
		Settings.setSoundEnabled(true);
		// Stops any sound left from an earlier test, so that the checks see only this game's
		// channels.
		AudioEngine.stopCurrent();
		try
		{
			Robolectric.buildActivity(AppletActivity.class, GameItem.play("sizzlinghot")).setup();
			ClientSlotApplet applet = (ClientSlotApplet) GameActivity.getGame();
			OpenGlAppletRenderer renderer = GameItem.surface();
			// Waits at most 500 frames. The null check on the controller comes first, so
			// getSlotGame is called only after the controller exists.
			for (int i = 0; i < 500 && (applet.getController() == null || applet.getSlotGame().getCommands().getCurrentStateId() != ClientStateBeforeSpin.ID); i++)
			{
				GameItem.frame(renderer);
			}
			SoundClip run = applet.getOverlay().getResourceManager().getSound("/com/rennonex/slot/client/res/novo/reelrun.mp3");

			applet.onStateChanged("STARTSPIN");
			boolean spun = false, loopedWhileSpinning = false;
			// Within 200 frames, notes that the spinning state was reached and whether the clip
			// looped in any of those frames. It leaves at the first frame after spinning that is
			// neither spinning nor stopping, which is when the reels stand.
			for (int i = 0; i < 200; i++)
			{
				GameItem.frame(renderer);
				int gui = applet.getController().getStateManager().getCurrentId();
				if (gui == ReelsSpinningState.STATE_ID)
				{
					spun = true;
					// The OR-assign keeps true once it is seen, so one looping frame during
					// spinning is enough.
					loopedWhileSpinning |= BassPlaying.isLooping(run);
				}
				else if (spun && gui != ReelsStoppingState.STATE_ID)
				{
					break;
				}
			}
			assertTrue("the reel-run loop plays while the reels spin", loopedWhileSpinning);
			// it fades out as the reels stop (ReelGroup.stopReels) and is gone when they stand
			assertFalse(BassPlaying.isPlaying(run));
		}
		finally
		{
			// Runs even when an assertion fails, so the ABI and the audio are always reset.
			ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
			AudioEngine.stopCurrent();
		}
	}

	@Test
	public void aSoundTheFilesHoldInNoFormatIsASilentClip()
	{
		Robolectric.buildActivity(AppletActivity.class, GameItem.play("sizzlinghot")).setup();
		ClientSlotApplet applet = (ClientSlotApplet) GameActivity.getGame();
		OpenGlAppletRenderer renderer = GameItem.surface();
		// Only the controller is waited for here, since the resource manager is needed and no spin
		// is.
		for (int i = 0; i < 500 && applet.getController() == null; i++)
		{
			GameItem.frame(renderer);
		}
		assertNotNull(applet.getOverlay().getResourceManager().getSound("/com/rennonex/slot/client/res/novo/nosuchsound.mp3"));
	}
}
