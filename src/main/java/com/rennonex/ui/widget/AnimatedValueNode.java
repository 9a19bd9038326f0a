/*
 * Text button that shows a number and, when the value changes, counts from the old value to the
 * new one through a SteppedAnimator. The animator's end listeners can stop a counting sound, play
 * an end sound and run a completion. setValue drives the animation, and every displayed string
 * passes through setText, which attaches the prefix and suffix. detach ends the animation, stops
 * the sounds and drops the listeners. Bind and setter calls use the animator, which detach sets to
 * null.
 */
package com.rennonex.ui.widget;

import com.rennonex.d.a.actions.SoundPlayTask;
import com.rennonex.d.a.actions.SoundVolumeTask;
import com.rennonex.animation.SteppedAnimator;
import com.rennonex.d.a.format.NumberFormatter;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;

public class AnimatedValueNode extends FittingTextButton {
	public AnimatedValueNode(Group parent, int x, int y, int width, int height,
			TextMeasurer[] fonts, RgbColor tint, HorizontalAlign align, VerticalAlign vAlign, TaskScheduler scheduler) {
		super(parent, x, y, width, height, fonts, tint, align, vAlign);
		this.scheduler = scheduler;
		// delayMs is already 3000 here because field initializers run before the constructor body;
		// setDelay only affects later ranges set by setValue.
		this.animator = new SteppedAnimator(this.scheduler, this, 40,this.delayMs);
		// -1 marks that no value has been set yet, so the first setValue with any other number
		// counts up from -1 or sets the text directly.
		this.value = -1.0D;
	}

	public void setValue(double newValue, boolean immediate) {
		// An unchanged value with immediate set snaps a running animation to its final text.
		// Without immediate, the completion is still queued on the scheduler with a delay argument
		// of 1.
		if (this.value == newValue) {
			if ((this.animator.isActive()) && (immediate)) {
				this.setText(this.animator.getFormatter().format(newValue));
				this.animator.stop();
			} else {
				if ((this.onDone != null) && (!immediate))
					this.scheduler.enqueueAfter(this.onDone, 1);

			}
		} else {
			double from = this.value;
			this.value = newValue;
			// During an animation the new count starts from the number currently shown, not from
			// the old target: going 0 to 100, shown at 40, a call with 70 counts from 40 to 70.
			if (this.animator.isActive()) {
				from = this.animator.getCurrentValue();
				this.animator.endAnimation(immediate);
			}
			if (immediate) {
				this.setText(this.animator.getFormatter().format(newValue));
			} else {
				// The counting sound starts together with the animation; the stop task from
				// bindCountSound runs as an end listener.
				if ((this.soundPlayer != null) && (this.countSound != null))
					this.soundPlayer.play(this.countSound);

				this.animator.setRange(from, newValue, this.delayMs);
				this.animator.start();
			}
		}
	}

	@Override
	protected void detach(int index, boolean scheduleRepaint) {
		super.detach(index, scheduleRepaint);
		// The animation ends non-immediately and both clips are stopped before the references are
		// cleared. After this the animator is null, so methods that use it must not be called on a
		// detached node.
		if ((this.animator != null) && (this.animator.isActive()))
			this.animator.endAnimation(false);
		if (this.soundPlayer != null) {
			if (this.countSound != null)
				this.soundPlayer.stop(this.countSound);
			if (this.endSound != null)
				this.soundPlayer.stop(this.endSound);
		}
		this.countSoundStopTask = null;
		this.endSoundTask = null;
		this.onDone = null;
		this.animator = null;
		this.endSound = (this.countSound = null);
		this.soundPlayer = null;
	}

	/**
	 * The clip is stored in endSound, which detach stops. A later bind call replaces the
	 * shared player.
	 */
	public void bindEndSound(SoundClip clip,
			SoundPlayer player) {
		// Removing the previous play task first keeps at most one end-sound listener on the
		// animator.
		if (this.endSoundTask != null)
			this.animator.removeEndListener(this.endSoundTask);
		this.soundPlayer = player;
		if (((this.endSound = clip) != null)
				&& (this.soundPlayer != null)) {
			this.endSoundTask = new SoundPlayTask(this.soundPlayer, this.endSound);
			this.animator.addEndListener(this.endSoundTask);
		} else {
			this.endSoundTask = null;
		}
	}

	/**
	 * The clip is stored in countSound, which setValue plays when an animation starts.
	 */
	public void bindCountSound(SoundClip clip,
			SoundPlayer player, boolean fadeOut) {
		if (this.countSoundStopTask != null)
			this.animator.removeEndListener(this.countSoundStopTask);
		this.soundPlayer = player;
		if (((this.countSound = clip) != null)
				&& (this.soundPlayer != null)) {
			this.countSoundStopTask = new SoundVolumeTask(this.soundPlayer, this.countSound);
			// With fadeOut, the stop task gets a 100 ms fade before it is registered.
			if (fadeOut)
				this.countSoundStopTask.setFadeMs(100);
			this.animator.addEndListener(this.countSoundStopTask);
		} else {
			this.countSoundStopTask = null;
		}
	}

	public void setFormatter(NumberFormatter formatter) {
		this.animator.setFormatter(formatter);
	}

	public void setCompletion(Runnable completion) {
		this.onDone = completion;
		// Each call adds another end listener and leaves earlier ones registered; setValue
		// schedules only the latest completion when the value is unchanged.
		this.animator.addEndListener(this.onDone);
	}

	public void setAffixes(String before, String after) {
		this.prefix = before;
		this.suffix = after;
	}

	/**
	 * Reformats what is on screen: the animated value while running, the stored target otherwise.
	 * This is useful after the formatter or the affixes change.
	 */
	public void refreshText() {
		if (this.animator.isActive())
			this.setText(this.animator.getFormatter().format(this.animator.getCurrentValue()));
		else
			this.setText(this.animator.getFormatter().format(this.value));
	}

	@Override
	public void setText(String text) {
		// Null affixes are skipped: prefix "$" with a null suffix turns "5" into "$5".
		if (this.prefix != null) {
			if (this.suffix != null){
				super.setText(this.prefix + text + this.suffix);
			}else{
				super.setText(this.prefix + text);
			}
		} else if (this.suffix != null){
			super.setText(text + this.suffix);
		}else{
			super.setText(text);
		}
	}

	public final void setSpeed(int speed) {
		this.animator.setExponent(speed);
	}

	public void setDelay(int delay) {
		this.delayMs = delay;
	}

	private String prefix;
	private String suffix;

	private SoundPlayTask endSoundTask;
	private SoundVolumeTask countSoundStopTask;
	private SoundClip endSound;
	private SoundClip countSound;
	private SoundPlayer soundPlayer;
	private double value;
	private Runnable onDone;
	private SteppedAnimator animator;
	private int delayMs = 3000;
	private final TaskScheduler scheduler;
}
