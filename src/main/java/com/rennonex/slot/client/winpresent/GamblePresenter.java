package com.rennonex.slot.client.winpresent;

import com.rennonex.slot.client.CellSet;
import com.rennonex.slot.client.LineWin;
import com.rennonex.slot.client.ScatterWin2;
import com.rennonex.slot.client.SingleWin;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.slot.client.gamepanel.ReelLayout;
import com.rennonex.d.a.format.NumberFormatter;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.SoundPlayer;
import com.rennonex.ui.widget.TaskScheduler;
import com.rennonex.logging.Log2;

/**
 * a presenter for the gamble feature
 */
public class GamblePresenter extends BasePresenter {
    /**
     * Play range values for tickCount. They stay 0 until the setters are called.
     */
    private double fastRate;
    private double slowRate;
    private double endRate;

    /** The row index of line that was highlighted */
    private int lineIndex;

    /** Store whether line was highlighted before the win was presented */
    private boolean wasHighlighted;

    /** The Win object that is currently shown */
    private SingleWin win;

    /**
     * The base class keeps its own copies private, so the highlighter, formatter and scheduler are
     * held again here. They are the same objects passed to super.
     */
    private GameConsole infoDisplay;
    private ResourceContext meter;
    private int startCount;
    private int totalCount;
    private double countStep;
    private GambleTick pendingTick;
    private final ReelLayout lineHighlighter;
    private NumberFormatter messages;
    private TaskScheduler scheduler;

    /**
     * Creates a new GamblePresenter with the given number formatter, sound setup and info display.
     * @param highlighter highlighter for the paylines
     * @param sound sound object that is to be played during the presentation
     * @param soundPlayer sound player used to play the sound
     * @param payoutLineNumber formatter to be used for formatting floating point payout amounts
     * @param infoDisplay info display in which the gamble feature is to be displayed
     * @param meter resource context used to localize the info display texts
     */
    public GamblePresenter(TaskScheduler scheduler, ReelLayout highlighter, SoundClip sound,
            SoundPlayer soundPlayer, NumberFormatter payoutLineNumber, GameConsole infoDisplay,
            ResourceContext meter) {
        // This base constructor uses -1 for the delay. Since start() is overridden without calling
        // super, the base timer is never used, and the stop comes from the sound chain in
        // tickCount.
        super(scheduler, highlighter, sound, soundPlayer, payoutLineNumber);
        this.infoDisplay = infoDisplay;
        this.meter = meter;
        this.startCount = 0;
        this.totalCount = 0;
        this.countStep = 0;
        this.pendingTick = null;
        this.lineHighlighter = highlighter;
        this.messages = payoutLineNumber;
        this.scheduler = scheduler;
    }

    /**
     * Set the time count step. If it is above 0, the sound is played once for all remaining counts.
     */
    public void setCountStep(double countStep) {
        this.countStep = countStep;
    }

    /**
     * Set the number of counts still to be ticked.
     */
    public void setStartCount(int startCount) {
        this.startCount = startCount;
    }

    @Override
    public void start(SingleWin win, CellSet linePositions) {
        // The stop task is created but not scheduled. tickCount hands it to the sound player as
        // the completion of the last count. skipFade is true, so that stop does not fade the
        // sound.
        Log2.checkCondition(pendingStop == null, "call stop before calling start again");
        pendingStop = new StopTask(this, true);
        // A null win is allowed. WinSwitcher starts a gamble with null to present no line, and
        // then only the info display and the ticking run.
        if (win != null && linePositions != null) {
            this.win = win;

            String text = (win.cash == 0) ? null : messages.format(win.cash);
            if (win instanceof LineWin) {
                this.lineIndex = ((LineWin) win).reelIndex;
                if (lineIndex != -1) {
                    lineHighlighter.setRowText(lineIndex, linePositions, text);
                    lineHighlighter.selectRow(lineIndex, true);
                    // Remember whether the marker was already shown, so finishStop hides only a
                    // marker this presenter made visible.
                    wasHighlighted = lineHighlighter.isCellShown(lineIndex);
                    if (!wasHighlighted) {
                        lineHighlighter.setMarkerVisible(lineIndex, true);
                    }
                }
            } else if (win instanceof ScatterWin2) {
                lineIndex = -1;
                lineHighlighter.setHighlightText(linePositions, text);
                lineHighlighter.selectHighlight(true);
            }
        }
        if (infoDisplay != null) {
            infoDisplay.setTitle(meter.localize("${gamble_info_topwon0}"));
            infoDisplay.setBetAmount(0, true);
        }
        // The first tick runs after 10 ms in quick mode. Later ticks are created with quick false.
        pendingTick = new GambleTick(this, true);
        scheduler.enqueueAfter(pendingTick, 10);
    }

    /**
     * Finishes the stopping of this presentation. It only takes time into account when deciding whether or not to fade
     * out the sound.
     */
    @Override
    protected void finishStop(boolean fromTask) {
        // Stops coming from the stop task skip the fade-out. Explicit stops fade the sound over
        // 150 ms.
        if (soundPlayer != null && sound != null && !fromTask) {
            soundPlayer.fadeOut(sound, 150);
        }

        if (pendingStop != null) {
            pendingStop.cancel();
            pendingStop = null;
        }
        // Cancelled so a queued tick cannot restart the sound after the presentation has stopped.
        if (pendingTick != null) {
            pendingTick.cancel();
        }

        if (infoDisplay != null) {
            infoDisplay.setTitle(meter.localize(""));
        }
        // Without a win, nothing was highlighted in start(), so the line cleanup is skipped.
        if (win != null && lineHighlighter.hasParent()) {
            if (!wasHighlighted && lineIndex != -1) {
                lineHighlighter.setMarkerVisible(lineIndex, false);
            }
            if (win instanceof LineWin) {
                lineHighlighter.selectRow(lineIndex, false);
            } else if (win instanceof ScatterWin2) {
                lineHighlighter.selectHighlight(false);
            }
        }
        // Listeners run last. WinSwitcher's listener continues with the next win synchronously.
        notifyStopListeners();
    }

    /**
     * Set the sound rate for the fast counting mode.
     */
    public void setFastRate(double fastRate) {
        this.fastRate = fastRate;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Ticks one gamble count. Without a count step the sound is replayed for each count until all counts are done.
     * <br>
     * With a count step the sound is played once for all remaining counts.
     */
    public void tickCount(boolean quick) {
        // Only one chain of ticks may be pending, so any queued tick is cancelled before a new one
        // can be chained.
        if (pendingTick != null) {
            pendingTick.cancel();
        }
        // Without a sound player, no further tick and no stop is ever scheduled.
        if (soundPlayer != null) {
            soundPlayer.stopNow(sound);
            if (countStep > 0) {
                // With a count step, all remaining counts are played as one range with the stop
                // task as completion. For example, totalCount 10, startCount 4 and countStep 0.5
                // give 3.0.
                int countTemp = startCount;
                startCount = 0; // we are going to play the whole lot in one go.
                // Play the sound for the entire count
                soundPlayer.playThenRange(sound, pendingStop, (totalCount - countTemp) * countStep, 0);
            } else {
                // Each count plays one range. While counts remain, the next tick is chained as the
                // sound's completion, and the last count chains the stop task instead. For
                // example, startCount 3 gives three plays.
                startCount--;
                if (startCount > 0) {
                    pendingTick = new GambleTick(this, false);
                    soundPlayer.playThenRange(sound, pendingTick, quick ? fastRate : slowRate, endRate);
                } else {
                    soundPlayer.playThenRange(sound, pendingStop, quick ? fastRate : slowRate, 0);
                }
            }
        }
    }

    /**
     * Sets the sound rate for the slow counting mode.
     */
    public void setSlowRate(double slowRate) {
        this.slowRate = slowRate;
    }

    /**
     * Sets the end of the sound range played for a count that is followed by another count.
     */
    public void setEndRate(double endRate) {
        this.endRate = endRate;
    }
}
