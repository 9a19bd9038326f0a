/*
 * Configures slot-game presentation through skin decorator hooks: reels, reel stop sounds, win
 * lines, win effects, info panel sounds, a bottom bar and the gamble screen's two buttons. Six of
 * the eight hooks extend the builder they receive with fixed resource paths and numbers.
 * decorateCreateReels builds a new builder from _skin values, and decorateGetReelLayer may fall
 * back to _skin. A 350 by 239 base size and a sixteen-point button outline are exposed statically,
 * and NovoSlotDecoratorDynScreens scales them.
 */
package com.rennonex.slot.client.novo.skin;

import com.rennonex.ui.descriptor.ButtonDescriptor;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.ValueFieldDescriptor;
import com.rennonex.ui.descriptor.PolygonDescriptor;
import com.rennonex.slot.client.game.ComponentIds;
import com.rennonex.slot.client.game.ids.GridIds;
import com.rennonex.slot.client.game.ids.gamble.GambleIds;
import com.rennonex.slot.client.skin.SkinDecorator;
import com.rennonex.slot.client.builder.GridBuilder;
import com.rennonex.slot.client.builder.GambleRedBlackDescriptor;
import com.rennonex.slot.client.builder.ReelsBuilder;
import com.rennonex.slot.client.builder.SymbolSetBuilder;
import com.rennonex.slot.client.builder.SymbolBuilder;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.slot.client.builder.StripBuilder;
import com.rennonex.slot.client.builder.SpinReelBuilder;

public class NovoSlotDecorator extends SkinDecorator
{

	/**
	 * NovoSlotDecoratorDynScreens divides the button width by this value. The outline's x values,
	 * 28 to 326, lie within it.
	 */
	public static int  getBaseWidth()
	{
		return 350;
	}
	
	/**
	 * Reference height for the vertical scale; the outline's y values, 11 to 218, lie within it.
	 */
	public static int  getBaseHeight()
	{
		return 239;
	}

	/**
	 * Returns sixteen x,y pairs at scale 1.0 in base coordinates. Each gamble button calls this
	 * separately, and the dynamic-screen subclass calls setScale on the result.
	 */
	static PolygonDescriptor gambleButtonShape()
	{
		return PolygonDescriptor.create().setScale( 1.0, 1.0)
			.setPoints( new int[]
			{
				28, 117,
				40, 70,
				85, 33,
				128, 16,
				174, 11,
				221, 16,
				264, 33,
				310, 70,
				326, 117,
				310, 155,
				264, 195,
				221, 211,
				174, 218,
				128, 211,
				85, 195,
				40, 155
			});
	}
	
	@Override
	public SymbolBuilder decorateCreateBottomBar( SymbolBuilder _symbols, DecoratorChainSkin _skin )
	{
		// The value 10 is used for both the ring setting and the column count.
		return _symbols.setRing( 10.0, "/com/rennonex/slot/client/res/novo/winring_10steps.mp3" ).setColumns( 10 ).setColumnWidth( 530.0 ).setWidth( 50.0 );
	}
	

	@Override
	public GambleRedBlackDescriptor decorateCreateGambleScreenAlt( GambleRedBlackDescriptor _gamble, DecoratorChainSkin _skin )
	{
		// Keeps the received gamble screen and sets only the children at the red and black button
		// ids. Both use the same outline at y 335, with x 103 and 780.
		return _gamble
			.setRedCardName( "/com/rennonex/slot/client/res/novo/gamblewin.mp3" )
			.setHiddenCardName( null )
			.setChildAt( GambleIds.RED_BUTTON,
				ButtonDescriptor.create()
					.setImageFile( "/com/rennonex/slot/client/res/novo/gamblebutton_r.png" )
					.setPolygon( gambleButtonShape() )
					.setLocation( 103, 335 )
			)
			.setChildAt( GambleIds.BLACK_BUTTON,
				ButtonDescriptor.create()
					.setImageFile( "/com/rennonex/slot/client/res/novo/gamblebutton_b.png" )
					.setPolygon( gambleButtonShape() )
					.setLocation( 780, 335 )
			);
	}

	

	@Override
	public SpinReelBuilder decorateGetReelStopSounds( SpinReelBuilder _reel, DecoratorChainSkin _skin )
	{
		return _reel.setStopSound( "/com/rennonex/slot/client/res/novo/reelstop.mp3" ).setOffset( 75.0 );
	}
	
	@Override
	public ReelsBuilder decorateCreateReels( ReelsBuilder _reels, DecoratorChainSkin _skin )
	{
		// Builds from ReelsBuilder.create() and takes position, stop sounds, symbol table and grid
		// size from _skin. The five addSpeed entries share 4681.202 and 24.195; only their first
		// value differs, rising from 0.0 to 3634.558.
		return ReelsBuilder.create()
			.setZOrder( ComponentIds.REELS )
			.setPosition( _skin.getReelX(), _skin.getReelY() )
			.setReel( 0, _skin.getReelStopSounds() )
			.setSymbolSet( _skin.createSymbolsTable() )
			.setGridSize( _skin.getReelMetrics() )
			.setReelDelay( 800 )
			.setReelRunDuration( 300 )

			.addSound( "/com/rennonex/slot/client/res/novo/reelrun.mp3" )
			.setEndSound( "/com/rennonex/slot/client/res/novo/reelsilent.mp3" )

			.addSpeed( 0.0, 4681.202, 24.195 )
			.addSpeed( 735.057, 4681.202, 24.195 )
			.addSpeed( 1756.825, 4681.202, 24.195 )
			.addSpeed( 2693.492, 4681.202, 24.195 )
			.addSpeed( 3634.558, 4681.202, 24.195 );
	}
	
	@Override
	public GridBuilder decorateCreateInfoPanel( GridBuilder _grid, DecoratorChainSkin _skin )
	{
		// The loop sound gets 60.0 and 4070.0. Of the four further paths, only setSoundName2's
		// comes from the shared res folder rather than res/novo.
		return _grid
			.setLoopSound( "/com/rennonex/slot/client/res/novo/decidegamble.mp3", 60.0, 4070.0 )
			.setBonusSoundName( "/com/rennonex/slot/client/res/novo/autoplaystart.mp3" )
			.setSoundName1( "/com/rennonex/slot/client/res/novo/autoplaystop.mp3" )
			.setSoundName2( "/com/rennonex/slot/client/res/autoplayforcedstop.mp3" )
			.setName( "/com/rennonex/slot/client/res/novo/changebet.mp3" )
			.setModifier( GridIds.WIN_COUNTER, ValueFieldDescriptor.create().setSecondaryTextKey( "/com/rennonex/slot/client/res/novo/wincountstop.mp3" ) );
	}
	
	@Override
	public SymbolSetBuilder decorateCreateWinEffects( SymbolSetBuilder _symbols, DecoratorChainSkin _skin )
	{
		// Registers four win sound paths, each with the value 100, starting at index 0.
		return _symbols
			.startIndex( 0 )
			.putIntKey( "/com/rennonex/slot/client/res/novo/win2.mp3", 100 )
			.putIntKey( "/com/rennonex/slot/client/res/novo/win5.mp3", 100 )
			.putIntKey( "/com/rennonex/slot/client/res/novo/win10.mp3", 100 )
			.putIntKey( "/com/rennonex/slot/client/res/novo/wintiny.mp3", 100 )
		;
	}
	

	@Override
	public StripBuilder decorateCreateWinLines( StripBuilder _strip, DecoratorChainSkin _skin )
	{
		// The cell offset is the reel position minus the strip origin 69, 6, so reelX 100 and
		// reelY 50 give 31, 44. The height 666 + reelY + 10 gives 726 for that reelY. In each of
		// the ten paint pairs, the second color is lower than the first in every channel.
		return _strip
			.setLabel( "/com/rennonex/slot/client/res/novo/winlines.png", 10 )
			.setPosition( 69, 6 )
			.setSize( 1398, 666 + _skin.getReelY() + 10 )
			.setGap( 74 )
			.setCell( _skin.getReelX() - 69, _skin.getReelY() - 6 )

			.setPaints( 0, ColorBuilder.create().setRgb( 74, 154, 253 ), ColorBuilder.create().setRgb( 52, 123, 211 ) )
			.setPaints( 1, ColorBuilder.create().setRgb( 213, 29, 29 ), ColorBuilder.create().setRgb( 176, 12, 11 ) )
			.setPaints( 2, ColorBuilder.create().setRgb( 38, 144, 18 ), ColorBuilder.create().setRgb(  18, 115, 2  ) )
			.setPaints( 3, ColorBuilder.create().setRgb( 238, 220, 24 ), ColorBuilder.create().setRgb( 199, 184, 7 ) )
			.setPaints( 4, ColorBuilder.create().setRgb( 255, 113, 211 ), ColorBuilder.create().setRgb( 213, 89, 175 ) )
			.setPaints( 5, ColorBuilder.create().setRgb( 210, 254, 105 ), ColorBuilder.create().setRgb( 172, 185, 69 ) )
			.setPaints( 6, ColorBuilder.create().setRgb( 246, 189, 169 ), ColorBuilder.create().setRgb( 213, 138, 121 ) )
			.setPaints( 7, ColorBuilder.create().setRgb( 176, 215, 220 ), ColorBuilder.create().setRgb( 132, 166, 180 ) )
			.setPaints( 8, ColorBuilder.create().setRgb( 255, 197, 116 ), ColorBuilder.create().setRgb( 224, 147, 60 ) )
			.setPaints( 9, ColorBuilder.create().setRgb( 234, 176, 255 ), ColorBuilder.create().setRgb( 200, 124, 221 ) )
		;
	}
	
	@Override
	public BaseDescriptor2 decorateGetReelLayer( BaseDescriptor2 _screen, DecoratorChainSkin _skin )
	{
		// A reels builder is kept as it is; anything else falls back to the skin's reels.
		if( _screen instanceof ReelsBuilder )
			return _screen;
		return _skin.createReels();
	}
	

}
