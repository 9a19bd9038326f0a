package com.rennonex.ui.widget;

import com.rennonex.d.a.actions.SoundPlayTask;
import com.rennonex.d.a.actions.SoundVolumeTask;
import com.rennonex.animation.SteppedAnimator;
import com.rennonex.d.a.format.NumberFormatter;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;

public class AnimatedValueNode extends WrappedText2 {
	/**
	 * The animator takes delayMs at construction, which is still 3000 at that point. value starts
	 * at -1, so a first setValue of -1 counts as no change.
	 */
	public AnimatedValueNode(Group parent, int x, int y, int width, int height,
			TextMeasurer[] fonts, RgbColor tint, HorizontalAlign align, VerticalAlign vAlign, TaskScheduler r) {
		super(parent, x, y, width, height, fonts, tint, align, vAlign);
		this.gestureSink = r;
		this.animator = new SteppedAnimator(this.gestureSink, this, 40,this.delayMs);
		this.value = -1.0D;
	}

	/**
	 * For the same value: an immediate call jumps to the final text and stops a running animation,
	 * and a non-immediate call schedules the completion. For a new value, a running animation
	 * restarts from the value currently shown.
	 */
	public void setValue(double newValue, boolean immediate) {
		if (this.value == newValue) {
			if ((this.animator.isActive()) && (immediate)) {
				this.setText(this.animator.getFormatter().format(newValue));
				this.animator.stop();
			} else {
				if ((this.onDone != null) && (!immediate))
					this.gestureSink.enqueueAfter(this.onDone, 1);

			}
		} else {
			double d = this.value;
			this.value = newValue;
			if (this.animator.isActive()) {
				d = this.animator.getCurrentValue();
				this.animator.endAnimation(immediate);
			}
			if (immediate) {
				this.setText(this.animator.getFormatter().format(newValue));
			} else {
				if ((this.primaryHandler != null) && (this.primaryBinding != null))
					this.primaryHandler.play(this.primaryBinding);

				this.animator.setRange(d, newValue, this.delayMs);
				this.animator.start();
			}
		}
	}

	/**
	 * The animator is null afterwards, so later calls that use it throw NullPointerException.
	 */
	@Override
	protected void detach(int depth, boolean repaint) {
		super.detach(depth, repaint);
		if ((this.animator != null) && (this.animator.isActive()))
			this.animator.endAnimation(false);
		if (this.primaryHandler != null) {
			if (this.primaryBinding != null)
				this.primaryHandler.stop(this.primaryBinding);
			if (this.secondaryBinding != null)
				this.primaryHandler.stop(this.secondaryBinding);
		}
		this.secondaryAnim = null;
		this.primaryAnim = null;
		this.onDone = null;
		this.animator = null;
		this.secondaryBinding = (this.primaryBinding = null);
		this.primaryHandler = null;
	}

	/**
	 * The clip is stored in secondaryBinding, which detach stops. A later bind call replaces the
	 * shared player.
	 */
	public void bindPrimary(SoundClip soundBinding1,
			SoundPlayer soundHandler1) {
		if (this.primaryAnim != null)
			this.animator.removeEndListener(this.primaryAnim);
		this.primaryHandler = soundHandler1;
		if (((this.secondaryBinding = soundBinding1) != null)
				&& (this.primaryHandler != null)) {
			this.primaryAnim = new SoundPlayTask(this.primaryHandler, this.secondaryBinding);
			this.animator.addEndListener(this.primaryAnim);
		} else {
			this.primaryAnim = null;
		}
	}

	/**
	 * The clip is stored in primaryBinding, which setValue plays when an animation starts.
	 */
	public void bindSecondary(SoundClip soundBinding2,
			SoundPlayer soundHandler2, boolean pulse) {
		if (this.secondaryAnim != null)
			this.animator.removeEndListener(this.secondaryAnim);
		this.primaryHandler = soundHandler2;
		if (((this.primaryBinding = soundBinding2) != null)
				&& (this.primaryHandler != null)) {
			this.secondaryAnim = new SoundVolumeTask(this.primaryHandler, this.primaryBinding);
			if (pulse)
				this.secondaryAnim.setFadeMs(100);
			this.animator.addEndListener(this.secondaryAnim);
		} else {
			this.secondaryAnim = null;
		}
	}

	public void setFormatter(NumberFormatter formatter) {
		this.animator.setFormatter(formatter);
	}

	/**
	 * Each call adds another end listener; earlier ones stay registered.
	 */
	public void setCompletion(Runnable completion) {
		this.onDone = completion;
		this.animator.addEndListener(this.onDone);
	}

	public void setAffixes(String before, String after) {
		this.prefix = before;
		this.suffix = after;
	}

	public void refreshText() {
		if (this.animator.isActive())
			this.setText(this.animator.getFormatter().format(this.animator.getCurrentValue()));
		else
			this.setText(this.animator.getFormatter().format(this.value));
	}

	/**
	 * Applies the prefix and suffix, when set, to every text set through this method.
	 */
	@Override
	public void setText(String text) {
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

	private SoundPlayTask primaryAnim;
	private SoundVolumeTask secondaryAnim;
	private SoundClip secondaryBinding;
	private SoundClip primaryBinding;
	private SoundPlayer primaryHandler;
	private double value;
	private Runnable onDone;
	private SteppedAnimator animator;
	private int delayMs = 3000;
	private final TaskScheduler gestureSink;
}
