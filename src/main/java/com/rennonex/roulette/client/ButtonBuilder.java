/*
 * Fluent builder for a push button made from one image file, an optional frame set and an optional
 * single text content. load sets the image grid to the frame count and loads the image and
 * content. toComponent then builds a LayoutSprite, either tiling the bare image or, when text
 * content exists, creating one text button per state with that state's image row inside it.
 * setFile must be called before load, and load before toComponent, because both dereference the
 * image loader and toComponent checks that the image was loaded.
 */
package com.rennonex.roulette.client;

import com.rennonex.graphics.RgbColor;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.DynamicTextDescriptor;
import com.rennonex.ui.descriptor.FrameSetBuilder;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor2;
import com.rennonex.ui.descriptor.TextAreaDescriptor;
import com.rennonex.ui.descriptor.WidgetGroup;
import com.rennonex.d.a.text.ButtonState;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.TextButton;
import com.rennonex.logging.Log2;

public final class ButtonBuilder extends WidgetGroup{
	private ImageDescriptor imageLoader;
	private String fileName;
	private int sliceX,sliceY,sliceCount,sliceIndex;
	private RgbColor downColor,upColor;
	private boolean fitToBounds;
	/**
	 * Number of button states used when no frame set is given. The no-arg constructor sets it to
	 * 4.
	 */
	private final int stateCount;
	private FrameSetBuilder frameBuilder;
	
	protected ButtonBuilder(){
		this(4);
		// -1 means toComponent applies no clip rectangle.
		this.sliceIndex=-1;
		this.upColor=null;
		this.downColor=null;
		this.fitToBounds=true;
	}
	
	/**
	 * Only stateCount is set here, so sliceIndex stays 0 and fitToBounds stays false, unlike with
	 * the no-arg constructor.
	 */
	protected ButtonBuilder(int c){
		this.stateCount=c;
	}
	
	public static ButtonBuilder create(){
		return new ButtonBuilder();
	}
	
	private BaseDescriptor2 firstLayer(){
		// setContent keeps at most one child, so element 0 is the whole text content. It is null
		// when no content was set.
		return (this.children.size()>0)?(BaseDescriptor2)this.children.elementAt(0):null;
	}
	
	@Override
	public GuiObject toComponent(Group root,ResourceContext rc){
		ButtonState[]s=null;
		if(this.frameBuilder!=null){
			s=this.frameBuilder.getFrames();
		}
		// A frame set of 3 entries gives f=3. Without a frame set, f is stateCount, 4 by default.
		final int f=(s==null)?this.stateCount:s.length;
		ImageAsset i=this.imageLoader.loadImage(rc.getResourceManager());
		final LayoutSprite g=new LayoutSprite(root,this.x,this.y,rc.getTimer());
		if(this.fileName!=null){
			g.setLabel(this.fileName);
		}
		if(this.sliceIndex!=-1){
			g.setHoldingOnly(true);
			g.setClipRect(this.sliceIndex,this.sliceX,this.sliceY,this.sliceCount);
		}
		
		BaseDescriptor2 b=this.firstLayer();
		if(b==null){
			// Image-only button: the image is tiled over all states, or mapped to the frame states
			// when a frame set exists.
			if(i!=null){
				Log2.checkCondition(i.hasImage(),"image "+this.imageLoader+" wasn't loaded");
				if(s==null){
					g.fillWithTiles(i);
				} else{
					g.setTiles(i,s);
				}
			}
		} else{
			Log2.checkCondition((b instanceof TextAreaDescriptor)
					|| (b instanceof DynamicTextDescriptor),
					"text must be of type DTextArea oder DDynamicTextArea");
			Log2.checkCondition(i!=null,"no image and no text set for the button");
			Log2.checkCondition(i.hasImage(),"image "+this.imageLoader+" wasn't loaded");
			
			final int w=i.getPixelWidth();
			// One row per state. A 200x320 image with 4 rows gives each state 200x80, matching the
			// grid that load sets up.
			final int h=i.getPixelHeight()/i.getRows();
			
			g.setSize(w,h);
			// The f placeholders become the per-state parents that getChild(k) reads below.
			g.addPlaceholders(w,h,f);
			
			if(b instanceof TextAreaDescriptor){
				((TextAreaDescriptor)b).setDimensions(w,h);
				((TextAreaDescriptor)b).setLocation(0,0);
			} else{
				((DynamicTextDescriptor)b).setSize(w,h);
				((DynamicTextDescriptor)b).setLocation(0,0);
			}
			
			TextButton textbutton=null;
			// Each state k gets its own text button, with tile (0,k) of the image added inside it.
			for(int k=0;k<f;k++){
				if(s!=null){
					g.setStateIndex(s[k],k);
				}
				textbutton=(TextButton)b.toComponent((Group)g.getChild(k),rc);
				// The normal state is found by index when there is no frame set, otherwise by the
				// frame entry. Up and down colors apply only to it.
				if(((s==null)&&(k==ButtonState.NORMAL.ordinal()))
					|| ((s!=null)&&(s[k]==ButtonState.NORMAL))){
					if(this.upColor!=null){
						textbutton.setColor(this.upColor);
					}
					if(this.downColor!=null){
						// downColor serves as the shadow color, offset by the button's pad.
						textbutton.setShadow(textbutton.getPad(),this.downColor);
					}
				}
				
				ImageDescriptor2.create().setImage(
					this.imageLoader).setTile(0,k)
					.toComponent(textbutton.getChildContainer(),rc);
			}
			
			// Uses the text of the last built state. It stays unset when f is 0.
			if(textbutton!=null){
				g.setText(textbutton.getText());
			}
		}
		g.setAutoRepaint(this.fitToBounds);
		g.setZOrder(this.zOrder);
		return g;
	}
	
	public ButtonBuilder setOffset(int x,int y){
		this.x=x;
		this.y=y;
		return this;
	}
	
	public ButtonBuilder setColors(ColorBuilder upcolor,ColorBuilder downcolor){
		// Both arguments must be non-null, since getColor is called on each.
		this.upColor=upcolor.getColor();
		this.downColor=downcolor.getColor();
		return this;
	}
	
	public ButtonBuilder setContent(BaseDescriptor2 t){
		// Replaces any earlier content, keeping the single-child rule that firstLayer relies on.
		this.children.setSize(0);
		this.children.addElement(t);
		return this;
	}
	
	public ButtonBuilder setFile(String f){
		Log2.checkCondition((f!=null),"file is null");
		this.imageLoader = ImageDescriptor.create().setImageName(f);
		return this;
	}
	
	@Override
	public void load(ResourceContext rc){
		BaseDescriptor2 b=this.firstLayer();
		ButtonState[]s=null;
		if(this.frameBuilder!=null){
			s=this.frameBuilder.getFrames();
		}
		// Uses the same frame count as toComponent, so the per-state row height there matches this
		// grid.
		this.imageLoader.setGrid(1,(s==null)?this.stateCount:s.length);
		this.imageLoader.applyTo(rc.getResourceManager());
		if(b!=null){
			b.load(rc);
		}
	}
	
	public ButtonBuilder setZOrder(int i){
		this.zOrder=i;
		return this;
	}
	
	@Override
	public boolean equals(Object o){
		if(this==o){
			return true;
		}
		if(!super.equals(o)){
			return false;
		}
		if(!(o instanceof ButtonBuilder)){
			return false;
		}
		ButtonBuilder that=(ButtonBuilder)o;
		if(this.frameBuilder==null){
			if(that.frameBuilder!=null){
				return false;
			}
		} else 
			if(!this.frameBuilder.equals(that.frameBuilder)){
				return false;
			}
		if(this.imageLoader==null){
			if(that.imageLoader!=null){
				return false;
			}
		} else 
			if(!this.imageLoader.equals(that.imageLoader)){
				return false;
			}
		if(this.fileName==null){
			if(that.fileName!=null){
				return false;
			}
		} else 
			if(!this.fileName.equals(that.fileName)){
				return false;
			}
		if(this.sliceCount!=that.sliceCount){
			return false;
		}
		if(this.sliceY!=that.sliceY){
			return false;
		}
		if(this.sliceIndex!=that.sliceIndex){
			return false;
		}
		if(this.sliceX!=that.sliceX){
			return false;
		}
		if(this.upColor==null){
			if(that.upColor!=null){
				return false;
			}
		} else 
			if(!this.upColor.equals(that.upColor)){
				return false;
			}
		if(this.downColor==null){
			if(that.downColor!=null){
				return false;
			}
		} else 
			if(!this.downColor.equals(that.downColor)){
				return false;
			}
		if(this.fitToBounds!=that.fitToBounds){
			return false;
		}
		if(this.stateCount!=that.stateCount){
			return false;
		}
		return true;
	}
}
