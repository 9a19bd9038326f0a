package com.rennonex.android.shell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rennonex.mynovo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the app in Robolectric, runs it to the game list, writes the
 * screen to target/screen.png and prints what it shows. With -Dtap=N it then passes the age check,
 * taps game N of the list and Play, and shows the game's screen.
 * <pre>mvn -B -q test -Dtest=ShellLauncher [-Dtap=0]</pre>
 * It is no test: the name keeps it out of the ordinary test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ShellLauncher {

    private static final int WIDTH = 800, HEIGHT = 480;

    @Test
    public void start() throws Exception {
        ShellRun run = ShellRun.launch();
        show(run, "the game list");

        String tap = System.getProperty("tap");
        if (tap == null || tap.isEmpty()) {
            return;
        }
        if (run.activity.getCurrentStateId() == 12) {
            run.tap(R.id.shell_checkbox_age_check);
            run.tap(R.id.shell_button_age_check);
            show(run, "after the age check");
        }
        run.tapItem(Integer.parseInt(tap));
        show(run, "game info of item " + tap);
        run.tap(R.id.shell_iteminfo_button_play);

        Intent started = shadowOf(run.activity).getNextStartedActivity();
        if (started == null) {
            show(run, "no game started");
            return;
        }
        System.out.println("== started " + started.getComponent().getClassName());
        Class<? extends Activity> game = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        Activity next = Robolectric.buildActivity(game, started).setup().get();
        new ShellRun.Screen(next).settle(3000);
        new ShellRun.Screen(next).screenshot("target/screen.png", WIDTH, HEIGHT);
        System.out.println("== the game's screen, written to target/screen.png\n" + new ShellRun.Screen(next).describe());
    }

    private void show(ShellRun run, String what) throws Exception {
        run.screenshot("target/screen.png", WIDTH, HEIGHT);
        System.out.println("== " + what + ", written to target/screen.png\n" + run.describe());
    }
}
