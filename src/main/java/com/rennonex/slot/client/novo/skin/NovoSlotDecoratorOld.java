/*
 * Builds a full red/black gamble screen from GambleRedBlackDescriptor.create() rather than from
 * the descriptor passed in. The screen carries layer, origin and size, card and sound resource
 * paths, card and history positions, and a background from _skin. It also holds text labels, two
 * counters, containers for the current and history cards, and two buttons with text content.
 * buildTextStyle supplies the shared look of both counters. All other hooks come from
 * NovoSlotDecorator, and these buttons set no outline polygon.
 */
package com.rennonex.slot.client.novo.skin;

import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.ui.descriptor.ButtonDescriptor;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.ValueFieldDescriptor;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.TextAreaDescriptor;
import com.rennonex.slot.client.game.ComponentIds;
import com.rennonex.slot.client.game.ids.gamble.GambleIds;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.slot.client.builder.GambleRedBlackDescriptor;

public class NovoSlotDecoratorOld extends NovoSlotDecorator
{

	/**
	 * Gives a counter three Verdana bold fonts, 200, 170 and 140, on the accent background with a
	 * one-pixel black border. The text is centered both ways, with zero padding, and is not
	 * selectable. It is called once per counter, each call starting from its own create().
	 */
	private ValueFieldDescriptor buildTextStyle()
	{
		return ValueFieldDescriptor.create()
			.addFont( 	FontBuilder.create().setFont( FontFace.VERDANA ).setBold().setSize( 200 ) )
			.addFont( 	FontBuilder.create().setFont( FontFace.VERDANA ).setBold().setSize( 170 ) )
			.addFont( 	FontBuilder.create().setFont( FontFace.VERDANA ).setBold().setSize( 140 ) )
			.setBackground( 	ColorBuilder.create().accent() )
			.setBorder( 1,ColorBuilder.create().setBlack() )
			.setVerticalAlignment( 	VerticalAlign.CENTER )
			.setHorizontalAlignment( 	HorizontalAlign.CENTER )
			.setSelectable( false )
			.setPadding( 0, 0, 0, 0 );
		
	}
	
	
	/**
	 * Children are identified by GambleIds z-order values. The red and black buttons use the same
	 * ids that the parent class passes to setChildAt.
	 */
	@Override
	public GambleRedBlackDescriptor decorateCreateGambleScreenAlt( GambleRedBlackDescriptor _gamble, DecoratorChainSkin _skin )
	{
		// The origin is the reel position minus 3 * 6 and 2 * 5, so reelX 100 and reelY 50 give
		// 82, 40. Card order steps are 214, 214, 220 and 216, and the six history slots sit 90
		// apart on x, from 0 to 450, all at y 0. The info and after-gamble texts share location
		// 70, 250 and size 380 by 100; the after-gamble text starts hidden. The counters sit at x
		// 160 and 750, the current card at 62 * 8 = 496, and both buttons at y 360.
		return GambleRedBlackDescriptor.create()
			.setLayer( ComponentIds.GAMBLE )
			.setOrigin( _skin.getReelX() - 3 * 6, _skin.getReelY() - 2 * 5 )
			.setDimensions( 1232, 685 )
			
			.setBackgroundName( "/com/rennonex/slot/client/res/gamble/gamblesuspense.mp3" )
			.setTintColors( 0, 98 * 12, 37 )
			
			.setRedCardName( "/com/rennonex/slot/client/res/novo/gamblewin.mp3" )
			.setCardOrder( new int[] { 430, 644, 858, 1078, 1294 } )
			.setBlackCardName( "/com/rennonex/slot/client/res/gamble/gamblewintop.mp3" )
			
			
			.setGambleCardImage( "/com/rennonex/slot/client/res/gamble/gamble_card.jpg", true )
			.setIgnoredFlag( "/com/rennonex/slot/client/res/gamble/gamble_card_tiny.jpg", true )
			.setFrameName( "/com/rennonex/slot/client/res/overlayclose.mp3" )
			.setHighlightName( "/com/rennonex/slot/client/res/overlayopen.mp3" )
			
			.setHistoryCardPositions( new int[] { 0, 1 * 90,2 * 90,3 * 90,4 * 90,5 * 90 }, new int[] { 0, 0, 0, 0, 0, 0 } )
			
			.addChildObject( _skin.createGambleBackground() )
			
			////////// texts
			
			
			.addChildObject( TextAreaDescriptor.create().setZOrder( GambleIds.SELECTED_LABEL ).setText2( "${gamble_redblack_selected}" )
				.setFont2( FontBuilder.create().setFont( FontFace.VERDANA ).setBold().setSize( 130 ) ).setTextColor( ColorBuilder.create().setWhite() )
				.setBorder( 1, ColorBuilder.create().setBlack() ).setHorizontalAlign( HorizontalAlign.LEFT ) )
			.addChildObject( TextAreaDescriptor.create().setZOrder( GambleIds.GRATULATION_LABEL ).setDimensions( 88 * 7, 350 ).setText2( "${gamble_redblack_info_gratulation}" )
				.setFont2( FontBuilder.create().setFont( FontFace.VERDANA ).setBold().setSize( 190 ) ).setTextColor( ColorBuilder.create().setWhite() ).setHorizontalAlign( HorizontalAlign.CENTER ).setBorder( 1, ColorBuilder.create().setBlack() ) )
			.addChildObject( TextAreaDescriptor.create().setZOrder( GambleIds.VALUE_LABEL ).setDimensions( 44 * 7, 57 ).setText2( "${gamble_redblack_info_value}" )
				.setFont2( FontBuilder.create().setFont( FontFace.VERDANA ).setBold().setSize( 170 ) ).setTextColor( ColorBuilder.create().setWhite() ).setHorizontalAlign( HorizontalAlign.CENTER ).setBorder( 1, ColorBuilder.create().setBlack() ) )
			.addChildObject( buildTextStyle()
				.setZOrder( GambleIds.VALUE_COUNTER ).setLocation( 160, 70 ).setDimensions( 300, 100 ))
			.addChildObject( TextAreaDescriptor.create().setZOrder( GambleIds.FORWIN_LABEL ).setDimensions( 895, 57 ).setText2( "${gamble_redblack_info_forwin}" )
				.setFont2( FontBuilder.create().setFont( FontFace.VERDANA ).setBold().setSize( 170 ) ).setTextColor( ColorBuilder.create().setWhite() ).setHorizontalAlign( HorizontalAlign.CENTER ).setBorder( 1, ColorBuilder.create().setBlack() ) )
			.addChildObject( buildTextStyle()
				.setZOrder( GambleIds.FORWIN_COUNTER ).setLocation( 750, 70 ).setDimensions( 300, 100 ))
		
		
			.addChildObject( TextAreaDescriptor.create().setZOrder( GambleIds.HISTORY_LABEL ).setDimensions( 400, 190 )
				.setText2( "${gamble_redblack_info_history}" )
				.setFont2( FontBuilder.create().setFont( FontFace.VERDANA ).setBold().setSize( 170 ) ).setTextColor( ColorBuilder.create().setWhite() ).setHorizontalAlign( HorizontalAlign.CENTER ).setBorder( 1, ColorBuilder.create().setBlack() ) )
			.addChildObject( TextAreaDescriptor.create().setZOrder( GambleIds.INFO_TEXT ).setLocation( 70, 250 ).setDimensions( 380, 100 )
				.setText2( "${gamble_redblack_info}" )
				.setFont2( FontBuilder.create().setFont( FontFace.VERDANA ).setBold().setSize( 120 ) ).setTextColor( ColorBuilder.create().setWhite() ).setBorder( 1, ColorBuilder.create().setBlack() ).setHorizontalAlign( HorizontalAlign.LEFT ) )
			
			.addChildObject( TextAreaDescriptor.create().setZOrder( GambleIds.AFTER_GAMBLE_TEXT ).setLocation( 70, 250 ).setDimensions( 380, 100 )
				.setText2( "${gamble_redblack_info_after_gamble}")
				.setFont2( FontBuilder.create().setFont( FontFace.VERDANA ).setBold().setSize( 120 ) ).setTextColor( ColorBuilder.create().setWhite() ).setBorder( 1, ColorBuilder.create().setBlack() ).setHorizontalAlign( HorizontalAlign.LEFT ).setHidden( true ) )
			
		
		
	 		.addChildObject( ContainerDescriptor.create().setZOrder( GambleIds.CURRENT_CARD ).setLocation( 62 * 8, 320 ) )
			.addChildObject( ContainerDescriptor.create().setZOrder( GambleIds.HISTORY_CARDS ).setLocation( 585, 145 ) )
	 		
	 		.setRedCardName( "/com/rennonex/slot/client/res/novo/gamblewin.mp3" )
	 		.setHiddenCardName( null )
	 		.addChildObject( ButtonDescriptor.create()
	 			.setZOrder( GambleIds.RED_BUTTON ).setLocation( 103, 360 )
	 			.setImageFile( "/com/rennonex/slot/client/res/novo/gamblebutton_r.png" )
	 			.setContent( TextAreaDescriptor.create().setZOrder( GambleIds.RED_BUTTON_TEXT )
	 				.setText2( "${buttontext_gamblered}")
	 				.setFont2( FontBuilder.create().setFont( FontFace.VERDANA ).setBold().setSize( 170 ) ).setTextColor( ColorBuilder.create().highlight() ).setHorizontalAlign( HorizontalAlign.CENTER ).setVerticalAlign( VerticalAlign.CENTER )
	 				.setBorder( 1, ColorBuilder.create().setWhite() ) 
	 				.setPadding( 0, 0, 0, 10 )
	 			)
	 			.setGradient( ColorBuilder.create().setRgb( 120, 120, 120 ), ColorBuilder.create().setRgb( 150, 150, 150 ) )
	 		)
	 		.addChildObject( ButtonDescriptor.create()
	 			.setZOrder( GambleIds.BLACK_BUTTON ).setLocation( 780, 360 )
	 			.setImageFile( "/com/rennonex/slot/client/res/novo/gamblebutton_b.png" )
	 			.setContent( TextAreaDescriptor.create().setZOrder( GambleIds.BLACK_BUTTON_TEXT )
		 			.setText2( "${buttontext_gambleblack}")
		 			.setFont2( FontBuilder.create().setFont( FontFace.VERDANA ).setBold().setSize( 170 ) ).setTextColor( ColorBuilder.create().setBlack() ).setHorizontalAlign( HorizontalAlign.CENTER ).setVerticalAlign( VerticalAlign.CENTER )
		 			.setBorder( 1, ColorBuilder.create().setWhite() )
		 			.setPadding( 0, 0, 0, 10 )
	 			)
		 		.setGradient( ColorBuilder.create().setRgb( 120, 120, 120 ), ColorBuilder.create().setRgb( 150, 150, 150 ) )
	 		)
		;
	}
	

}
