/*
 * Keeps a list of reel-set numbers and shows or hides itself by whether a given number is listed;
 * an empty list always hides it and never matches.
 */
package com.rennonex.slot.client.gamepanel;

import com.rennonex.ui.widget.Group;

/**
 * Page that is only shown for the reel sets it lists.
 */
public final class ReelSetPage extends Group {
	
	private int[] reelSets;

	public ReelSetPage(Group parent, int x, int y, int w, int h, int[] reelSets) {
		super(parent, x, y, w, h);
		this.reelSets = reelSets;
	}

	/**
	 * Duplicates in the list do no harm; the first match shows the page.
	 */
	public void applyReelSet(int reelSet) {
		for(int i = 0; i < reelSets.length; ++i) {
			if(reelSets[i] == reelSet) {
				this.setHidden(false);
				return;
			}
		}
		this.setHidden(true);
	}

	public boolean containsReelSet(int reelSet) {
	    boolean found = false;
		for(int i = 0; i < reelSets.length; ++i) {
			if(reelSets[i] == reelSet) {
				found = true;
				break;
			}
		}
		return found;
	}

}
