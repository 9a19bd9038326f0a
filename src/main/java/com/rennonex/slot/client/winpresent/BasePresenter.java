package com.rennonex.slot.client.winpresent;

import com.rennonex.slot.client.CellSet;
import com.rennonex.slot.client.LineWin;
import com.rennonex.slot.client.PayoutMeter;
import com.rennonex.slot.client.ScatterWin2;
import com.rennonex.slot.client.SingleWin;
import com.rennonex.slot.client.gamepanel.ReelLayout;
import com.rennonex.d.a.format.NumberFormatter;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.SoundPlayer;
import com.rennonex.ui.widget.TaskScheduler;
import com.rennonex.logging.Log2;

import java.util.Vector;

/**
 * Standard implementation of a win presenter. The user interface effects that show a winning line on a slot machine are
 * added by this class.
 */
public class BasePresenter {
    /**
     * Optional. When set, a win with free games gets its games and tier label appended, for
     * example " + 5 " plus the label.
     */
    protected PayoutMeter reelLayout;

    /** Cancelable task that stops this presentation */
    protected StopTask pendingStop;

    /** The Win that is currently shown */
    private SingleWin currentWin;
    private int lineIndex;
    private boolean lineHighlighted;
    private final TaskScheduler scheduler;
    private final int delayMs;
    private final ReelLayout lineHighlighter;
    protected final SoundClip sound;
    protected final SoundPlayer soundPlayer;
    /**
     * -1 in either value means the whole sound is played instead of a range.
     */
    private final double fadeIn;
    private final double fadeOut;

    /* number format for win payout amounts */
    private NumberFormatter messages;

    /**
     * List of Runnable objects notified when this presenter stops.
     */
    private final Vector stopListeners;

    /**
     * Creates a new presenter without sound.
     * @param delay number of milliseconds to wait before the presentation ends.
     */
    public BasePresenter(TaskScheduler scheduler, int delay, ReelLayout highlighter, NumberFormatter messages) {
        this.scheduler = scheduler;
        this.delayMs = delay;
        this.lineHighlighter = highlighter;
        this.sound = null;
        this.soundPlayer = null;
        // Without sound, a negative delay means start() schedules no stop at all.
        this.fadeIn = -1;
        this.fadeOut = -1;
        this.messages = messages;
        this.stopListeners = new Vector();
    }

    /**
     * Creates a new standard win presenter that will play the given sound while a win is presented.
     * @param highlighter highlighter for the win lines
     * @param sound the sound to be played while presenting the wins
     * @param fadeIn play range start position, use -1 for no ranged play
     * @param fadeOut play range length, use -1 for no ranged play
     * @param delayMs number of milliseconds to wait before the presentation ends, -1 to stop when the sound ends
     * @param soundPlayer this soundPlayer will be used to play the sound
     * @param messages number format to be used for floating point values of the win
     */
    public BasePresenter(TaskScheduler scheduler, ReelLayout highlighter, SoundClip sound, double fadeIn,
            double fadeOut, int delayMs, SoundPlayer soundPlayer, NumberFormatter messages) {
        this.scheduler = scheduler;
        this.lineHighlighter = highlighter;
        Log2.checkCondition(sound != null, "Sound is null");
        Log2.checkCondition(soundPlayer != null, "SoundPlayer is null");
        this.sound = sound;
        this.soundPlayer = soundPlayer;
        this.fadeIn = fadeIn;
        this.fadeOut = fadeOut;
        this.delayMs = delayMs;
        this.messages = messages;
        this.stopListeners = new Vector();
    }

    /**
     * Creates a new standard win presenter that will play the given sound while a win is presented.
     * @param highlighter highlighter for the win lines
     * @param sound the sound to be played while presenting the wins
     * @param delayMs number of milliseconds to wait before the presentation ends, -1 to stop when the sound ends
     * @param soundPlayer this soundPlayer will be used to play the sound
     * @param messages number format to be used for floating point values of the win
     */
    public BasePresenter(TaskScheduler scheduler, ReelLayout highlighter, SoundClip sound,
            SoundPlayer soundPlayer, int delayMs, NumberFormatter messages) {
        // -1 for both range values plays the whole sound.
        this(scheduler, highlighter, sound, -1, -1, delayMs, soundPlayer, messages);
    }

    /**
     * Creates a new standard win presenter that will play the given sound while a win is presented.
     * @param highlighter highlighter for the win lines
     * @param sound the sound to be played while presenting the wins
     * @param soundPlayer this soundPlayer will be used to play the sound
     * @param messages number format to be used for floating point values of the win
     */
    public BasePresenter(TaskScheduler scheduler, ReelLayout highlighter, SoundClip sound,
            SoundPlayer soundPlayer, NumberFormatter messages) {
        // A delay of -1 makes the presentation stop when the sound ends.
        this(scheduler, highlighter, sound, -1, -1, -1, soundPlayer, messages);
    }

    /**
     * Stops the presentation of the win that has been started last. The sound is faded out over 150ms.
     */
    protected void stop() {
        // Explicit stops pass false, so the sound fades over 150 ms.
        finishStop(false);
    }

    /**
     * Starts the presentation of the given win. <br/>
     * If the sound is not null, the given sound is played for the duration of the presentation.<br/>
     * If not, the sound delay will be initiated to let the presentation run for that period of time.<br/>
     * @param win the win to present
     * @param linePositions the win's positions
     */
    public void start(SingleWin win, CellSet linePositions) {
        // start() may not be called again until finishStop has cleared pendingStop. The win must
        // be non-null because its cash is read.
        Log2.checkCondition(pendingStop == null, "call stop before calling start again");
        this.currentWin = win;
        String text = (win.cash == 0) ? null : messages.format(win.cash);
        if (win.games != 0 && reelLayout != null) {
            text = ((text == null) ? "" : text + " + ") + win.games + " " + reelLayout.getTierLabel();
        }
        if (win instanceof LineWin) {
            this.lineIndex = ((LineWin) win).reelIndex;
            if (lineIndex != -1) {
                lineHighlighter.setRowText(lineIndex, linePositions, text);
                lineHighlighter.selectRow(lineIndex, true);
                // Remember whether the marker was already shown, so finishStop hides only what
                // this start made visible.
                lineHighlighted = lineHighlighter.isCellShown(lineIndex);
                if (!lineHighlighted) {
                    lineHighlighter.setMarkerVisible(lineIndex, true);
                }
            }
        } else if (win instanceof ScatterWin2) {
            lineIndex = -1;
            lineHighlighter.setHighlightText(linePositions, text);
            lineHighlighter.selectHighlight(true);
        }
        //now start sound or delay if no sound is available
        pendingStop = new StopTask(this, delayMs >= 0);
        if (soundPlayer != null) {
            StopTask delayTask = null;
            if (delayMs >= 0) {
                scheduler.enqueueAfter(pendingStop, delayMs);
            } else {
                // With a timer, the sound gets no completion task. Without one, the stop task runs
                // when the sound ends.
                delayTask = pendingStop;
            }
            if (fadeIn >= 0 && fadeOut >= 0) {
                // The range runs from fadeIn to fadeIn + fadeOut. For example, 2.0 and 1.5 give
                // 2.0 to 3.5.
                soundPlayer.playThenRange(sound, delayTask, fadeIn, fadeIn + fadeOut);
            } else {
                soundPlayer.playThen(sound, delayTask);
            }
        } else {
            if (delayMs >= 0) {
                scheduler.enqueueAfter(pendingStop, delayMs);
            }
        }
    }

    public void setReelLayout(PayoutMeter reelLayout) {
        this.reelLayout = reelLayout;
    }

    /**
     * Adds the specified listener to this presenter's stop listener list. The listener cannot be duplicated.
     */
    public final void addStopListener(Runnable listener) {
        if (!stopListeners.contains(listener)) {
            stopListeners.addElement(listener);
        }
    }

    /**
     * Finishes the stopping of this presentation. It only takes time into account when deciding whether or not to fade
     * out the sound.
     */
    protected void finishStop(boolean fromTask) {
        //stop sound is valid, we need to depend on fromTask to know what to do.
        if (soundPlayer != null && sound != null && !fromTask) {
            soundPlayer.fadeOut(sound, 150);
        }

        // Cancelled so a queued timer cannot stop this presentation a second time after an
        // explicit stop.
        if (pendingStop != null) {
            pendingStop.cancel();
            pendingStop = null;
        }
        // UI cleanup is skipped once the highlighter is detached.
        if (lineHighlighter.hasParent()) {
            if (!lineHighlighted) {
                if (lineIndex != -1) {
                    lineHighlighter.setMarkerVisible(lineIndex, false);
                }
            }
            if (currentWin instanceof LineWin) {
                lineHighlighter.selectRow(lineIndex, false);
            } else if (currentWin instanceof ScatterWin2) {
                lineHighlighter.selectHighlight(false);
            }
        }
        // Listeners run last, after cleanup, because WinSwitcher's listener starts the next
        // presentation synchronously.
        notifyStopListeners();
    }

    /**
     * Returns the scheduler for this object. This scheduler can be used by subclasses to create delays for animation.
     */
    protected final TaskScheduler getScheduler() {
        return scheduler;
    }

    /**
     * Removes the specified listener from the stop listener list.
     */
    public final void removeStopListener(Runnable listener) {
        stopListeners.removeElement(listener);
    }

    /**
     * Returns true while the line highlighter still has a parent.
     */
    public boolean isRunning() {
        // This reflects only whether the highlighter is attached, not whether a presentation is
        // active.
        return lineHighlighter.hasParent();
    }

    /**
     * Notifies all listeners that this presenter has stopped through calling their run() method
     */
    protected final void notifyStopListeners() {
        // A copy is iterated because a listener such as showNextWin removes itself during the
        // loop.
        Vector listeners = (Vector) stopListeners.clone();
        int nrOfListeners = listeners.size();
        for (int i = 0; i < nrOfListeners; i++) {
            ((Runnable) listeners.elementAt(i)).run();
        }
    }

    /**
     * @return NumberFormatter that formats floating point win values to a win amount String
     */
    protected NumberFormatter getFormatter() {
        return messages;
    }
}
