/*
 * Builds the paytable from the skin's descriptor, fills it from the session model and slides its
 * first page into view, with an optional gamble page and a fill-colour quad moving alongside it.
 * When the page move ends, a task runs after a delay of 100. If the descriptor still has more
 * pages than were built, that task is a tick task that calls updatePaytable; otherwise it is an
 * exit task. updatePaytable builds one missing page per tick, rescheduling itself after 10, and
 * once every page exists it refills the whole paytable and queues the exit. While the paytable
 * opens, background sprites it covers are disabled. For a paytable with a centre page, the zone
 * and feature item sprites are also hidden and the grid panel is moved.
 */
package com.rennonex.slot.client.gui.state;

import com.rennonex.casinolobbymanager.client.skin.FeatureHost;
import com.rennonex.slot.client.PayoutRule;
import com.rennonex.slot.client.SlotReelModel;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.builder.PaytableDescriptor;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.slot.client.gamepanel.Paytable;
import com.rennonex.slot.client.skin.StarVegasSlotDecorator;
import com.rennonex.d.a.actions.CallbackTask;
import com.rennonex.d.a.actions.DelayedCallTask;
import com.rennonex.animation.MoveAnimator;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.StatefulSprite;
import com.rennonex.ui.widget.TexturedQuad;
import com.rennonex.logging.Log2;

/**
 * State to be active when the paytable is opening. Entering this state builds
 * the paytable, fills it with the game's data and moves its current page into
 * view. Pages still missing are built in further steps.
 *
 */
public class PaytableOpeningState extends GuiState {

	/** Instance ID of the state. */
	public static final int STATE_ID = GuiStateManager.nextId();

	/**
	 * Set in enter only when the built paytable has pages; leave cancels it and clears it to null.
	 */
	private StateRefreshTask refreshTimer;

	/**
	 * Creates and initializes the state, not yet entering it.
	 * @param controller the spin controller this state operates on.
	 */
	public PaytableOpeningState(SpinController controller) {
		super(controller);
	}

	/**
	 * Fills the paytable with the data of the given model.
	 * @param paytable the paytable to adjust
	 * @param context the parent controller
	 * @param model the data model currently active
	 */
	public static void applyPaytable(
			final Paytable paytable,
			final SpinController context,
			final SlotReelModel model
	)
	{
		// Stays 0 when the pay settings report no matches; otherwise it is the settings' last
		// index.
		int lastIndex = 0;
		if (model.getPaySettings().hasMatches()) {
			lastIndex = model.getPaySettings().getLastIndex();
		}
		paytable.setListener(context.getEventDispatcher());
		paytable.setFormatter(context.getFormatter());
		paytable.setCurrentReelSet(lastIndex);

		PayoutRule[] payRules;
		payRules = model.getReelStrip().getFeatures();

		// When the reel strip has no multipliers, no threshold is set at all.
		int[] stops = model.getReelStrip().getMultipliers();
		if (stops != null) {
			// last stop value giving a fractional amount for any rule
			int steps = -1;
			for (int i = 0; i < stops.length; ++i) {
				boolean found = false;
				for (int j = 0; j < payRules.length; ++j) {
					// The floor drops any sub-unit part before dividing, so only whole amounts
					// that are not multiples of 100 count as fractional: 250 gives 2.5 and is
					// found, 300 gives 3.0 and is not.
					double val = Math.floor(
						payRules[j].baseAmount(stops[i], 1, 1.0)
					) / 100d;
					if (val != Math.floor(val)) {
						found = true;
						break;
					}
				}
				if (found) {
					steps = i;
				}
			}
			// Example with stops {1, 2, 5} where only stop 2 gives a fractional amount: steps is
			// 1, so the threshold is stops[2] = 5. No fractional stop gives 0, and a fractional
			// last stop gives Integer.MAX_VALUE.
			if (steps == -1) {
				paytable.setThreshold(0);
			} else if (steps == stops.length - 1) {
				paytable.setThreshold(Integer.MAX_VALUE);
			} else {
				paytable.setThreshold(stops[steps + 1]);
			}
		}

		paytable.setPayEntries(payRules);
		paytable.setRtpText(model.getPayoutRate());
		if (model.getHost().isGambleAllowed()) {
			paytable.updateMinBetText(model.getReelStrip().getMinBet());
		}
		paytable.setGambleEnabled(model.getHost().isGambleAllowed());
		paytable.updateLimitText(context.getSession().getMaxPayout(),
				context.getSession().getReelStrip().getMaxBet());

		paytable.setMultiplier(context.getSession().getHost().getBonusRate());
		paytable.setCell(0, model.getReelHeight());
		paytable.setCell(model.getReelWidth(), model.getReelHeight());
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
	 * Enters the state and moves the current page of the paytable into view.
	 * After the animation either the StateTickTask builds the remaining pages
	 * or the StateExitTask finishes the state. During the animation a timer is
	 * run to update the values displayed in the paytable.
	 */
	@Override
	protected void enter(SlotEvent event) {
		Group root = (Group) getSlot()
			.getComponents()
			.findById(SpinController.PAYTABLE_PARENT_KEY);
		PaytableDescriptor desc = (PaytableDescriptor)getSlot().getSkin().createPaytable();
		Group paytableGroup = (Group)desc.buildControl(root, getSlot().getResourceContext(), null, 0);

		// An empty paytable finishes at once, with no timer, sound or animation.
		if (paytableGroup.getChildCount() == 0) {
			finish();
		} else {
			Log2.checkCondition(
				paytableGroup instanceof Paytable,
				"Paytable is no GUIPaytable");
			getSlot().getWinDisplay().setSoundEnabled(
				getSlot().getSession().getHost().isGambleAllowed()
				);
			// Only queued here, after 600, so leave has a task to cancel only if this branch ran.
			refreshTimer = new StateRefreshTask(this);
			getSlot().getScheduler().enqueueAfter(refreshTimer, 600);
			Paytable paytable = (Paytable) paytableGroup;
			applyPaytable(
				paytable,
				getSlot(),
				getSlotState()
			);
			SoundClip openingSound = paytable.getOpenSound();
			if (null != openingSound) {
				getSlot().getResourceContext().getSoundPlayer().play(openingSound);
			}
			// Every page is hidden first so that showFirstPage leaves exactly the first page
			// visible.
			for (int i = 0; i < paytableGroup.getChildCount(); ++i) {
				paytableGroup.getChild(i).setHidden(true);
			}
			Log2.checkCondition(paytableGroup.getChild(0)
				instanceof Group, "Paytable page is no GUIPaytablePage");
			Group currentPage = (Group) paytable.showFirstPage();
			int startY = currentPage.getLocalY();
			// With a nonzero speed the page starts just above its area and moves down until it is
			// bottom-aligned in the group: for a group height of 600 and a page height of 500, it
			// moves from -500 to 100. With speed 0 the target is its current y.
			if (paytable.getAnimationSpeed() != 0) {
				currentPage.setLocation(
					currentPage.getLocalX(),
					-currentPage.getHeight()
				);
				startY = paytableGroup.getHeight() - currentPage.getHeight();
			}

			MoveAnimator moveToPage = new MoveAnimator(
					getSlot().getScheduler(),
					currentPage,
					currentPage.getLocalX(),
					startY,
					paytable.getAnimationSpeed(),
					false
			);
			// Either branch waits 100 after the move ends; the tick task builds the remaining
			// pages before the exit.
			if (desc.childCount() > paytable.getChildCount()) {
				moveToPage.addEndListener(
					new DelayedCallTask(
						getSlot().getScheduler(),
						new StateTickTask(this),
						100)
					);
			} else {
				moveToPage.addEndListener(
					new DelayedCallTask(
						getSlot().getScheduler(),
						new StateExitTask(this),
						100)
					);
			}

			MoveAnimator moveExtra = null;
			if (paytable.hasGamblePage()) {
				// The gamble page stays disabled while it animates; leave sets it to the host's
				// gamble flag again.
				paytable.setGambleEnabled(false);
				GuiObject extraPage = paytable.findById(Paytable.gambleKey);
				// The gamble page starts and ends at the same positions as the first page, so both
				// move together.
				extraPage.setLocation(
					currentPage.getLocalX(),
					-currentPage.getHeight()
				);
				moveExtra = new MoveAnimator(
					getSlot().getScheduler(),
					extraPage,
					currentPage.getLocalX(),
					startY,
					paytable.getAnimationSpeed(),
					false
				);
			}

			PaytableOpenState.updateConsole(getSlot());

			CallbackTask pageTask = new CallbackTask(moveToPage);
			// The page move, the fill quad and the gamble page are all queued with the same delay
			// of 1, so they start together.
			getSlot().getScheduler().enqueueAfter(pageTask, 1);
			if (paytableGroup instanceof Paytable) {
				if (paytable.getFillColor() != null) {
					// add a single quad with the bitmaps
					Group quadHost = new Group(
						root,
						0,
						paytableGroup.getY(),
						root.getWidth(),
						paytableGroup.getHeight()
					);
					// The host copies the paytable's scale and sits in front under the overlay
					// key, covering the paytable's full height across the root width.
					quadHost.setScale(paytableGroup.getScaleX(), paytableGroup.getScaleY());
					quadHost.moveToFront(false);
					quadHost.setZOrder(SpinController.PAYTABLE_OVERLAY_KEY);

					// The quad height is divided by scaleY so that, after the host's scale, it
					// spans the page height: a page of 400 at scale 2 gives a quad of 200.
					TexturedQuad quad = new TexturedQuad(
						quadHost,
						0,
						-currentPage.getHeight(),
						root.getWidth(),
						(int)(currentPage.getHeight()/paytableGroup.getScaleY()),
						paytable.getFillColor()
					);
					quad.setLocation(0, -currentPage.getHeight());
					MoveAnimator moveQuad = new MoveAnimator(
						getSlot().getScheduler(),
						quad,
						0,
						startY,
						paytable.getAnimationSpeed(),
						false
					);
					getSlot()
						.getScheduler()
						.enqueueAfter(new CallbackTask(moveQuad), 1);
				}
			}
			if (moveExtra != null) {
				CallbackTask extraTask = new CallbackTask(moveExtra);
				getSlot().getScheduler().enqueueAfter(extraTask, 1);
			}
			Group backgroundGroup = (Group) getSlot()
					.getComponents()
					.findById(StarVegasSlotDecorator.BACKGROUND_ID);
			if (backgroundGroup != null && backgroundGroup.hasParent()) {
				// Only the background's vertical centre is tested against the paytable's bottom
				// edge. A centre at 200 lies above a bottom at 0 + 500, so the sprites are
				// disabled.
				int i = backgroundGroup.getAbsoluteY() + backgroundGroup.getHeight() / 2;
				int i0 = paytableGroup.getAbsoluteY();
				if (i < paytableGroup.getHeight() + i0) {
					int count = backgroundGroup.getChildCount();
					for (int idx = 0; idx < count; idx++) {
						GuiObject child = backgroundGroup.getChild(idx);
						if (child != null && child.hasParent()) {
							if (child instanceof StatefulSprite) {
								((StatefulSprite) child).setEnabled(false);
							}
						}
					}
				}
			}
			if (paytableGroup instanceof Paytable && paytable.hasCenterPage()) {
				GuiObject zone = getSlot()
					.getComponents()
					.findById(GameConsole.zonePanel);
				if (zone != null && zone.hasParent()) {
					int i = zone.getAbsoluteY() + zone.getHeight() / 2;
					int i0 = paytableGroup.getAbsoluteY();
					if (i < paytableGroup.getHeight() + i0) {
						// i2 stays 0 when there is no feature item sprite, and i3 stays 0 when the
						// zone is not a StatefulSprite.
						int i2 = 0;
						GuiObject item = getSlot()
							.getComponents()
							.getParent()
							.getParent()
							.findById(FeatureHost.ITEM_KEY);
						if (item != null && item.hasParent()) {
							if (item instanceof StatefulSprite) {
								StatefulSprite sprite = (StatefulSprite) item;
								sprite.setHidden(true);
								sprite.setEnabled(false);
								i2 = sprite.getAbsoluteX();
							}
						}
						int i3 = 0;
						if (zone != null && zone.hasParent()) {
							if (zone instanceof StatefulSprite) {
								StatefulSprite sprite = (StatefulSprite) zone;
								sprite.setHidden(true);
								sprite.setEnabled(false);
								int i4 = sprite.getX();
								// The item's absolute x is converted into the zone's local
								// coordinates. A zone x of 50, a zone absolute x of 250 and an
								// item absolute x of 400 give 200.
								i3 = i4 - sprite.getAbsoluteX() + i2;
							}
						}
						GuiObject grid = getSlot()
							.getComponents()
							.findById(GameConsole.gridPanel);
						if (grid != null && grid.hasParent()) {
							if (grid instanceof StatefulSprite) {
								StatefulSprite sprite = (StatefulSprite) grid;
								// The grid takes the item's place and stays visible, but disabled,
								// while the paytable is open.
								sprite.setPosition(i3, sprite.getY());
								sprite.setEnabled(false);
								sprite.setHidden(false);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Stops the running timer if there is one and updates the paytable's
	 * gamble display.
	 *
	 */
	@Override
	protected void leave() {
		// Cancelling is skipped when enter finished early and never created the timer.
		if (refreshTimer != null) {
			getSlot().getScheduler().cancel(refreshTimer, false);
		}
		refreshTimer = null;
		Group page = (Group) getSlot()
			.getComponents()
			.findById(SpinController.PAYTABLE_ID);
		// A paytable without pages was never disabled for gambling, so nothing is restored.
		if (page.getChildCount() > 0) {
			Log2.checkCondition(
				page instanceof Paytable,
				"Paytable is no GUIPaytable");
			Paytable paytable = (Paytable)page;
			paytable.setGambleEnabled(
				getSlot().getSession().getHost().isGambleAllowed()
			);
		}
		super.leave();
	}

	/**
	 * Builds the next missing paytable page, or fills the complete paytable
	 * with the current data once all pages exist.
	 *
	 */
	void updatePaytable() {
		Group root = (Group) getSlot()
			.getComponents()
			.findById(SpinController.PAYTABLE_PARENT_KEY);
		Paytable paytable = (Paytable)getSlot()
			.getComponents()
			.findById(SpinController.PAYTABLE_ID);
		PaytableDescriptor desc =
				(PaytableDescriptor) getSlot()
				.getSkin()
				.createPaytable();
		int d = desc.childCount();
		int i = paytable.getChildCount();
		// Each call adds at most one page; the check at 842 keeps rescheduling until the count
		// reaches the descriptor's.
		if (i < d) {
			// When a gamble page exists, the new page is built at i-1 instead of i.
			if (paytable.hasGamblePage()) {
				desc.buildControl(root, getSlot().getResourceContext(), paytable, i - 1);
				GuiObject secondLast = paytable.getChild(i - 2);
				GuiObject last = paytable.getChild(i - 1);
				secondLast.moveToFront(true);
				last.moveToFront(true);
			} else {
				// An appended page is brought to the front but hidden, so only the shown page
				// stays visible.
				desc.buildControl(root, getSlot().getResourceContext(), paytable, i);
				paytable.getChild(i).moveToFront(true);
				paytable.getChild(i).setHidden(true);
			}
		}
		if (paytable.getChildCount() < d) {
			getSlot().getScheduler().enqueueAfter(new StateTickTask(this), 10);
		} else {
			SlotReelModel model = getSlotState();
			int index = 0;
			if (model.getPaySettings().hasMatches()) {
				index = model.getPaySettings().getLastIndex();
			}
			paytable.setCurrentReelSet(index + 1);
			// Old items and limit text are cleared so that applyPaytable refills the now complete
			// paytable without leftovers from the partial build.
			paytable.clearItems(paytable);
			paytable.resetLimitText();
			applyPaytable(
				paytable,
				getSlot(),
				model
			);
			// Pages added since enter may be visible, so all are hidden again before the first
			// page is shown.
			for (int j = 0; j < paytable.getChildCount(); ++j) {
				paytable
					.getChild(j)
					.setHidden(true);
			}
			paytable.showFirstPage();
			getSlot().updateBonusDisplay();
			// Exit is queued only once the page count has reached the descriptor's count.
			getSlot().getScheduler().enqueueAfter(new StateExitTask(this), 10);
		}
	}

	/**
	 * Returns the over-all-state identification.
	 * @return identifying string
	 */
	public String toString() {
		return "GuiStatePaytableOpening (" + getStateId() + ")";
	}
}
