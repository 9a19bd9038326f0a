package com.rennonex.slot.client.winpresent;

import com.rennonex.slot.client.CellSet;
import com.rennonex.slot.client.SingleWin;
import com.rennonex.slot.client.gamepanel.ReelLayout;
import com.rennonex.d.a.actions.CallbackTask;
import com.rennonex.animation.KeyframeAnimator;
import com.rennonex.d.a.format.NumberFormatter;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.SoundPlayer;
import com.rennonex.ui.widget.TaskScheduler;
import com.rennonex.ui.widget.TextHolder;
import com.rennonex.ui.widget.ValueListener;

/**
 * Win presenter that adds a running number counter and a symbol that is shown during the presentation to a winning
 * symbol to the standard BasePresenter behavior.<br/>
 * The counter and the win symbol can be found as GuiObjects inside the <tt>symbols</tt> Group with the ids
 * COUNTER_ID and SYMBOL_ID respectively.
 */
public class WinPresenter extends BasePresenter {
    /** ID for the text-based counter GuiObject to be found in the symbols group passed to the constructor */
    public static final int COUNTER_ID = GuiObject.nextId();

    /** ID for the win symbol GuiObject to be found in the symbols group passed to the constructor */
    public static final int SYMBOL_ID = GuiObject.nextId();

    /** the symbols Group to be shown during the presentation */
    private final Group symbols;

    /** duration used to roll up the number counter */
    private final int rollFrames;

    /** last value passed to the counter animation */
    private final int rollSpeed;

    /** value passed to the counter animation after the roll duration */
    private final int holdFrames;

    /** delay before the counter animation is started */
    private final int delayMs;

    /** duration of the win symbol animation */
    private final int stopFrames;

    /**
     * Creates a new WinPresenter that will roll up the counter and animate the win symbol found in <tt>symbols</tt>
     * for each win presented.
     * @param rollFrames duration used to roll up the number counter
     * @param rollSpeed passed to the counter animation
     * @param holdFrames passed to the counter animation
     * @param delayMs delay before the counter animation is started
     * @param stopFrames duration of the win symbol animation
     * @param lineHighlighter highlighter for the win lines
     * @param symbols Group with the symbols. it should contain items with the ids COUNTER_ID and SYMBOL_ID
     * @param numberFormatter formatter to be used for formatting of floating point bet amounts
     */
    public WinPresenter(TaskScheduler scheduler, int rollFrames, int rollSpeed, int holdFrames, int delayMs,
            int stopFrames, ReelLayout lineHighlighter, Group symbols, NumberFormatter numberFormatter) {
        // The base presentation length is the sum of all four timing values. For example, 30 + 5 +
        // 10 + 500 gives 545. The stop task therefore fires only after the counter has rolled and
        // held.
        super(scheduler, rollFrames + rollSpeed + holdFrames + delayMs, lineHighlighter, numberFormatter);
        this.symbols = symbols;
        this.rollFrames = rollFrames;
        this.rollSpeed = rollSpeed;
        this.holdFrames = holdFrames;
        this.delayMs = delayMs;
        this.stopFrames = stopFrames;
    }

    /**
     * Creates a new WinPresenter that will roll up the counter and animate the win symbol found in <tt>symbols</tt>
     * for each win presented. It will play the given sound while the presentation is running.
     * @param sound the sound to be played while the presentation is running
     * @param soundPlayer this soundPlayer will be used to play the sound
     * @param rollFrames duration used to roll up the number counter
     * @param rollSpeed passed to the counter animation
     * @param holdFrames passed to the counter animation
     * @param delayMs delay before the counter animation is started
     * @param stopFrames duration of the win symbol animation
     * @param lineHighlighter highlighter for the win lines
     * @param symbols Group with the symbols. it should contain items with the ids COUNTER_ID and SYMBOL_ID
     * @param numberFormatter formatter to be used for formatting of floating point bet amounts
     */
    public WinPresenter(TaskScheduler scheduler, ReelLayout lineHighlighter, Group symbols, SoundClip sound,
            SoundPlayer soundPlayer, int rollFrames, int rollSpeed, int holdFrames, int delayMs, int stopFrames,
            NumberFormatter numberFormatter) {
        // The same summed length is used here. Because it is never -1 for non-negative inputs, the
        // base class stops on this timer instead of waiting for the sound to end.
        super(scheduler, lineHighlighter, sound, soundPlayer, rollFrames + rollSpeed + holdFrames + delayMs,
                numberFormatter);
        this.symbols = symbols;
        this.rollFrames = rollFrames;
        this.rollSpeed = rollSpeed;
        this.holdFrames = holdFrames;
        this.delayMs = delayMs;
        this.stopFrames = stopFrames;
    }

    /**
     * Stops this presentation.
     */
    @Override
    protected void stop() {
        // Symbol removal happens in finishStop, which the base stop() reaches with fromTask false,
        // so the sound is faded out.
        super.stop();
    }

    /**
     * Starts the presentation of the given win. <br/>
     * If the sound is not null, the given sound is played for the duration of the presentation.<br/>
     * If not, the sound delay will be initiated to let the presentation run for that period of time.<br/>
     * @param win the win to present
     * @param linePositions the win's positions
     */
    @Override
    public void start(SingleWin win, CellSet linePositions) {
        // The base start must run first. It asserts that no stop is pending, schedules the stop
        // task and needs a non-null win.
        super.start(win, linePositions);
        GuiObject counter = symbols.findById(COUNTER_ID);
        // The counter gets the final formatted amount at once. The rolling itself is driven
        // through the symbols group as a ValueListener.
        if (counter != null && counter instanceof TextHolder) {
            ((TextHolder) counter).setText(getFormatter().format(win.cash));
        }
        // start roller after delay
        if (symbols instanceof ValueListener) {
            ((ValueListener) symbols).onValue(0);
            // The group is reset to value 0 above so it shows its first frame during the delay.
            // The animator is started only when the delayed task runs.
            KeyframeAnimator anim = new KeyframeAnimator(getScheduler(), (ValueListener) symbols, false, rollFrames,
                    holdFrames, rollSpeed);
            CallbackTask task = new CallbackTask(anim);
            getScheduler().enqueueAfter(task, delayMs);
        }
        // hide the win symbol until the counter has rolled
        GuiObject winSymbol = symbols.findById(SYMBOL_ID);
        // The win symbol is hidden at once. If it is not a ValueListener, nothing shows it again
        // during this presentation.
        if (winSymbol != null) {
            winSymbol.setHidden(true);
            if (winSymbol instanceof ValueListener) {
                DelayedWinPlay delayedPlay = new DelayedWinPlay(getScheduler(), winSymbol, stopFrames);
                // The symbol appears once the counter has rolled. For example, a delay of 500 plus
                // 30 roll frames schedules it at 530.
                getScheduler().enqueueAfter(delayedPlay, delayMs + rollFrames);
            }
        }
    }

    /**
     * Removes the symbols Group and then finishes the stopping as the base presenter does.
     */
    @Override
    protected void finishStop(boolean fromTask) {
        // The group is removed before the base class notifies stop listeners, so it is gone before
        // the next presentation starts.
        symbols.remove();
        super.finishStop(fromTask);
    }
}
