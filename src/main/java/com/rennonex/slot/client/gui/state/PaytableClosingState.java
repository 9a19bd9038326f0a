package com.rennonex.slot.client.gui.state;

import com.rennonex.casinolobbymanager.client.skin.FeatureHost;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.slot.client.gamepanel.Paytable;
import com.rennonex.slot.client.skin.StarVegasSlotDecorator;
import com.rennonex.d.a.actions.CallbackTask;
import com.rennonex.animation.MoveAnimator;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.StatefulSprite;
import com.rennonex.logging.Log2;

/**
 * State for closing the paytable including animations.
 *
 */
public class PaytableClosingState extends GuiState {

	/** Instance ID of the state. */
	public static final int STATE_ID = GuiStateManager.nextId();

	/**
	 * Creates and initializes the state, not yet entering it.
	 * @param controller the spin controller this state operates on.
	 */
	public PaytableClosingState(SpinController controller) {
		super(controller);
	}

	/**
	 * Returns the unique ID of the state for identification.
	 * @return the state's ID
	 */
	@Override
	public int getStateId() {
		return STATE_ID;
	}

	/**
	 * Moves the current paytable page out of view, together with the gamble
	 * page and the paytable overlay if they are present.
	 *
	 * After the animation is finished the StateExitTask finishes the state.
	 */
	@Override
	protected void enter(SlotEvent event) {
		Group page = (Group) getSlot()
				.getComponents()
				.findById(SpinController.PAYTABLE_ID);
		// An empty paytable has nothing to move out, so the state finishes at once, with no sound
		// and no animation.
		if (page.getChildCount() == 0) {
			finish();
		} else {
			Log2.checkCondition(page.getChild(page.getChildCount() - 1)
				instanceof Group, "Paytable page is no GUIPaytablePage");
			Log2.checkCondition(
				page instanceof Paytable,
				"Paytable is no GUIPaytable");

			Paytable paytable = (Paytable) page;
			SoundClip closingSound = paytable.getCloseSound();
			if (null != closingSound) {
				getSlot().getResourceContext().getSoundPlayer().play(closingSound);
			}

			// The page that moves out is the child at page index minus one, e.g. page index 3
			// moves child 2.
			Group lastPage = (Group) page.getChild(paytable.getCurrentPageIndex() - 1);
			int startY = lastPage.getLocalY();
			// With a nonzero direction every animator below gets minus the page height as y, e.g.
			// -400 for a 400 high page; with direction 0 the page's own y is kept.
			if (paytable.getAnimationSpeed() != 0) {
				startY = -lastPage.getHeight();
			}
			MoveAnimator moveToPage = new MoveAnimator(
					getSlot().getScheduler(),
					lastPage,
					lastPage.getLocalX(),
					startY,
					paytable.getAnimationSpeed(),
					false);
			// Only the page animator carries the exit task, so the state finishes when the page
			// move ends, whatever the gamble or overlay moves are doing.
			moveToPage.addEndListener(new StateExitTask(this));

			MoveAnimator moveExtra = null;
			// The gamble page only moves for a nonzero direction. It gets the page's x and y so
			// both travel together, and its shown flag is cleared first.
			if (paytable.getAnimationSpeed() != 0 && paytable.hasGamblePage()) {
				paytable.setGambleEnabled(false);
				GuiObject extraPage = paytable.findById(Paytable.gambleKey);
				moveExtra = new MoveAnimator(
					getSlot().getScheduler(),
					extraPage,
					lastPage.getLocalX(),
					startY,
					paytable.getAnimationSpeed(),
					false);
			}
			GuiObject bonusGroup = getSlot()
				.getComponents()
				.findById(SpinController.PAYTABLE_OVERLAY_KEY);
			// The overlay's first child is not scheduled by itself; it starts as a start listener
			// of the page move, so both begin together.
			if (bonusGroup != null) {
				MoveAnimator moveFirst = new MoveAnimator(getSlot()
					.getScheduler(), ((Group) bonusGroup).getChild(0), 0,
					startY, paytable.getAnimationSpeed(), false);
				moveToPage.addStartListener(new CallbackTask(moveFirst));
			}

			GuiStateBeforeSpin.updateWinButtons(getSlot());

			CallbackTask pageTask = new CallbackTask(moveToPage);
			// All moves are started through renderer tasks with delay 1 rather than at once.
			getSlot().getScheduler().enqueueAfter(pageTask, 1);
			if (moveExtra != null) {
				CallbackTask extraTask = new CallbackTask(moveExtra);
				getSlot().getScheduler().enqueueAfter(extraTask, 1);
			}
		}
	}

	/**
	 * Removes the paytable and its overlay and enables the background sprites
	 * again. For a paytable with a bonus page the console panels and the
	 * lobby feature item are shown and enabled again.
	 */
	@Override
	protected void leave() {
		Group page = (Group) getSlot()
				.getComponents()
				.findById(SpinController.PAYTABLE_ID);

		// The bonus flag is read before the paytable is removed. It decides whether the console
		// panels and the feature item are restored below.
		boolean bonus = page != null
				&& page instanceof Paytable
				&& ((Paytable) page).hasCenterPage();
		int pageTop = page.getAbsoluteY();
		page.remove();
		GuiObject bonusGroup = getSlot()
			.getComponents()
			.findById(SpinController.PAYTABLE_OVERLAY_KEY);
		if (bonusGroup != null) {
			bonusGroup.remove();
		}

		Group backgroundGroup = (Group) getSlot()
				.getComponents()
				.findById(StarVegasSlotDecorator.BACKGROUND_ID);
		// Background sprites are re-enabled whenever the group and each child are still attached.
		// Unlike the opening state, no overlap test is made.
		if (backgroundGroup != null) {
			if (backgroundGroup.hasParent()) {
				int count = backgroundGroup.getChildCount();
				for (int i = 0; i < count; i++) {
					GuiObject child = backgroundGroup.getChild(i);
					if (child != null && child.hasParent()) {
						if (child instanceof StatefulSprite) {
							((StatefulSprite) child).setEnabled(true);
						}
					}
				}
			}
		}
		if (bonus) {
			GuiObject zone = getSlot()
				.getComponents()
				.findById(GameConsole.zonePanel);
			if (zone != null && zone.hasParent()) {
				// The zone is restored only when its vertical middle lies above the paytable's
				// bottom edge, e.g. zone y 500 and height 100 give 550, and paytable y 0 and
				// height 600 give 600.
				int i = zone.getAbsoluteY() + zone.getHeight() / 2;
				int i0 = pageTop;
				if (i < page.getHeight() + i0) {
					// The grid's x defaults to 1135 and takes the zone's x only when the zone is a
					// StatefulSprite.
					int i3 = 1135;
					if (zone != null && zone.hasParent()) {
						if (zone instanceof StatefulSprite) {
							i3 = zone.getX();
							StatefulSprite sprite = (StatefulSprite)zone;
							sprite.setEnabled(true);
							sprite.setHidden(false);
						}
					}
					GuiObject grid = getSlot()
						.getComponents()
						.findById(GameConsole.gridPanel);
					if (grid != null && grid.hasParent()) {
						grid.setPosition(i3, grid.getY());
					}
				}
			}
			// The feature item is searched two parent levels above the slot components, not among
			// them.
			GuiObject item = getSlot()
				.getComponents()
				.getParent()
				.getParent()
				.findById(FeatureHost.ITEM_KEY);
			if (item != null && item.hasParent()) {
				if (item instanceof StatefulSprite) {
					StatefulSprite sprite = (StatefulSprite) item;
					sprite.setEnabled(true);
					sprite.setHidden(false);
				}
			}
		}
	}

	/**
	 * Returns the over-all-state identification.
	 * @return identifying string
	 */
	public String toString() {
		return "GuiStatePaytableClosing (" + getStateId() + ")";
	}
}
