package com.rennonex.slot.client.reel;

import com.rennonex.curves.LehmerRandom;
import com.rennonex.logging.Log2;
import com.rennonex.slot.client.paytable.ReelLayout;
import com.rennonex.ui.widget.Animation2;
import com.rennonex.ui.widget.AnimatedImage;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.TaskScheduler;
import com.rennonex.ui.widget.TileSprite;

/**
 * A reel that plays an animation while spinning and shows all its stop
 * symbols at once when it stops.
 */
public final class TweenReel extends ReelBase {

    private AnimatedImage tweener;
	private final Group symbolLayer = new Group(this);
    private Animation2 effectPlayer;
    private StartTask stopTask;
	private int state = 0; // 0 = stopped, 1 = running, 2 = stopping
	private char[] symbols;
	private int stopPosition;
	private LehmerRandom randomizer;

    public TweenReel(Group group, TaskScheduler scheduler, int startChildIndex,
			ImageAsset[] symbolSet, Animation2 clip, ReelLayout layout) {
    	super(group, scheduler, startChildIndex, symbolSet, layout);
        this.effectPlayer = clip;
        // The seed is the scheduler time at construction. startSpin reseeds it for every reel
        // except the first.
        randomizer = new LehmerRandom(scheduler.now());
    }

    @Override
    public void startSpin(int offset) {
        Log2.checkCondition(state == 0, "Can only start a stopped reel");
        Log2.checkCondition(offset == 0, "Functionality for this parameter hasn't been implemented yet for this kind of reel.");

        // A pending stop from an earlier spin would otherwise show symbols during this spin.
        if (stopTask != null) {
            stopTask.cancel();
        }

        state = 1;
        // Symbols shown by the last stop are removed before the animation is added.
        symbolLayer.clearChildren();
        tweener = new AnimatedImage(symbolLayer, 0, 0, symbolLayer.getWidth(),
				symbolLayer.getHeight(), effectPlayer);
        if (getReelIndex() > 0) {
            // randomize the start time of all but the first reel
            randomizer.reseed(getScheduler().now() << getReelIndex());
            int remainder = randomizer.nextByte() % 100;
            // nextByte may be negative, so the remainder is mirrored: -37 becomes 37. Delays fall
            // in 0..99.
            int delay = remainder < 0 ? -remainder : remainder;
            tweener.addStartTask(new DelayedSettle(tweener, getScheduler(), delay ));
        }
        tweener.start();
        notifyStart();
    }


    /**
     * Allows to set the symbols that will be show on the reel after the reel
     * has stopped.
     *
     * @param start the index of the first symbol shown after the reel stopped.
     * @param syms the symbols to stop with.
     */
    @Override
    public void stopWith(int start, char[] syms) {
    	// syms must not be null. The position and symbols are set before the state check.
    	stopPosition = start;
        symbols = new char[syms.length];
        for (int i = 0; i < symbols.length; i++) {
            symbols[i] = syms[i];
        }
        Log2.checkCondition(state != 0, "Can't stop if reel is already stopping");
        state = 2;
        if (stopTask != null) {
            stopTask.cancel();
        }
        // Only one stop task is kept. A previous one is cancelled first, so the symbols are shown
        // once.
        stopTask = new StartTask(this);
        getScheduler().enqueue(stopTask);
    }


	/**
	 * Same as stopWith(int, char[]), but after the given delay.
	 * 
	 * @see #stopWith(int, char[])
	 */
	@Override
	public void stopWithDelay(int start, char[] syms, int delay) {
		stopPosition = start;
		// A null array keeps the current symbols. A given array is stored as it is, not copied.
		char[] newSymbols = syms == null ? this.symbols : syms;
		Log2.checkCondition(state != 2, "Can't stop if reel is already stopping");
		symbols = newSymbols;
		state = 2;

		if (stopTask != null) {
			stopTask.cancel();
		}

		// a non-positive delay enqueues the stop immediately
		stopTask = new StartTask(this);
		if (delay <= 0) {
			getScheduler().enqueue(stopTask);
		} else {
			getScheduler().enqueueAfter(stopTask, delay);
		}
	}



    /**
     * Sets the symbols of the reel, rotated by the given offset.
     *
     * @param defaults the new symbols to use
     * @param offset the index of the first symbol
     */
	@Override
	public void setSymbols(char[] defaults, int offset) {
		symbols = new char[defaults.length];
		for (int i = 0; i < defaults.length; i++) {
			// Example: ABCD with offset 1 gives BCDA.
			symbols[i] = defaults[(offset + i) % symbols.length];
		}
    }



    /**
     * @return True if this reel is currently running.
     */
    @Override
    public boolean isSpinning() {
        return state != 0;
    }


	/**
	 * Shows the stop symbols in the rows of the reel.
	 */
	protected void showSymbols() {
		// The state is reset before the symbols are built, so isSpinning() is already false when
		// the stop notification runs.
		state = 0;
		if (tweener != null && tweener.hasParent()) {
			tweener.remove();
		}
		if (symbolLayer != null && symbolLayer.hasParent()) {
			symbolLayer.clearChildren();
		}

		int i;
		Group holder;
		ImageAsset sprite;
		char ch;
		ReelLayout layout = getLayout();
		for (i = 0; i < layout.rowCount; i++) {
			holder = new Group(	symbolLayer, 0, layout.symbolHeight * i,
								layout.symbolWidth, layout.symbolHeight);
			// The index wraps around the symbols, starting at stopPosition.
			ch = symbols[(stopPosition + i) % symbols.length];
			sprite = getStrip(ch);
			if (sprite != null && sprite.hasImage()) {
				new TileSprite(	holder, 0, 0, layout.symbolWidth,
								layout.symbolHeight, sprite, 0, 0, sprite
										.getPixelWidth(),
								sprite.getPixelHeight(), true, getAnimator());
			}
			else {
				createSymbol(	holder, 0, 0, layout.symbolWidth,
								layout.symbolHeight, ch);
			}
		}
		// Listeners are notified 100 ms after the symbols are shown.
		getScheduler().enqueueAfter(new StopNotifyTask(this), 100);
	}
}
