/*
 * Describes a scrolling panel of room buttons. load passes every room image, the image named by
 * text and the optional font to the resource provider. toComponent later fetches them with
 * getLoadedImage and loadImage and builds a ScrollableButtonPanel. Setters store values and return
 * the builder for chaining.
 */
package com.rennonex.casinolobbymanager.client.skin;

import com.rennonex.casinolobbymanager.client.ScrollableButtonPanel;
import com.rennonex.d.a.text.FontFace;
import com.rennonex.graphics.RgbColor;
import com.rennonex.logging.Log2;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.ResourceProvider;

public class SubRoomBuilder extends BaseDescriptor2
{
	RgbColor infoColor;
	int alignment;
	int offsetX;
	int offsetY;
	String text;
	FontBuilder textStyle;
	ImageDescriptor[] images;
	int spacing;

	protected SubRoomBuilder()
	{
		super();
		// -1 means: use the parent's remaining width / height
		this.width = -1;
		this.height = -1;
		// Alignment defaults to -1 until setAlignment is called.
		this.alignment = -1;
	}

	public static SubRoomBuilder create()
	{
		return new SubRoomBuilder();
	}

	@Override
	public void load(ResourceContext ctx)
	{
		ResourceProvider mgr = ctx.getResourceManager();

		// setImages must have been called first; with a null array, reading its length throws
		// NullPointerException.
		for (int i = 0; i < this.images.length; i++)
		{
			this.images[i].applyTo(mgr);
		}

		// The text field is loaded as an image path and is not shown as text;
		// getSeatPanelDescriptor passes border.png.
		mgr.getImage(this.text, 1, 1, false);

		if (this.textStyle != null)
		{
			this.textStyle.draw(mgr);
		}
	}

	@Override
	public GuiObject toComponent(Group parent, ResourceContext ctx)
	{
		ResourceProvider mgr = ctx.getResourceManager();
		// setInfoColor must run before this; it stores the resolved RgbColor, not the builder.
		Log2.checkCondition(this.infoColor != null, "infoColor not declared");

		ImageAsset advert = mgr.getLoadedImage(this.text);
		int displayWidth = this.width;
		int displayHeight = this.height;

		// A size of -1 fills the rest of the parent from this builder's position. Example: parent
		// width 1280 and x 100 give 1180, while x 0 gives 1280.
		if (this.width == -1)
		{
			displayWidth = parent.getWidth() - this.x;
		}

		if (this.height == -1)
		{
			displayHeight = parent.getHeight() - this.y;
		}

		ImageAsset[] objectImages = new ImageAsset[this.images.length];

		for (int i = 0; i < this.images.length; i++)
		{
			objectImages[i] = this.images[i].loadImage(mgr);
		}

		// Without a text style, the panel gets bold Arial at size 80 instead.
		return new ScrollableButtonPanel(parent, this.x, this.y, displayWidth, displayHeight, objectImages, advert,
				this.alignment, this.textStyle != null ? this.textStyle.build(mgr)
						: FontBuilder.create().setFont(FontFace.ARIAL).setBold().setSize(80).build(mgr),
				this.infoColor, this.spacing, this.offsetX, this.offsetY);
	}

	public SubRoomBuilder setAlignment(int alignment)
	{
		this.alignment = alignment;
		return this;
	}

	public SubRoomBuilder setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
		return this;
	}

	public SubRoomBuilder setInfoColor(ColorBuilder infoColor)
	{
		this.infoColor = infoColor.getColor();
		return this;
	}

	public SubRoomBuilder setTextStyle(FontBuilder textStyle)
	{
		this.textStyle = textStyle;
		return this;
	}

	public SubRoomBuilder setText(String text)
	{
		this.text = text;
		return this;
	}

	public SubRoomBuilder setImages(ImageDescriptor[] images)
	{
		this.images = images;
		return this;
	}

	public SubRoomBuilder setSpacing(int spacing)
	{
		this.spacing = spacing;
		return this;
	}

	public SubRoomBuilder setSize(int width, int height)
	{
		this.width = width;
		this.height = height;
		return this;
	}

	public SubRoomBuilder setOffset(int offsetX, int offsetY)
	{
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		return this;
	}
}
