package com.rennonex.slot.client.builder;

import com.rennonex.graphics.RgbColor;
import com.rennonex.slot.client.gamepanel.AnimatedToggleButton;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.DynamicTextDescriptor;
import com.rennonex.ui.descriptor.FrameSetBuilder;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.descriptor.TextAreaDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor2;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.d.a.text.ButtonState;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.TextButton;
import com.rennonex.logging.Log2;

/**
 * Descriptor for buttons built from a tiled image, optionally with text content.
 */
public final class ButtonDescriptor extends com.rennonex.ui.descriptor.ButtonDescriptor {
	
	/**
	 * button image
	 */
	private ImageDescriptor image;
	
	/**
	 * button label
	 */
	private String text;	
	
	/**
	 * Index of the sprite, or -1 for no sprite
	 */
	private int spriteIndex;
	
	/**
	 * Sprite x position
	 */
	private int spriteX;
		
	/**
	 * Sprite y position
	 */
	private int spriteY;	
	
	/**
	 * Sprite width
	 */
	private int spriteWidth;	

	/**
	 * Source of the button states
	 */
	private FrameSetBuilder symbolTypes;
	
	/**
	 * Text color of the normal state
	 */
	private RgbColor normalColor;
	
	/**
	 * Hover text color of the normal state
	 */
	private RgbColor hoverColor;
	
	/**
	 * Passed to setSelectable. Only the no-arg constructor makes it true.
	 */
	private boolean selectable;
	
	/**
	 * Number of frames used when no states are set
	 */
	private final int defaultCount;
	
	/**
	 * Empty button
	 */
	protected ButtonDescriptor() {
		// Four frames when no states are set. The int constructor alone leaves spriteIndex at 0
		// and selectable false.
		this(4);
		this.spriteIndex = -1;
		this.normalColor = null;
		this.hoverColor = null;
		this.selectable = true;
	}
	
	/**
	 * Empty button with the given default frame count
	 */
	protected ButtonDescriptor(int defaultCount) {
		this.defaultCount = defaultCount;
	}
	
	/**
	 * Creates new descriptor instance
	 *
	 * @return the button descriptor
	 */
	public static com.rennonex.ui.descriptor.ButtonDescriptor createDescriptor() {
		return new ButtonDescriptor();
	}

	/**
	 * Assigns the position.
	 *
	 * @param x The component's horizontal offset from its parent.
	 * @param y The component's vertical offset from its parent.
	 * @return Fluent interface
	 */
	@Override
	public com.rennonex.ui.descriptor.ButtonDescriptor setLocation(int x, int y) {
		this.x = x;
		this.y = y;
		return this;
	}
	
	@Override
	public com.rennonex.ui.descriptor.ButtonDescriptor setFrameSource(FrameSetBuilder frameSource) {
		this.symbolTypes = frameSource;
		return this;
	}
	
	@Override
	public com.rennonex.ui.descriptor.ButtonDescriptor setGradient(ColorBuilder normalColor, ColorBuilder hoverColor) {
		// Both builders must be non-null. Their colors are resolved here, not at build time.
		this.normalColor = normalColor.getColor();
		this.hoverColor = hoverColor.getColor();
		return this;
	}	
	
	/**
	 * Sets the button image.
	 * @param image Button image
	 * @return Fluent interface
	 */
	@Override
	public com.rennonex.ui.descriptor.ButtonDescriptor setImage(ImageDescriptor image) {
		this.image = image;
		return this;
	}
	
	/**
	 * Sets the button content, replacing any previous content.
	 * @param content Button content
	 * @return Fluent interface
	 */
	@Override
	public com.rennonex.ui.descriptor.ButtonDescriptor setContent(BaseDescriptor2 content) {
		// Clearing first keeps exactly one child as the button content.
		children.setSize(0);
		children.addElement(content);
		return this;
	}	
	
	/**
	 * Sets the button image from a file. 
	 * @param imageFile Path to image file
	 * @return Fluent interface
	 */
	@Override
	public com.rennonex.ui.descriptor.ButtonDescriptor setImageFile(String imageFile) {
		Log2.checkCondition(imageFile != null,"file is null");
		image = ImageDescriptor.create().setImageName(imageFile);
		return this;
	}

	@Override
	public GuiObject toComponent(Group parent, ResourceContext textContext) {
		ButtonState[] states;
		if (symbolTypes != null) {
			states = symbolTypes.getFrames();
		} else {
			states = null;
		}
		
		// The frame count is the number of states when a frame source supplies them, else
		// defaultCount. For example, 3 states give 3 frames.
		int count;
		if (states == null) {
			count = defaultCount;
		} else {
			count = states.length;
		}
		
		// The image must be set before load and toComponent. load sets its grid, which the frame
		// height below relies on.
		ImageAsset image = this.image.loadImage(textContext.getResourceManager());
			
		GuiObject result = null;
		AnimatedToggleButton button = new AnimatedToggleButton(parent,x, y,				
				textContext.getTimer());
		if (text != null)
			button.setLabel(text);
		// button may have a sprite symbol
		if (spriteIndex != -1) {
			button.setHoldingOnly(true);
			button.setClipRect(spriteIndex, spriteX, spriteY, spriteWidth);
		}
		
		// get the content for the button
		BaseDescriptor2 content = getContent();
		
		if (content == null) {
			// no content => button consists solely of image
			if (image != null) {
				Log2.checkCondition(image.hasImage(),"image " + this.image + " wasn't loaded");
				if (states == null) {
					button.fillWithTiles(image);
				} else {
					button.setTiles(image,states);
				}
			}
		} else {
			// with content
			Log2.checkCondition(content instanceof TextAreaDescriptor 
					              || content instanceof DynamicTextDescriptor,
					 "text must be of type DTextArea oder DDynamicTextArea");
			
			Log2.checkCondition(image != null,"no image and no text set for the button");
			Log2.checkCondition(image.hasImage(),"image " + this.image + " wasn't loaded");
			// Each row is one frame. For example, a 120x400 image with 4 rows gives 120x100
			// frames.
			int width = image.getPixelWidth();
			// the image holds one frame per row
			int height = image.getPixelHeight()/image.getRows();
			
			button.onPosition(width,height);
			button.addPlaceholders(width,height, count);
			
			//text content
			if (content instanceof TextAreaDescriptor) {
				((TextAreaDescriptor) content).setDimensions(width, height);
				((TextAreaDescriptor) content).setLocation(0,0);
			} else {
				((DynamicTextDescriptor) content).setDimensions(width, height);	
				((DynamicTextDescriptor) content).setLocation(0,0);
			}
			
			TextButton contentObject = null;
			// Each frame gets its own text component laid over image tile i.
			for ( int i = 0; i < count; i++) {
				if (states != null) {
					button.setStateIndex(states[i],i);
				}
				
				//get the content part as an display object
				 contentObject = 
					 (TextButton)content.toComponent((Group) button.getChild(i), textContext);
				// colors are only applied to the normal state
				if ((states == null && ButtonState.NORMAL.getIndex() == i)
						      ||
					(states != null && ButtonState.NORMAL == states[i])) {
					if (normalColor != null)
					    contentObject.setColor(normalColor); 
					if (hoverColor != null)
						contentObject.setShadow(contentObject.getPad(), hoverColor);
				} 
				
				// Tile (0, i) is column 0, row i, matching the 1 x count grid set in load.
				ImageDescriptor2 imageDescriptor =
						ImageDescriptor2.create().setImage(this.image).setTile(0, i);
				imageDescriptor.toComponent(contentObject.getChildContainer(), textContext);
			}
			
			// The caption comes from the last frame's text. It stays unset when count is 0.
			if (contentObject != null)
			    button.setText(contentObject.getText());
		}
		button.onTouchChanged(this.selectable);
		
		button.setZOrder(this.zOrder);
		result = button;
		return result;
	}

	@Override
	public void load(ResourceContext context) {
		BaseDescriptor2 content = getContent();
		
		ButtonState[] states = null;
		if (symbolTypes != null) {
			states = symbolTypes.getFrames();
		}
		// One column and one row per frame. This count must match the count toComponent uses, or
		// frame heights and tiles shift.
		image.setGrid(1, states == null ? defaultCount : states.length);
		image.applyTo(context.getResourceManager());
		if (content != null)
			content.load(context);
		
	}
	
	/**
	 * Assigns the text to the button.
	 *
	 * @param text The text to be leveraged as button caption.
	 */
	@Override
	public com.rennonex.ui.descriptor.ButtonDescriptor setText(String text) {
		this.text = text;
		return this;
	}
	
	/**
	 * Assigns the render depth for the button.
	 *
	 * @param zOrder The button's depth.
	 */
	@Override
	public com.rennonex.ui.descriptor.ButtonDescriptor setZOrder(int zOrder) {
		this.zOrder = zOrder;
		return this;
	}
	
    /**
     * Determines whether this UI descriptor equals the given object.
     *
     * @param o the o
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!super.equals(o)) {
            return false;
        }
        // This check runs after super.equals and guards the cast below.
        if (!(o instanceof ButtonDescriptor)) {
            return false;
        }
        ButtonDescriptor d = (ButtonDescriptor)o;
        
        if (this.symbolTypes == null) {
        	if (d.symbolTypes != null) {
        		return false;
        	}
        } else if (!this.symbolTypes.equals(d.symbolTypes)) {
        	return false;
        }
        if (this.image == null) {
        	if (d.image != null) {
        		return false;
        	}
        } else if (!this.image.equals(d.image)) {
        	return false;
        }
        if (this.text == null) {
        	if (d.text != null) {
        		return false;
        	}
        } else if (!this.text.equals(d.text)) {
        	return false;
        }
        if (this.spriteWidth != d.spriteWidth) {
        	return false;
        } else if (this.spriteY != d.spriteY) {
        	return false;
        } else if (this.spriteIndex != d.spriteIndex) {
        	return false;
        } else if (this.spriteX != d.spriteX) {
        	return false;
        }
        if (this.normalColor == null) {
        	if (d.normalColor != null) {
        		return false;
        	}
        } else if (!this.normalColor.equals(d.normalColor)) {
        	return false;
        }
        if (this.hoverColor == null) {
        	if (d.hoverColor != null) {
        		return false;
        	}
        } else if (!this.hoverColor.equals(d.hoverColor)) {
        	return false;
        }
        if (this.selectable != d.selectable) {
        	return false;
        } else if (this.defaultCount != d.defaultCount) {
        	return false;
        }
        return true;
    }	
}
