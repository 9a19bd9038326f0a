/*
 * Builds a FeatureHost, lets SkinFeatures add its features from a lookup that knows only the
 * "skin" argument, and compares the top bar's button descriptors with ones built from expected
 * numbers. With "notopbuttons" in the skin list, the account button goes from (0, 0) to (128,
 * -100) and the leave button from (1160, 0) to (1288, -100): each moves 128 to the right and 100
 * up while its width stays the same.
 */
package com.rennonex.casinolobbymanager.client.skin;

import static org.junit.Assert.assertEquals;

import com.rennonex.ui.descriptor.ButtonContainerDescriptor;
import com.rennonex.ui.descriptor.BaseDescriptor2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The skin argument's flags reach the table's top bar through FeatureHost's transform chain:
 * "notopbuttons" moves its four text buttons out of the bar (SideLayoutTransform).
 */
@RunWith(RobolectricTestRunner.class)
public class SkinFeaturesTest
{
	static FeatureHost host(final String skin)
	{
		FeatureHost host = new FeatureHost();
		// The lookup answers only the "skin" key and gives null for any other key, so no other
		// argument of the session plays a part.
		new SkinFeatures(key -> "skin".equals(key) ? skin : null).addFeatures(host);
		return host;
	}

	static BaseDescriptor2 button(int x, int y, int width, int id)
	{
		// Every expected button is 30 high, and the id given is used as its z-order.
		return ButtonContainerDescriptor.create().setPosition(x, y).setSize(width, 30).setZOrder(id);
	}

	@Test
	public void noTopButtonsMovesTheTopBarsTextButtonsOut()
	{
		// The flag is the second entry of a comma-separated list, after "mobile".
		FeatureHost host = host("mobile,notopbuttons");
		assertEquals(button(128, -100, 121, FeatureHost.ACCOUNT), host.getAccountButton());
		assertEquals(button(248, -100, 120, FeatureHost.OPEN_PAYIN), host.getOpenPayinButton());
		assertEquals(button(1168, -100, 121, FeatureHost.HELP), host.getHelpButton());
		assertEquals(button(1288, -100, 120, FeatureHost.LEAVE_TABLE), host.getLeaveTableButton());
	}

	@Test
	public void withoutTheFlagTheTopBarStaysAsBuilt()
	{
		FeatureHost host = host("mobile");
		assertEquals(button(0, 0, 121, FeatureHost.ACCOUNT), host.getAccountButton());
		assertEquals(button(1160, 0, 120, FeatureHost.LEAVE_TABLE), host.getLeaveTableButton());
	}
}
