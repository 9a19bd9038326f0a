/*
 * Finishes a page change when its move animation ends. It turns off touch on both pages, reorders
 * them, brings the extra page to the front, re-enables any buttons it was given and hides the
 * outgoing page. Its work runs once, and then it drops every reference.
 */
package com.rennonex.slot.client.gamepanel;

import com.rennonex.animation.MoveAnimator;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.StatefulSprite;

/**
 * Finishes a page change once its animation has ended.
 */
class PageChangeTask implements Runnable {
	private MoveAnimator animation;
	private GuiObject fromPage;
	private GuiObject toPage;
	private boolean reverse;
	private GuiObject extraPage;
	private StatefulSprite firstButton;
	private StatefulSprite secondButton;
	private boolean finished;

	PageChangeTask(MoveAnimator animator, GuiObject fromPage, GuiObject toPage, GuiObject extra, boolean reverse, StatefulSprite first, StatefulSprite second){
		this.animation = animator;
		this.fromPage = fromPage;
		this.toPage = toPage;
		this.reverse = reverse;
		this.extraPage = extra;
		this.firstButton = first;
		this.secondButton = second;
		finished = false;
	}

	public GuiObject getFromPage() {
		return fromPage;
	}

	@Override
	public void run() {
		// Guards against a second run; afterwards getFromPage returns null, which PageContainer
		// reads as no change in progress.
		if (finished == false) {
			if (toPage instanceof Group) {
				((Group) toPage).onTouchChanged(false);
			}
			if (fromPage instanceof Group) {
				((Group) fromPage).onTouchChanged(false);
			}
			// The flag only chooses which page is reordered and in which direction.
			if (reverse) {
				toPage.moveToFront(true);
			} else {
				fromPage.moveToFront(false);
			}
			if (extraPage != null) {
				extraPage.moveToFront(true);
			}
			// Buttons that were detached in the meantime are left untouched.
			if (firstButton != null && firstButton.hasParent()) {
				firstButton.setEnabled(true);
			}
			if (secondButton != null && secondButton.hasParent()) {
				secondButton.setEnabled(true);
			}
			fromPage.setHidden(true);
			fromPage = null;
			toPage = null;
			animation = null;
			extraPage = null;
			firstButton = null;
			secondButton = null;
			finished = true;
		}
	}

}
