package com.rennonex.gfx.ui.descriptor;

import com.rennonex.ui.widget.ResourceContext;

/**
 * Base of the slot skins. It keeps the resource context the applet hands over once the skin
 * sounds are loaded, so that decorators can load the descriptors they build themselves.
 */
public abstract class Skin
{
	/**
	 * Null until the applet sets it.
	 */
	private ResourceContext resourceContext;


	public void setResourceContext(ResourceContext resourceContext)
	{
		this.resourceContext = resourceContext;
	}


	public ResourceContext getLoader()
	{
		return resourceContext;
	}
}
