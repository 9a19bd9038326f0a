/*
 * Lays out the table around a chrome band equal to the dynamic top margin plus the icon size. The
 * table x and the view and toggle heights shrink by that band, and the three offsets each take
 * half of it. The sub room and the lower toggle are placed above the factory's combined top and
 * bottom margins.
 */
package com.rennonex.slot.client.skin;

import com.rennonex.casinolobbymanager.client.skin.AppletFactory;
import com.rennonex.casinolobbymanager.client.layout.TableLayout;
import com.rennonex.casinolobbymanager.client.skin.SubRoomBuilder;
import com.rennonex.casinolobbymanager.client.skin.TableViewBuilder;
import com.rennonex.ui.descriptor.ToggleButtonDescriptor;

public class ScreenLayout extends TableLayout {

	public ScreenLayout( int flags ) {
		super(flags);
	}

	/**
	 * RightPanelLayout also reads this value, so a change here moves both layouts; every call
	 * reads both getters again.
	 */
	public static int chromeWidth() {
		return DecoratorDynScreens.getMarginTop() + DecoratorDynScreens.getIconSize();
	}

	@Override
	public int computeX( int w, AppletFactory factory ) {
		return w - chromeWidth();
	}

	@Override
	public TableViewBuilder layoutTableView( TableViewBuilder builder, AppletFactory factory ) {
		return builder.setSize(1280, 959 - chromeWidth());
	}

	@Override
	public SubRoomBuilder layoutSubRoom( SubRoomBuilder builder, AppletFactory factory ) {
		// With a top margin of 50 and a bottom margin of 30, the sub room sits at y 820 and the
		// lower toggle at y 915.
		return builder.setPosition(factory.getTableX() + 0, 900 - (factory.getTopMargin() + factory.getBottomMargin()));
	}

	@Override
	public ToggleButtonDescriptor layoutToggleUp( ToggleButtonDescriptor descriptor, AppletFactory factory ) {
		return descriptor.setHeight(940 - chromeWidth());
	}

	@Override
	public ToggleButtonDescriptor layoutToggleDown( ToggleButtonDescriptor descriptor, AppletFactory factory ) {
		return descriptor.setLocation(45 + factory.getTableX(), 995
			- (factory.getTopMargin() + factory.getBottomMargin()));
	}

	@Override
	public int computeFirstOffset( int w, AppletFactory factory ) {
		return chromeWidth() / 2;
	}

	@Override
	public int computeSecondOffset( int w, AppletFactory factory ) {
		return chromeWidth() / 2;
	}

	@Override
	public int computeThirdOffset( int w, AppletFactory factory ) {
		return chromeWidth() / 2;
	}

}
