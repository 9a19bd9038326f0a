package com.rennonex.slot.client.skyvegas.gui.widget;

import com.rennonex.slot.client.gamepanel.AnimatedToggleButton;
import com.rennonex.animation.ImageSequenceAnimator;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.TaskScheduler;

/**
 * Toggle button that can play an image sequence animation on top of its states.
 */
public class AnimatedButton extends AnimatedToggleButton {

	/**
	 * Creates the button.
	 */
	public AnimatedButton(Group parent, int x, int y, int width, int height, TaskScheduler scheduler,
			ImageAsset animationImage) {

		super(parent, x, y, width, height, scheduler);
		image = animationImage;
	}

	/**
	 * Creates the button.
	 */
	public AnimatedButton(Group parent, int x, int y, TaskScheduler scheduler, ImageAsset animationImage) {

		// Starts at 0 by 0. AnimatedButtonBuilder sets a size only when the button has a text
		// child.
		this(parent, x, y, 0, 0, scheduler, animationImage);
	}

	private ImageSequenceAnimator overlayAnimation;

	private Group target;

	private ImageAsset image;

	@Override
	protected void detach(int toggles, boolean animateReflow) {
		// Detaching stops and drops a running animation, which runs again only after
		// another setAnimationEnabled(true).
		super.detach(toggles, animateReflow);
		if (overlayAnimation != null) {
			overlayAnimation.stop();
			overlayAnimation = null;
		}
	}

	@Override
	public void setAnimationEnabled(boolean yes) {
		// The old animation and overlay group are cleared first, so repeated calls never leave two
		// overlay groups running.
		if (overlayAnimation != null) {
			overlayAnimation.stop();
			overlayAnimation = null;
		}

		if (GuiObject.isAlive(target)) {
			target.remove();
		}

		if (yes && image != null) {
			// run the animation in a new group on top of the button
			target = new Group(this);
			overlayAnimation = new ImageSequenceAnimator(getScheduler(), target, image, 55, true, false);
			overlayAnimation.start();
		}
	}

	@Override
	public void setHovered(boolean hovered) {
		super.setHovered(hovered);
		if (GuiObject.isAlive(target)) {
			target.setHidden(false);
		}
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		if (GuiObject.isAlive(target)) {
			target.setHidden(false);
		}
	}
}
