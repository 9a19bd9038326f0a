/*
 * Swaps in the playingcards artwork: the table view gets the slot backdrop by image name, and the
 * room image descriptor gets the room picture as its file; every other TableLayout step is
 * inherited.
 */
package com.rennonex.slot.client.skin;

import com.rennonex.casinolobbymanager.client.skin.AppletFactory;
import com.rennonex.casinolobbymanager.client.layout.TableLayout;
import com.rennonex.casinolobbymanager.client.skin.TableViewBuilder;
import com.rennonex.ui.descriptor.ImageDescriptor2;

public class PlayingCardsLayout extends TableLayout {

	public PlayingCardsLayout( int flags ) {
		super(flags);
	}

	@Override
	public TableViewBuilder layoutTableView( TableViewBuilder builder, AppletFactory factory ) {
		return builder.setImageBackdropName("playingcards/slot.png");
	}

	@Override
	public ImageDescriptor2 layoutRoomImage( ImageDescriptor2 descriptor, AppletFactory factory ) {
		return descriptor.setFile("playingcards/room.jpg");
	}

}
