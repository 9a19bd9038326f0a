/*
 * Drives one reel through spinning, stopping and settling. startSpin fills each row plane with the
 * spinning strip and notifies listeners. stopWith or stopWithDelay then lay the final symbols into
 * the stage buffer and settle the rows, either all at once or one at a time through a SpinTicker.
 * Each settled row plays the highlight and tells listeners which symbol appeared. When the last
 * row's settle animator ends, StopTask calls finishSpin, which cancels pending tickers, returns
 * the state to stopped and sends the stop notification.
 */
package com.rennonex.slot.client.reel;

import com.rennonex.animation.Animator;
import com.rennonex.animation.ImageSequenceAnimator;
import com.rennonex.animation.KeyframeAnimator;
import com.rennonex.animation.PausableDurationAnimator;
import com.rennonex.d.a.actions.CallbackTask;
import com.rennonex.d.a.actions.GuiObjectCommitTask;
import com.rennonex.logging.Log2;
import com.rennonex.slot.client.paytable.ReelLayout;
import com.rennonex.ui.widget.AlphaGroupNode;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.TaskScheduler;
import com.rennonex.ui.widget.TileSprite;
import com.rennonex.ui.widget.ValueListener;

import java.util.Vector;

/**
 * Simple reel made of a symbol strip and an optional highlight strip.
 */
public final class StandardReel extends ReelBase {
    private final ImageAsset symbolStrip;
    private final ImageAsset highlightStrip;
    /**
     * One group per row at that row's y offset, holding the spin content and later that row's
     * highlight.
     */
    private final Group[] stagePlanes;
    /**
     * Holds the final symbols, one cell group per row stacked by symbolHeight; it is cleared
     * whenever a stop is requested.
     */
    private final Group stageBuffer;
    private final StopTask stopHandler;
    /**
     * SpinTicker objects created by stopWithDelay, kept so finishSpin can cancel any that are
     * still running.
     */
    private final Vector pendingStops;
    /**
     * internal state: 0 stopped, 1 spinning, 2 stopping
     */
    private int state;
    /**
     * last stopped symbol row index
     */
    private int lastIndex;
    /**
     * spinSpeed goes to the spin animators, stopSpeed to the settle animators, and returnDelay to
     * SpinTicker as its interval.
     */
    private int spinSpeed;
    private int stopSpeed;
    private int returnDelay;
    /**
     * text-id of stopped symbols
     */
    private char[] symbols;
    /**
     * starting position of current series
     */
    private int stopIndex;

    public StandardReel(Group parent, TaskScheduler scheduler, int reelIndex, ImageAsset[] strips, ImageAsset symbolStrip, ImageAsset highlightStrip, ReelLayout layout) {
        super(parent, scheduler, reelIndex, strips, layout);
        this.symbolStrip = symbolStrip;
        this.highlightStrip = highlightStrip;
        spinSpeed = 100;
        stopSpeed = 500;
        returnDelay = 300;
        state = 0;
        stageBuffer = new Group(this);
        stagePlanes = new Group[layout.rowCount];
        for (int i = 0; i < stagePlanes.length; i++) {
            stagePlanes[i] = new Group(this, 0, getLayout().getYOffset(i), getLayout().symbolWidth, getLayout().symbolHeight);
        }
        stopHandler = new StopTask(this);
        pendingStops = new Vector();
    }

    @Override
    public void startSpin(int startrow) {
        // Only start row 0 is supported, and the reel must be stopped.
        Log2.checkCondition(startrow == 0, "Functionality for this parameter hasn't been implemented yet for this kind of reel.");
        Log2.checkCondition(state == 0, "Can only start a stopped reel");
        // start spinning
        state = 1;
        // set no symbols to latest row
        lastIndex = -1;
        ReelLayout layout = getLayout();
        // Each row's plane is emptied and refilled from the symbol strip: a strip with more than
        // one frame plays through a sequence animator inside an alpha group, and a single frame is
        // shown as a static tile.
        for (int y = 0; y < layout.rowCount; y++) {
            // drop the previous spin and highlight content of this row
            stagePlanes[y].clearChildren();
            if (symbolStrip.getRows() > 1 || symbolStrip.getColumns() > 1) {
                // animated strip inside an alpha group node
                AlphaGroupNode wrapper = new AlphaGroupNode(stagePlanes[y]);
                ImageSequenceAnimator spinner = new ImageSequenceAnimator(getScheduler(), wrapper, symbolStrip, spinSpeed, true, false);
                spinner.setSegmentSize(layout.symbolWidth, layout.symbolHeight);
                spinner.start();
            } else {
                // single frame strip
                new TileSprite(stagePlanes[y], 0, 0, layout.symbolWidth, layout.symbolHeight,
                        symbolStrip, 0, 0, symbolStrip.getPixelWidth(), symbolStrip.getPixelHeight());
            }
        }
        notifyStart();
    }

    @Override
    public void stopWith(int startrow, char[] strip) {
        // symbols is a copy, so later changes to the caller's array do not affect the stopped
        // reel.
        stopIndex = startrow;
        symbols = new char[strip.length];
        for (int i = 0; i < symbols.length; i++) {
            symbols[i] = strip[i];
        }
        Log2.checkCondition(state != 0, "Can't stop if reel is already stopping");
        // settle every row
        ReelLayout layout = getLayout();
        // Every row settles at once here; this must happen after symbols is set, because
        // settleSymbol reads it, and rows already settled since startSpin are skipped.
        for (int y = 0; y < layout.rowCount; y++) {
            settleSymbol(y);
        }
        // hide old contents if any
        stageBuffer.clearChildren();
        for (int y = 0; y < layout.rowCount; y++) {
            Group cell = new Group(stageBuffer, 0, layout.symbolHeight * y, layout.symbolWidth, layout.symbolHeight);
            // Row y shows symbols[(stopIndex + y) % length], wrapping past the end: with five
            // symbols and stopIndex 4, row 1 shows symbols[0].
            char symbol = symbols[(stopIndex + y) % symbols.length];
            ImageAsset image = getStrip(symbol);
            // Without a usable image, createSymbol builds a SymbolCell instead.
            if (image != null && image.hasImage()) {
                new TileSprite(cell, 0, 0, layout.symbolWidth, layout.symbolHeight,
                        image, 0, 0, image.getPixelWidth(), image.getPixelHeight(), true, getAnimator());
            } else {
                // no image: create a symbol object
                createSymbol(cell, 0, 0, layout.symbolWidth, layout.symbolHeight, symbol);
            }
        }
        // State 2 lasts until the last row's settle animator runs StopTask.
        state = 2;
    }

    @Override
    public void stopWithDelay(int startrow, char[] strip, int delay) {
        stopIndex = startrow;
        // A null strip reuses the previous symbols, which an earlier stop or setSymbols must have
        // set.
        if (strip == null) {
            strip = symbols;
        }
        // This accepts a stopped reel but rejects one that is already stopping; the strip is
        // stored by reference rather than copied.
        Log2.checkCondition(state != 2, "Can't stop if reel is already stopping");
        symbols = strip;
        // hide old contents if any
        stageBuffer.clearChildren();
        ReelLayout layout = getLayout();
        for (int y = 0; y < layout.rowCount; y++) {
            Group cell = new Group(stageBuffer, 0, layout.symbolHeight * y, layout.symbolWidth, layout.symbolHeight);
            char symbol = symbols[(stopIndex + y) % symbols.length];
            ImageAsset image = getStrip(symbol);
            if (image != null && image.hasImage()) {
                new TileSprite(cell, 0, 0, layout.symbolWidth, layout.symbolHeight,
                        image, 0, 0, image.getPixelWidth(), image.getPixelHeight(), true, getAnimator());
            } else {
                // no image: create a symbol object
                createSymbol(cell, 0, 0, layout.symbolWidth, layout.symbolHeight, symbol);
            }
        }
        // Rows are not settled here; a SpinTicker settles them one per returnDelay interval. With
        // a nonzero delay, the ticker is wrapped in a CallbackTask on the delay animator's end
        // instead of being started directly.
        if (delay != 0) {
            PausableDurationAnimator delayer = new PausableDurationAnimator(getScheduler(), delay, false);
            SpinTicker ticker = new SpinTicker(getScheduler(), this, returnDelay);
            pendingStops.add(ticker);
            delayer.addEndListener(new CallbackTask(ticker));
            delayer.start();
        } else {
            SpinTicker ticker = new SpinTicker(getScheduler(), this, returnDelay);
            pendingStops.add(ticker);
            ticker.start();
        }
        state = 2;
    }

    @Override
    public void setSymbols(char[] strip, int startrow) {
        symbols = new char[strip.length];
        for (int i = 0; i < strip.length; i++) {
            symbols[i] = strip[(startrow + i) % symbols.length];
        }
    }

    @Override
    public boolean isSpinning() {
        // True both while spinning and while stopping.
        return state != 0;
    }

    public void setSpinSpeed(int ticks) {
        spinSpeed = ticks;
    }

    public void setStopSpeed(int ticks) {
        stopSpeed = ticks;
    }

    public void setReturnDelay(int ticks) {
        returnDelay = ticks;
    }

    /**
     * Cancels every pending ticker so none takes further steps, clears the list, then marks the
     * reel stopped and notifies listeners.
     */
    protected void finishSpin() {
        // stop the return delay timers
        for (int i = 0; i < pendingStops.size(); i++) {
            ((SpinTicker) pendingStops.elementAt(i)).tick();
        }
        pendingStops.setSize(0);
        state = 0;
        notifyStop();
    }

    protected void settleSymbol(int index) {
        // Each row settles once per spin, since startSpin resets lastIndex to -1 and only higher
        // rows pass; settling row 2 before row 1 means row 1 is never settled.
        if (index > lastIndex) {
            lastIndex = index;
            Animator animator = null;
            // A highlight strip with several frames replaces the row's content and plays through
            // over stopSpeed.
            if (highlightStrip != null && (highlightStrip.getRows() != 1 || highlightStrip.getColumns() != 1)) {
                stagePlanes[index].clearChildren();
                animator = new ImageSequenceAnimator(getScheduler(), stagePlanes[index], highlightStrip, stopSpeed, false, false);
                ((ImageSequenceAnimator) animator).setSegmentSize(getLayout().symbolWidth, getLayout().symbolHeight);
                ((ImageSequenceAnimator) animator).setDeferFinish(false);
            } else {
                // A single-frame highlight replaces the row content with a static tile; with no
                // highlight, the spin content stays in place.
                if (highlightStrip != null) {
                    stagePlanes[index].clearChildren();
                    new TileSprite(stagePlanes[index], 0, 0, getLayout().symbolWidth, getLayout().symbolHeight,
                            highlightStrip, 0, 0, highlightStrip.getPixelWidth(), highlightStrip.getPixelHeight());
                }
                // If the row's first child is a ValueListener, a keyframe animator runs over
                // stopSpeed and commits that child when it ends.
                if (stagePlanes[index].getChild(0) instanceof ValueListener) {
                    animator = new KeyframeAnimator(getScheduler(), (ValueListener) stagePlanes[index].getChild(0), false,
                            0, 0, stopSpeed);
                    animator.addEndListener(new GuiObjectCommitTask(stagePlanes[index].getChild(0)));
                }
            }
            if (animator != null) {
                // Only the last row's animator gets StopTask, so the reel finishes its stop only
                // when that row has an animator.
                if (index == getLayout().rowCount - 1) {
                    animator.addEndListener(stopHandler);
                }
                animator.start();
            }
            // send notification to all observers
            Vector list = getListeners();
            // Listeners are read from a copy, so one callback can register others without
            // disturbing this loop.
            int size = list.size();
            char symbol = symbols[(stopIndex + index) % symbols.length];
            for (int i = 0; i < size; i++) {
                ((ReelEventListener) list.elementAt(i)).onSymbolShown(this, symbol, index);
            }
        }
    }

}
