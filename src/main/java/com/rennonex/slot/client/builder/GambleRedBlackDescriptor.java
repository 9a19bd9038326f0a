/*
 * Collects the settings for a red/black card gamble widget through chained setters: a card image,
 * up to six named sounds, history card positions, card order, tint, card size, animation delay and
 * child descriptors. load asks the resource manager for the children, the image and every named
 * sound. toComponent works out the size, fetches the same image and sounds, checks that the image
 * and position arrays are present, and builds a CardGamblePresenter. It then builds each child
 * descriptor inside that presenter.
 */
package com.rennonex.slot.client.builder;

import com.rennonex.slot.client.gamblecards.CardGamblePresenter;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.WidgetGroup;
import com.rennonex.ui.descriptor.WidgetModifier;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.logging.Log2;

/**
 * Descriptor for the red/black card gamble component.
 * The gamble card image is split into a grid of 6 x 1 tiles.
 */
public final class GambleRedBlackDescriptor extends WidgetGroup {

	private String redCardName;
	private String blackCardName;
	private String hiddenCardName;
	private String backgroundName;
	private String highlightName;
	private String frameName;
	private ImageDescriptor gambleCardImage;
	/**
	 * Read in parallel with historyCardYPositions, one entry per history card. toComponent checks
	 * that both arrays are set and have the same length.
	 */
	private int[] historyCardXPositions;
	private int[] historyCardYPositions;
	
	private int[] cardOrder;		
	/**
	 * Holds exactly three values, r, g and b, when set through setTintColors, and stays null
	 * otherwise. Either way it is passed to the presenter as it is.
	 */
	private double[] tintColors;
	private int cardWidth;
	private int cardHeight;
	
	/**
	 * Only a positive value reaches the presenter. Zero, the default, and negative values leave
	 * its own animation duration in place.
	 */
	private int delay;
	
	/**
	 * Width and height start at -1, so the component fills the parent from its origin unless
	 * setDimensions gives a size.
	 */
	protected GambleRedBlackDescriptor() {
		this.width = -1;
		this.height = -1;
	}
	
	public static GambleRedBlackDescriptor create() {
		return new GambleRedBlackDescriptor();
	}
	
	@Override
	public GuiObject toComponent(Group parent, ResourceContext context) {
		CardGamblePresenter area = null;
		// Worked example: with width -1, a parent 800 wide and x = 120, the component gets 800 -
		// 120 = 680. An explicit size from setDimensions is used unchanged.
		int width = this.width;
		int height = this.height;
		// -1 means: fill the parent from the position on
		if (this.width == -1) {
			width = parent.getWidth() - this.x;
		}
		if (this.height == -1) {
			height = parent.getHeight() - this.y;
		}
		
		// Stays null when no card image was set. The checks below then report that case instead of
		// building with a null image.
		ImageAsset imageGambleCard = null;
		if (gambleCardImage!= null)
			imageGambleCard = gambleCardImage.loadImage(context.getResourceManager());	
		
		// Each sound is fetched only when its name was set. An unset name passes null for that
		// sound to the presenter.
		SoundClip soundRed;
		if (redCardName != null)
			soundRed = context.getResourceManager().getSound(redCardName);
		else
			soundRed = null;
		
		SoundClip soundBlack;
		if (blackCardName != null) 
			soundBlack = context.getResourceManager().getSound(blackCardName);
		else
			soundBlack = null;
		
		SoundClip soundHidden = null;
		if (hiddenCardName != null)
			soundHidden = context.getResourceManager().getSound(hiddenCardName);
		
		SoundClip soundBackground = null;
		if  (backgroundName != null)
			soundBackground = context.getResourceManager().getSound(backgroundName);
		
		SoundClip soundHighlight = null;
		if  (highlightName != null)
			soundHighlight = context.getResourceManager().getSound(highlightName);
		
		SoundClip soundFrame = null;
		if  (frameName != null)
			soundFrame = context.getResourceManager().getSound(frameName);
		
		Log2.checkCondition(imageGambleCard != null, "imageGambleCard not set for GambleRedBlack");
		Log2.checkCondition(historyCardXPositions != null && historyCardYPositions != null, "historyCardPositions not set");		
		Log2.checkCondition(historyCardXPositions.length == historyCardYPositions.length,"amount of xpositions != ypositions");
		
		// The argument order is easy to get wrong: cardOrder sits between soundRed and soundBlack,
		// and cardWidth, cardHeight and tintColors come last.
		area = new CardGamblePresenter(parent, x, y,
									   width, height, context,
									   imageGambleCard,
									   historyCardXPositions,historyCardYPositions,
									   soundRed,cardOrder,
									   soundBlack, soundHidden,
									   soundBackground,soundHighlight,soundFrame,
									   cardWidth,cardHeight,tintColors);
		
		if (delay > 0)
			area.setAnimDuration(delay);

		// Children are built after the presenter exists, so each one gets the presenter as its
		// parent group and is placed inside it.
		for ( int ii = 0; ii < children.size(); ii++)
			((BaseDescriptor2) children.elementAt(ii)).toComponent(area, context);

		// set drawing depth
		area.setZOrder(this.zOrder);

		return area;
	}
	
	/**
	 * Each call replaces the previous array with a new three-element one.
	 */
	public GambleRedBlackDescriptor setTintColors(double r,double g, double b) {
		this.tintColors = new double[] {r,g,b};
		return this;
	}
	
	/**
	 * Sets the position of this descriptor.
	 *
	 * @param x the x
	 * @param y the y
	 */
	public GambleRedBlackDescriptor setOrigin(int x, int y) {
		this.x = x;
		this.y = y;
		return this;
	}
	
	/**
	 * Calls setGrid on the argument itself, so a null descriptor cannot be passed here. The
	 * caller's descriptor is changed to the 6 x 1 grid.
	 */
	public GambleRedBlackDescriptor setImageGambleCard(ImageDescriptor imageGambleCard) {
		this.gambleCardImage = imageGambleCard;
		this.gambleCardImage.setGrid(6,1);
		return this;
	}	
	
    /**
     * Adds a child to this descriptor.
     *
     * @param child the child
     */    
	public GambleRedBlackDescriptor addChildObject(BaseDescriptor2 child) {
	    children.addElement(child);
		return this;
	}
	
	public GambleRedBlackDescriptor setRedCardName(String redCardName) {
		this.redCardName = redCardName;
		return this;
	}	
	
	/**
	 * Either this method or setImageGambleCard may set the card image; whichever is called last
	 * wins. A null name clears the image, and toComponent then reports it as missing.
	 */
	public GambleRedBlackDescriptor setGambleCardImage(String gambleCardImageName, boolean tiled) {		
		if(gambleCardImageName == null) {
			gambleCardImage = null;
		} else {
			gambleCardImage = ImageDescriptor.create().setImageName(gambleCardImageName).setTiled(tiled)
							                          .setGrid(6, 1);
		}
		return this;
	}
	
	/**
	 * The array is stored by reference and handed to the presenter unchanged, so later edits by
	 * the caller are seen at build time.
	 */
	public GambleRedBlackDescriptor setCardOrder(int[] cardOrder) {
		this.cardOrder = cardOrder;
		return this;
	}
	
	public GambleRedBlackDescriptor setHistoryCardPositions(int[] historyCardXPositions, int[] historyCardYPositions) {
		this.historyCardXPositions = historyCardXPositions;
		this.historyCardYPositions = historyCardYPositions;
		return this;
	}	
	
	@Override
	public void load(ResourceContext context) {
		// Children load first, then the card image is applied, then the sounds. The getSound
		// results are dropped, so those calls only request each named sound before toComponent
		// asks for it again.
		for ( int ii = 0; ii < children.size(); ii++)
			((BaseDescriptor2) children.elementAt(ii)).load(context);
		
		if (gambleCardImage != null)
			gambleCardImage.applyTo(context.getResourceManager());		
		if (redCardName != null)
			context.getResourceManager().getSound(redCardName);
		if (blackCardName != null)	
			context.getResourceManager().getSound(blackCardName);
		if (hiddenCardName != null)
			context.getResourceManager().getSound(hiddenCardName);
		if (backgroundName != null)
		    context.getResourceManager().getSound(backgroundName);
		if (highlightName != null)
			context.getResourceManager().getSound(highlightName);
		if (frameName != null)
			context.getResourceManager().getSound(frameName);
			
	}

	/**
	 * Passing -1 for either value keeps the fill-the-parent sizing for that axis.
	 */
	public GambleRedBlackDescriptor setDimensions(int width, int height) {
		this.width = width;
		this.height = height;
		return this;
	}	
	
    /**
     * Applies a modifier to the child with the given index.
     *
     * @param index the index
     *
     * @param obj the obj 
     */
    public GambleRedBlackDescriptor setChildAt(int index, WidgetModifier obj) {
        return (GambleRedBlackDescriptor)applyModifier(index, obj);
    }
	
    /**
     * Replaces the child with the given index.
     *
     * @param index the index
     *
     * @param obj the obj 
     */
    public GambleRedBlackDescriptor addChildAt(int index, BaseDescriptor2 obj) {
        return (GambleRedBlackDescriptor)replaceChild(index, obj);
    }	
	
	public GambleRedBlackDescriptor ignoreImage(ImageDescriptor imageGambleCard) {
		return this;
	}	
	
	public GambleRedBlackDescriptor setBlackCardName(String blackCardName) {
		this.blackCardName = blackCardName;
		return this;
	}	
	
	public GambleRedBlackDescriptor setIgnoredFlag(String flag, boolean isFlag) {
		return this;
	}	
	
    /**
     * Sets the depth.
     *
     * @param zOrder the depth 
     */
    public GambleRedBlackDescriptor setLayer(int zOrder) {
        this.zOrder = zOrder;
        return this;
    }	
	
	public GambleRedBlackDescriptor setHiddenCardName(String hiddenCardName) {
		this.hiddenCardName = hiddenCardName;
		return this;
	}
	
	public GambleRedBlackDescriptor setBackgroundName(String backgroundName) {
		this.backgroundName = backgroundName;
		return this;
	}
	
	/**
	 * Ends up in setAnimDuration only when it is greater than zero.
	 */
	public GambleRedBlackDescriptor setDelay(int delay) {
		this.delay = delay;
		return this;
	}

	/**
     * Removes the child with the given index.
     *
     * @param index the index
     */
    public GambleRedBlackDescriptor setIndex(int index) {
        return (GambleRedBlackDescriptor)removeChild(index);
    }
	
	public GambleRedBlackDescriptor setHighlightName(String highlightName) {
		this.highlightName = highlightName;
		return this;
	}
	
	public GambleRedBlackDescriptor setFrameName(String frameName) {
		this.frameName = frameName;
		return this;
	}	
}
