/*
 * Turns raw mouse and touch input into sprite state changes and ButtonEvents. Each pointer has a
 * PointerState: the mouse under one fixed key, and each touch under its number. A handler selects
 * that entry, updatePointer drags any held target, and dispatchPointer runs repeated passes. Each
 * pass hit-tests the top container, fills per-kind queues, then notifies the sprites and sends
 * events through the dispatcher. currentEntry is shared by all of these steps, so selectPointer
 * must run before any pass.
 */
package com.rennonex.ui.widget;

import com.rennonex.graphics.Point2;
import com.rennonex.logging.Log2;
import com.rennonex.ui.event.ButtonEvent;
import com.rennonex.ui.event.EventDispatcher;
import com.rennonex.ui.event.MouseEvent;
import com.rennonex.ui.event.MouseListener;
import com.rennonex.ui.event.TouchEvent;
import com.rennonex.ui.event.TouchListener;

import java.util.Vector;

/**
 * This widget is to monitor mouse and touch events and generate button events.
 */
public class MouseWatcher implements MouseListener, TouchListener, Activatable {

	/**
	 * The entry that every pass reads and writes. It is set by selectPointer and may not yet be in
	 * pointerEntries.
	 */
	private PointerState currentEntry;

	/**
	 * Known pointers. Touch entries are removed on end or cancel; the mouse entry stays.
	 */
	private Vector pointerEntries = new Vector();

	/**
	 * These queues are filled and emptied within a single pass of processPointerChange; the fields
	 * only let the Vectors be reused.
	 */
	private Vector exitQueue = new Vector();

	private Vector enterQueue = new Vector();

	private Vector releaseQueue = new Vector();

	private Vector dragQueue = new Vector();

	private Vector pressQueue = new Vector();

	private Vector clickQueue = new Vector();

	private Vector hoverQueue = new Vector();

	private Vector moveQueue = new Vector();

	private Group topContainer;

	private EventDispatcher dispatcher;

	private EventHandler highlightManager;

	private CursorType defaultGroup;

	/**
	 * Fixed id of the mouse entry. Touch ids are decimal strings of the touch pointer number.
	 */
	private final String pointerKey;

	/**
	 * Passed as beginPressed for mouse events only; touch handling always passes true.
	 */
	private boolean acceptingInput;

	public MouseWatcher(Group topContainer, EventDispatcher dispatcher, EventHandler highlightManager) {
		this.topContainer = topContainer;
		this.dispatcher = dispatcher;
		this.highlightManager = highlightManager;
		this.defaultGroup = CursorType.DEFAULT;
		this.pointerKey = "mousePointerId";
		acceptingInput = false;
		dispatcher.registerAll(new int[] { TouchEvent.TOUCH_BEGAN, TouchEvent.TOUCH_ENDED,
				TouchEvent.TOUCH_CANCELLED, TouchEvent.TOUCH_MOVED, MouseEvent.MOUSE_RELEASED,
				MouseEvent.MOUSE_MOVED, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED,
				MouseEvent.MOUSE_CLICKED }, this);
	}

	/**
	 * Linear search by id. Returns -1 when the pointer has no registered entry.
	 */
	private int indexOfPointer(String pointerId) {
		int i;
		for (i = 0; i < pointerEntries.size(); i++)
			if (((PointerState) pointerEntries.elementAt(i)).pointerId.equals(pointerId))
				return i;
		return -1;
	}

	private void updatePointer(Point2 position, String pointerId, boolean pressed, boolean beginPressed) {
		selectPointer(pointerId);
		// downPosition ends up holding the latest position seen, not the press point, and
		// lastPosition the one before it.
		currentEntry.lastPosition = currentEntry.downPosition;
		currentEntry.downPosition = position;
		if (currentEntry.target != null && currentEntry.target.isHolding() && currentEntry.pressed
				&& currentEntry.target.hasParent()) {
			StatefulSprite target = currentEntry.target;
			// A clipping sprite with an empty clip is not dragged.
			if (!target.isClipping() || target.getClipWidth() != 0 || target.getClipHeight() != 0) {
				// Moves a held target by the pointer delta. For example, a target at (100, 50)
				// with the pointer going from (10, 10) to (15, 8) moves to (105, 48).
				int x = target.getX() + (position.x - currentEntry.lastPosition.x);
				int y = target.getY() + (position.y - currentEntry.lastPosition.y);
				if (target.isClipping())
					target.setPositionClamped(x, y);
				else
					target.setPosition(x, y);
				target.moveToFront(true);
			}
		}
		dispatchPointer(position, pressed, beginPressed);
	}

	/**
	 * For example, a press on a holding sprite not yet under the pointer: pass one queues enter
	 * and press (2 actions); pass two queues its click (1); pass three finds nothing and stops.
	 */
	private void dispatchPointer(Point2 position, boolean pressed, boolean beginPressed) {
		// Passes repeat while they produce actions, capped at ten. The target of the previous
		// event is kept, so a release over the pressed sprite counts as its click.
		// Errr, try 10 times if needed, but not infinite.
		for (int i = 0; i < 10; i++)
			if (processPointerChange(position, pressed, beginPressed) <= 0)
				break;
	}

	/**
	 * Sends the event to the dispatcher straight away rather than storing it.
	 */
	private void queueEvent(StatefulSprite target, int type) {
		dispatcher.dispatch(new ButtonEvent(type, target));
	}

	private int processPointerChange(Point2 position, boolean pressed, boolean beginPressed) {
		int actionCount = 0;

		StatefulSprite oldTarget = currentEntry.target;
		boolean isPressed = currentEntry.pressed;
		// A fresh press clears lastTarget so the press can produce a new click.
		if (pressed && !isPressed)
			currentEntry.lastTarget = null;

		StatefulSprite newTarget = StatefulSprite.findAt(topContainer, position.x, position.y);
		if (newTarget != null && !newTarget.isEnabled())
			newTarget = null;
		// While pressed, a held sprite stays the target even when the pointer leaves it.
		if (pressed && isPressed && oldTarget != null && oldTarget.isHolding() && oldTarget.hasParent())
			newTarget = oldTarget;

		currentEntry.target = newTarget;
		currentEntry.pressed = pressed;
		for (int i = 0; i < pointerEntries.size(); i++) {
			PointerState pt = (PointerState) pointerEntries.elementAt(i);
			// With another pointer over a sprite, this pass continues only if that sprite is
			// locked and the current target is null or locked. Otherwise it returns 0, which ends
			// the repeat loop, before registration or any notification.
			if (pt != currentEntry && pt.target != null) {
				if (!pt.target.isLocked()
						|| (currentEntry.target != null && !currentEntry.target.isLocked()))
					return actionCount;
			}
		}

		// Registration happens only once a pass gets past the lock check.
		registerCurrent();
		if (oldTarget != null && oldTarget.hasParent()) {
			if (newTarget != oldTarget)
				oldTarget.selectFrame(false, false);
			else if (pressed != isPressed)
				newTarget.selectFrame(pressed, false == beginPressed);
		}

		if (newTarget != null) {
			// Moves the target by the gap between the pointer and its screen position plus offset.
			// For example, pointer x 120, screen x 100 and offset x 5 shift x by 15.
			if (pressed && newTarget.isHolding() && newTarget.hasOffset()) {
				int dragX = (position.x - (newTarget.getScreenX() + newTarget.getOffsetX()));
				int dragY = (position.y - (newTarget.getScreenY() + newTarget.getOffsetY()));
				newTarget.setPosition(dragX + newTarget.getX(), dragY + newTarget.getY());

			}
			if (newTarget != oldTarget)
				newTarget.selectFrame(pressed, false == beginPressed);
			else if (pressed != isPressed)
				newTarget.selectFrame(pressed, false == beginPressed);
		}

		// When there is no target, the default group is passed instead of a sprite state.
		highlightManager
				.onEvent(currentEntry.target != null ? currentEntry.target.displayState : defaultGroup);

		// Queue selection compares the old and new target and the old and new pressed flag. A
		// released non-holding target gets a release; a holding target gets drag, press and click
		// entries instead.
		if (oldTarget != null && newTarget != oldTarget && oldTarget.hasParent())
			exitQueue.addElement(oldTarget);
		if (newTarget != null && newTarget != oldTarget)
			enterQueue.addElement(newTarget);
		if (oldTarget != null && oldTarget.hasParent()) {
			if (newTarget == oldTarget && !isPressed && pressed)
				hoverQueue.addElement(newTarget);
			if (isPressed && (newTarget != oldTarget || pressed == false))
				moveQueue.addElement(oldTarget);
			if (oldTarget.isHolding()) {
				if (isPressed && (newTarget != oldTarget || pressed == false))
					dragQueue.addElement(oldTarget);
				if (newTarget == oldTarget && !isPressed && pressed)
					pressQueue.addElement(newTarget);
				// A click is queued only once per press; lastTarget blocks repeats.
				if (newTarget == oldTarget && pressed && newTarget != currentEntry.lastTarget) {
					clickQueue.addElement(newTarget);
					currentEntry.lastTarget = newTarget;
				}
			} else {
				if (newTarget == oldTarget && isPressed && !pressed)
					releaseQueue.addElement(newTarget);
			}
		}

		if (newTarget != null && newTarget != oldTarget && pressed) {
			if (newTarget.isHolding()) {
				pressQueue.addElement(newTarget);
			} else
				hoverQueue.addElement(newTarget);
		}

		// Every queued sprite counts as one action, so any notification makes dispatchPointer run
		// another pass.
		actionCount = 0;

		// Queues are drained in a fixed order: exit before enter, then release, drag, press,
		// hover, click and move.
		for (int i = 0; i < exitQueue.size(); i++) {
			StatefulSprite mouseTarget = (StatefulSprite) exitQueue.elementAt(i);
			mouseTarget.notifyDeactivated();
			queueEvent(mouseTarget, ButtonEvent.EXITED);
			actionCount++;
		}

		for (int i = 0; i < enterQueue.size(); i++) {
			StatefulSprite mouseTarget = (StatefulSprite) enterQueue.elementAt(i);
			mouseTarget.notifyActivated();
			queueEvent(mouseTarget, ButtonEvent.ENTERED);
			actionCount++;
		}

		for (int i = 0; i < releaseQueue.size(); i++) {
			StatefulSprite mouseTarget = (StatefulSprite) releaseQueue.elementAt(i);
			mouseTarget.notifyClicked();
			queueEvent(mouseTarget, ButtonEvent.CLICKED);
			actionCount++;
		}

		for (int i = 0; i < dragQueue.size(); i++) {
			StatefulSprite mouseTarget = (StatefulSprite) dragQueue.elementAt(i);
			queueEvent(mouseTarget, ButtonEvent.ACTIVATED);
			actionCount++;
		}

		for (int i = 0; i < pressQueue.size(); i++) {
			StatefulSprite mouseTarget = (StatefulSprite) pressQueue.elementAt(i);
			queueEvent(mouseTarget, ButtonEvent.FOCUS_GAINED);
			actionCount++;
		}

		for (int i = 0; i < hoverQueue.size(); i++) {
			((StatefulSprite) hoverQueue.elementAt(i)).notifyChanged();
			actionCount++;
		}

		for (int i = 0; i < clickQueue.size(); i++) {
			StatefulSprite mouseTarget = (StatefulSprite) clickQueue.elementAt(i);
			mouseTarget.notifyStateChanged();
			queueEvent(mouseTarget, ButtonEvent.FOCUS_LOST);
			actionCount++;
		}

		for (int i = 0; i < moveQueue.size(); i++) {
			StatefulSprite mouseTarget = (StatefulSprite) moveQueue.elementAt(i);
			mouseTarget.notifyReleased();
			actionCount++;
		}

		// Emptied so the next pass starts with no leftover entries.
		exitQueue.setSize(0);
		enterQueue.setSize(0);
		releaseQueue.setSize(0);
		dragQueue.setSize(0);
		pressQueue.setSize(0);
		clickQueue.setSize(0);
		hoverQueue.setSize(0);
		moveQueue.setSize(0);

		return actionCount;
	}

	/**
	 * A new entry is created here but is only added to the list by registerCurrent.
	 */
	private void selectPointer(String pointerId) {
		int index = indexOfPointer(pointerId);
		if (index != -1)
			currentEntry = (PointerState) pointerEntries.elementAt(index);
		else
			currentEntry = new PointerState(pointerId);
	}

	/**
	 * Adds the current entry only when its id is not already listed, so no pointer appears twice.
	 */
	private void registerCurrent() {
		if (indexOfPointer(currentEntry.pointerId) == -1)
			pointerEntries.add(currentEntry);
	}

	@Override
	public PointerState getPointerState() {
		return this.currentEntry;
	}

	public void setDefaultGroup(CursorType group) {
		this.defaultGroup = group;
	}

	@Override
	public void setAcceptingInput(boolean state) {
		acceptingInput = state;
	}

	/**
	 * The mouse uses a single entry. Release and move skip updatePointer, so they neither drag nor
	 * shift the stored positions.
	 */
	@Override
	public boolean handle(MouseEvent e) {
		int type = e.getType();
		Point2 position = new Point2(e.getX(), e.getY());
		selectPointer(pointerKey);
		// A press is dispatched as pressed; a release and a move as not pressed.
		if (type == MouseEvent.MOUSE_PRESSED) {
			updatePointer(position, pointerKey, true, acceptingInput);
		} else if (type == MouseEvent.MOUSE_RELEASED) {
			dispatchPointer(position, false, acceptingInput);
		} else if (type == MouseEvent.MOUSE_MOVED) {
			dispatchPointer(position, false, acceptingInput);
		} else if (type == MouseEvent.MOUSE_DRAGGED) {
			updatePointer(position, pointerKey, currentEntry.pressed, acceptingInput);
		} else if (type == MouseEvent.MOUSE_CLICKED) {
			// A click arriving while not pressed first runs a pressed pass at the stored
			// downPosition, then updates at the click point.
			if (currentEntry.pressed == false) {
				currentEntry.pressed = true;
				dispatchPointer(currentEntry.downPosition, currentEntry.pressed, acceptingInput);
			}
			updatePointer(position, pointerKey, currentEntry.pressed, acceptingInput);
		}

		// Ensures the mouse entry is listed even when every pass stopped at the lock check.
		registerCurrent();

		return false;
	}

	@Override
	public boolean handle(TouchEvent e) {
		Log2.checkCondition(topContainer != null, "MousWatcher: GUITopContainer is null!");

		int type = e.getType();
		// Both began and moved count as pressed.
		boolean wasPressed = type == TouchEvent.TOUCH_BEGAN || type == TouchEvent.TOUCH_MOVED;
		// Each touch finger gets its own entry, keyed by its pointer number.
		String pointerId = Integer.toString(e.getPointerId());
		Point2 pressPoint = new Point2(e.getX(), e.getY());
		// A cancel is processed at (-1, -1) rather than at the reported point.
		if (type == TouchEvent.TOUCH_CANCELLED)
			pressPoint = new Point2(-1, -1);
		// A new touch first runs an unpressed pass at the point, so the sprite is entered before
		// it is pressed.
		if (type == TouchEvent.TOUCH_BEGAN)
			updatePointer(pressPoint, pointerId, false, true);
		updatePointer(pressPoint, pointerId, wasPressed, true);
		// An end is followed by an unpressed pass at (-1, -1), then the entry is removed.
		if (type == TouchEvent.TOUCH_ENDED)
			updatePointer(new Point2(-1, -1), pointerId, false, true);

		// The entry is dropped so a later touch with the same number starts fresh; currentEntry
		// may still refer to it.
		if (type == TouchEvent.TOUCH_ENDED || type == TouchEvent.TOUCH_CANCELLED) {
			int index = indexOfPointer(pointerId);
			if (index != -1)
				pointerEntries.removeElementAt(index);
		}

		return false;
	}

	/**
	 * True only when the current pointer is pressed and its target is a holding sprite.
	 */
	@Override
	public boolean isHoldingTarget() {
		if (currentEntry == null) {
			return false;
		}

		if (currentEntry.target == null) {
			return false;
		}

		if (currentEntry.pressed == false)
			return false;

		if (!currentEntry.target.isHolding())
			return false;

		return true;
	}

	/**
	 * Unregisters from the dispatcher before clearing that reference, since the call needs it.
	 */
	public void dispose() {
		pointerEntries = null;
		exitQueue = null;
		enterQueue = null;
		releaseQueue = null;
		dragQueue = null;
		pressQueue = null;
		clickQueue = null;
		hoverQueue = null;
		moveQueue = null;
		topContainer = null;
		dispatcher.unregister(this);
		dispatcher = null;
		highlightManager = null;
		defaultGroup = null;
	}

}
