package com.rennonex.ui.widget;

import com.rennonex.graphics.Point2;

/**
 * The state of the mouse repesented by a current sprite and the mouse state. This can be a mouse
 * button or the number of a finger in a multi-touch situation.
 * 
 * Since multiple active mouses are allowed at the same time, this is bound to the Id of the active
 * mouse.
 */
public class PointerState {

	public String pointerId;

	public StatefulSprite target;

	public boolean pressed;

	/**
	 * Last target that queued a click; repeated presses on it queue none.
	 */
	public StatefulSprite lastTarget;

	public Point2 downPosition;

	/**
	 * Previous downPosition, used for the drag delta.
	 */
	public Point2 lastPosition;

	/**
	 * New entries have no target, are unpressed and sit at (-1, -1).
	 */
	PointerState(String pointerId) {
		this(pointerId, null, false);
	}

	PointerState(String pointerId, StatefulSprite target, boolean pressed) {
		this.pointerId = pointerId;
		this.target = target;
		this.pressed = pressed;
		this.lastTarget = null;
		downPosition = new Point2(-1, -1);
		lastPosition = new Point2(-1, -1);
	}

}
