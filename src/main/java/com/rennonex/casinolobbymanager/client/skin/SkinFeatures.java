/*
 * Reads the launch arguments once in the constructor, and addFeatures later adds layout transforms
 * to a host based on them. The skin argument is split on commas, periods, colons, semicolons and
 * spaces, and its tokens are compared ignoring case. Recording is on when either playrecord or
 * record is present.
 */
package com.rennonex.casinolobbymanager.client.skin;

import com.rennonex.ui.widget.Localizer;
import com.rennonex.util.Utils;

public class SkinFeatures
{
	private boolean deepWalletUser = false;
	private boolean showTopButtons = true;
	private boolean recordPlay;

	public SkinFeatures(Localizer lz)
	{
		recordPlay = (lz.getArg("playrecord") != null) || (lz.getArg("record") != null);

		String skin = lz.getArg("skin");

		if (skin != null)
		{
			int i;

			String args[] = Utils.splitBy(skin, ",.:; ");

			for (i = 0; i < args.length; i++)
			{
				if (Utils.equalsIgnoreCase(args[i], "deepwalletuser") || Utils.equalsIgnoreCase(args[i], "chartwell"))
				{
					deepWalletUser = true;
				}
				else if (Utils.equalsIgnoreCase(args[i], "notopbuttons"))
				{
					showTopButtons = false;
				}
			}
		}
	}

	public void addFeatures(FeatureHost host)
	{
		final int tinyAnimation = 300000;
		if (deepWalletUser)
		{
			// When the deep-wallet flag and notopbuttons are both set, both blocks run and the
			// host gets two SideLayoutTransform instances.
			host.add(new SideLayoutTransform(tinyAnimation));
			host.add(new DefaultLayoutTransform(tinyAnimation));
		}

		if (!showTopButtons)
		{
			host.add(new SideLayoutTransform(tinyAnimation));
		}

		if (recordPlay)
		{
			host.add(new ResetPositionTransform());
		}
	}
}
