/*
 * Starts the sizzlinghot slot as the game list's Play would, with shake to start switched on, and
 * puts an accelerometer into the sensor service between the activity's start and its resume.
 * Frames are driven by hand through GameItem until the slot waits before a spin. Three alternating
 * sideways accelerations then act as a shake, and the test checks that the balance falls by one
 * bet while the activity stays open.
 */
package com.rennonex.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.rennonex.android.base.Settings;
import com.rennonex.android.renderer.ogles20.OpenGlAppletRenderer;
import com.rennonex.slot.client.ClientSlotApplet;
import com.rennonex.slot.client.state.ClientStateBeforeSpin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Shake to start, as the settings turn it on: the game activity listens to the accelerometer, and a
 * shake of the device (three strong swings in quick turn, ShakeDetector) starts a spin of the slot
 * from the game list (SlotFeatureListener.onShake); the game stays on its view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ShakeToStartTest {

    @Test
    public void aShakeStartsASpin() {
        Settings.setShakeToStartEnabled(true);
        // The activity is only created and started here, so the accelerometer can be added before
        // resume and visible run.
        ActivityController<AppletActivity> controller = Robolectric.buildActivity(AppletActivity.class, GameItem.play("sizzlinghot")).create().start();
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        controller.resume().visible();
        ClientSlotApplet applet = (ClientSlotApplet) GameActivity.getGame();
        OpenGlAppletRenderer renderer = GameItem.surface();
        // Runs at least 500 frames, or 10 s of real time if that is more, until the controller
        // exists and the slot is in its before-spin state with no animation blocking input.
        GameItem.until(renderer, applet, 500, () -> applet.getController() != null
                && applet.getSlotGame().getCommands().getCurrentStateId() == ClientStateBeforeSpin.ID);
        double balance = applet.getStake();

        // The values +15, -15, +15 on x give the three strong swings in quick turn that make a
        // shake.
        for (float x : new float[] {15, -15, 15}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {x, 0, 0}).build());
        }
        // At most 20 frames, stopping on the first one in which the stake changes.
        for (int i = 0; i < 20 && applet.getStake() == balance; i++) {
            GameItem.frame(renderer);
        }

        // The bet is reel width times reel height, so 5 by 3 reels take 15 off the balance; a
        // delta of 0 asks for exactly that amount.
        assertEquals("the spin books the bet", balance - applet.getSlotGame().getState().getReelWidth() * applet.getSlotGame().getState().getReelHeight(), applet.getStake(), 0);
        // The shake must start a spin without leaving the game's view.
        assertFalse(controller.get().isFinishing());
    }
}
