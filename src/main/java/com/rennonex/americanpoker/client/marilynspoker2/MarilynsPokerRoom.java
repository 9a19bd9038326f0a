/*
 * Supplies the room skin: the inherited table view with the machine image as table and the screen
 * image as backdrop, plus a fixed room size of 384 by 384 pixels.
 */
package com.rennonex.americanpoker.client.marilynspoker2;

import com.rennonex.americanpoker.client.UserSeatSkin;
import com.rennonex.casinolobbymanager.client.skin.TableViewBuilder;

public class MarilynsPokerRoom extends UserSeatSkin
{
	@Override
	public TableViewBuilder getTableViewDescriptor()
	{
		return super.getTableViewDescriptor()
				.setImageTableName("/com/rennonex/americanpoker/client/marilynspoker2/res/room/machine.png")
				.setImageBackdropName("/com/rennonex/americanpoker/client/marilynspoker2/res/room/screen.png");
	}

	public int getRoomWidth()
	{
		return 384;
	}

	public int getRoomHeight()
	{
		// The three terms add up to 384, the same as the width, so the room is square.
		return 176 + 176 + 32;
	}
}
