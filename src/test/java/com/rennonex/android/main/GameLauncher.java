package com.rennonex.android.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import com.rennonex.android.renderer.Renderer;
import com.rennonex.android.renderer.ogles20.OpenGlAppletRenderer;
import com.rennonex.android.shell.ShellConfig;
import com.rennonex.casinolobbymanager.casino.LobbyServer;
import com.rennonex.casinolobbymanager.casino.LocalLobbyServer;
import com.rennonex.mux.wire.LoopbackGateway;
import com.rennonex.mynovo.R;
import com.rennonex.slot.client.ClientSlotApplet;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.GuiApplet;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.GUITopContainer;
import com.rennonex.ui.widget.StatefulSprite;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The game start command (README): starts game N of the game list (xml/shell_config) the way Play
 * does (ItemInfoPopup.launchApplet) and lets it run F frames. No GL thread runs here, so the run
 * calls the renderer's surface and frame callbacks as GLSurfaceView's thread would, turning the
 * main looper 20 ms per frame. It prints the texts the applet shows and writes the game activity's
 * screen to target/game.png; the GL surface in it stays black, as Robolectric draws no GL.
 * With -Dtags and -Dkeys a slot then plays the given symbols and keys; with -Dtaps it touches the
 * given stage positions, F frames after each. -Drecord=file and
 * -Dplayrecord=file pass the applet's record and replay args; -Donline=true plays online against
 * the game's server behind the multiplexer stand-in on 127.0.0.1.
 * <pre>mvn -B -q test -Dtest=GameLauncher [-Dgame=N] [-Dframes=F] [-Dtags=T -Dkeys="K K"] [-Dtaps="x,y x,y"] [-Drecord=file|-Dplayrecord=file] [-Donline=true]</pre>
 * It is no test: the name keeps it out of the ordinary test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameLauncher {

    private static final int WIDTH = 800, HEIGHT = 480;

    private static boolean paced;

    @Test
    public void start() throws Exception {
        int game = Integer.getInteger("game", 0);
        int frames = Integer.getInteger("frames", 100);

        Activity shell = Robolectric.buildActivity(Activity.class).setup().get();
        ShellConfig config = new ShellConfig(shell, R.xml.shell_config);
        Bundle args = config.toBundle();
        // -Dskin="...": the item plays with that skin string in place of its own
        if (System.getProperty("skin") != null) {
            ((ShellConfig.Item) config.items.get(game)).skin = System.getProperty("skin");
        }
        args.putParcelable("appletconfigparcelable", (ShellConfig.Item) config.items.get(game));
        args.putString("roomid", ((ShellConfig.Item) config.items.get(game)).serverConfig);
        // -Donline: the item as an online config against its game server behind the loopback
        // stand-in of the multiplexer, on the port of the setting mux_port; the player is the one
        // the server's database knows
        if (Boolean.getBoolean("online")) {
            LobbyServer server = (LobbyServer) Class.forName(((ShellConfig.Item) config.items.get(game)).serverClassName).newInstance();
            server.start(new LocalLobbyServer(new int[] {1}));
            new LoopbackGateway(server, null, shell.getResources().getInteger(R.integer.mux_port));
            args.putBoolean("ONLINE", true);
            args.putString("playerid", "10");
            paced = true;
        }
        // -Drecord=<file> / -Dplayrecord=<file>: the applet's args come from this bundle
        for (String arg : new String[] {"record", "playrecord"}) {
            if (System.getProperty(arg) != null) {
                args.putString(arg, System.getProperty(arg));
                paced = true;
            }
        }
        // -Dtags=T: a slot with the server's debug on, which takes T as the next spin's symbols
        if (System.getProperty("tags") != null) {
            args.putString("debug", "1");
        }
        Intent play = new Intent(shell, AppletActivity.class).putExtra("appletconfigbundle", args);

        ActivityController<AppletActivity> controller = Robolectric.buildActivity(AppletActivity.class, play).setup();
        AppletActivity activity = controller.get();
        System.out.println("== started " + GameActivity.getGame().getClass().getName());

        OpenGlAppletRenderer renderer = (OpenGlAppletRenderer) Renderer.getInstance();
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, WIDTH, HEIGHT);
        // the resources load on their own thread in real time: a game that shows nothing yet gets
        // more frames (GuiApplet.isReady says nothing of loading); a game that has left (a replay
        // at its end) gets none, as the GL thread stops with the activity, and the frame in which
        // it left released its GUI: what it showed before stays
        StringBuilder shown = new StringBuilder();
        int drawn = 0;
        while (!activity.isFinishing() && (drawn < frames || (shown.length() == 0 && drawn < 20 * frames))) {
            frame(renderer);
            drawn++;
            if (!activity.isFinishing()) {
                shown.setLength(0);
                describe(((GuiApplet) GameActivity.getGame()).getGame(), shown);
            }
        }
        System.out.println((activity.isFinishing() ? "== the game left after " + drawn + " frames; the applet showed last:\n"
                : "== after " + frames + " frames the applet shows:\n") + shown);

        // -Dkeys="STARTSPIN COLLECT": a slot's keys (ActionHandler's names), after the -Dtags, each
        // followed by F frames
        if (System.getProperty("tags") != null) {
            ((ClientSlotApplet) GameActivity.getGame()).sendCommand(System.getProperty("tags"));
        }
        for (String key : System.getProperty("keys", "").trim().split("\\s+")) {
            if (key.isEmpty() || activity.isFinishing()) {
                continue;
            }
            ((ClientSlotApplet) GameActivity.getGame()).onStateChanged(key);
            for (int i = 0; i < frames && !activity.isFinishing(); i++) {
                frame(renderer);
            }
            shown.setLength(0);
            describe(((GuiApplet) GameActivity.getGame()).getGame(), shown);
            System.out.println("== after the key " + key + " and " + frames + " frames (client state "
                    + ((ClientSlotApplet) GameActivity.getGame()).getSlotGame().getCommands().getCurrentStateId() + "):\n" + shown);
        }

        // -Dtaps="x,y x,y": touches at those stage positions (as listed), each followed by F frames;
        GUITopContainer stage = (GUITopContainer) ((GuiApplet) GameActivity.getGame()).getGame();
        for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
            if (tap.isEmpty() || activity.isFinishing()) {
                continue;
            }
            String[] xy = tap.split(",");
            GameItem.touch(renderer, stage, Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
            for (int i = 0; i < frames && !activity.isFinishing(); i++) {
                frame(renderer);
            }
            shown.setLength(0);
            describe(stage, shown);
            System.out.println("== after a tap at " + tap + " and " + frames + " frames:\n" + shown);
        }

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
        // leaving the game releases the applet (a record file is closed then)
        controller.pause();
    }

    /**
     * One frame; online, recording or replaying it also takes 20 ms of real time as on a device:
     * the applet's clock and the socket are real time, and a recording keeps its steps.
     */
    private static void frame(OpenGlAppletRenderer renderer) throws InterruptedException {
        GameItem.frame(renderer);
        if (paced) {
            Thread.sleep(20);
        }
    }

    /**
     * The visible texts of the GUI tree, each with its position on the stage.
     */
    public static void describe(GuiObject object, StringBuilder sb) throws Exception {
        if (object == null || object.isHidden()) {
            return;
        }
        Object text = null;
        try {
            text = object.getClass().getMethod("getText").invoke(object);
        } catch (NoSuchMethodException e) {
            // no text of its own
        }
        if (text != null && !text.toString().trim().isEmpty()) {
            sb.append("  ").append(object.getClass().getSimpleName()).append(" at ").append(object.getAbsoluteX())
                    .append(',').append(object.getAbsoluteY()).append(": ").append(text).append('\n');
        } else if (object instanceof StatefulSprite) {
            // a button without a text is listed by its id
            sb.append("  button #").append(object.getZOrder()).append(" at ").append(object.getAbsoluteX())
                    .append(',').append(object.getAbsoluteY()).append('\n');
        }
        if (object instanceof Group) {
            Group container = (Group) object;
            for (int i = 0; i < container.getChildCount(); i++) {
                describe(container.getChild(i), sb);
            }
        }
    }
}
