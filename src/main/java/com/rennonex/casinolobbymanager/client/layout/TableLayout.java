package com.rennonex.casinolobbymanager.client.layout;

import com.rennonex.casinolobbymanager.client.skin.AppletFactory;
import com.rennonex.casinolobbymanager.client.skin.SubRoomBuilder;
import com.rennonex.casinolobbymanager.client.skin.TableViewBuilder;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.ImageDescriptor2;
import com.rennonex.ui.descriptor.SpriteDescriptor;
import com.rennonex.ui.descriptor.ToggleButtonDescriptor;

/**
 * Decorator of the lobby skin (AppletFactory): each hook gets the value the factory computed, with
 * the factory, and returns the value to use. Every hook here returns its value unchanged, so a
 * layout overrides only what it changes. Layouts with lower priorities run first.
 */
public class TableLayout
{
	private final int priority;


	public TableLayout()
	{
		this(0);
	}


	public TableLayout(int priority)
	{
		this.priority = priority;
	}


	public int getPriority()
	{
		return priority;
	}


	/**
	 * Hook of the content height.
	 */
	public int computeX(int h, AppletFactory factory)
	{
		return h;
	}


	/**
	 * Hook of the content width.
	 */
	public int computeWidth(int w, AppletFactory factory)
	{
		return w;
	}


	/**
	 * Hook of the left margin.
	 */
	public int computeLeft(int w, AppletFactory factory)
	{
		return w;
	}


	/**
	 * Hook of the right margin.
	 */
	public int computeRight(int w, AppletFactory factory)
	{
		return w;
	}


	public int getTopMargin(int h, AppletFactory factory)
	{
		return h;
	}


	public int getBottomMargin(int h, AppletFactory factory)
	{
		return h;
	}


	public int getExtraMargin(int h, AppletFactory factory)
	{
		return h;
	}


	/**
	 * Hooks of the three offsets of the lobby panels.
	 */
	public int computeFirstOffset(int w, AppletFactory factory)
	{
		return w;
	}


	public int computeSecondOffset(int w, AppletFactory factory)
	{
		return w;
	}


	public int computeThirdOffset(int w, AppletFactory factory)
	{
		return w;
	}


	public TableViewBuilder layoutTableView(TableViewBuilder builder, AppletFactory factory)
	{
		return builder;
	}


	public SubRoomBuilder layoutSubRoom(SubRoomBuilder builder, AppletFactory factory)
	{
		return builder;
	}


	public ToggleButtonDescriptor layoutToggleUp(ToggleButtonDescriptor descriptor, AppletFactory factory)
	{
		return descriptor;
	}


	public ToggleButtonDescriptor layoutToggleDown(ToggleButtonDescriptor descriptor, AppletFactory factory)
	{
		return descriptor;
	}


	public ImageDescriptor2 layoutRoomImage(ImageDescriptor2 descriptor, AppletFactory factory)
	{
		return descriptor;
	}


	/**
	 * Hook of the table background colour.
	 */
	public ColorBuilder decorateThemeColor(ColorBuilder color, AppletFactory factory)
	{
		return color;
	}


	/**
	 * Hook of the progress bar sprite.
	 */
	public SpriteDescriptor decorateSprite(SpriteDescriptor sprite, AppletFactory factory)
	{
		return sprite;
	}
}
