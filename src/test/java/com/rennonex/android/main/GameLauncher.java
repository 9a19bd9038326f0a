package com.rennonex.android.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.rennonex.android.renderer.Renderer;
import com.rennonex.android.renderer.ogles20.OpenGlAppletRenderer;
import com.rennonex.android.shell.ShellConfig;
import com.rennonex.mynovo.R;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.GuiApplet;
import com.rennonex.ui.widget.GuiObject;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The game start command (README): starts game N of the game list (xml/shell_config) the way Play
 * does (ItemInfoPopup.launchApplet) and lets it run F frames. No GL thread runs here, so the run
 * calls the renderer's surface and frame callbacks as GLSurfaceView's thread would, turning the
 * main looper 20 ms per frame. It prints the texts the applet shows and writes the game activity's
 * screen to target/game.png; the GL surface in it stays black, as Robolectric draws no GL.
 * <pre>mvn -B -q test -Dtest=GameLauncher [-Dgame=N] [-Dframes=F]</pre>
 * It is no test: the name keeps it out of the ordinary test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameLauncher {

    private static final int WIDTH = 800, HEIGHT = 480;

    @Test
    public void start() throws Exception {
        int game = Integer.getInteger("game", 0);
        int frames = Integer.getInteger("frames", 100);

        Activity shell = Robolectric.buildActivity(Activity.class).setup().get();
        ShellConfig config = new ShellConfig(shell, R.xml.shell_config);
        Bundle args = config.toBundle();
        args.putParcelable("appletconfigparcelable", (ShellConfig.Item) config.items.get(game));
        Intent play = new Intent(shell, AppletActivity.class).putExtra("appletconfigbundle", args);

        AppletActivity activity = Robolectric.buildActivity(AppletActivity.class, play).setup().get();
        System.out.println("== started " + GameActivity.getGame().getClass().getName());

        OpenGlAppletRenderer renderer = (OpenGlAppletRenderer) Renderer.getInstance();
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, WIDTH, HEIGHT);
        for (int i = 0; i < frames; i++) {
            renderer.onDrawFrame(null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }

        StringBuilder shown = new StringBuilder();
        describe(((GuiApplet) GameActivity.getGame()).getGame(), shown);
        System.out.println("== after " + frames + " frames the applet shows:\n" + shown);

        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, HEIGHT);
        Bitmap screen = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/game.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== the game activity's screen is in target/game.png");
    }

    /**
     * The visible texts of the GUI tree, each with its position on the stage.
     */
    private static void describe(GuiObject object, StringBuilder sb) throws Exception {
        if (object == null || object.isHidden()) {
            return;
        }
        try {
            Method getText = object.getClass().getMethod("getText");
            Object text = getText.invoke(object);
            if (text != null && !text.toString().trim().isEmpty()) {
                sb.append("  ").append(object.getClass().getSimpleName()).append(" at ").append(object.getAbsoluteX())
                        .append(',').append(object.getAbsoluteY()).append(": ").append(text).append('\n');
            }
        } catch (NoSuchMethodException e) {
            // no text of its own
        }
        if (object instanceof Group) {
            Group container = (Group) object;
            for (int i = 0; i < container.getChildCount(); i++) {
                describe(container.getChild(i), sb);
            }
        }
    }
}
