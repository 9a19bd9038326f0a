/*
 * Starts AppletActivity with the intent built by play and takes the applet from
 * GameActivity.getGame. Since no GL thread runs, frames brings the surface up by calling the
 * renderer's callbacks directly. The tests then check several things: attachment and view size,
 * the hidden loading splash, and that each frame runs the scheduler. They also cover surviving a
 * pause and resume, a tap reaching a button, back waiting for GAMEGUICREATED and then returning
 * the result, the state hierarchy's back button, and pinch zoom.
 */
package com.rennonex.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.rennonex.GUISimpleImageApplet;
import com.rennonex.android.renderer.Renderer;
import com.rennonex.android.renderer.ogles20.OpenGlAppletRenderer;
import com.rennonex.android.shell.ShellConfig;
import com.rennonex.mynovo.R;
import com.rennonex.ui.widget.GuiApplet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A game item started as Play starts it: AppletActivity creates the applet by class name, the GL
 * renderer attaches it and draws its frames, touches reach its buttons, back returns the result.
 * No GL thread runs under Robolectric, so the tests call the renderer's surface and frame
 * callbacks as GLSurfaceView's thread would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class AppletActivityTest {

    /**
     * The surface size handed to onSurfaceChanged and the centre used by pinch; it fits the
     * 800x480 mdpi qualifiers.
     */
    private static final int WIDTH = 800, HEIGHT = 480;

    /**
     * The intent ItemInfoPopup.launchApplet sends for an item with the given applet class.
     */
    static Intent play(String className) {
        // Builds the ShellConfig.Item with gameId "simple", no server class name and an empty
        // loading splash.
        ShellConfig.Item item = new ShellConfig.Item();
        item.className = className;
        item.serverClassName = "";
        item.gameId = "simple";
        item.layout = R.layout.applet;
        item.loadingSplash = "";
        // the game's menu, as each item of the game list names it
        item.menuStateClass = GameSettingsState.class.getName();
        Bundle args = new Bundle();
        // The item travels as a Parcelable inside a bundle extra, under these two keys.
        args.putParcelable("appletconfigparcelable", item);
        return new Intent(RuntimeEnvironment.getApplication(), AppletActivity.class).putExtra("appletconfigbundle", args);
    }

    /**
     * The GL thread's part: the surface comes up, then the given number of frames is drawn.
     */
    static OpenGlAppletRenderer frames(int n) {
        OpenGlAppletRenderer renderer = (OpenGlAppletRenderer) Renderer.getInstance();
        // Callbacks run in the GL order: created, then changed with the size, then the frames.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, WIDTH, HEIGHT);
        for (int i = 0; i < n; i++) {
            renderer.onDrawFrame(null);
        }
        // Runs whatever is queued on the main looper before the caller checks the activity's
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return renderer;
    }

    @Test
    public void playCreatesTheAppletByClassNameAndTheRendererDrivesIt() {
        AppletActivity activity = Robolectric.buildActivity(AppletActivity.class, play(GUISimpleImageApplet.class.getName())).setup().get();
        PanZoomController game = GameActivity.getGame();
        assertTrue(game instanceof GUISimpleImageApplet);
        // Before any surface callback the applet is not attached.
        assertFalse(game.isAttached());

        OpenGlAppletRenderer renderer = frames(3);

        assertTrue(game.isAttached());
        // The view width is the one passed to onSurfaceChanged.
        assertEquals(WIDTH, game.getViewSize().x);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.loadingSplashContainer).getVisibility());
        // each frame runs the applet's scheduler
        final boolean[] ran = new boolean[1];
        ((GuiApplet) game).getScheduler().enqueue(() -> ran[0] = true);
        // A task enqueued on the scheduler has run by the end of the next onDrawFrame.
        renderer.onDrawFrame(null);
        assertTrue(ran[0]);
    }

    @Test
    public void aGameBroughtBackToTheFrontKeepsItsView() {
        ActivityController<AppletActivity> controller = Robolectric.buildActivity(AppletActivity.class, play(GUISimpleImageApplet.class.getName())).setup();
        OpenGlAppletRenderer renderer = frames(3);

        // After a full pause to resume cycle the same renderer is used, its view stays attached
        // and frames drive the game again.
        controller.pause().stop().restart().start().resume();

        assertSame(renderer, Renderer.getInstance());
        assertTrue(renderer.getView().isAttachedToWindow());
        assertEquals(View.INVISIBLE, controller.get().findViewById(R.id.loadingSplashContainer).getVisibility());
        final boolean[] ran = new boolean[1];
        ((GuiApplet) GameActivity.getGame()).getScheduler().enqueue(() -> ran[0] = true);
        renderer.onDrawFrame(null);
        assertTrue("the game is drawn again", ran[0]);
    }

    @Test
    public void aTouchOnAButtonReachesItsHandler() {
        AppletActivity activity = Robolectric.buildActivity(AppletActivity.class, play(ButtonApplet.class.getName())).setup().get();
        ButtonApplet game = (ButtonApplet) GameActivity.getGame();
        OpenGlAppletRenderer renderer = frames(2);

        View view = renderer.getView();
        long t = SystemClock.uptimeMillis();
        // A down and an up at (150, 150), 50 ms apart; the handler's effect is checked after the
        // next frame.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 150, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 150, 150, 0));
        renderer.onDrawFrame(null);

        assertSame(game.button, game.touched);
    }

    @Test
    public void backWaitsForTheGameGuiThenReturnsTheResultToTheGameList() {
        AppletActivity activity = Robolectric.buildActivity(AppletActivity.class, play(GUISimpleImageApplet.class.getName())).setup().get();
        frames(1);

        // The first back is ignored while GAMEGUICREATED is unset.
        activity.onBackPressed();
        assertFalse("back waits while the game loads", activity.isFinishing());

        // as the casino applets say it once their game GUI is made
        ((GuiApplet) GameActivity.getGame()).setParameter("GAMEGUICREATED", "");
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        // Once the game GUI exists, back finishes the activity with the GameCreated result code.
        assertEquals(ResultCodes.getGameCreated(), shadowOf(activity).getResultCode());
    }

    @Test
    public void theStateHierarchysBackButtonReturnsToTheGameView() {
        AppletActivity activity = Robolectric.buildActivity(AppletActivity.class, play(GUISimpleImageApplet.class.getName())).setup().get();
        frames(1);

        // The state hierarchy's back button keeps the activity open and makes state 1 current.
        activity.onClick(activity.findViewById(R.id.state_hierarchy_back));

        assertFalse(activity.isFinishing());
        assertEquals(1, activity.getCurrentStateId());
    }

    /**
     * Two fingers from the given distance apart to the other, about the view's centre.
     */
    private static void pinch(View view, float fromSpan, float toSpan) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[0].id = 0;
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int step = 0; step <= 10; step++) {
            // The span moves in ten equal steps; from 100 to 300 that is 100, 120, ... 300, with
            // the fingers placed evenly either side of x = 400 at y = 240.
            float span = fromSpan + (toSpan - fromSpan) * step / 10;
            at[0].x = WIDTH / 2 - span / 2;
            at[1].x = WIDTH / 2 + span / 2;
            at[0].y = at[1].y = HEIGHT / 2;
            // At step 0 a one-pointer ACTION_DOWN is sent first, and then pointer index 1 goes
            // down; every later step is a two-pointer move 20 ms after the last.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            if (step == 0) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
            }
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // Pointer 1 lifts at 220 ms, then the last pointer at 240 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 1, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void aPinchOutZoomsTheGameViewAndAPinchInUnzoomsIt() {
        Robolectric.buildActivity(AppletActivity.class, play(ButtonApplet.class.getName())).setup();
        PanZoomController game = GameActivity.getGame();
        View view = frames(1).getView();
        // The zoom starts at 1; pinching out raises it to 1.5 with nothing left busy, and pinching
        // in brings it back to 1.
        assertEquals(1, game.getMaxZoom(), 0);

        pinch(view, 100, 300);
        assertEquals(1.5, game.getMaxZoom(), 0);
        assertFalse(game.isBusy());

        pinch(view, 300, 100);
        assertEquals(1, game.getMaxZoom(), 0);
    }
}
