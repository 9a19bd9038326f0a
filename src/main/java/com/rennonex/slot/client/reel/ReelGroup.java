/*
 * Holds reels as children, all of which must be ReelBase, and coordinates them. spinReels resets
 * the sound triggers, attaches them to each started reel, starts the reels with a stagger, records
 * the start time and picks a spin sound. layoutReels or stopReels then attaches completionTracker,
 * sets its pending count to the reels still spinning and stops each of those reels. After the last
 * reel stops, the tracker stops the spin sound and runs the callbacks. layoutReels measures
 * padding from the time spinReels recorded, so it expects a spin to have started.
 */
package com.rennonex.slot.client.reel;

import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.SoundPlayer;
import com.rennonex.ui.widget.TaskScheduler;
import com.rennonex.slot.client.SymbolGrid;
import com.rennonex.slot.client.paytable.ReelLayout;
import com.rennonex.logging.Log2;
import com.rennonex.curves.LehmerRandom;

import java.util.Vector;

/**
 * Holds a set of reels and provides a simple spin &amp; stop interface.
 */
public class ReelGroup extends Group {
	/** If false, spin sounds and weights are picked in turn instead of at random */
	private boolean sequential;
	/** Whether the reels stop in shuffled order */
	private boolean shuffled;
	/** Spin sounds to choose from */
	private SoundClip[] strips;
	/** Spin sound used when {@link #useStopStrip} is set */
	private SoundClip stopStrip;
	/** Spin sound chosen for the current spin */
	private SoundClip currentStrip;
	/** Sound played when the reels are stopped */
	private SoundClip endStrip;
	/** Whether to use {@link #stopStrip} instead of picking from {@link #strips} */
	private boolean useStopStrip;
	/** Scheduler that provides the current time */
	final TaskScheduler layout;
	/** Time at which the last spin started, as reported by {@link #layout} */
	private int count;
	/** Plays the spin sounds */
	private SoundPlayer painter;
	/** Time value passed to the sound player when the spin sound ends */
	private int delay;
	/** Delay between consecutive reels when starting */
	private int stagger;
	/** Stop delay between consecutive reels */
	private int stride;
	/** Used like {@link #stride} but individual for each reel. */
	int[] offsets;
	/** Minimum time the reels spin before they stop */
	int padding;
	/** Parameter triplets for playing the spin sound */
	private double[][] weights;
	/** The index of the next array in line in the weights array */
	private int nextIndex;
	/** The list of callbacks to call when everything stopped */
	private final Vector callbacks;
	/**
	 * ReelSoundTrigger listeners, reset at each spin and attached to every reel that is started.
	 */
	private Vector triggers;
	final ReelCompletionTracker completionTracker;
	/** Used for randomness */
	private LehmerRandom random;

	public ReelGroup(Group parent, TaskScheduler game, int x, int y, ReelLayout layout) {
		// The size spans from the first reel to the far edge of the last reel and the last row.
		super(parent, x, y, layout.getXOffset(layout.reelCount - 1) + layout.symbolWidth, layout.getYOffset(layout.rowCount - 1) + layout.symbolHeight);
		this.layout = game;
		padding = 0;
		nextIndex = 0;
		callbacks = new Vector();
		triggers = new Vector();
		completionTracker = new ReelCompletionTracker(callbacks);
		// The generator is seeded with the scheduler's current time.
		random = new LehmerRandom(game.now());
	}

	public final int getCount() {
		return this.count;
	}

	public final int layoutReels(int[] symbols, SymbolGrid next) {
		int leadTime = layout.now() - count;
		// Extra wait so the reels spin for at least padding, e.g. with padding 2000 and a spin
		// that started 500 ago the delay is 1500; after 2500 it is 0.
		int delay = Math.max(0, padding - leadTime);
		int length = getChildCount();
		int spinning = 0;
		for (int i = 0; i < length; i++) {
			((ReelBase)getChild(i)).addListener(completionTracker);
			spinning = (((ReelBase)getChild(i)).isSpinning() ? spinning + 1 : spinning);
		}
		// Pending is set before any stop is issued, so it counts exactly the reels spinning now.
		completionTracker.setPending(spinning);
		
		int[] indices = new int[length];
		for (int i = 0; i < indices.length; i++) {
			indices[i] = i;
		}
		// The shuffle always runs and advances the generator, even when shuffled is false.
		indices = shuffle(indices);
		
		for (int i = 0; i < length; i++) {
			GuiObject child = getChild(i);
			Log2.checkCondition(child instanceof ReelBase, "Child of GUIReels is no AbstractGUIReel");
			if (((ReelBase)child).isSpinning()) {
				int index;
				// A per-reel offset takes precedence over stride; otherwise, e.g. with stride 300
				// and delay 1500, reel 2 stops after 2100, or at its shuffled position when
				// shuffled is set.
				boolean hasOffset = offsets != null && offsets.length > i;
				if (hasOffset) {
					int id = i;
					index = offsets[id] + delay;
				} else {
					int n = i;
					if (shuffled) {
						n = indices[n];
					}
					index = delay + n * this.stride;
				}
				((ReelBase)child).stopWithDelay(symbols[i], next.copyReel(i), index);
			}
		}
		// Returns the extra padding wait that was applied to every reel.
		return delay;
	}

	public final void setPadding(int padding) {
		this.padding = padding;
	}

	@Override
	protected void detach(int depth, boolean recursive) {
		super.detach(depth, recursive);
		// This Vector is also the one the tracker runs, so after detaching no callbacks fire.
		this.callbacks.setSize(0);
	}

	public final void setStopStrip(SoundClip stopStrip, SoundPlayer painter) {
		this.painter = painter;
		this.stopStrip = stopStrip;
	}

	public final void updateSymbols(SymbolGrid grid, int[] extra) {
		int length = getChildCount();
		for (int i = 0; i < length; i++) {
			GuiObject child = getChild(i);
			Log2.checkCondition(child instanceof ReelBase, "Child of GUIReels is no AbstractGUIReel");
			((ReelBase)child).setSymbols(grid.copyReel(i), extra == null ? 0 : extra[i]);
		}
	}

	public final void addTrigger(ReelSoundTrigger dispatcher) {
		// Each trigger expects one stop per child present at the time it is added.
		dispatcher.setExpectedStops(getChildCount());
		this.triggers.add(dispatcher);
	}

	public final void addCallback(Runnable callback) {
		// A callback is kept at most once.
		if (!this.callbacks.contains(callback)) {
			this.callbacks.addElement(callback);
		}
	}

	public final void setShuffled(boolean shuffled) {
		this.shuffled = shuffled;
	}

	public final void setStrips(SoundClip[] strips, SoundPlayer painter) {
		this.painter = painter;
		this.strips = strips;
	}

	public final void setWeights(double[][] weights) {
		this.weights = weights;
	}

	protected int[] shuffle(int[] indices) {
		for (int i = 0; i < indices.length; ++i) {
			// Each position is swapped with a position drawn from the whole array.
			int rnd = this.random.nextUniform(indices.length);
			int temp = indices[i];
			indices[i] = indices[rnd];
			indices[rnd] = temp;
		}
		return indices;
	}

	public final int getPadding() {
		return this.padding;
	}

	public final void removeCallback(Runnable callback) {
		this.callbacks.removeElement(callback);
	}

	public final void setSequential(boolean sequential) {
		this.sequential = sequential;
	}

	public final void setEndStrip(SoundClip strip, SoundPlayer painter) {
		this.painter = painter;
		this.endStrip = strip;
	}

	public final void spinReels(int[] targets) {
		double[] triplet = null;
		if (this.triggers != null) {
			for (int i = 0; i < this.triggers.size(); ++i) {
				((ReelSoundTrigger)this.triggers.elementAt(i)).reset();
			}
		}

		int length = this.getChildCount();
		// With targets, only the listed reels start, and the stagger uses the loop position, not
		// the reel index.
		int count = targets != null ? targets.length : length;

		for (int i = 0; i < count; ++i) {
			GuiObject child;
			if (targets != null) {
				// An out-of-range index aborts the loop; reels already started keep spinning and
				// no sound is chosen.
				if (targets[i] >= this.getChildCount()) {
					Log2.checkCondition(false, "Can't start reel with index " + targets[i]);
					return;
				}
				child = this.getChild(targets[i]);
			} else {
				child = this.getChild(i);
			}
			if (child instanceof ReelBase){
				if (this.triggers != null) {
					for (int j = 0; j < this.triggers.size(); ++j) {
						((ReelBase)child).addListener((ReelEventListener)this.triggers
								.elementAt(j));
					}
				}
				((ReelBase)child).startSpin(this.stagger * i);
			}else {
				Log2.checkCondition(false,"Child of GUIReels is no AbstractGUIReel");
				return;
			}
		}

		// The start time is taken after all reels are started, and layoutReels measures padding
		// from it.
		this.count = this.layout.now();

		if (this.painter != null) {
			if (!this.useStopStrip) {
				if (this.strips != null && this.strips.length > 0) {
					// The random pick is kept when sequential is set or weights exist; otherwise
					// strips rotate through nextIndex, e.g. with three strips: 0, 1, 2, 0.
					int index = random.nextUniform(this.strips.length);
					if (!this.sequential && this.weights == null) {
						index = this.nextIndex;
						this.nextIndex = (this.nextIndex + 1) % this.strips.length;
					}
					this.currentStrip = this.strips[index];
				} else {
					this.currentStrip = null;
				}
				if (this.weights != null) {
					// Weights rotate through the same nextIndex unless sequential is set, so
					// strips and weights share one counter that advances modulo each array's own
					// length.
					int index = random.nextUniform(this.weights.length);
					if (!this.sequential) {
						index = this.nextIndex;
						this.nextIndex = (this.nextIndex + 1) % this.weights.length;
					}
					triplet = this.weights[index];
				}
			} else {
				this.currentStrip = this.stopStrip;
			}

			if (this.currentStrip != null) {
				// A chosen triplet passes its three values to playRange; the tracker is given the
				// same clip so it can fade or stop it after the last reel.
				if (triplet != null) {
					this.painter.playRange(this.currentStrip, triplet[0],
							triplet[1], triplet[2]);
				} else {
					this.painter.play(this.currentStrip);
				}
				this.completionTracker.setTargetWithDelay(this.currentStrip,
						this.painter, this.delay);
			}
		}
	}

	/**
	 * Unlike layoutReels, every spinning reel is stopped at once with its expected value, and no
	 * padding or stride is used.
	 */
	public final void stopReels(int[] expected, SymbolGrid result) {
		int length = this.getChildCount();
		int spinning = 0;
		for (int i = 0; i < length; ++i) {
			((ReelBase)this.getChild(i)).addListener(this.completionTracker);
			spinning = (((ReelBase)this.getChild(i)).isSpinning() ? (spinning + 1)
					: spinning);
		}
		this.completionTracker.setPending(spinning);
		for (int j = 0; j < length; ++j) {
			GuiObject child = this.getChild(j);
			Log2.checkCondition(child instanceof ReelBase, "Child of GUIReels is no AbstractGUIReel");
			if (((ReelBase)child).isSpinning()) {
				((ReelBase)child).stopWith(expected[j], result.copyReel(j));
			}
		}
		// The end sound plays only when both a player and an end clip are set, after the spin
		// sound has been faded or stopped.
		if (this.painter != null && this.endStrip != null) {
			if (this.currentStrip != null) {
				if (this.delay > 0) {
					painter.fadeOut(this.currentStrip, this.delay);
				} else {
					this.painter.stopNow(this.currentStrip);
				}
			}
			this.painter.play(this.endStrip);
		}
	}

	public int getSpinLength() {
		int length;
		// The length is the largest per-reel offset, or the child count times stride, e.g. 5 reels
		// with stride 300 give 1500.
		if (this.offsets != null) {
			length = 0;
			for (int i = 0; i < this.offsets.length; ++i) {
				length = Math.max(length, this.offsets[i]);
			}
		} else {
			length = this.getChildCount() * this.stride;
		}
		return length;
	}

	public final void setUseStopStrip(boolean useStopStrip) {
		this.useStopStrip = useStopStrip;
	}

	public final void spin() {
		this.spinReels((int[])null);
	}

	public final void setDelay(int delay) {
		this.delay = delay;
	}

	public final void setStagger(int stagger) {
		this.stagger = stagger;
	}

	public final void setStride(int stride) {
		this.stride = stride;
	}
}
