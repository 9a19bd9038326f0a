package com.rennonex.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;

import com.rennonex.android.base.Settings;
import com.rennonex.android.renderer.ogles20.OpenGlAppletRenderer;
import com.rennonex.android.shell.ShellConfig;
import com.rennonex.android.shell.ShellRun;
import com.rennonex.casinolobbymanager.client.ClientCasinoStandardApplet;
import com.rennonex.mynovo.R;
import com.rennonex.roulette.client.PopupLayout;
import com.rennonex.slot.client.core.ids.ConsoleIds;
import com.rennonex.ui.widget.GUITopContainer;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.GuiApplet;
import com.rennonex.ui.widget.GuiObject;

import java.util.function.BiPredicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Each game of the list that plays, started by Play in the shell: AppletActivity creates its applet,
 * the renderer attaches it and drives its frames until the applet says its GUI is made (the result
 * ResultCodes.getGameCreated), a finger on one of its buttons reaches the game's handler, and back
 * returns to the game list with that result.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PlayEachGameTest {

    @Test
    public void eachGameOfTheListPlays() throws Exception {
        Settings.setAgeChecked(true);
        // the paid item, as a restored purchase leaves it
        Settings.addPurchasedItem("mobilemarilynspoker2");
        ShellRun shell = ShellRun.launch();
        // game-list position, a button, and what its handler does (given the stage and what the
        // balance fell by): a slot's start and poker's deal book the bet, roulette's Ok closes the
        // first-start popup
        for (int slot = 0; slot < 4; slot++) {
            play(shell, slot, ConsoleIds.START_BUTTON, (stage, paid) -> paid > 0);
        }
        play(shell, 4, 1000, (stage, paid) -> paid > 0);
        play(shell, 5, 1000, (stage, paid) -> paid > 0);
        play(shell, 6, 1000, (stage, paid) -> paid > 0);
        play(shell, 7, PopupLayout.buttonStyle, (stage, paid) -> stage.findById(PopupLayout.buttonStyle) == null);
    }

    private void play(ShellRun shell, int position, int button, BiPredicate<GUITopContainer, Double> handled) throws Exception {
        shell.tapItem(position);
        shell.tap(R.id.shell_iteminfo_button_play);
        ShadowActivity.IntentForResult started = shadowOf(shell.activity).getNextStartedActivityForResult();
        Bundle args = started.intent.getBundleExtra("appletconfigbundle");
        args.setClassLoader(ShellConfig.Item.class.getClassLoader());
        ShellConfig.Item item = args.getParcelable("appletconfigparcelable");

        ActivityController<AppletActivity> controller = Robolectric.buildActivity(AppletActivity.class, started.intent).setup();
        AppletActivity activity = controller.get();
        GuiApplet applet = (GuiApplet) GameActivity.getGame();
        assertEquals(item.className, applet.getClass().getName());

        OpenGlAppletRenderer renderer = GameItem.surface();
        GameItem.frame(renderer);
        assertTrue(applet.isAttached());
        // the applet loads in real time: frames until its GUI is made
        for (int i = 0; i < 2000 && shadowOf(activity).getResultCode() != ResultCodes.getGameCreated(); i++) {
            GameItem.frame(renderer);
            Thread.sleep(2);
        }
        assertEquals(item.gameId, ResultCodes.getGameCreated(), shadowOf(activity).getResultCode());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.loadingSplashContainer).getVisibility());

        GUITopContainer stage = (GUITopContainer) applet.getGame();
        GuiObject shown = shown(stage, button);
        for (int i = 0; i < 2000 && shown == null; i++) {
            GameItem.frame(renderer);
            Thread.sleep(2);
            shown = shown(stage, button);
        }
        assertNotNull(item.gameId + " shows button " + button, shown);
        // the game's opening animations block input for a while
        for (int i = 0; i < 200; i++) {
            GameItem.frame(renderer);
            Thread.sleep(2);
        }
        ClientCasinoStandardApplet game = (ClientCasinoStandardApplet) applet;
        double balance = game.getStake();
        GameItem.touch(renderer, stage, shown.getAbsoluteX() + shown.getWidth() / 2, shown.getAbsoluteY() + shown.getHeight() / 2);
        for (int i = 0; i < 500 && !handled.test(stage, balance - game.getStake()); i++) {
            GameItem.frame(renderer);
            Thread.sleep(2);
        }
        assertTrue(item.gameId + " handles button " + button, handled.test(stage, balance - game.getStake()));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        shadowOf(shell.activity).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        shell.runFor(500);
        assertEquals("the game list", 1, shell.activity.getCurrentStateId());
    }

    /**
     * The shown object of that id: hidden objects and their children are passed over.
     */
    private static GuiObject shown(GuiObject object, int id) {
        if (object == null || object.isHidden()) {
            return null;
        }
        if (object.getZOrder() == id) {
            return object;
        }
        GuiObject found = null;
        if (object instanceof Group) {
            for (int i = 0; found == null && i < ((Group) object).getChildCount(); i++) {
                found = shown(((Group) object).getChild(i), id);
            }
        }
        return found;
    }
}
