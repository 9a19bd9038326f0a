/*
 * Steps a text through an array of strings, one per frame, while a looping start sound plays and
 * an optional per-frame sound fires. start resets the frame counters and begins the loop. step
 * picks the frame, updates the text, and returns false on the last frame or once the left text has
 * lost its parent. getDuration gives the wait before the next step.
 */
package com.rennonex.roulette.client;

import com.rennonex.animation.Animator;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.SoundPlayer;
import com.rennonex.ui.widget.TaskScheduler;
import com.rennonex.ui.widget.TextButton;
import com.rennonex.ui.widget.WrappedText;

public class ChipCountAnimation extends Animator {

	WrappedText leftText;
	TextButton rightText;

	Object chipSource = null;
	SoundClip startChip = null;

	SoundPlayer chipTarget;

	String[] frames;

	int frameIndex;
	int startTime;
	int frameDelay;
	int firstDelay;

	int decayFrames;

	boolean startChipPlaced;

	/**
	 * A decayFrames value above 0 counts frames one per step with a shrinking delay; a value of 0
	 * or less picks the frame from elapsed time.
	 */
	public ChipCountAnimation(TaskScheduler scheduler, SoundPlayer chips, WrappedText tgt, String[] frames, int delay,
			int firstDelay, int decayFrames) {
		super(scheduler, 10, true);

		chipTarget = chips;
		this.frames = frames;
		frameIndex = -1;
		startChipPlaced = false;
		this.frameDelay = delay;
		this.firstDelay = firstDelay;
		this.decayFrames = decayFrames;
		startTime = 0;

		leftText = tgt;
	}

	public ChipCountAnimation(TaskScheduler scheduler, SoundPlayer chips, TextButton tgt, String[] frames, int delay,
			int firstDelay) {
		// Passing decayFrames 0 puts this form in elapsed-time mode; leftText stays null.
		this(scheduler, chips, null, frames, delay, firstDelay, 0);
		rightText = tgt;
	}

	GuiObject leftIndicator, rightIndicator;

	@Override
	public void start() {
		if (!isRunning()) {
			frameIndex = -1;
			startTime = 0;
			super.start();
			if (leftIndicator != null && leftIndicator.hasParent())
				leftIndicator.setHidden(false);
			if (rightIndicator != null && rightIndicator.hasParent())
				rightIndicator.setHidden(true);

			// startChipPlaced stops the loop from starting twice; step also starts it if startChip
			// was set after start.
			if (startChip != null && !startChipPlaced) {
				startChipPlaced = true;
				chipTarget.loop(startChip);
			}

			started = true;
		}
	}

	public void setStartChip(SoundClip startChip) {
		this.startChip = startChip;
	}

	boolean started;
	boolean firstFrame;

	@Override
	protected boolean step(int tMS) {
		// The first step after start only sets firstFrame, so the next getDuration call returns
		// firstDelay.
		if (started) {
			started = false;
			firstFrame = true;
			return true;
		}

		// If the left text has left its parent, the loop is handed to fadeOut and the animation
		// stops.
		if (leftText != null && !leftText.hasParent()) {
			if (startChipPlaced)
				chipTarget.fadeOut(startChip, 100);
			startChipPlaced = false;

			return false;
		}

		if (startChip != null && !startChipPlaced) {
			startChipPlaced = true;
			chipTarget.loop(startChip);
		}

		if (decayFrames <= 0) {
			if (startTime <= 0)
				startTime = tMS;
			// With frameDelay 50, startTime 1000 and tMS 1120, frameIndex is 120 / 50 = 2, and the
			// clamp below keeps it inside frames.
			frameIndex = (tMS - startTime) / frameDelay;

			if (frameIndex < 0)
				frameIndex = 0;
			else if (frameIndex >= frames.length)
				frameIndex = frames.length - 1;
		} else {
			++frameIndex;
			if (frameIndex >= frames.length)
				frameIndex = frames.length - 1;
		}

		if (frameIndex >= 0) {
			if (leftText != null && leftText.hasParent())
				leftText.setText(frames[frameIndex]);
			if (rightText != null && rightText.hasParent())
				rightText.setText(frames[frameIndex]);

			if (chipSource != null) {
				if (chipSource instanceof SoundClip)
					chipTarget.play((SoundClip) chipSource);
				else if (chipSource instanceof SoundClip[]) {
					SoundClip[] clips = (SoundClip[]) chipSource;
					// An array of clips is cycled by frame: with 3 clips, frame 4 plays clip 4 % 3
					// = 1.
					chipTarget.play(clips[frameIndex % clips.length]);
				}
			}
		}

		if (frameIndex == frames.length - 1) {
			if (startChip != null && startChipPlaced) {
				chipTarget.fadeOut(startChip, 100);
				startChipPlaced = false;
			}

			return false;
		}

		return true;
	}

	@Override
	protected int getDuration() {
		if (firstFrame) {
			firstFrame = false;
			return firstDelay;
		}

		if (decayFrames <= 0)
			return frameDelay;

		// delay halves every decayFrames frames, approaching 100 ms
		double expFactor = Math.exp(frameIndex * Math.log(0.5) / decayFrames);
		// With frameDelay 300 and decayFrames 4, frame 4 waits 100 + 200 * 0.5 = 200 ms, and frame
		// 8 waits 150 ms.
		double normalizedDelay = 100.0 + (frameDelay - 100.0) * expFactor;
		return (int) Math.round(normalizedDelay);
	}

}
