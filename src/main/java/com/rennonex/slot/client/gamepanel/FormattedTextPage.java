/*
 * Fills the "#0" and "#1" placeholders in the TextHolders under the page by walking the child tree
 * on each call. When both groups of a pair exist, it also shows one of them: positive or negative
 * by the value's sign, or the groups with onePageIndex and manyPageIndex by the count.
 */
package com.rennonex.slot.client.gamepanel;

import com.rennonex.d.a.format.NumberFormatter;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.TextHolder;
import com.rennonex.util.Utils;

/**
 * Page whose texts get the placeholders "#0" and "#1" replaced by values.
 */
public final class FormattedTextPage extends Group {

	/**
	 * Ids are drawn once at class load; the paired child groups must carry these ids for findById
	 * to find them.
	 */
	public final static int positivePageIndex = GuiObject.nextId();
	public final static int negativePageIndex = GuiObject.nextId();
	public final static int manyPageIndex = GuiObject.nextId();
	public final static int onePageIndex = GuiObject.nextId();

	private NumberFormatter formatter = new NumberFormatter();

	public FormattedTextPage(Group parent, int x, int y, int w, int h) {
		super(parent, x, y, w, h);
	}

	/**
	 * Replaces the first occurrence of from in each text and descends into nested groups, but not
	 * into a TextHolder. Once replaced, the placeholder is gone, so a later call leaves that text
	 * unchanged.
	 */
	private void replaceTextRecursive(Group parent, String from, String to) {
		int maxi = parent.getChildCount();
		for (int i = 0; i < maxi; ++i) {
			if (parent.getChild(i) instanceof TextHolder) {
				String str = ((TextHolder)parent.getChild(i)).getText();
				if (str != null && str.indexOf(from) >= 0) {
					str = Utils.replaceFirst(str, from, to);
					((TextHolder) parent.getChild(i)).setText(str);
				}
			}
			else if (parent.getChild(i) instanceof Group) {
				replaceTextRecursive((Group)parent.getChild(i), from, to);
			}
		}
	}

	public void setDoubleValue(double value) {
		Group positive = (Group) findById(positivePageIndex);
		Group negative = (Group) findById(negativePageIndex);
		replaceTextRecursive(this, "#0", formatter.format(value));
		// Visibility changes only when both groups are found; otherwise only the text changes.
		if(positive != null && negative != null) {
			// Zero is not positive: a value of 0.0 shows the negative group.
			if(value > 0) {
				positive.setHidden(false);
				negative.setHidden(true);
			} else {
				positive.setHidden(true);
				negative.setHidden(false);
			}
		}
	}

	public void setSingleCount(int count) {
		Group many = (Group) findById(manyPageIndex);
		Group one = (Group) findById(onePageIndex);
		replaceTextRecursive(this, "#0", "" + count);
		if(many != null && one != null) {
			// A count of 2 shows the onePageIndex group and hides manyPageIndex; 1, 0 and negative
			// counts do the reverse.
			if(count > 1) {
				one.setHidden(false);
				many.setHidden(true);
			} else {
				one.setHidden(true);
				many.setHidden(false);
			}
		}
	}

	public void setFormatter(NumberFormatter formatter) {
		this.formatter = formatter;
	}

	public void setSecondaryCount(int count) {
		Group many = (Group) findById(manyPageIndex);
		Group one = (Group) findById(onePageIndex);
		replaceTextRecursive(this, "#1", "" + count);
		if(many != null && one != null) {
			// Uses the same one/many pair as setSingleCount, so whichever of the two is called
			// later decides what is shown.
			if(count > 1) {
				one.setHidden(false);
				many.setHidden(true);
			} else {
				one.setHidden(true);
				many.setHidden(false);
			}
		}
	}

}
