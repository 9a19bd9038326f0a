package com.rennonex.slot.client.reel;

import com.rennonex.animation.Animator;
import com.rennonex.ui.widget.SpriteNode;
import com.rennonex.ui.widget.TaskScheduler;

/**
 * Animation intended to mimic the flipping motion of a card reveal.
 */
class FlipAnimation extends Animator {

	SpriteNode firstImage;
	SpriteNode secondImage;
	int duration;
	/**
	 * 0 marks a flip that has not started; the first step records the start time.
	 */
	int flipStartTime;

	FlipAnimation(TaskScheduler layout, SpriteNode firstImage, SpriteNode secondImage, int duration) {
		super(layout, 10, false);
		this.firstImage = firstImage;
		this.secondImage = secondImage;
		this.duration = duration;
		this.flipStartTime = 0;
		// The second image stays hidden until the halfway point.
		this.secondImage.setHidden(true);
	}

	@Override
	protected boolean step(int now) {
		int elapsed;
		boolean active = false;

		if (this.firstImage.hasParent() && this.secondImage.hasParent()) {
			if (flipStartTime == 0) {
				this.flipStartTime = now;
			}
			elapsed = now - flipStartTime;
			int threshold = this.duration / 2;

			if (elapsed >= this.duration) {
				// Flip finished, show the second image fully
				this.firstImage.setHidden(true);
				this.secondImage.setHidden(false);
				this.secondImage.accept(1.0, 1.0);
			} else {
				// First half shrinks the first image, second half grows the second one
				if (elapsed < threshold) {
					this.firstImage.setHidden(false);
					this.secondImage.setHidden(true);
					this.firstImage.accept(1.0 * (threshold - elapsed) / threshold, 1.0);
				} else {
					this.firstImage.setHidden(true);
					this.secondImage.setHidden(false);
					this.secondImage.accept(1.0 * (elapsed - threshold) / threshold, 1.0);
				}
				active = true;
			}
		}
		return active;
	}
}
