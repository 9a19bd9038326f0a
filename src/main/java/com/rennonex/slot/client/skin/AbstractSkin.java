package com.rennonex.slot.client.skin;

import com.rennonex.casinolobbymanager.client.skin.AppletFactory;
import com.rennonex.casinolobbymanager.client.skin.FeatureHost;

/**
 * Base for skins that add decorators to the lobby menu, the footer and the slot skin.
 */
public abstract class AbstractSkin
{
	/**
	 * Initializes the skin.
	 */
	public abstract void init();


	/**
	 * Sets the slotWidth value used by derivative AbstractSkin objects.
	 */
	public void setSlotWidth(int w)
	{
		this.slotWidth = w;
	}


	/**
	 * Zero until setHeight is called.
	 */
	protected int height;

	
	public void setHeight(int h)
	{
		this.height = h;
	}


	/**
	 * Zero until setSlotWidth is called. ConfigurableSkin uses it only when mobile or
	 * bigMenuButton is set.
	 */
	protected int slotWidth;

	
	public abstract void addMenuDecorators(FeatureHost host);
	
	
	public abstract void addFooterDecorators(AppletFactory factory);
	
	
	public abstract void addSkinDecorators(DecoratorChainSkin skinB);
	

}
