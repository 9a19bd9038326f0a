/*
 * Lobby factory that supplies a table view configuration with fixed position, size, image names,
 * spacing, fonts and colors, plus the table background color.
 */
package com.rennonex.roulette.client;

import com.rennonex.casinolobbymanager.client.skin.AppletFactory;
import com.rennonex.casinolobbymanager.client.skin.TableViewBuilder;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.d.a.text.FontFace;

public class MenuLayout extends AppletFactory{
	
	@Override
	public TableViewBuilder getTableViewDescriptor() {
		// Only delay comes from inherited state. Every other setting is a literal value.
		return TableViewBuilder.create().setPosition(50,65)
		.setSize(1280,959)
		.setImageTableName("room/newgame_but.png")
		.setSingleImageName("room/user.png")
		.setDelay(delay).setCellSpacing(4)
		.setTicketSpacing(294,236)
		.setLabelOffset(21,16)
		.setPrimaryFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(110))
		.setPrimaryColor(ColorBuilder.create().setPresetD())
		.setCardOffset(68,38).setSeatBounds(71,180,116,25)
		.setSecondaryFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(120))
		.setSecondaryColor(ColorBuilder.create().setPresetM());
	}
	
	@Override
	public ColorBuilder getTableBackground(){
		// 00 is plain decimal zero, so the color is red 18, green 64, blue 0.
		return ColorBuilder.create().setRgb(18,64,00);
	}
}
