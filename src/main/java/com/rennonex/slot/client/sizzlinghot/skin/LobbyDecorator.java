/*
 * Lobby table styling for this game, added to the applet factory in
 * SizzlingHotClient.onFactoryReady. Each hook returns a fixed look: the table and backdrop images,
 * the room image, the sprite settings and the theme colour.
 */
package com.rennonex.slot.client.sizzlinghot.skin;

import com.rennonex.casinolobbymanager.client.skin.AppletFactory;
import com.rennonex.casinolobbymanager.client.layout.TableLayout;
import com.rennonex.casinolobbymanager.client.skin.TableViewBuilder;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.ImageDescriptor2;
import com.rennonex.ui.descriptor.SpriteDescriptor;

public class LobbyDecorator extends TableLayout {

	@Override
	public TableViewBuilder layoutTableView(
			TableViewBuilder tableViewBuilder, AppletFactory context) {
		

		return
				tableViewBuilder
				.setImageTableName("machine.png")
				.setImageBackdropName("slot.png")
				.setPrimaryColor(ColorBuilder.create().usePrimary());
	}

	@Override
	public ColorBuilder decorateThemeColor(ColorBuilder result, AppletFactory context) {
		// The incoming result is discarded, and the theme colour is always RGB 6, 25, 83.
		return
		
		ColorBuilder.create().setRgb(6, 25, 83);
	}

	@Override
	public SpriteDescriptor decorateSprite(SpriteDescriptor sprite,
			AppletFactory context) {
		return sprite.setReverse(true).setSourceSize(0, 385);
	}

	@Override
	public ImageDescriptor2 layoutRoomImage(ImageDescriptor2 image, AppletFactory context) {
		return image.setFile("room.jpg");
	}



	


}
