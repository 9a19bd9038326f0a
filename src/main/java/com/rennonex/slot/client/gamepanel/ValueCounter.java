package com.rennonex.slot.client.gamepanel;

import com.rennonex.ui.widget.AnimatedValueNode;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.TaskScheduler;
import com.rennonex.ui.widget.TextHolder;

/**
 * Steps a displayed value towards a target
 * one unit per tick to give the user a
 * counter effect.
 *
 */
class ValueCounter implements Runnable {
    private final GameConsole console;
    /**
     * Scheduler to enqueue further self with
     */
    private final TaskScheduler scheduler;

    private int current;
    private final int target;

    private final AffixFormatter display;

    private final GuiObject ticker;
    private final TextHolder listener;
    private final String suffix;

    /**
     * Runtime counter, tracks pacing step
     */
    private int step;
    /**
     * Whenever this is set to true,
     * upon next tick counter will stop
     */
    private boolean stopped;
    /**
     * Forces high counter speed regardless
     * of step value
     */
    private boolean instant;

    ValueCounter (final GameConsole theConsole,
                  final TaskScheduler scheduler,
                  final int current,
                  final int upTo,
                  final AffixFormatter display,
                  final GuiObject ticker,
                  final TextHolder listener,
                  final String suffix,
                  final boolean fast) {
        this.scheduler = scheduler;
        this.current = current;
        this.target = upTo;
        this.display = display;
        this.ticker = ticker;
        this.listener = listener;
        this.console = theConsole;
        this.suffix = suffix;
        this.instant = fast;

        this.step = 0;
        this.stopped = false;
    }

    /**
     * Forces counter to stop
     */
    public void stop() {
        this.stopped = true;
    }

    /**
     * Forces counter to drop into fast counting
     * mode (regardless of step member value)
     * @param value whenever instant performance should be used
     */
    public void setInstant(final boolean value) {
        this.instant = value;
    }

    /**
     * Once stop() has been called, a tick that is already queued does nothing.
     */
    @Override
    public void run() {
        // first, step on
        if (!stopped) {
            // Moves one unit per tick, and the direction is decided again on every tick.
            if (target > current)
                current++;
            else if (target < current)
                current--;

            if (null != display) {
                display.setInfix(" + " + current + " " + suffix);
                if (ticker != null && ticker instanceof AnimatedValueNode) {
                    ((AnimatedValueNode)ticker).refreshText();
                }
            }

            if (listener != null) {
                listener.setText(current + " " + suffix);
                // The console is told the current value on every tick, but only when a text
                // listener is set.
                console.onWinAnimationEnd(current);
            }

            // then, schedule next tick
            if (current != target) {
                // The extra delay halves every two steps: 400·0.5^(step/2) gives 500, 383, 300,
                // 241, 200 for steps 0 to 4, falling towards 100. Instant mode always waits 100.
                final double correction = instant ? 0 : (400.0d * Math.exp(step * Math.log(0.5d) / 2.0d));
                final double delay = 100.0d + correction;
                step++;
                scheduler.enqueueAfter(this, (int) Math.round(delay));
            } else {
                // At the target the ticker is hidden only when both bet and pending win are zero.
                if (ticker != null)
                    ticker.setHidden(console.getBet() == 0 && console.getPendingWin() == 0);
                // clear up display if needed
                if (null != display)
                    display.setInfix("");
                // make sure we don't tick again
                stop();
            }
            if (listener != null && listener instanceof GuiObject) {
                ((GuiObject)listener).setHidden(current == 0);
            }
            console.updateButtons();
        }
    }
}
