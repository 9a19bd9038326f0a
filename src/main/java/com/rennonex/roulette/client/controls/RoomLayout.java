/*
 * Customises MenuLayout's room screen with a table view of fixed position, size, images, fonts and
 * spacing, a dark green table colour, and the inherited room background switched to
 * globe/room.jpg.
 */
package com.rennonex.roulette.client.controls;

import static com.rennonex.d.a.text.FontFace.VERDANA;

import com.rennonex.casinolobbymanager.client.skin.TableViewBuilder;
import com.rennonex.roulette.client.MenuLayout;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.ImageDescriptor2;

public class RoomLayout extends MenuLayout {

	@Override
	public TableViewBuilder getTableViewDescriptor() {

		// Horizontal ticket spacing is 168 + 126 = 294 against 236 vertically; defaultBackdrop
		// comes from MenuLayout.
		return TableViewBuilder.create().setPosition(50, 65).setSize(1280, 959).setImageTableName("globe/newgame_but.png")
				.setSingleImageName("room/user.png").setImageBackdropName(defaultBackdrop).setCellSpacing(4)
				.setTicketSpacing(168 + 126, 236).setLabelOffset(21, 16)
				.setPrimaryFont(FontBuilder.create().setFont(VERDANA).setBold().setSize(110))
				.setPrimaryColor(ColorBuilder.create().setPresetD())
				.setCardOffset(68,38).setSeatBounds(71, 180,116,25)
				.setSecondaryFont(FontBuilder.create().setFont(VERDANA).setBold().setSize(120))
				.setSecondaryColor(ColorBuilder.create().setPresetM());
	}
	

	@Override
	public ColorBuilder getTableBackground() {
		
		return ColorBuilder.create().setRgb(0x12, 0x40, 0x00);
	}

	@Override
	public ImageDescriptor2 createRoomBackground() {
		
		// Keeps the superclass's background settings and replaces only its file.
		return super.createRoomBackground().setFile("globe/room.jpg");
	}
}
