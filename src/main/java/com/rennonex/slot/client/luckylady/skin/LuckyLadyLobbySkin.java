package com.rennonex.slot.client.luckylady.skin;

import com.rennonex.casinolobbymanager.client.skin.LobbySkin;
import com.rennonex.casinolobbymanager.client.skin.Loader;
import com.rennonex.casinolobbymanager.client.skin.TableView;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.ImageDescriptor2;
import com.rennonex.gui.builder.widget.Sprite;

/**
 * Lobby look for this game: fixed images, tint and sprite offset.
 */
public class LuckyLadyLobbySkin extends LobbySkin
{

	@Override
	public TableView decorateTableView( TableView _table, Loader _loader )
	{
		return _table.machineImage( "machine.png" )
			.slotImage( "slot.png" )
			.color( ColorBuilder.create().setRgb( 255, 255, 233 ) );
	}

	@Override
	public ColorBuilder decorateColor( ColorBuilder _color, Loader _loader )
	{
		// The incoming colour is ignored; every call returns a new rgb(72, 4, 29).
		return ColorBuilder.create().setRgb( 72, 4, 29 );
	}
	
	@Override
	public	Sprite decorateSprite( Sprite _sprite, Loader _loader )
	{
		return _sprite.visible( true ).offset( 0, 385 );
	}

	@Override
	public	ImageDescriptor2 decorateImage( ImageDescriptor2 _image, Loader _loader )
	{
		return _image.image( "room.jpg" );
	}


}
