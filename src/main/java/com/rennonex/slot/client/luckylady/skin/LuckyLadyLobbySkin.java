/*
 * Supplies fixed lobby presentation values for one table type through layout hooks: table and
 * backdrop image names, a primary color, a theme color, a reversed sprite with a set source size,
 * and a room image file. Each hook except decorateThemeColor returns the chain it was given.
 */
package com.rennonex.slot.client.luckylady.skin;

import com.rennonex.casinolobbymanager.client.skin.AppletFactory;
import com.rennonex.casinolobbymanager.client.layout.TableLayout;
import com.rennonex.casinolobbymanager.client.skin.TableViewBuilder;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.ImageDescriptor2;
import com.rennonex.ui.descriptor.SpriteDescriptor;

public class LuckyLadyLobbySkin extends TableLayout
{

	@Override
	public TableViewBuilder layoutTableView( TableViewBuilder _table, AppletFactory _factory )
	{
		return _table.setImageTableName( "machine.png" )
			.setImageBackdropName( "slot.png" )
			.setPrimaryColor( ColorBuilder.create().setRgb( 255, 255, 233 ) );
	}

	@Override
	public ColorBuilder decorateThemeColor( ColorBuilder _color, AppletFactory _factory )
	{
		// Whatever color comes in, every call returns the same RGB 72, 4, 29.
		return ColorBuilder.create().setRgb( 72, 4, 29 );
	}
	
	@Override
	public	SpriteDescriptor decorateSprite( SpriteDescriptor _sprite, AppletFactory _factory )
	{
		return _sprite.setReverse( true ).setSourceSize( 0, 385 );
	}

	@Override
	public	ImageDescriptor2 layoutRoomImage( ImageDescriptor2 _image, AppletFactory _factory )
	{
		return _image.setFile( "room.jpg" );
	}


}
