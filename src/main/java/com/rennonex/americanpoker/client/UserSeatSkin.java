/*
 * Supplies the client skin by overriding three AppletFactory methods: the table view layout, the
 * table background colour and the tooltip font. Each call builds a new builder chain, so every
 * caller gets a fresh descriptor.
 */
package com.rennonex.americanpoker.client;

import com.rennonex.casinolobbymanager.client.skin.AppletFactory;
import com.rennonex.casinolobbymanager.client.skin.TableViewBuilder;
import com.rennonex.d.a.text.FontFace;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.TransformBuilder;

public class UserSeatSkin 
extends AppletFactory
{
	@Override
	public TableViewBuilder getTableViewDescriptor()
	{
		// Positions and sizes the table, names three image paths each for the user playing and
		// secondary sets, and sets offsets, spacing, fonts, colours and flags.
		// setImageBackdropName and setPrimaryColor are each called twice: first with
		// defaultBackdrop and a preset colour, later with the room screen image and an RGB colour.
		// All image paths are classpath resources under the client res/room folder.
		return TableViewBuilder.create()
				.setPosition(50,65)
				.setSize(1280,959)
				.setUserPlayingImages
					(
					"/com/rennonex/americanpoker/client/res/room/user.png",
					"/com/rennonex/americanpoker/client/res/room/user_r.png",
					"/com/rennonex/americanpoker/client/res/room/user_b.png"
					)
				.setCardOffset(26,60)
				.setSecondaryImages
					(
					"/com/rennonex/americanpoker/client/res/room/user_bonus.png",
					"/com/rennonex/americanpoker/client/res/room/user_bonus_r.png",
					"/com/rennonex/americanpoker/client/res/room/user_bonus_b.png"
					)
				.setPayoutOffset(6,30)
				.setImageBackdropName(defaultBackdrop)
				.setCellSpacing(7)
				.setTicketSpacing(170,185)
				.setLabelOffset(14,23)
				.setPrimaryFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(110))
				.setPrimaryColor(ColorBuilder.create().setPresetM())
				.setSeatBounds(36,163,92,20)
				.setSecondaryFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(120))
				.setSecondaryColor(ColorBuilder.create().setPresetM())
				.setBadgeOffset(14,66)
				.enableHidePayout()
				.enableMirrored()
				.setTextStyle(TransformBuilder.create().setScale(130,20))
				.setImageTableName("/com/rennonex/americanpoker/client/res/room/machine.png")
				.setImageBackdropName("/com/rennonex/americanpoker/client/res/room/screen.png")
				.setBackgroundLayer(6)
				.setPrimaryColor(ColorBuilder.create().setRgb(255, 255, 233))
				;
	}

	@Override
	public ColorBuilder getTableBackground() {
		return ColorBuilder.create().setRgb(0,10,111);
	}

	@Override
	public FontBuilder getTooltipFont() {
		// Tooltips use Arial at size 100, without the bold setting used by the table fonts.
		return FontBuilder.create().setFont(FontFace.ARIAL).setSize(100);
	}

}
