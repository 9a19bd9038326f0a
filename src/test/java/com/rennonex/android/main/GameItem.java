package com.rennonex.android.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.rennonex.android.renderer.Renderer;
import com.rennonex.casinolobbymanager.client.ClientCasinoApplet;
import com.rennonex.android.renderer.ogles20.GlStateManager;
import com.rennonex.android.renderer.ogles20.OpenGlAppletRenderer;
import com.rennonex.android.shell.ShellConfig;
import com.rennonex.graphics.Point2;
import com.rennonex.mynovo.R;
import com.rennonex.ui.widget.GUITopContainer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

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
                args.putString("roomid", ((ShellConfig.Item) item).serverConfig);
            }
        }
        return new Intent(shell, AppletActivity.class).putExtra("appletconfigbundle", args);
    }

    /**
     * The renderer's surface made and sized as GLSurfaceView's thread would. The GL caches are
     * static: programs of an earlier test's context go as on a lost context.
     */
    public static OpenGlAppletRenderer surface() {
        OpenGlAppletRenderer renderer = (OpenGlAppletRenderer) Renderer.getInstance();
        renderer.onSurfaceCreated(null, null);
        GlStateManager.release();
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 800, 480);
        return renderer;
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

    /**
     * Runs frames until the condition holds and no animation blocks the applet: at most the given
     * number, or as many as 20 ms of real time each gives, whichever is more, since the applet's
     * animations and loading run on real time, slower or faster than the frames on other machines.
     */
    public static void until(OpenGlAppletRenderer renderer, ClientCasinoApplet applet, int frames, BooleanSupplier done) {
        long end = System.currentTimeMillis() + frames * 20L;
        for (int i = 0; (i < frames || System.currentTimeMillis() < end) && !(done.getAsBoolean() && !applet.shouldBlockInput()); i++) {
            frame(renderer);
            playOnHighWin();
        }
    }

    /**
     * A slot's win of four symbols or more, once taken, opens the high-win dialog and the game
     * waits for it: play on, as a player going on does.
     */
    public static void playOnHighWin() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View playOn = dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.button_play_on) : null;
        if (playOn != null) {
            playOn.performClick();
        }
    }

    /**
     * A finger's tap at a position of the stage: the stage's own touch mapping, run backwards,
     * gives the point on the renderer's view.
     */
    public static void touch(OpenGlAppletRenderer renderer, GUITopContainer stage, int stageX, int stageY) {
        Point2 origin = stage.mapPoint(0, 0), far = stage.mapPoint(1000, 1000);
        float x = (stageX - origin.x) * 1000f / (far.x - origin.x);
        float y = (stageY - origin.y) * 1000f / (far.y - origin.y);
        long t = SystemClock.uptimeMillis();
        renderer.getView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        renderer.getView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
