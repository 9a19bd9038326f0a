package com.rennonex.slot.client.novo.skin;

import com.rennonex.gui.builder.widget.Button;
import com.rennonex.gui.builder.widget.Color;
import com.rennonex.gui.builder.widget.CounterWidget;
import com.rennonex.gui.builder.widget.Shape;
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
	 * Base size of the gamble button image is 350 by 239. NovoSlotDecoratorDynScreens divides the
	 * resized button size by these to scale the hit shape.
	 */
	public static int  getBaseWidth()
	{
		return 350;
	}
	
	public static int  getBaseHeight()
	{
		return 239;
	}

	/**
	 * Hit polygon of the gamble button as 16 x,y pairs inside the 350 by 239 base, with x from 28
	 * to 326 and y from 11 to 218. A new Shape is built on each call, so a caller can rescale its
	 * own copy.
	 */
	static Shape gambleButtonShape()
	{
		return Shape.create().scale( 1.0, 1.0)
			.points( new int[]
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
		// Ten ring steps, matching the 10.0 given with the sound.
		return _symbols.winRingSound( 10.0, "/com/rennonex/slot/client/res/novo/winring_10steps.mp3" ).winRingSteps( 10 ).winRingDuration( 530.0 ).winRingVolume( 50.0 );
	}
	

	@Override
	public GambleRedBlackDescriptor decorateCreateGambleScreenAlt( GambleRedBlackDescriptor _gamble, DecoratorChainSkin _skin )
	{
		// A loss plays no sound. Only the button images, hit shapes and positions are swapped in.
		return _gamble
			.winSound( "/com/rennonex/slot/client/res/novo/gamblewin.mp3" )
			.loseSound( null )
			.replaceWidget( GambleIds.RED_BUTTON,
				Button.create()
					.image( "/com/rennonex/slot/client/res/novo/gamblebutton_r.png" )
					.shape( gambleButtonShape() )
					.position( 103, 335 )
			)
			.replaceWidget( GambleIds.BLACK_BUTTON,
				Button.create()
					.image( "/com/rennonex/slot/client/res/novo/gamblebutton_b.png" )
					.shape( gambleButtonShape() )
					.position( 780, 335 )
			);
	}

	

	@Override
	public SpinReelBuilder decorateGetReelStopSounds( SpinReelBuilder _reel, DecoratorChainSkin _skin )
	{
		return _reel.stopSound( "/com/rennonex/slot/client/res/novo/reelstop.mp3" ).stopSoundVolume( 75.0 );
	}
	
	@Override
	public ReelsBuilder decorateCreateReels( ReelsBuilder _reels, DecoratorChainSkin _skin )
	{
		// Builds a new Reels and discards the passed one. The five run-sound segments share their
		// last two values and differ only in start offset.
		return ReelsBuilder.create()
			.id( ComponentIds.REELS )
			.position( _skin.getReelX(), _skin.getReelY() )
			.strips( 0, _skin.getReelStopSounds() )
			.symbolSet( _skin.createSymbolsTable() )
			.spinTime( 800 )
			.stopDelay( 300 )

			.runSound( "/com/rennonex/slot/client/res/novo/reelrun.mp3" )
			.silentSound( "/com/rennonex/slot/client/res/novo/reelsilent.mp3" )

			.runSoundSegment( 0.0, 4681.202, 24.195 )
			.runSoundSegment( 735.057, 4681.202, 24.195 )
			.runSoundSegment( 1756.825, 4681.202, 24.195 )
			.runSoundSegment( 2693.492, 4681.202, 24.195 )
			.runSoundSegment( 3634.558, 4681.202, 24.195 );
	}
	
	@Override
	public GridBuilder decorateCreateInfoPanel( GridBuilder _grid, DecoratorChainSkin _skin )
	{
		return _grid
			.decideGambleSound( "/com/rennonex/slot/client/res/novo/decidegamble.mp3", 60.0, 4070.0 )
			.autoplayStartSound( "/com/rennonex/slot/client/res/novo/autoplaystart.mp3" )
			.autoplayStopSound( "/com/rennonex/slot/client/res/novo/autoplaystop.mp3" )
			.autoplayForcedStopSound( "/com/rennonex/slot/client/res/autoplayforcedstop.mp3" )
			.changeBetSound( "/com/rennonex/slot/client/res/novo/changebet.mp3" )
			.replaceWidget( GridIds.WIN_COUNTER, CounterWidget.create().stopSound( "/com/rennonex/slot/client/res/novo/wincountstop.mp3" ) );
	}
	
	@Override
	public SymbolSetBuilder decorateCreateWinEffects( SymbolSetBuilder _symbols, DecoratorChainSkin _skin )
	{
		return _symbols
			.startIndex( 0 )
			.sound( "/com/rennonex/slot/client/res/novo/win2.mp3", 100 )
			.sound( "/com/rennonex/slot/client/res/novo/win5.mp3", 100 )
			.sound( "/com/rennonex/slot/client/res/novo/win10.mp3", 100 )
			.sound( "/com/rennonex/slot/client/res/novo/wintiny.mp3", 100 )
		;
	}
	

	@Override
	public StripBuilder decorateCreateWinLines( StripBuilder _strip, DecoratorChainSkin _skin )
	{
		// The image sits at (69, 6) and the offset subtracts the same values, so reel coordinates
		// line up with the image. The height is 666 + reelsY + 10, e.g. 776 for a reelsY of 100.
		// There are ten colour pairs, indexes 0 to 9, as many as the 10 given with the image.
		return _strip
			.image( "/com/rennonex/slot/client/res/novo/winlines.png", 10 )
			.position( 69, 6 )
			.size( 1398, 666 + _skin.getReelY() + 10 )
			.lineHeight( 74 )
			.offset( _skin.getReelX() - 69, _skin.getReelY() - 6 )

			.lineColors( 0, Color.create().rgb( 74, 154, 253 ), Color.create().rgb( 52, 123, 211 ) )
			.lineColors( 1, Color.create().rgb( 213, 29, 29 ), Color.create().rgb( 176, 12, 11 ) )
			.lineColors( 2, Color.create().rgb( 38, 144, 18 ), Color.create().rgb(  18, 115, 2  ) )
			.lineColors( 3, Color.create().rgb( 238, 220, 24 ), Color.create().rgb( 199, 184, 7 ) )
			.lineColors( 4, Color.create().rgb( 255, 113, 211 ), Color.create().rgb( 213, 89, 175 ) )
			.lineColors( 5, Color.create().rgb( 210, 254, 105 ), Color.create().rgb( 172, 185, 69 ) )
			.lineColors( 6, Color.create().rgb( 246, 189, 169 ), Color.create().rgb( 213, 138, 121 ) )
			.lineColors( 7, Color.create().rgb( 176, 215, 220 ), Color.create().rgb( 132, 166, 180 ) )
			.lineColors( 8, Color.create().rgb( 255, 197, 116 ), Color.create().rgb( 224, 147, 60 ) )
			.lineColors( 9, Color.create().rgb( 234, 176, 255 ), Color.create().rgb( 200, 124, 221 ) )
		;
	}
	
	@Override
	public BaseDescriptor2 decorateGetReelLayer( BaseDescriptor2 _screen, DecoratorChainSkin _skin )
	{
		// A Reels screen supplies its own base widget; anything else falls back to the skin's
		// reels.
		if( _screen instanceof ReelsBuilder )
			return ((ReelsBuilder)_screen).baseWidget();
		return _skin.createReels().baseWidget();
	}
	

}
