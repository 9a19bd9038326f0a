/*
 * Abstract widget descriptor whose subclasses build a ReelSoundTrigger from a ResourceContext and
 * release that context's resources again.
 */
package com.rennonex.slot.client.builder;

import com.rennonex.slot.client.reel.ReelSoundTrigger;
import com.rennonex.ui.descriptor.Widget;
import com.rennonex.ui.widget.ResourceContext;

public abstract class ComponentSpec extends Widget {

	protected ComponentSpec() {
		super();
	}
	
	public abstract ReelSoundTrigger build(ResourceContext context);
	public abstract void release(ResourceContext context);
}
