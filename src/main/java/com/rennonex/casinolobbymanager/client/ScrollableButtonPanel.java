/*
 * Builds a horizontal row of range buttons inside a content group and scrolls that group sideways
 * by a stored offset. buildButtons rebuilds all buttons from a vector of int pairs, choosing each
 * button's image from how full its range is and labelling it with cumulative indexes. The scroll
 * offset is shared by scrollTo, onSelect and buildButtons, and the attached Selection is kept in
 * step with the content width and the visible width of its parent. attachScrollBar has to run
 * before scrollTo, which checks for a scrollbar.
 */
package com.rennonex.casinolobbymanager.client;

import com.rennonex.d.a.listeners.SelectionListener;
import com.rennonex.d.a.text.ButtonState;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;
import com.rennonex.logging.Log2;
import com.rennonex.ui.widget.GridCell;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.Selection;
import com.rennonex.ui.widget.StatefulSprite;
import com.rennonex.ui.widget.TextButton;
import com.rennonex.ui.widget.TileSprite;

import java.util.Vector;

/** a scrollable panel with a number of button images. */
public class ScrollableButtonPanel extends Group implements SelectionListener
{
	Group content;
	ImageAsset [] images;
	TextMeasurer fontSet;
	Selection scrollBar;
	int fontId;
	int scrollOffset;
	int rowSpacing;
	RgbColor colors;
    
	public ScrollableButtonPanel (Group parent, int scrollX, int scrollY, int width, int height, ImageAsset [] images, ImageAsset dividerImage, int fontId, TextMeasurer fontSet, RgbColor colors, int rowSpacing, int margin, int dividerY)
	{
		super (parent, scrollX, scrollY, width, height);
		// images[0] is used for ranges whose two values are equal and the last image for ranges
		// starting at 0; the middle images cover partial ranges.
		Log2.checkCondition (images.length >= 2, "there must be at least 2 room images (0=empty, 1=full)");
		this.images = images;
		this.fontId = fontId;
		this.fontSet = fontSet;
		this.rowSpacing = rowSpacing;
		this.colors = colors;
		scrollOffset = 0;
		// content sits in an intermediate group at (margin, dividerY); that parent's width is the
		// visible width used for scroll state, while content's own width grows with its buttons.
		content = new Group (new Group (this, margin, dividerY, width-margin, images [0].getCellHeight ()), 0, 0, width-margin, images [0].getCellHeight ());
		// The divider spans the full panel width at its top-left corner.
		new GridCell (this, dividerImage, 0, 0, getWidth (), dividerImage.getPixelHeight ());
	}
	
	/**
	 * Every child of content must be a StatefulSprite; each is set to index 1 for the NORMAL state
	 * and disabled.
	 */
	public void resetButtons ()
	{
		for (int j = 0; j < content.getChildCount (); ++j)
		{
			StatefulSprite button = (StatefulSprite) content.getChild (j);
			button.setStateIndex (ButtonState.NORMAL, 1);
			button.setEnabled (false);
			button.updateSize ();
		}
	}
	
	public void scrollTo (int scrollPos)
	{
		Log2.debug ("setscrollbarvalue: "+scrollPos);
		Log2.checkCondition (null != scrollBar, "scrollbar is null");
		// Negative positions are clamped to 0; there is no upper clamp here.
		if (scrollPos < 0) scrollPos = 0;
		scrollBar.setScrollState (content.getWidth (), content.getParent ().getWidth (), scrollPos);
		scrollOffset = scrollPos;
		content.setPosition (-scrollPos, content.getY ());
	}
	
	public void attachScrollBar (Selection ss)
	{
		scrollBar = ss;
		scrollBar.setScrollState (content.getWidth (), content.getParent ().getWidth (), 0);
		scrollBar.addListener (this);
		// Converts the scrollbar's position to coordinates relative to this panel by subtracting
		// the panel's own x and y.
		scrollBar.setPosition (scrollBar.getX ()-getX (), scrollBar.getY ()-getY ());
	}
	
	/**
	 * Each element of ranges is an int array {start, end}; labels count end values cumulatively,
	 * so {2,5} then {1,3} label the buttons 1-5 and 6-8, and selected disables the button at that
	 * index.
	 */
	public void buildButtons (Vector ranges, int selected)
	{
		content.clearChildren ();
		int x = 0;
		int tableIndex = 0;
		for (int j = 0; j < ranges.size (); ++j)
		{
			int [] range = (int []) ranges.elementAt (j);
			int start = range [0], end = range [1];
			int startIndex = tableIndex+1;
			int endIndex = tableIndex+range [1];
			tableIndex = endIndex;
			ImageAsset ia;
			// With 4 images, {2,5} picks images[1+2*3/5] = images[2] by integer division; {0,n}
			// picks the last image and {5,5} picks images[0].
			if (range [0] == 0) ia = images [images.length-1];
			else if (range [0] == range [1]) ia = images [0];
			else ia = images [1+(images.length-2)*(end-start)/end];
			Log2.checkCondition (null != ia, "no image for button found");
			String buttonLabel = startIndex+"\n-\n"+endIndex;
	        
			StatefulSprite button = new StatefulSprite (content, x, 0, 0, 0);
			// The button's data is its range index j as text, alongside fontId.
			button.setStateAndData (fontId, ""+j);
			Group coverNormal = new Group (button);
			new TileSprite (coverNormal, 0, 0, ia, 0, 0);
			TextButton textNormal = new TextButton (coverNormal, 0, 0, ia.getCellWidth (), ia.getCellHeight (), fontSet, colors, HorizontalAlign.CENTER, VerticalAlign.CENTER);
			textNormal.setShadow (1, RgbColor.BLACK);
			textNormal.setFontSize (19);
			textNormal.setText (buttonLabel);
			coverNormal.alignToOrigin ();
			Group coverOver = new Group (button);
			// Uses image row 1 when the image has more than one row, else row 0; the next two
			// covers use rows 2 and 3 the same way.
			new TileSprite (coverOver, 0, 0, ia, 0, ia.getRows () > 1 ? 1 : 0);
			TextButton textOver = new TextButton (coverOver, 0, 0, ia.getCellWidth (), ia.getCellHeight (), fontSet, colors, HorizontalAlign.CENTER, VerticalAlign.CENTER);
			textOver.setShadow (1, RgbColor.BLACK);
			textOver.setFontSize (19);
			textOver.setText (buttonLabel);
			coverOver.alignToOrigin ();
			Group coverHover = new Group (button);
			new TileSprite (coverHover, 0, 0, ia, 0, ia.getRows () > 2 ? 2 : 0);
			TextButton textHover = new TextButton (coverHover, 0, 0, ia.getCellWidth (), ia.getCellHeight (), fontSet, colors, HorizontalAlign.CENTER, VerticalAlign.CENTER);
			textHover.setShadow (1, RgbColor.BLACK);
			// The third cover's label is drawn at size 17, the other three at 19.
			textHover.setFontSize (17);
			textHover.setText (buttonLabel);
			coverHover.alignToOrigin ();
			Group coverDown = new Group (button);
			new TileSprite (coverDown, 0, 0, ia, 0, ia.getRows () > 3 ? 3 : 0);
			TextButton textDown = new TextButton (coverDown, 0, 0, ia.getCellWidth (), ia.getCellHeight (), fontSet, colors, HorizontalAlign.CENTER, VerticalAlign.CENTER);
			textDown.setShadow (1, RgbColor.BLACK);
			textDown.setFontSize (19);
			textDown.setText (buttonLabel);
			coverDown.alignToOrigin ();
			
			// Buttons are spaced by rowSpacing regardless of their image width.
			x = x+rowSpacing;
			button.alignToOrigin ();
			button.updateSize ();
			if (j == selected)
				button.setEnabled (false);
		}
		content.alignToOrigin ();
		// After a rebuild the kept offset is re-applied so the view does not jump back to the
		// start.
		if (GuiObject.isAlive (scrollBar))
		{
			scrollBar.setScrollState (content.getWidth (), content.getParent ().getWidth (), scrollOffset);
			content.setPosition (-scrollOffset, content.getY ());
		}
	}
	
	@Override
	public void onSelect (Selection selection)
	{
		// The scrollbar value becomes the offset directly, without clamping.
		scrollOffset = selection.getValue ();
		content.setPosition (-scrollOffset, content.getY ()); 
	}
}
