/*
 * Shifts the table by half of ScreenLayout.chromeWidth(), pins the replay panel at x 877 ten
 * pixels below the dynamic top margin, and places the menu panel at x 256 with its y taken from
 * the feature host's preferred height.
 */
package com.rennonex.slot.client.skin;

import com.rennonex.casinolobbymanager.client.skin.FeatureHost;
import com.rennonex.casinolobbymanager.client.skin.TableTransform;
import com.rennonex.ui.descriptor.ContainerDescriptor;

public class RightPanelLayout extends TableTransform {
	public RightPanelLayout( int flags ) {
		super(flags);
	}

	@Override
	public int computeOffset( int w, FeatureHost feature ) {
		return ScreenLayout.chromeWidth() / 2;
	}

	@Override
	public ContainerDescriptor transformReplayPanel( ContainerDescriptor descriptor, FeatureHost feature ) {
		return descriptor.setLocation(877, DecoratorDynScreens.getMarginTop() + 10);
	}

	@Override
	public ContainerDescriptor transformMenuPanel( ContainerDescriptor descriptor, FeatureHost feature ) {
		// The feature host's preferred height becomes the second size value.
		return descriptor.setLocation(256, feature.getPreferredHeight());
	}
}
