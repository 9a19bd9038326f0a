/*
 * ResourceLoader subclass whose constructor passes every argument to the superclass and whose
 * fitImage override only returns the superclass result, so it acts as ResourceLoader does.
 */
package com.rennonex.android.renderer.ogles20;

import com.rennonex.android.base.GameConfig;
import com.rennonex.ui.widget.GraphicsRenderer;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.ResourceLoader;
import com.rennonex.ui.widget.TaskScheduler;

import java.net.URL;

public class UrlResourceLoader extends ResourceLoader {

	public UrlResourceLoader(URL theResources,
			String theMeshFile, GraphicsRenderer theRenderer,
			TaskScheduler theScheduler, Object theResourceMap, GameConfig theContext) {
		super(theResources, theMeshFile, theRenderer, theScheduler, theResourceMap, theContext);
	}	
	
	@Override
	protected boolean fitImage(float theViewScaleFactor, ImageAsset theAsset, boolean forceFit) {
		boolean result = super.fitImage(theViewScaleFactor, theAsset, forceFit);
		return result;
	}
}
