/*
 * Drives the widget layer on Robolectric with native graphics. newRoot gives each test a 200x100
 * GUITopContainer whose applet surface is a CountingSurface. Descriptors are turned into widgets
 * under that root and painted into an ARGB bitmap through CanvasGraphics. Touch events sent
 * through an EventManager reach the applet through a MouseWatcher, and RecordingApplet keeps the
 * buttons it is told were pressed. Each test makes its own root and bitmap, so no widget or pixel
 * state carries from one test to the next.
 */
package com.rennonex.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.rennonex.android.renderer.Renderer;
import com.rennonex.android.renderer.canvas.CanvasDrawer;
import com.rennonex.android.renderer.canvas.CanvasGraphics;
import com.rennonex.graphics.RgbColor;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.ColorFillDescriptor;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.event.ButtonEvent;
import com.rennonex.ui.event.EventManager;
import com.rennonex.ui.event.TouchEvent;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The engine layer as an applet uses it: descriptors built into the widget tree and painted into a
 * canvas, touches turned into button events.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuiLayerTest {

    /**
     * Applet that records buttons instead of acting on them, so a test can check which sprite a
     * tap reached and how often.
     */
    static class RecordingApplet extends GameGuiApplet {
        /**
         * Buttons in the order onButtonDown received them; the tap test expects exactly one.
         */
        final Vector pressed = new Vector();

        @Override
        public void onButtonDown(StatefulSprite button) {
            pressed.addElement(button);
        }
    }

    /** The platform side: here it only counts the screen areas the tree asks to repaint. */
    static class CountingSurface extends Renderer {
        int invalidated;

        /**
         * Built on the Robolectric application context, so no real view is needed.
         */
        CountingSurface() {
            super(RuntimeEnvironment.getApplication(), null);
        }

        /**
         * Counts each call and ignores the rectangle; nothing is drawn to a screen.
         */
        @Override
        public void invalidateRect(int left, int top, int right, int bottom) {
            invalidated++;
        }
    }

    private static GUITopContainer newRoot(GuiApplet applet, GraphicsRenderer drawer) {
        // The surface is set on the applet before the root is created with it.
        applet.surface = new CountingSurface();
        // 200x100 matches the bitmaps the paint tests draw into, so pixel coordinates map one to
        // one.
        GUITopContainer root = new GUITopContainer(applet, 200, 100, new Object(), drawer, new FrameClock());
        // Callers get the root already initialized and add widgets or descriptors under it
        // straight away.
        root.initialize();
        return root;
    }

    @Test
    public void descriptorTreeIsPaintedWhereTheLayoutPutsIt() {
        CanvasDrawer drawer = new CanvasDrawer();
        GUITopContainer root = newRoot(new RecordingApplet(), drawer);
        // a 30x20 red fill at (10,5) inside a group at (20,10) covers x 30..59, y 15..34
        ContainerDescriptor.create().setPosition(20, 10).setSize(100, 60)
                .addChild(ColorFillDescriptor.create().setColor(ColorBuilder.create().setRed())
                        .setPosition(10, 5).setExplicitSize(30, 20))
                .toComponent(root, new ResourceContext(null, null, new TaskScheduler(new FrameClock())));

        // An ARGB_8888 bitmap starts fully transparent, so every pixel the tree does not paint
        // reads 0.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        CanvasGraphics target = new CanvasGraphics();
        target.setCanvas(new Canvas(bitmap));
        // Paints the whole tree at offset (0,0), so widget positions are bitmap pixels.
        root.paint(target, 0, 0, null, drawer);

        // Just inside the top-left corner (30,15) of the fill.
        assertEquals(Color.RED, bitmap.getPixel(31, 16));
        // Just inside the bottom-right corner (59,34).
        assertEquals(Color.RED, bitmap.getPixel(58, 33));
        // Inside the group but left of and above the fill, so the group itself paints nothing
        // there.
        assertEquals(0, bitmap.getPixel(25, 12));
        // Two pixels right of the fill's last column, 59.
        assertEquals(0, bitmap.getPixel(61, 25));
        // Two pixels below the fill's last row, 34.
        assertEquals(0, bitmap.getPixel(45, 36));
    }

    @Test
    public void aPolygonLeftOfAndAboveItsOriginIsDrawnThere() {
        // Draws straight through CanvasDrawer with no widget tree, so only the offset arithmetic
        // is tested.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        CanvasGraphics target = new CanvasGraphics();
        target.setCanvas(new Canvas(bitmap));
        // corners (-30,-30), (-5,-30), (-5,-5) about (50,50): a triangle in x 20..45, y 20..45
        new CanvasDrawer().drawTexturedPolygon(target, null, new double[] {-30, -30, -5, -30, -5, -5},
                new RgbColor[] {RgbColor.BLUE}, null, 50, 50, null, null, 255);

        // (40,25) lies inside the triangle: y is at least 20, x at most 45, and y = 25 is not
        // above the diagonal y = x.
        assertEquals(Color.BLUE, bitmap.getPixel(40, 25));
        // Right of and below the triangle's 20..45 box, where an origin ignored for negative
        // corners could put the shape.
        assertEquals(0, bitmap.getPixel(70, 75));
    }

    @Test
    public void tapOnAButtonReachesOnButtonDown() {
        RecordingApplet applet = new RecordingApplet();
        GUITopContainer root = newRoot(applet, new CanvasDrawer());
        EventManager dispatcher = new EventManager();
        new MouseWatcher(root, dispatcher, applet);
        // GameGuiApplet.resetView registers the applet like this once attached
        dispatcher.register(ButtonEvent.CLICKED, applet);
        // Covers x 50..89 and y 40..69, so the tap at (60,50) is inside it; the second sprite
        // starts at x 120 and is not hit.
        StatefulSprite button = new StatefulSprite(root, 50, 40, 40, 30);
        new StatefulSprite(root, 120, 40, 40, 30);

        // A touch that begins and ends on the same spot is expected to produce exactly one press.
        dispatcher.dispatch(new TouchEvent(TouchEvent.TOUCH_BEGAN, 60, 50, 0));
        dispatcher.dispatch(new TouchEvent(TouchEvent.TOUCH_ENDED, 60, 50, 0));

        assertEquals(1, applet.pressed.size());
        assertEquals(button, applet.pressed.elementAt(0));
    }

    @Test
    public void aRemovedWidgetCanBeRemovedAgain() {
        GUITopContainer root = newRoot(new RecordingApplet(), new CanvasDrawer());
        GuiObject box = new GuiObject(root, 10, 10, 20, 20);
        box.remove();
        box.remove();
        assertFalse(GuiObject.isAlive(box));
    }
}
