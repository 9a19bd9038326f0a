package com.rennonex.roulette.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.rennonex.android.audio.AudioEngine;
import com.rennonex.android.audio.bass.BassEngine;
import com.rennonex.android.audio.bass.BassPlaying;
import com.rennonex.android.base.Settings;
import com.rennonex.android.main.AppletActivity;
import com.rennonex.android.main.GameActivity;
import com.rennonex.android.main.GameItem;
import com.rennonex.android.renderer.ogles20.OpenGlAppletRenderer;
import com.rennonex.android.sound.media.MediaPlaying;
import com.rennonex.android.sound.media.MediaSoundPlayer;
import com.rennonex.roulette.client.controls.GameLayout;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.SoundPlayer;
import com.rennonex.ui.widget.StatefulSprite;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The roulette item's sounds in a spin: a chip on a field, then the ball's sounds while the wheel
 * turns, each seen starting and stopping in the engine's own state (BASS's channels, the media
 * engine's players). The applet picks the engine by the machine's ABI: BASS on ARM, the media
 * player elsewhere. With sound off in the settings the game plays none.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RouletteSoundTest
{
	@Test
	public void aSpinPlaysItsSoundsThroughTheMachinesEngineAndNoneWithSoundOff() throws Exception
	{
		String abi = Build.CPU_ABI, abi2 = Build.CPU_ABI2;
		List<String> arm, x86, off;
		try
		{
			arm = spin("armeabi-v7a", true, BassEngine.class);
			x86 = spin("x86_64", true, MediaSoundPlayer.class);
			off = spin("armeabi-v7a", false, BassEngine.class);
		}
		finally
		{
			ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
			ReflectionHelpers.setStaticField(Build.class, "CPU_ABI2", abi2);
			AudioEngine.stopCurrent();
		}

		for (List<String> heard : new List[]{arm, x86})
		{
			assertTrue(heard.toString(), heard.contains("start chip"));
			assertTrue(heard.toString(), heard.indexOf("start ball_fast") < heard.indexOf("stop ball_fast"));
			assertTrue(heard.toString(), heard.indexOf("start ball_skip") < heard.indexOf("stop ball_skip"));
		}
		assertEquals(new ArrayList<String>(), off);
	}

	/**
	 * Plays the item on a machine of that ABI with the sound setting given: a chip on 17, then a
	 * spin run to its end. Returns the starts and stops of the game's sounds, in order.
	 */
	private List<String> spin(String abi, boolean sound, Class<?> engineClass) throws Exception
	{
		ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
		ReflectionHelpers.setStaticField(Build.class, "CPU_ABI2", "");
		Settings.setSoundEnabled(sound);
		// an engine another test left behind would keep BASS initialized
		AudioEngine.stopCurrent();
		// Robolectric's MediaPlayer plays any source as 2 s of media (the ball plays from 1.5 s on)
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		ActivityController<AppletActivity> controller = Robolectric.buildActivity(AppletActivity.class, GameItem.play("globeroulette")).setup();
		ClientGlobeRouletteApplet applet = (ClientGlobeRouletteApplet) GameActivity.getGame();
		OpenGlAppletRenderer renderer = GameItem.surface();
		for (int i = 0; i < 2000 && (applet.fieldButtons == null || applet.getStake() <= 0 || applet.chipValues.length == 0); i++)
		{
			GameItem.frame(renderer);
			Thread.sleep(5);
		}
		SoundPlayer engine = applet.getSoundPlayer();
		assertEquals(abi, engineClass, engine.getClass());
		MobileClientGlobeRouletteApplet mobile = (MobileClientGlobeRouletteApplet) applet;
		if (mobile.popup != null)
		{
			applet.onButtonDown((StatefulSprite) mobile.popup.findById(PopupLayout.buttonStyle));
		}

		SoundClip[] clips = {applet.soundChip, applet.soundBallFast, applet.soundBallSkip};
		boolean[] playing = new boolean[clips.length];
		List<String> heard = new ArrayList<String>();
		applet.onButtonDown(applet.fieldButtons[17]);
		// the wheel turns in real time (10 s); the sounds play on the looper's clock
		for (int i = 0, end = 1500; i < end; i++)
		{
			if (i == 20)
			{
				applet.onButtonDown((StatefulSprite) applet.interfaceLayer.findById(GameLayout.SPIN_BUTTON_ID));
			}
			else if (i > 50 && end == 1500 && !applet.wheelController.isRunning())
			{
				end = i + 150;
			}
			GameItem.frame(renderer);
			Thread.sleep(8);
			for (int c = 0; c < clips.length; c++)
			{
				boolean now = engine instanceof BassEngine ? BassPlaying.isPlaying(clips[c])
						: MediaPlaying.isPlaying((MediaSoundPlayer) engine, clips[c]);
				if (now != playing[c])
				{
					String path = ((com.rennonex.android.audio.AudioItem) clips[c]).path;
					heard.add((now ? "start " : "stop ") + path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.')));
					System.out.println(abi + (sound ? " sound on" : " sound off") + ", " + i * 20 + " ms: " + heard.get(heard.size() - 1));
					playing[c] = now;
				}
			}
		}
		controller.pause().stop().destroy();
		return heard;
	}
}
