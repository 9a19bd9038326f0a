/*
 * Presents a ladder of win amounts: a two-frame win image on top and n - 1 rows below it, each row
 * cut from a tiled symbol strip and labelled with its amount once reached. playWin, playLose and
 * stop react to the current step, and a win during a spin first runs a lose sequence, then a
 * lucky-loser sweep, then the final win. Timed steps come back through accept as the strings
 * luckyloser, winanimation and animationFinished, and only animationFinished notifies the
 * AnimationListener objects. layoutWins needs the layer that init creates, and it refills
 * layerList and lastWinIndex, which the later animations read.
 */
package com.rennonex.slot.client.gamblecards;

import com.rennonex.d.a.actions.SoundPlayTask;
import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;
import com.rennonex.slot.client.SymbolTable;
import com.rennonex.ui.widget.ColorTransformation;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.TileSprite;
import com.rennonex.ui.widget.WrappedText;
import com.rennonex.util.Callback;
import com.rennonex.util.CallbackTask;

import java.util.Vector;

public abstract class WinAnimator extends BasePresenter implements Callback {

    /**
     * Widget IDs are taken from GuiObject.nextId() once at class load, and init looks each of
     * these six widgets up with findById.
     */
    public static final int ID_WIN_BAR = GuiObject.nextId();
    public static final int ID_TOTAL_1 = GuiObject.nextId();
    public static final int ID_TOTAL_2 = GuiObject.nextId();
    public static final int ID_STATUS_TEXT = GuiObject.nextId();
    public static final int ID_TOTAL_3 = GuiObject.nextId();
    public static final int ID_TOTAL_4 = GuiObject.nextId();
    private TileSprite[] symbolViews;
    private Group layer;
    private Group[] reelLayers;
    private Group winLayer;
    /**
     * The number of equal-height cells in the symbol strip image; layoutWins divides the strip
     * height by it, so it must be nonzero.
     */
    private int rowCount;
    /**
     * Extra horizontal spacing for each ladder row, added after the 50-pixel gap between a cell
     * and its amount label.
     */
    private int[] gaps;
    /**
     * The blink on the current target, either the top frame or a ladder row; it is later finished
     * with a dim or lose filter.
     */
    private BlinkAnimation activeWin;
    /**
     * Ladder groups in top-to-bottom order: each row's reel group, followed by its label group
     * when the row has been passed.
     */
    private Vector layerList;
    /**
     * True when playWin saw progress drop below the previous value; it suppresses blinks and
     * sounds.
     */
    private boolean reduced;
    /**
     * The step captured at the last layout; the lucky-loser sweep treats the last 2 * lastWinCount
     * entries of layerList as rows already passed.
     */
    private int lastWinCount;
    /**
     * The progress seen by the previous playWin call, truncated to int.
     */
    private int prevCount;
    /**
     * The ladder row holding the current target; finishWin labels and highlights that row.
     */
    private int lastWinIndex;
    private int animDelay;
    private ColorTransformation winFilter;
    private ColorTransformation dimFilter;
    private ColorTransformation loseFilter;
    /**
     * The left edge of the win image when positive; otherwise the image is centred in the layer.
     */
    private int fixedX;
    private ResourceContext resources;
    private ImageAsset symbolFrame;
    private ImageAsset winFrame;
    private TextMeasurer measurer;
    private TextMeasurer altMeasurer;
    private RgbColor textColor;
    private SoundClip[] winSymbols;
    private SoundClip singleWin;
    private SoundClip loseSound;
    private SoundClip winSound;
    private int[] winAmounts;
    private boolean ready;
    private WrappedText totalLabel1;
    private WrappedText totalLabel2;
    private WrappedText totalLabel3;
    private WrappedText totalLabel4;
    private WrappedText statusText;
    private WrappedText winBar;
    private TileSprite winView;
    public boolean isReady() {
        return this.ready;
    }

    /**
     * Rebuilds the ladder into layer and refills layerList; reduced suppresses blinking.
     * reelLayers, symbolViews and gaps need at least getAmountCount() - 1 entries.
     */
    private void layoutWins(boolean reduced, boolean copyLayer) {
        int n = this.getAmountCount();
        int lastCount = this.getStep();
        // The symbol image is a vertical strip of rowCount cells and the win image holds two
        // stacked frames, so each cell or frame is a fraction of the image height.
        int cellW = this.symbolFrame.getPixelWidth();
        int cellH = this.symbolFrame.getPixelHeight() / this.rowCount;
        int winW = this.winFrame.getPixelWidth();
        int winH = this.winFrame.getPixelHeight() / 2;
        // Centres the win frame and the ladder around y = 320 and lifts a single-entry ladder by
        // 25 more; with winH 60, cellH 40 and n 5 this gives 320 - (60 + 160 - 40) / 2 = 230.
        int yPos = 320 - ((winH + (n - 1) * cellH - (n & 1) * cellH) / 2) - (n < 2 ? 25 : 0);
        // Aligns the narrower ladder cells to the horizontal centre of the win image.
        int xPos = ((this.fixedX > 0 ? this.fixedX : this.layer.getWidth() / 2 - winW / 2) + (winW - cellW) / 2);
        this.lastWinCount = this.getStep();
        this.layerList = new Vector();
        this.winLayer = new Group(this.layer);
        // shows the first frame of the win image instead of the second one
        boolean firstFrame = lastCount >= n - 1 && !reduced || copyLayer;
        this.winView = new TileSprite(this.winLayer, this.fixedX > 0 ? this.fixedX : this.winLayer.getWidth() / 2 - winW / 2, yPos, winW, winH, this.winFrame, 0, firstFrame ? 0 : winH);
        yPos += winH;
        // The top label shows the amount for index n - 1 and is centred on the win image.
        WrappedText label = new WrappedText(this.layer, 0, 0, 0, this.appendCount(this.getFormatter().format(this.scaleFor(n - 1)), this.scaledInt(n - 1)), this.measurer, this.textColor, 1, RgbColor.BLACK);
        label.setPosition(this.winView.getX() + this.winView.getWidth() / 2 - label.getWidth() / 2, this.winView.getY() + this.winView.getHeight() / 2 - label.getHeight() / 2);
        int x1;
        // The top frame blinks as the target when the step is n - 1. When the step equals n, it
        // blinks with staggered arguments 15 - (n - 1), n and n, because ++x1 is evaluated last;
        // for n = 5 these are 11, 5 and 5. The loop below then resets x1.
        if (getStep() == n - 1 && !reduced) {
            this.activeWin = new BlinkAnimation(this.resources.getTimer(), this.winLayer, 50);
            this.activeWin.start();
        } else if (lastCount == n) {
            x1 = n - 1;
            if (!reduced) {
                new BlinkAnimation(this.resources.getTimer(), this.winLayer, 50, 15 - x1, x1 + 1, ++x1).start();
            }
        }
        for (x1 = 0; x1 < n - 1; x1++) {
            this.reelLayers[x1] = new Group(this.layer);
            // Each row shows strip cell x1 by offsetting the source by cellH * x1.
            this.symbolViews[x1] = new TileSprite(this.reelLayers[x1], xPos, yPos, cellW, cellH, this.symbolFrame, 0, cellH * x1);
            yPos += cellH;
            this.layerList.addElement(this.reelLayers[x1]);
            int x2 = this.symbolViews[x1].getX() + this.symbolViews[x1].getWidth() + 50 + this.gaps[x1];
            // Row x1 holds amount index n - 2 - x1, so with n = 5 the rows from the top down show
            // indices 3, 2, 1 and 0.
            int l = n - 2 - x1;
            // The row at the current step becomes the blinking target, and rows not yet passed are
            // dimmed; with reduced set, the row at the current step is dimmed as well. When the
            // step equals n, every row blinks, staggered by its index.
            if (lastCount == l && !reduced) {
                this.lastWinIndex = x1;
                this.activeWin = new BlinkAnimation(this.resources.getTimer(), this.reelLayers[x1], 50);
                this.activeWin.start();
            } else if (lastCount <= l) {
                this.reelLayers[x1].setFilter(this.dimFilter);
            } else if (lastCount == n && !reduced) {
                new BlinkAnimation(this.resources.getTimer(), this.reelLayers[x1], 50, 15 - l, l + 1, l + 1).start();
            }
            // Only rows already passed get an amount label, in its own group to the right of the
            // cell.
            if (lastCount > l) {
                Group ell = new Group(this.layer);
                label = new WrappedText(ell, x2, this.symbolViews[x1].getY(), 0, this.appendCount(this.getFormatter().format(this.scaleFor(l)), this.scaledInt(l)), this.altMeasurer, this.textColor, 1, RgbColor.BLACK);
                label.setPosition(x2, this.symbolViews[x1].getY() + this.symbolViews[x1].getHeight() / 2 - label.getHeight() / 2);
                ell.alignToOrigin();
                this.layerList.addElement(ell);
            }
        }
    }

    private void finishWin() {
        // Sound is skipped when the step dropped or a spin is still active.
        if (!this.reduced && !this.isSpinning()) {
            if (!this.isRevealed() && this.singleWin != null) {
                this.resources.getSoundPlayer().play(this.singleWin);
            } else if (this.winSymbols != null) {
                // Every branch from here indexes getStep() - 1, so the step must be at
                // least 1.
                if (this.winAmounts != null) {
                    // When winAmounts is set, the first clip is played with winAmounts[step - 1]
                    // as the last argument, or 0.0 when the step runs past the array.
                    this.resources.getSoundPlayer().playThenRange(this.winSymbols[0], null, 0.0D, this.winAmounts.length > this.getStep() - 1 ? this.winAmounts[this.getStep() - 1] : 0.0D);
                } else if (this.winSymbols[this.getStep() - 1] != null) {
                    this.resources.getSoundPlayer().play(this.winSymbols[this.getStep() - 1]);
                } else if (this.findWinSymbol(this.getStep() - 1) != null) {
                    this.resources.getSoundPlayer().play(this.findWinSymbol(this.getStep() - 1));
                }
            }
        }

        this.updateTotals();
        // Adds the amount label that layoutWins left off the target row, then gives that row's
        // reel group the win filter.
        if (this.symbolViews[this.lastWinIndex] != null) {
            int x2 = this.symbolViews[this.lastWinIndex].getX() + this.symbolViews[this.lastWinIndex].getWidth() + 50 + this.gaps[this.lastWinIndex];
            int l = this.getAmountCount() - 2 - this.lastWinIndex;
            Group ell = new Group(this.layer);
            WrappedText label = new WrappedText(ell, x2, this.symbolViews[this.lastWinIndex].getY(), 0, this.appendCount(this.getFormatter().format(this.scaleFor(l)), this.scaledInt(l)), this.altMeasurer, this.textColor, 1, RgbColor.BLACK);
            label.setPosition(x2, this.symbolViews[this.lastWinIndex].getY() + this.symbolViews[this.lastWinIndex].getHeight() / 2 - label.getHeight() / 2);
            ell.alignToOrigin();
        }

        if (this.reelLayers[this.lastWinIndex] != null) {
            this.reelLayers[this.lastWinIndex].setFilter(this.winFilter);
        }

        // Listeners are notified through accept after animDelay.
        this.resources.getTimer().enqueueAfter(new CallbackTask(this, "animationFinished"), this.animDelay);
    }

    private void playLoseAnimation() {
        System.out.println("loseanimation");
        Group reel1 = null;
        int i = 20;

        // Each ladder group without a filter gets the lose filter, then blinks with a start
        // argument that rises from 20 by one per group, so the blinks are staggered.
        for (int index = 0; index < this.layerList.size(); ++index) {
            reel1 = (Group) this.layerList.elementAt(index);
            if (reel1.getFilter() == null) {
                reel1.setFilter(this.loseFilter);
            }

            new BlinkAnimation(this.resources.getTimer(), reel1, 20, i, 0, 0, this.dimFilter).start();
            ++i;
        }

        // The target row gets the lose filter even if it already has one, as long as it is still
        // attached.
        if (this.reelLayers[this.lastWinIndex] != null && this.reelLayers[this.lastWinIndex].hasParent()) {
            this.reelLayers[this.lastWinIndex].setFilter(this.loseFilter);
        }

    }

    /**
     * Sweeps layerList from the bottom up to start, giving each group the win filter and a
     * staggered blink, then schedules the final win.
     */
    private void playLuckyLoser() {
        // Equals size - (getStep() + lastWinCount): 7 layers, step 2 and lastWinCount 2
        // give 3. The sum must not exceed the size; when it is 0, "winanimation" is never
        // scheduled.
        int start = this.layerList.size() - (this.getStep() + this.lastWinCount * 2 - this.lastWinCount);

        int index = this.layerList.size() - 1;
        int delay;
        // Rows at the tail add 1 to delay; earlier entries add 25 and queue the step's win sound
        // at delay * 20. With 7 layers, step 3 and lastWinCount 1, start is 3 and the tail is
        // indices 5 and 6, so delays run 21, 22, 47 and 72. The sounds fall at 940 and 1440, and
        // winanimation at 72 * 20 + 800 = 2240.
        for (delay = 20; index >= start; --index) {
            Group reel1 = (Group) this.layerList.elementAt(index);
            if (reel1.getFilter() == null) {
                reel1.setFilter(this.winFilter);
            }

            if (index < this.layerList.size() - this.lastWinCount * 2) {
                delay += 25;
                if (this.winSymbols != null) {
                    if (this.winSymbols[this.getStep() - 1] != null) {
                        this.resources.getTimer().enqueueAfter(new SoundPlayTask(this.resources.getSoundPlayer(), this.winSymbols[this.getStep() - 1]), delay * 20);
                    } else if (this.findWinSymbol(this.getStep() - 1) != null) {
                        this.resources.getTimer().enqueueAfter(new SoundPlayTask(this.resources.getSoundPlayer(), this.findWinSymbol(this.getStep() - 1)), delay * 20);
                    }
                }
            } else {
                ++delay;
            }

            if (index == start) {
                this.resources.getTimer().enqueueAfter(new CallbackTask(this, "winanimation"), delay * 20 + 800);
            }

            new BlinkAnimation(this.resources.getTimer(), reel1, 20, delay, 0, 0, this.winFilter).start();
        }

        // The target blink ends with the lose filter.
        if (this.activeWin != null) {
            this.activeWin.finish(this.loseFilter);
        }

    }

    /**
     * Returns the nearest non-null clip, searching upward from pos first and then downward; with
     * {a, null, null, b} and pos 1 it returns b. It returns null when every entry is null.
     */
    private SoundClip findWinSymbol(int pos) {
        int i;
        for (i = pos; i < this.winSymbols.length; ++i) {
            if (this.winSymbols[i] != null) {
                return this.winSymbols[i];
            }
        }

        for (i = pos; i >= 0; --i) {
            if (this.winSymbols[i] != null) {
                return this.winSymbols[i];
            }
        }

        return null;
    }

    private void relayoutWins() {
        this.layoutWins(false, false);
    }

    protected WinAnimator() {
        super(null, 0, 0, 0, 0, null, null);
    }

    @Override
    public void init() {
        // Widgets are looked up by the IDs above, and layer must exist before relayoutWins runs.
        this.winBar = (WrappedText) this.findById(ID_WIN_BAR);
        this.winBar.setHidden(false);
        this.statusText = (WrappedText) this.findById(ID_STATUS_TEXT);
        this.statusText.setHidden(false);
        this.totalLabel1 = (WrappedText) this.findById(ID_TOTAL_1);
        this.totalLabel2 = (WrappedText) this.findById(ID_TOTAL_2);
        this.totalLabel3 = (WrappedText) this.findById(ID_TOTAL_3);
        this.totalLabel4 = (WrappedText) this.findById(ID_TOTAL_4);
        this.layer = new Group(this);
        this.relayoutWins();
        this.updateTotals();
    }

    private void updateTotals() {
        // When the result is not revealed, the four total labels are destroyed and the status text
        // is hidden; show therefore checks hasParent before hiding them.
        if (this.isRevealed()) {
            // Label 3 shows the progress with the step count, and label 4 shows the amount for the
            // current step.
            this.totalLabel3.setText(this.appendCount(this.getFormatter().format(this.getProgress()), this.getStepCount()));
            this.totalLabel4.setText(this.appendCount(this.getFormatter().format(this.scaleFor(this.getStep())), this.scaledInt(this.getStep())));
        } else {
            GuiObject.destroy(this.totalLabel1);
            GuiObject.destroy(this.totalLabel2);
            GuiObject.destroy(this.totalLabel3);
            GuiObject.destroy(this.totalLabel4);
            this.statusText.setHidden(true);
        }

    }

    @Override
    public void accept(Object event) {
        if (event != null && event.equals("animationFinished")) {
            // Listeners are iterated over a copy, so one of them may add or remove listeners from
            // inside onFinish.
            Vector vector = (Vector) this.getListeners().clone();
            int i = vector.size();

            for (int j = 0; j < i; ++j) {
                AnimationListener listener = (AnimationListener) vector.elementAt(j);
                listener.onFinish();
            }
        }

        if (event != null && event.equals("luckyloser")) {
            this.playLuckyLoser();
        }

        // Hides the totals and shows the win bar before the final win.
        if (event != null && event.equals("winanimation")) {
            this.setControlsEnabled(false);
            this.finishWin();
        }

    }

    /**
     * The win bar's visibility is always set opposite to that of the four totals.
     */
    private void setControlsEnabled(boolean enable) {
        this.totalLabel1.setHidden(!enable);
        this.totalLabel2.setHidden(!enable);
        this.totalLabel3.setHidden(!enable);
        this.totalLabel4.setHidden(!enable);
        this.winBar.setHidden(enable);
    }

    @Override
    public void setHighlighted(boolean highlighted) {
    }

    @Override
    public void show() {
        // Rebuilds the ladder from scratch for the current step.
        this.layer.clearChildren();
        this.relayoutWins();
        if (this.totalLabel1.hasParent()) {
            this.totalLabel1.setHidden(true);
        }

        if (this.totalLabel2.hasParent()) {
            this.totalLabel2.setHidden(true);
        }

        if (this.totalLabel3.hasParent()) {
            this.totalLabel3.setHidden(true);
        }

        if (this.totalLabel4.hasParent()) {
            this.totalLabel4.setHidden(true);
        }

        // The win sound loops only when the result is revealed; stop ends it.
        if (this.winSound != null && this.isRevealed()) {
            this.resources.getSoundPlayer().loop(this.winSound);
        }

    }

    @Override
    public void setGameScreen(SymbolTable screen) {
    }

    @Override
    public void playWin() {
        if (this.winLayer != null && this.winLayer.hasParent()) {
            this.winLayer.setFilter(this.winFilter);
        }

        // A progress value lower than last time marks the result as reduced, which turns off
        // sounds and blinks.
        if (this.getProgress() < this.prevCount) {
            this.reduced = true;
        } else {
            this.reduced = false;
        }

        this.prevCount = (int) this.getProgress();
        // A win during an active spin first shows the lose sequence and then, 3000 later, the
        // lucky-loser sweep, which in turn schedules winanimation and finishWin.
        if (this.isSpinning() && !this.reduced) {
            if (this.loseSound != null) {
                this.resources.getSoundPlayer().play(this.loseSound);
            }

            this.setControlsEnabled(true);
            this.playLoseAnimation();
            this.resources.getTimer().enqueueAfter(new CallbackTask(this, "luckyloser"), 3000);
        } else {
            this.finishWin();
        }

    }

    @Override
    public void playLose() {
        // Ends the target blink in the dim filter and notifies listeners 1000 later.
        if (this.activeWin != null) {
            this.activeWin.finish(this.dimFilter);
        }

        if (this.loseSound != null) {
            this.resources.getSoundPlayer().play(this.loseSound);
        }

        this.setControlsEnabled(true);
        this.playLoseAnimation();
        this.resources.getTimer().enqueueAfter(new CallbackTask(this, "animationFinished"), 1000);
    }

    @Override
    public void stop() {
        if (this.winSound != null) {
            this.resources.getSoundPlayer().stop(this.winSound);
        }

        if (this.singleWin != null) {
            this.resources.getSoundPlayer().stop(this.singleWin, 600);
        }

        if (this.activeWin != null) {
            this.activeWin.finish(this.dimFilter);
        }

        // When the step has reached the top (n - 1) or passed it (n), the ladder is rebuilt
        // without blinks. At step n, copyLayer forces the first win frame, while at n - 1 the
        // reduced flag selects the second.
        if (this.layer.hasParent()) {
            if (this.layer != null && this.getAmountCount() > 0) {
                if (this.getAmountCount() == this.getStep() + 1) {
                    this.layer.clearChildren();
                    this.layoutWins(true, false);
                } else if (this.getAmountCount() == this.getStep()) {
                    this.layer.clearChildren();
                    this.layoutWins(true, true);
                }
            }

        }
    }
}
