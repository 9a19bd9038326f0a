/*
 * Lowers the inherited room's vertical offset by 20 pixels and keeps every other room setting.
 */
package com.rennonex.americanpoker.client.marilynspoker2;

public class MarilynsPokerCompactRoom extends MarilynsPokerRoom
{
	@Override
	public int getVerticalOffset()
	{
		return super.getVerticalOffset() - 20;
	}
}
