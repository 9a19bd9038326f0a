package com.rennonex.slot.client.novo.skin;

import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.gui.builder.widget.Button;
import com.rennonex.gui.builder.widget.Color;
import com.rennonex.gui.builder.widget.CounterWidget;
import com.rennonex.gui.builder.widget.Font;
import com.rennonex.ui.widget.Group;
import com.rennonex.gui.builder.widget.Label;
import com.rennonex.gui.builder.widget.TextWidget;
import com.rennonex.slot.client.game.ComponentIds;
import com.rennonex.slot.client.game.ids.gamble.GambleIds;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.slot.client.builder.GambleRedBlackDescriptor;

public class NovoSlotDecoratorOld extends NovoSlotDecorator
{

	/**
	 * Shared style for the value and for-win counters: fonts 200, 170 and 140 offered largest
	 * first, not animated, no padding.
	 */
	private CounterWidget buildTextStyle()
	{
		return CounterWidget.create()
			.font( 	Font.create().face( FontFace.TEXT ).bold().size( 200 ) )
			.font( 	Font.create().face( FontFace.TEXT ).bold().size( 170 ) )
			.font( 	Font.create().face( FontFace.TEXT ).bold().size( 140 ) )
			.color( 	Color.create().accent() )
			.outline( 1,Color.create().black() )
			.verticalAlign( 	VerticalAlign.MIDDLE )
			.align( 	HorizontalAlign.CENTER )
			.animated( false )
			.padding( 0, 0, 0, 0 );
		
	}
	
	
	/**
	 * Builds a whole new Gamble and discards the passed one, unlike the parent, which only swaps
	 * the buttons.
	 */
	@Override
	public GambleRedBlackDescriptor decorateCreateGambleScreenAlt( GambleRedBlackDescriptor _gamble, DecoratorChainSkin _skin )
	{
		// Placed 18 left of and 10 above the reels (3 * 6 and 2 * 5), at 1232 by 685. The
		// multiplied positions work out to 616, 308 and 496. History cards step 90 apart, x from 0
		// to 450 with y fixed at 0, so six fit. The suspense segment ends at 1176 (98 * 12), and
		// the win sound times step about 214 to 220 apart. INFO_TEXT and AFTER_GAMBLE_TEXT share
		// one rectangle, and the second starts hidden so they do not overlap. The buttons sit at y
		// 360, 25 lower than in NovoSlotDecorator.
		return GambleRedBlackDescriptor.create()
			.id( ComponentIds.GAMBLE )
			.position( _skin.getReelX() - 3 * 6, _skin.getReelY() - 2 * 5 )
			.size( 1232, 685 )
			
			.suspenseSound( "/com/rennonex/slot/client/res/gamble/gamblesuspense.mp3" )
			.suspenseSegment( 0, 98 * 12, 37 )
			
			.winSound( "/com/rennonex/slot/client/res/novo/gamblewin.mp3" )
			.winSoundTimes( new int[] { 430, 644, 858, 1078, 1294 } )
			.winTopSound( "/com/rennonex/slot/client/res/gamble/gamblewintop.mp3" )
			
			
			.cardImage( "/com/rennonex/slot/client/res/gamble/gamble_card.jpg", true )
			.tinyCardImage( "/com/rennonex/slot/client/res/gamble/gamble_card_tiny.jpg", true )
			.closeSound( "/com/rennonex/slot/client/res/overlayclose.mp3" )
			.openSound( "/com/rennonex/slot/client/res/overlayopen.mp3" )
			
			.historyCardOffsets( new int[] { 0, 1 * 90,2 * 90,3 * 90,4 * 90,5 * 90 }, new int[] { 0, 0, 0, 0, 0, 0 } )
			
			.add( _skin.createGambleBackground() )
			
			////////// texts
			
			
			.add( Label.create().id( GambleIds.SELECTED_LABEL ).text( "${gamble_redblack_selected}" )
				.font( Font.create().face( FontFace.LABEL ).bold().size( 130 ) ).color( Color.create().white() )
				.outline( 1, Color.create().black() ).align( HorizontalAlign.LEFT ) )
			.add( Label.create().id( GambleIds.GRATULATION_LABEL ).position( 88 * 7, 350 ).text( "${gamble_redblack_info_gratulation}" )
				.font( Font.create().face( FontFace.LABEL ).bold().size( 190 ) ).color( Color.create().white() ).align( HorizontalAlign.CENTER ).outline( 1, Color.create().black() ) )
			.add( Label.create().id( GambleIds.VALUE_LABEL ).position( 44 * 7, 57 ).text( "${gamble_redblack_info_value}" )
				.font( Font.create().face( FontFace.LABEL ).bold().size( 170 ) ).color( Color.create().white() ).align( HorizontalAlign.CENTER ).outline( 1, Color.create().black() ) )
			.add( buildTextStyle()
				.id( GambleIds.VALUE_COUNTER ).position( 160, 70 ).size( 300, 100 ))
			.add( Label.create().id( GambleIds.FORWIN_LABEL ).position( 895, 57 ).text( "${gamble_redblack_info_forwin}" )
				.font( Font.create().face( FontFace.LABEL ).bold().size( 170 ) ).color( Color.create().white() ).align( HorizontalAlign.CENTER ).outline( 1, Color.create().black() ) )
			.add( buildTextStyle()
				.id( GambleIds.FORWIN_COUNTER ).position( 750, 70 ).size( 300, 100 ))
		
		
			.add( Label.create().id( GambleIds.HISTORY_LABEL ).position( 400, 190 )
				.text( "${gamble_redblack_info_history}" )
				.font( Font.create().face( FontFace.LABEL ).bold().size( 170 ) ).color( Color.create().white() ).align( HorizontalAlign.CENTER ).outline( 1, Color.create().black() ) )
			.add( TextWidget.create().id( GambleIds.INFO_TEXT ).position( 70, 250 ).size( 380, 100 )
				.text( "${gamble_redblack_info}" )
				.font( Font.create().face( FontFace.TEXT ).bold().size( 120 ) ).color( Color.create().white() ).outline( 1, Color.create().black() ).align( HorizontalAlign.LEFT ) )
			
			.add( TextWidget.create().id( GambleIds.AFTER_GAMBLE_TEXT ).position( 70, 250 ).size( 380, 100 )
				.text( "${gamble_redblack_info_after_gamble}")
				.font( Font.create().face( FontFace.TEXT ).bold().size( 120 ) ).color( Color.create().white() ).outline( 1, Color.create().black() ).align( HorizontalAlign.LEFT ).hidden( true ) )
			
		
		
	 		.add( Group.create().id( GambleIds.CURRENT_CARD ).position( 62 * 8, 320 ) )
			.add( Group.create().id( GambleIds.HISTORY_CARDS ).position( 585, 145 ) )
	 		
	 		.winSound( "/com/rennonex/slot/client/res/novo/gamblewin.mp3" )
	 		.loseSound( null )
	 		.add( Button.create()
	 			.id( GambleIds.RED_BUTTON ).position( 103, 360 )
	 			.image( "/com/rennonex/slot/client/res/novo/gamblebutton_r.png" )
	 			.label( TextWidget.create().id( GambleIds.RED_BUTTON_TEXT )
	 				.text( "${buttontext_gamblered}")
	 				.font( Font.create().face( FontFace.LABEL ).bold().size( 170 ) ).color( Color.create().highlight() ).align( HorizontalAlign.CENTER ).verticalAlign( VerticalAlign.MIDDLE )
	 				.outline( 1, Color.create().white() ) 
	 				.padding( 0, 0, 0, 10 )
	 			)
	 			.colors( Color.create().rgb( 120, 120, 120 ), Color.create().rgb( 150, 150, 150 ) )
	 		)
	 		.add( Button.create()
	 			.id( GambleIds.BLACK_BUTTON ).position( 780, 360 )
	 			.image( "/com/rennonex/slot/client/res/novo/gamblebutton_b.png" )
	 			.label( TextWidget.create().id( GambleIds.BLACK_BUTTON_TEXT )
		 			.text( "${buttontext_gambleblack}")
		 			.font( Font.create().face( FontFace.LABEL ).bold().size( 170 ) ).color( Color.create().black() ).align( HorizontalAlign.CENTER ).verticalAlign( VerticalAlign.MIDDLE )
		 			.outline( 1, Color.create().white() )
		 			.padding( 0, 0, 0, 10 )
	 			)
		 		.colors( Color.create().rgb( 120, 120, 120 ), Color.create().rgb( 150, 150, 150 ) )
	 		)
		;
	}
	

}
