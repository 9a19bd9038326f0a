package com.rennonex.slot.client.builder;

import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;
import com.rennonex.slot.client.gamepanel.PaytableLabel;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.WidgetGroup;
import com.rennonex.ui.descriptor.WidgetModifier;
import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.PositionListener;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.logging.Log2;

import java.util.Vector;

/**
 * Descriptor for a single paytable entry showing a win symbol.
 */
public final class PaytableEntryDescriptor extends WidgetGroup implements WidgetModifier {
	
	/**
	 * fill color of the entry
	 */
	private RgbColor fillColor;
	
	/**
	 * line color
	 */
	private RgbColor lineColor;
	
	/**
	 * line thickness, -1 for no line
	 */
	private int lineThickness;
	
	/**
	 * symbol to display
	 */
	private char symbol;
	
	/**
	 * symbol index, -1 for none
	 */
	private int symbolIndex;
	
	private boolean hasIcon;
	
	private int iconOffsetY,iconOffsetX;
	
	private RgbColor iconColor;
	
	/**
	 * display index, -1 for none
	 */
	private int displayIndex;
	
	//internal padding values
	private int  paddingLeft, paddingTop, paddingRight, paddingBottom;
	
    private Vector winAmounts;
    
    private HorizontalAlign borderStyle;
    private VerticalAlign frameStyle;
    
    private boolean hasFooter;
    private boolean hasText;
    
    private String text;
    
    /**
     * Each has-flag marks a value set explicitly, so applyTo copies it onto the target.
     */
    private boolean hasPadding, hasSymbol, hasVisible, hasWinAmounts, hasPosition, hasEnabledFlag, hasAlpha;
    
    private boolean visible;

    /** The line spacing the entry's first font starts with, 0 for the font's own. */
    private int lineSpacing;
    
    private boolean enabled;
    
    private double alpha;
    
    /**
     * Width and height -1 fill the parent. Line thickness -1 means no line, and -1 indexes mean
     * none.
     */
    protected PaytableEntryDescriptor() {	
    	this.width = -1;
    	this.height = -1;
    	this.displayIndex = -1;
    	this.hasPadding  = false;
    	this.paddingLeft = 0;
    	this.paddingTop = 0;
    	this.paddingRight = 0;
    	this.paddingBottom = 0;
    	this.lineThickness = -1;
    	this.hasSymbol = false;
    	this.borderStyle = null;
    	this.frameStyle = null;
    	
    	this.hasPosition = false;
    	
    	this.winAmounts = new Vector();
    	this.hasWinAmounts = false;
    	this.symbolIndex = -1;
    	this.visible = true;
    	this.alpha = 1f;
    	
    	this.enabled = true;
    }
	
	/**
	 * Creates new descriptor instance
	 *
	 * @return the paytable entry descriptor
	 */
	public static PaytableEntryDescriptor create() {
		return new PaytableEntryDescriptor();
	}
	
	/**
	 * Assigns the position.
	 *
	 * @param x The component's horizontal offset from its parent.
	 * @param y The component's vertical offset from its parent.
	 * @return Fluent interface
	 *
	 */
	public PaytableEntryDescriptor setEntryPosition(int x, int y) {
		
		this.hasPosition = true;
		
		this.x = x;
		this.y = y;
		return this;
	}
	
	/**
	 * Assigns the symbol.
	 *
	 * @param symbol to be set.
	 *
	 */
	public PaytableEntryDescriptor setSymbol(char symbol) {
		
		this.hasSymbol = true;
		
		this.symbol = symbol;
		return this;
	}
	
	/**
	 * sets a line
	 * @param lineThickness thickness of the line
	 * @param lineColor line color
	 *
	 */
	public PaytableEntryDescriptor setLine(int lineThickness, ColorBuilder lineColor) {
		
		this.lineThickness = lineThickness;
		
		// A positive thickness needs a color. A null color always turns the line off.
		Log2.checkCondition(!(lineThickness > 0 && lineColor == null), "tickness is greater than 0 but color is null");
		// With a color the thickness is kept as given. Zero keeps the color but draws nothing,
		// since toComponent needs a value above 0.
		if (lineColor != null)
			this.lineColor =lineColor.getColor();
		else
			this.lineThickness = -1; //no line
		
		return this;
	}
	
	/**
	 * sets the border style
	 * @param borderStyle the style
	 *
	 */
	public PaytableEntryDescriptor setBorderStyle(HorizontalAlign borderStyle) {
		
		this.borderStyle = borderStyle;
		return this;
	}
	
	/**
	 * sets the frame style
	 * @param frameStyle the style
	 *
	 */
	public PaytableEntryDescriptor setFrameStyle(VerticalAlign frameStyle) {
		
		this.frameStyle = frameStyle;
		return this;
	}
	
	public PaytableEntryDescriptor setFillColor(ColorBuilder fillColor) {
		
		// The builder must be non-null; its color is resolved at once.
		this.fillColor = fillColor.getColor();
		return this;
	}
	
	/**
	 * adds the font of one potential win amount
	 * @param textFont the font
	 *
	 */
	public PaytableEntryDescriptor addWinAmount(FontBuilder textFont) {
		// Order of addition does not matter, because toComponent sorts the fonts by line height.
		winAmounts.addElement(textFont); 
		hasWinAmounts = true;
		return this;
	}
	
	/**
	 * sets the text template
	 *
	 * @param text the text
	 *
	 */
	public PaytableEntryDescriptor setText(String text) {
		this.hasText = true;
		this.text = text;
		return this;
	}
	
	/**
	 * Returns the gui paytable entry.
	 *
	 * @param parent Parent component to add the built component to.
	 * @param textcontext ResourceContext to build the component against.
	 * @return the entry object
	 */
	@Override
	public GuiObject toComponent(Group parent, ResourceContext textcontext) {
		
		Log2.checkCondition(this.hasSymbol,"No win symbol for gui paytable entry");  
		TextMeasurer[] winAmounts;
		// With no fonts added, a single default measurer is used.
		if (this.winAmounts.size() == 0) {
			winAmounts = new TextMeasurer[] {FontBuilder.create().setFont(FontFace.VERDANA).setSize(100).
			build(textcontext.getResourceManager())};
		} else {
			// sort the measurers from high to low line height
			Vector measurers = new Vector();
			
			// Insertion sort, highest line height first. For example, heights 20, 30, 25 end as
			// 30, 25, 20.
			boolean added = false;
			measurers.add(((FontBuilder) this.winAmounts.elementAt(0)).
					build(textcontext.getResourceManager()));
			for ( int i = 1; i < this.winAmounts.size(); i++) {
				
				TextMeasurer curItem = 
					((FontBuilder) this.winAmounts.elementAt(i)).
						build(textcontext.getResourceManager());
				added = false;
				for ( int j = 0; j < measurers.size(); j++) {
					TextMeasurer tmp = (TextMeasurer)measurers.elementAt(j);
					// Strict comparison places an equal height after existing ones, so ties keep
					// their order of addition.
					if (tmp.getLineHeight() < curItem.getLineHeight()) {
						//insert before the first smaller one
						measurers.insertElementAt(curItem,j);
						added = true;
						break;
					}
				}
				if (!added) {
					measurers.add(curItem);
				}
			}
			
			winAmounts = new TextMeasurer[measurers.size()];
			for ( int i = 0; i < winAmounts.length; i ++) {
				winAmounts[i] = (TextMeasurer)measurers.elementAt(i);
			}
		}
		
		int width = this.width;
		int height = this.height;
		// -1 means: fill the parent from the position on
		if (this.width == -1) {
			// For example, parent width 600 and x 50 give width 550.
			width = parent.getWidth() - this.x;
		}
		if (this.height == -1) {
			height = parent.getHeight() - this.y;
		}
		
		PaytableLabel entry = new PaytableLabel(parent,
				                                               x, y,
				                                               width,
				                                               height,
				                                               symbol, 
				                                               symbolIndex,
				                                               winAmounts,
				                                               this.fillColor,
				                                               borderStyle,
				                                               frameStyle);
	    entry.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
		if (lineSpacing > 0) entry.setLineSpacing(lineSpacing);
		
		if (displayIndex != -1) {
			entry.setHighlightThreshold(displayIndex);
		}
		
		entry.setHighlightEnabled(this.visible);
		
		entry.setTextTemplate(
				text);
		
	    // Text borders show only when the fallback string is exactly "1". The literal-first equals
	    // also handles null.
	    if ("1".equals(textcontext.getFallbackString("showtextborders"))) {
			entry.setHighlight(true);
		}

		// Only the first child is built; later children are ignored.
		BaseDescriptor2 child = this.firstChild();
	
		if (child != null) {
			GuiObject childobj = 
					child.toComponent(entry.getChildContainer(), textcontext);
			
			//initial setup
			if (childobj instanceof PositionListener) 
				((PositionListener)childobj).onPosition(width,height);
		}
		
		if (lineThickness > 0) {
			entry.setShadow(lineThickness,lineColor);
		}
		
		if (this.hasIcon) {
			entry.setOffset(this.iconOffsetX, this.iconOffsetY,this.iconColor);
		}
		
		// alpha goes in as the value scale and enabled as the round-values flag.
		entry.setValueScale(this.alpha);
        entry.setRoundValues(this.enabled);
		
		entry.setZOrder(this.zOrder);
		
		return entry;
	}
	
	/**
	 * Assigns the size of the entry, -1 to fill the parent.
	 *
	 * @param width width of the entry
	 * @param height height of the entry
	 * @return Fluent interface
	 *
	 */
	public PaytableEntryDescriptor setExtent(int width, int height) {
		this.width = width;
		this.height = height;
		return this;
	}
	
	/**
	 * Assigns the render depth for the entry.
	 *
	 * @param zOrder The entry's depth.
	 * @return Fluent interface 
	 *
	 */
	public PaytableEntryDescriptor setLineSpacing(int lineSpacing) {
		this.lineSpacing = lineSpacing;
		return this;
	}

	public PaytableEntryDescriptor setLayer(int zOrder) {
		this.zOrder = zOrder;
		return this;
	}
	
	/**	 
	 * Hide/show entry
	 */
	public PaytableEntryDescriptor setVisible(boolean visible) {
		this.hasVisible = true;
		this.visible = visible;
		return this;
	}	
	// LOAD =========================================
	
	/**
	 * Loads the fonts and the child
	 */
	@Override
	public void load(ResourceContext textcontext) {
		// With no fonts added a default font is loaded, otherwise each added font.
		if (this.winAmounts.size() == 0) {
			FontBuilder.create().setFont(FontFace.ARIAL).setSize(200).draw(textcontext.getResourceManager());
		}
		for ( int i = 0; i < this.winAmounts.size(); i++) {
			((FontBuilder)this.winAmounts.elementAt(i)).draw(textcontext.getResourceManager());
		}
	    BaseDescriptor2 child = this.firstChild();
		if (child != null) {
			child.load(textcontext);
		}
	}
	
	/**
	 * Returns null when there are no children.
	 */
	private BaseDescriptor2 firstChild() {
		BaseDescriptor2 child = null;
		if (this.children.size() > 0) {
			child = (BaseDescriptor2)this.children.elementAt(0);
		}
		return child;
	}
	
	/**
	 * Width, height, indexes and the line use their sentinel values as "unset". The other
	 * attributes rely on their has-flags.
	 */
	@Override
	public void applyTo(BaseDescriptor2 descriptor) {
		boolean t = descriptor instanceof PaytableEntryDescriptor;
		
		Log2.checkCondition(t, "Descriptor is no DPaytableEntry");
		if (t) {
			
			PaytableEntryDescriptor d = (PaytableEntryDescriptor) descriptor;
			
			// copy the attributes that were set
			if (this.width != -1) { d.width = width; }
			if (this.height != -1) { d.height = height; }
			
			if   (this.hasPosition) {
				d.x = x; d.y = y;	 
			}
			
			if (this.hasWinAmounts) {
				// Replaces the target's fonts with this one's. The lists stay separate but share
				// the same builders.
				d.winAmounts.clear();
				for ( int i = 0; i < this.winAmounts.size(); i++) {
					d.winAmounts.add(this.winAmounts.get(i));
				}
			}
			// Any children replace the target's children. The child descriptors themselves are
			// shared.
			if (this.children.size() != 0) {
				d.children.clear();
				for ( int i = 0; i < this.children.size(); i++) {
					d.children.add(this.children.get(i));
				}
			}
			
			if (fillColor != null) {
				d.fillColor = fillColor;
			}
			
			if (this.displayIndex != -1) {
				d.displayIndex = displayIndex;
			}
			
			if (borderStyle != null) {
				d.borderStyle = borderStyle;
			}
			
			if (frameStyle != null) {
				d.frameStyle = frameStyle;
			}
			
			// The color travels with the thickness, including thickness 0.
			if ((lineThickness != -1)) {
				d.lineThickness = lineThickness; d.lineColor = lineColor;
			}
			
			if (this.hasPadding) {
				d.paddingLeft = this.paddingLeft;
				d.paddingTop = this.paddingTop;
				d.paddingRight = this.paddingRight;
				d.paddingBottom = this.paddingBottom;
			}
			
			if (this.hasSymbol) {
				d.symbol = symbol;
			}
			
			if (this.symbolIndex != -1) {
				d.symbolIndex = symbolIndex;
			}
			
			if (this.hasText) {
				d.text = this.text;
			}
			
			if (this.hasVisible) {
				d.visible = visible;
			}
			
			if (this.hasAlpha) {
				d.alpha = this.alpha;
			}
			
			if (this.hasIcon) {
				d.iconColor = this.iconColor;
				d.iconOffsetX = iconOffsetX;
				d.iconOffsetY = iconOffsetY;
			}
			
			if (this.hasEnabledFlag) {
				d.enabled = this.enabled;
			}
		}
	}

	/**
	 * -1 means none; applyTo skips it and toComponent does not apply it.
	 */
	public PaytableEntryDescriptor setDisplayIndex(int displayIndex) {
		this.displayIndex = displayIndex;
		return this;
	}
	
	public PaytableEntryDescriptor setEnabled(boolean enabled) {
		this.enabled = enabled;
		this.hasEnabledFlag = true;
		return this;
	}
	
}
