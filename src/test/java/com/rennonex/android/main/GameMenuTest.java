package com.rennonex.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.rennonex.android.audio.AudioEngine;
import com.rennonex.android.base.Settings;
import com.rennonex.android.renderer.ogles20.OpenGlAppletRenderer;
import com.rennonex.mynovo.R;
import com.rennonex.slot.client.ClientSlotApplet;
import com.rennonex.slot.client.state.ClientStateBeforeSpin;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowViewConfiguration;

/**
 * The game's menu (state 3) on a device without a menu key: the game screen's Menu button opens it
 * over the running game, sound switched off there is stored and silences the game, close and back
 * return to the game, which plays on; the menu key opens it too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameMenuTest {

    @Test
    public void theMenuButtonAndKeyOpenTheGamesSettingsOverTheGame() {
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        // an engine another test left behind would keep BASS initialized (this game's init would
        // fail: no sound from its start)
        AudioEngine.stopCurrent();
        AppletActivity activity = Robolectric.buildActivity(AppletActivity.class, GameItem.play("sizzlinghot")).setup().get();
        ClientSlotApplet applet = (ClientSlotApplet) GameActivity.getGame();
        OpenGlAppletRenderer renderer = GameItem.surface();
        GameItem.until(renderer, applet, 500, () -> applet.getController() != null
                && applet.getSlotGame().getCommands().getCurrentStateId() == ClientStateBeforeSpin.ID);
        assertTrue(applet.getSoundPlayer().isPlaying());

        View menu = activity.findViewById(R.id.game_button_show_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(3, activity.getCurrentStateId());
        activity.findViewById(R.id.radio_sound_1).performClick();
        assertFalse(Settings.isSoundEnabled());
        assertFalse(applet.getSoundPlayer().isPlaying());
        activity.findViewById(R.id.buttonClosePopup).performClick();
        assertEquals(1, activity.getCurrentStateId());

        // the menu key, as the window gets it
        activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(3, activity.getCurrentStateId());
        activity.onBackPressed();
        assertEquals(1, activity.getCurrentStateId());
        assertFalse(activity.isFinishing());

        // the game plays on: a spin books the bet
        double balance = applet.getStake();
        applet.onStateChanged("STARTSPIN");
        for (int i = 0; i < 50 && applet.getStake() == balance; i++) {
            GameItem.frame(renderer);
        }
        assertTrue(applet.getStake() < balance);
    }
}
