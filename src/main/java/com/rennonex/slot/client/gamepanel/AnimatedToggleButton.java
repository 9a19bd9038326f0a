/*
 * Drives a pulsating highlight on a stateful sprite from two switches: the animation runs only
 * while both animationEnabled and the inherited enabled state are true. setEnabled keeps the wish
 * to animate across a disable, and detach stops any running animator.
 */
package com.rennonex.slot.client.gamepanel;

import com.rennonex.animation.PulsatingHighlightAnimator;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.StatefulSprite;
import com.rennonex.ui.widget.TaskScheduler;

/**
 * Button with a pulsating highlight animation. The animation is paused while
 * the button is disabled and resumed when it is enabled again.
 */
public class AnimatedToggleButton extends StatefulSprite {

	/**
	 * Non-null only while an animator runs; each restart builds a new one.
	 */
	private PulsatingHighlightAnimator animation;
	private final TaskScheduler scheduler;
	/**
	 * The caller's wish to animate; it stays true while the button is disabled, so enabling again
	 * restarts the animation.
	 */
	private boolean animationEnabled;

	public AnimatedToggleButton(Group parent, int id, int z,
			TaskScheduler scheduler) {
		this(parent, id, z, 0, 0, scheduler);
	}

	public AnimatedToggleButton(Group parent, int id, int z, int w, int h,
			TaskScheduler scheduler) {
		super(parent, id, z, w, h);
		this.scheduler = scheduler;
	}

	@Override
	protected void detach(int addedRemovedVisible, boolean recursive) {
		super.detach(addedRemovedVisible, recursive);
		if (animation != null) {
			animation.stop();
			animation = null;
		}
	}

	@Override
	public void setEnabled(boolean enable) {
		// Read before super.setEnabled changes the state.
		boolean stateChanged = isEnabled()!=enable;
		super.setEnabled(enable);
		if (animationEnabled && stateChanged) {
			// On disable the helper stops the animator and clears the flag, which is then set back
			// so the wish survives; on enable the flag is cleared first so
			// setAnimationEnabled(true) passes its change guard.
			if (!enable) {
				// onDisable
				setAnimationEnabled(false);
				animationEnabled = true;
			} else {
				// onEnable
				animationEnabled = false;
				setAnimationEnabled(true);
			}
		}
	}

	protected TaskScheduler getScheduler() {
		return scheduler;
	}

	public void setAnimationEnabled(boolean active) {
		if (this.animationEnabled != active) {
			this.animationEnabled = active;

			if (animation != null) {
				animation.stop();
				animation = null;
			}
			// enabled is the inherited state, already updated when this is reached from
			// setEnabled.
			if (active && enabled) {
				animation = new PulsatingHighlightAnimator(scheduler);
				animation.addObject(this);
				animation.start();
			}
		}
	}

}
