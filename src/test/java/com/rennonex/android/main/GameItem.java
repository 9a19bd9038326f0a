package com.rennonex.android.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.rennonex.android.renderer.ogles20.OpenGlAppletRenderer;
import com.rennonex.android.shell.ShellConfig;
import com.rennonex.mynovo.R;

import java.time.Duration;

import org.robolectric.Robolectric;

/**
 * A game of the game list started as Play starts it, and its frames, for the game tests.
 */
public final class GameItem {

    private GameItem() {
    }

    /**
     * The intent ItemInfoPopup.launchApplet sends for the game-list item with this game id.
     */
    public static Intent play(String gameId) {
        Activity shell = Robolectric.buildActivity(Activity.class).setup().get();
        ShellConfig config = new ShellConfig(shell, R.xml.shell_config);
        Bundle args = config.toBundle();
        for (Object item : config.items) {
            if (gameId.equals(((ShellConfig.Item) item).gameId)) {
                args.putParcelable("appletconfigparcelable", (ShellConfig.Item) item);
            }
        }
        return new Intent(shell, AppletActivity.class).putExtra("appletconfigbundle", args);
    }

    /**
     * One frame: the applet runs, the server's clock and the mux delivery go on 20 ms. The server
     * ticks and the applet's animations read the real clock, so a frame also lets 5 ms pass.
     */
    public static void frame(OpenGlAppletRenderer renderer) {
        renderer.onDrawFrame(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
