/*
 * Holds a stack of pages, an optional center object and two page buttons, and switches the current
 * page either at once or with a move animation, skipping reel-set pages that do not list the
 * current reel set. The code treats child index getVisiblePageCount()-1 as the current page and
 * keeps the center object on top by calling layoutCenterPage after each reorder. Moving forward
 * brings child 0 to the front; moving back sends the current page to the back. A PageChangeTask
 * finishes an animated change and blocks new ones until it has run.
 */
package com.rennonex.slot.client.gamepanel;

import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.event.CommandSink;
import com.rennonex.d.a.actions.CallbackTask;
import com.rennonex.animation.MoveAnimator;
import com.rennonex.d.a.listeners.PageListener;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.SoundPlayer;
import com.rennonex.ui.widget.StatefulSprite;
import com.rennonex.ui.widget.TaskScheduler;
import com.rennonex.logging.Log2;

public class PageContainer extends Group implements PageListener {

	/**
	 * Set to child 0 on first use by initPageButtons; getCurrentPageIndex and showFirstPage
	 * measure against it, so it marks where the page order starts rather than the page now shown.
	 */
	private GuiObject currentPage;
	private StatefulSprite leftButton;
	private StatefulSprite rightButton;
	/**
	 * The last change started; a non-null getFromPage means it has not finished yet.
	 */
	private PageChangeTask transition;
	private CallbackTask pageTransition;

	// Configuration fields:
	// animation type: 0 none, 1 vertical, 2 horizontal, 3 two pages sliding side by side
	private int pageChangeAnimationType;
	private int animationSpeed;
	private int pageSpacing;
	/**
	 * leftX, centerX and rightX are used as child ids for findById; leftX and rightX are also
	 * matched as z-orders in onClick.
	 */
	private int leftX;
	private int centerX;
	private int rightX;
	private boolean cycling;

	/**
	 * Stays -1 until setCurrentReelSet is called.
	 */
	private int currentReelSet;
	private CommandSink listener;

	private final SoundClip openSound;
	private final SoundClip closeSound;
	private final SoundPlayer soundPlayer;
	private final TaskScheduler scheduler;

	public PageContainer(Group parent, int id, int z, int w, int h, TaskScheduler scheduler, SoundClip openSound, SoundClip closeSound, SoundPlayer soundPlayer) {
		super(parent, id, z, w, h);
		this.scheduler = scheduler;
		this.openSound = openSound;
		this.closeSound = closeSound;
		this.soundPlayer = soundPlayer;
		currentPage = null;
		transition = null;
		leftButton = null;
		rightButton = null;
		pageChangeAnimationType = 0;
		currentReelSet = -1;
	}

	private void animatePageChange(boolean forSlot){
		// Does nothing when the container is detached or has no pages.
		if(hasParent() == false || getVisiblePageCount() == 0){
			return;
		}
		// Type 0 or speed 0 switches pages at once without animation; an unknown type does too,
		// after a warning.
		if (pageChangeAnimationType < 0 || pageChangeAnimationType > 3) {
			Log2.checkCondition(false, "WARNING:  GUIPageContainer.pageChangeAnimationType is unknown! pageChangeAnimationType="+pageChangeAnimationType);
		}
		if (pageChangeAnimationType < 1 || pageChangeAnimationType > 3 || animationSpeed == 0) {
			if (forSlot) {
				jumpToNextPage();
			}
			else {
				jumpToPreviousPage();
			}
			return;
		}
		// An earlier animated change is still running, so this request is dropped, not queued.
		if (transition != null && transition.getFromPage() != null) {
			return;
		}
		layoutCenterPage();
		
		MoveAnimator animator = null;
		MoveAnimator animator2 = null;

		// First use also binds the page buttons.
		if(currentPage==null) {
			initPageButtons();	
		}
		
		int count = getVisiblePageCount();
		int visibleCount=count;

		// Counts the pages that can be shown: every page that is not a reel-set page, plus
		// reel-set pages that list the current reel set.
		for(int p=0;p<count;p++) {
			GuiObject g0 = getChild(p);		
			if(g0 instanceof ReelSetPage && !((ReelSetPage) g0).containsReelSet(currentReelSet)) {
				visibleCount--;
			}
		}

		if(visibleCount <= 1) {
			// one single page
			return;
		}

		// Buttons stay disabled during the animation; the finishing task re-enables them only when
		// cycling is on.
		if (hasCenterPage()) {
			if (leftButton != null && leftButton.isEnabled()) {
				leftButton.setEnabled(false);
			}
			if (rightButton != null && rightButton.isEnabled()){
				rightButton.setEnabled(false);
			}
		}
		// g1 is the page now shown; g2 is the page rotated in, and fetching it reorders the
		// children.
		GuiObject g1 = getChild(getVisiblePageCount()-1); // current
		GuiObject g2;

		if(forSlot) {
			g2 = getNextAvailablePage(true);
			
		} else {
			g2 = getPreviousAvailablePage();
		}

		// Type 1 bottom-aligns the incoming page and type 2 centers it horizontally. Type 3
		// centers the outgoing page and puts the incoming one directly beside it: to the right
		// going forward, to the left going back.
		if(pageChangeAnimationType==1) {
			g2.setLocation(g2.getLocalX(), getHeight() - g2.getHeight());
		} else if(pageChangeAnimationType==2) {
			g2.setLocation((getWidth() - g2.getWidth()) / 2, g2.getLocalY());
		} else if(pageChangeAnimationType==3) {

			int sx = (getWidth() - g1.getWidth()) / 2;
			g1.setLocation(sx, g1.getLocalY());

			if (forSlot==true) {
				g2.setLocation(sx + g1.getWidth(), g2.getLocalY());
			}
			else {
				g2.setLocation(sx - g2.getWidth(), g2.getLocalY());
			}

		}

		g2.setHidden(false);
		g1.moveToFront(true);

		layoutCenterPage();

		if(g2 instanceof Group) {
			((Group) g2).onVisibility(true, null);
		}
		if(g1 instanceof Group) {
			((Group) g1).onVisibility(true, null);
		}

		// Forward: the current page slides out to the left, ending 50 pixels past the edge, and
		// uncovers g2. Back: g2 starts fully off the left, 50 pixels past the edge, and slides in
		// to the center, drawn in front.
		if(pageChangeAnimationType==2) {
			if(forSlot) {
				animator = new MoveAnimator(scheduler, g1, -getWidth()-50, g1.getLocalY(), animationSpeed, false);
			} else {
				g2.setLocation(0 - g2.getWidth() - 50, g2.getLocalY());
				animator = new MoveAnimator(scheduler, g2, (getWidth() - g2.getWidth()) / 2, g2.getLocalY(), animationSpeed, false);
				g2.moveToFront(true);
				layoutCenterPage();
			}
		}
		else if(pageChangeAnimationType==3) {
			// Example: container width 800 and page width 600 give sx = 100, leftOut = -500 and
			// rightOut = 700; both pages move together, and g2 ends at sx.
			int sx = (getWidth() - g1.getWidth()) / 2;
			int leftOut = sx - g1.getWidth();
			int rightOut = sx + g1.getWidth();
			g1.setLocation(sx, g1.getLocalY());
			if(forSlot) {
				g2.setLocation(rightOut, g2.getLocalY());
				animator = new MoveAnimator(scheduler, g1, leftOut, g1.getLocalY(), animationSpeed, false);
			} else {
				animator = new MoveAnimator(scheduler, g1, rightOut, g1.getLocalY(), animationSpeed, false);
				g2.moveToFront(true);
				layoutCenterPage();
			}
			animator2 = new MoveAnimator(scheduler, g2, sx, g2.getLocalY(), animationSpeed, false);
		} else if(pageChangeAnimationType==1) {
			// Type 1 slides the current page up until its bottom edge is 50 pixels above the
			// container's top.
			animator = new MoveAnimator(scheduler, g1, g1.getLocalX(), -g1.getHeight()-50, animationSpeed, false);
		}

		// forSlot becomes the reverse flag. Buttons are handed over only when cycling is on, so
		// without cycling they stay disabled after the change.
		transition = new PageChangeTask(animator, g1, g2, findById(getCenterX()), forSlot, isCycling() ? rightButton : null, isCycling() ? leftButton : null);
		animator.addEndListener(transition);
		// Both animators start after the same 30 ms delay as separate tasks; only the end of the
		// first one triggers the finishing task.
		int delayInMs = 30;
		pageTransition = new CallbackTask(animator);
		scheduler.enqueueAfter(pageTransition, delayInMs);
		if(animator2 != null) {
			scheduler.enqueueAfter(new CallbackTask(animator2), delayInMs);
		}

		if (soundPlayer != null && openSound != null) {
			soundPlayer.play(openSound);
		}

	}

	/**
	 * Brings child 0 to the front up to once per page, putting the center object back on top each
	 * time. Returns the first page that is not a reel-set page or that lists the current reel set,
	 * or null after a warning.
	 */
	private GuiObject getNextAvailablePage(boolean putOnFront) {

		GuiObject newPage = null;
		ReelSetPage rsPage = null;

		int count = getVisiblePageCount();

		for(int i=0; i<count; i++) {
			newPage = getChild(0);

			newPage.moveToFront(putOnFront);

			layoutCenterPage();

			if(!(newPage instanceof ReelSetPage)) {
				return newPage;
			} else {//page is reelset page, check current reelset
				rsPage = (ReelSetPage)newPage;
				if(rsPage.containsReelSet(currentReelSet)) {
					return newPage;
				}
			}
		}

		Log2.checkCondition(false, "WARNING:  GUIPageContainer.getNextAvailablePage()-> No page for current reelset found!" +
		"              current reelset="+currentReelSet);
		return null;
	}

	/**
	 * Puts the center object, if there is one, on top, bottom-aligned and shown; callers run this
	 * after each reorder so that the index arithmetic holds.
	 */
	private void layoutCenterPage() {
		GuiObject center = findById(getCenterX());
		if (center != null) {
			center.moveToFront(true);
			center.setLocation(center.getLocalX(), getHeight() - center.getHeight());
			center.setHidden(false);
		}
	}

	/**
	 * Runs when currentPage is still null. Buttons are bound only if a center object exists, and
	 * each button only once.
	 */
	private void initPageButtons() {
		// check if current and left/right page buttons are initialized
		// if not, set them:

		// variable 'currentPage' holds current page
		currentPage = getChild(0);

		// set left/right page buttons
		if( hasCenterPage() ){

			if (leftButton == null) {
				GuiObject btn = findById(getLeftX());
				if ((btn != null) && (btn instanceof StatefulSprite)) {
					leftButton = (StatefulSprite) btn;
					leftButton.addListener(this);
					// Without cycling, the buttons start disabled.
					if (isCycling() == false) {
						leftButton.setEnabled(false);
					}
				}
			}

			if (rightButton == null) {
				GuiObject btn = findById(getRightX());
				if ((btn != null) && (btn instanceof StatefulSprite)) {
					rightButton = (StatefulSprite) btn;
					rightButton.addListener(this);
					if (isCycling() == false) {
						rightButton.setEnabled(false);
					}
				}
			}
		}

	}

	/**
	 * Immediate forward change: hides the current page and shows the next available one,
	 * bottom-aligned. The count here includes reel-set pages that do not list the current reel
	 * set.
	 */
	private void jumpToNextPage() {
		if (hasParent() == false || getVisiblePageCount() == 0) {
			return;
		}
		layoutCenterPage();

		if(currentPage==null) {
			initPageButtons();	
		}
		int count = getVisiblePageCount();

		// if we have only one visible page, do nothing:
		if (count > 1) {
			GuiObject g = getChild(getVisiblePageCount()-1);

			// close the current page
			g.setHidden(true);


			g = getNextAvailablePage(true); // enable next page in queue

			// When no page qualifies, the old page stays hidden.
			if (g != null) {
				g.setLocation(g.getLocalX(), getHeight() - g.getHeight());
				g.setHidden(false);
			}
			layoutCenterPage();
		}
	}

	private void jumpToPreviousPage() {
		if (hasParent() == false || getVisiblePageCount() == 0) {
			return;
		}
		layoutCenterPage();


		if(currentPage==null) {
			initPageButtons();	
		}

		int count = getVisiblePageCount();

		// if we have only one visible page, do nothing:
		if (count > 1) {
			GuiObject g = getChild(getVisiblePageCount()-1);

			// close the current page
			g.setHidden(true);
			g = getPreviousAvailablePage(); // enable previous page in queue

			if (g != null) {
				g.setLocation(g.getLocalX(), getHeight() - g.getHeight());
				g.setHidden(false);
			}
			layoutCenterPage();
		}
	}

	/**
	 * Sends the current page to the back and takes the new last visible child, repeating up to
	 * once per page until a page qualifies as in getNextAvailablePage; returns null after a
	 * warning otherwise.
	 */
	private GuiObject getPreviousAvailablePage() {

		GuiObject newPage = null;
		ReelSetPage rsPage = null;

		int count = getVisiblePageCount();

		//new page = previous page
		int newPageIndex = count - 1;


		for(int i=0; i<count; i++) {
			getChild(newPageIndex).moveToFront(false);
			newPage = getChild(newPageIndex);

			layoutCenterPage();

			if(!(newPage instanceof ReelSetPage)) {
				return newPage;
			} else {//page is reelset page
				rsPage = (ReelSetPage)newPage;
				if(rsPage.containsReelSet(currentReelSet)) {
					return newPage;
				}
			}
		}


		Log2.checkCondition(false, "WARNING:  GUIPageContainer.getPreviousAvailablePage()-> No page for current reelset found!" +
		"              current reelset="+currentReelSet);
		return null;
	}

	public void setAnimationSpeed(int animationSpeed) {
		this.animationSpeed = animationSpeed;
	}

	public int getAnimationSpeed() {
		return animationSpeed;
	}

	public int getCenterX() {
		return centerX;
	}

	public void setCenterX(int centerX) {
		this.centerX = centerX;
	}

	public int getLeftX() {
		return leftX;
	}

	public void setLeftX(int leftX) {
		this.leftX = leftX;
	}

	public int getPageSpacing() {
		return pageSpacing;
	}

	public void setPageSpacing(int pageSpacing) {
		this.pageSpacing = pageSpacing;
	}

	public int getRightX() {
		return rightX;
	}

	public void setRightX(int rightX) {
		this.rightX = rightX;
	}

	public void setPageChangeAnimationType(int animationType) {
		this.pageChangeAnimationType = animationType;
	}

	/**
	 * Example: 4 children with currentPage at index 1 end the loop with i = 2 and return 2. The
	 * loop stops at the first child identical to currentPage, so currentPage must still be a
	 * child.
	 */
	public int getCurrentPageIndex() {
		if(hasParent() == false || getChildCount() == 0){
			return -1;
		}
		if(currentPage==null) {
			initPageButtons();	
		}
		GuiObject x = null;
		int i = 0;
		while(x!=currentPage) {
			x=getChild(i); i++;
		}
		return getChildCount()-i;
	}

	/**
	 * Compares against getChildCount() - 1, which includes the center object if there is one.
	 */
	public boolean isLastPage() {
		return getCurrentPageIndex() == getChildCount() - 1;
	}

	public void setListener(CommandSink listener) {
		this.listener = listener;
	}

	public GuiObject getCenterPage() {
		return findById(getCenterX());
	}

	public void setCycling(boolean enabled) {
		this.cycling = enabled;
		updateButtonStates(enabled);
	}

	/**
	 * Sets each attached button to the given state, and toggles an AnimatedToggleButton's
	 * highlight only when its enabled state actually changed.
	 */
	public void updateButtonStates(boolean active) {
		if(leftButton != null && leftButton.hasParent()) {
			boolean changed = (leftButton.isEnabled() != active);
			if(changed) {
				leftButton.setEnabled(active);
			}
			if(leftButton instanceof AnimatedToggleButton) {
				if(changed) {
					((AnimatedToggleButton) leftButton).setAnimationEnabled(active);	
				}
			}
		}
		if(rightButton != null && rightButton.hasParent()) {
			boolean changed = (rightButton.isEnabled() != active);
			if(changed) {
				rightButton.setEnabled(active);
			}
			if(rightButton instanceof AnimatedToggleButton) {
				if(changed) {
					((AnimatedToggleButton) rightButton).setAnimationEnabled(active);	
				}
			}
		}
	}

	/**
	 * The center object, when present, is a child but not a page.
	 */
	public int getVisiblePageCount() {
		return (hasCenterPage() ? getChildCount()-1 : getChildCount() );
	}


	public void showNextPage() {
		animatePageChange(true);
	}

	public void showPreviousPage() {
		animatePageChange(false);
	}

	// page listener
	@Override
	public void onPress(StatefulSprite o) {
	}

	@Override
	public void onClick(StatefulSprite o) {
		// Buttons are matched by z-order against leftX and rightX. The left button goes forward
		// and the right one goes back; with a listener set, the change is sent as an event instead
		// of being done here.
		if(o.getZOrder() == getLeftX() && leftButton != null) {
			if(leftButton.isEnabled()) {
				if(listener != null) {
					listener.send(new SlotEvent(SlotEvent.NEXT_PAGE));
				} else {
					showNextPage();
				}
			}
			
		}
		
		if(o.getZOrder() == getRightX()) {
			if (rightButton != null && rightButton.isEnabled()) {
				if(listener != null) {
					listener.send(new SlotEvent(SlotEvent.TYPE_PREVIOUS));
				} else {
					showPreviousPage();
				}
			}
		}
	}

	@Override
	public void onDrag(StatefulSprite o) {
	}

	@Override
	public void onExit(StatefulSprite o) {
	}

	@Override
	public void onRelease(StatefulSprite o) {
	}

	@Override
	public void onEnter(StatefulSprite o) {
	}

	/**
	 * Walks the whole tree, so nested reel-set pages are updated too; a ReelSetPage is itself a
	 * Group and is also descended into.
	 */
	protected void propagateReelSet(Group g, int reelSet) {
		int size = g.getChildCount();
		for (int i = 0; i < size; ++i) {
			if (g.getChild(i) instanceof ReelSetPage) {
				((ReelSetPage) g.getChild(i)).applyReelSet(reelSet);
			}
			if (g.getChild(i) instanceof Group) {
				this.propagateReelSet((Group) g.getChild(i), reelSet);
			}

		}
	}

	// Control methods
	public final void setCurrentReelSet(int reelSet) {
		// Setting the current reel set again skips the tree walk; the new value is stored only
		// after every page has been updated.
		if (reelSet != currentReelSet) {
			this.propagateReelSet(this, reelSet);
			currentReelSet = reelSet;
		}
	}

	/**
	 * Moves forward, hiding each page it leaves, until currentPage is shown again; type 2 puts
	 * each page at (0, 0), and other types bottom-align it. If that page is a reel-set page that
	 * does not list the current reel set, it keeps moving forward, up to once per page, to find
	 * one that does.
	 */
	public GuiObject showFirstPage() {
		if(hasParent() == false || getVisiblePageCount() == 0){
			return null;
		}
		layoutCenterPage();

		if(currentPage==null) {
			initPageButtons();	
		}

		GuiObject p = getChild(getVisiblePageCount()-1);

		if(p == currentPage) {
			p.setHidden(false);
		} else {
			while(p!=currentPage) {
				getChild(getVisiblePageCount()-1).setHidden(true);
				p = getChild(0);
				p.moveToFront(true);
				if(pageChangeAnimationType==2) {
					p.setLocation(0, 0);
				} else {
					p.setLocation(p.getLocalX(), getHeight() - p.getHeight());
				}     
				p.setHidden(false);
				layoutCenterPage();
			}
		}

		if(p instanceof ReelSetPage && !((ReelSetPage) p).containsReelSet(currentReelSet)) {

			int count = getVisiblePageCount();
			while(true && p instanceof ReelSetPage && !((ReelSetPage) p).containsReelSet(currentReelSet) && count > 0) {
				getChild(getVisiblePageCount()-1).setHidden(true);
				p = getChild(0);
				p.moveToFront(true);
				if(pageChangeAnimationType==2) {
					p.setLocation(0, 0);
				} else {
					p.setLocation(p.getLocalX(), getHeight() - p.getHeight());
				}     
				p.setHidden(false);
				layoutCenterPage();
				if(p instanceof ReelSetPage && ((ReelSetPage) p).containsReelSet(currentReelSet)) {
					break;
				}
				--count;
			}

			// If none matched, the returned page is hidden and a warning is logged; the caller
			// still receives that page.
			if (p instanceof ReelSetPage && !((ReelSetPage) p).containsReelSet(currentReelSet)) {
				p.setHidden(true);
				Log2.checkCondition(false,
						"WARNING: GUIPageContainer.showFirstPage()-> No page for current reelset found!" +
				"              current reelset="+currentReelSet);
			}
		}
		return p;
	}

	protected boolean isCycling() {
		return cycling;
	}
	
	public final SoundClip getOpenSound(){
		return openSound;
	}
	
	public final SoundClip getCloseSound(){
		return closeSound;
	}

	public boolean hasCenterPage() {
		return (findById(getCenterX()) != null);
	}

}
