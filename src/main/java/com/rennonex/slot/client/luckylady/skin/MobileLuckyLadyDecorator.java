package com.rennonex.slot.client.luckylady.skin;

import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor2;
import com.rennonex.ui.descriptor.TextAreaDescriptor;
import com.rennonex.slot.client.game.ids.PaytableIds;
import com.rennonex.slot.client.skin.SkinDecorator;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.slot.client.skin.DecoratorChainSkin;

/**
 * Paytable layout for the mobile skin; the widget ids come from LuckyLadyDecorator.
 */
public class MobileLuckyLadyDecorator extends SkinDecorator
{
	
	/**
	 * Candidate font sizes, largest first in steps of 10. buildPaytableBlock adds them in this
	 * order, so each block lists its fonts from largest to smallest.
	 */
	private static int[] paytableSizes = { 260,250,240, 230,220,210, 200,190,180, 170,160,150, 140,130 };


	/**
	 * Builds an accent-coloured, black-outlined text box with every size from paytableSizes that
	 * lies within [_minTextSize, _maxTextSize], both ends included. For 190 and 130 that gives
	 * 190, 180, 170, 160, 150, 140 and 130. A range that misses the table, or a minimum above the
	 * maximum, adds no font.
	 */
	private TextAreaDescriptor buildPaytableBlock( DecoratorChainSkin _skin, int _maxTextSize, int _minTextSize )
	{
		TextAreaDescriptor cont = TextAreaDescriptor.create()
			.setOutline2( 1, ColorBuilder.create().setBlack() )
			.setColor2( ColorBuilder.create().accent() );
		
		// offer every font size that lies within the given range
		for( int i=0; i < paytableSizes.length; i++ )
		{
			if( paytableSizes[i] > _maxTextSize )
				continue;
			if( paytableSizes[i] < _minTextSize )
				continue;
			cont.font( FontBuilder.create().setFont( FontFace.PAYTABLE ).setBold().setSize( paytableSizes[i] ) );
		}
		return cont;
	}

	
	/**
	 * Stacks three pages in one screen: symbol prizes, free spins, and the rules group tagged
	 * PaytableIds.RULES_PAGE. The screen spans 1232 by 685, the same size as the gamble overlay in
	 * NovoSlotDecoratorOld.
	 */
	@Override
	public BaseDescriptor2 decorateCreatePaytable( BaseDescriptor2 _screen,  DecoratorChainSkin _skin )
	{
		// The screen's x is 241 right of the reels (256 - 15). The headers take sizes 260 to 200
		// and the body blocks 190 to 130 or 200 to 140. The rules text also holds the bare words
		// GAMBLELIMITS, MINIMUMTOTALBET and THEORETICALRTP, which are not in ${} form.
		return _skin.createPayoutsInfo().position( _skin.getReelX() - 15 + 256, 135 ).size( 1232, 685 )
			.add( ContainerDescriptor.create()
				.addChild2( ImageDescriptor2.create().setZOrder( LuckyLadyDecorator.paytableBackgroundId ).setImage( ImageDescriptor.create().setImageName( "paytable.jpg" ).setTiled( true ) ).setLocation( 0, 0 ) )
				.addChild2( ImageDescriptor2.create().setZOrder( LuckyLadyDecorator.providerLogoId ).setFile( "/com/rennonex/slot/client/res/novo/novomatic.png" ).setLocation( 9, 661 ).setSize( 80, 15 ) )
				.addChild2( _skin.createBetPanel().id( LuckyLadyDecorator.paytableCloverSymbolId ).symbol( 'C' ).position( 101, 200 ) )
				.addChild2( _skin.createBetPanel().id( LuckyLadyDecorator.paytableAceSymbolId ).symbol( 'A' ).position( 230, 383 ) )
				.addChild2( _skin.createBetPanel().id( LuckyLadyDecorator.paytableHorseshoeSymbolId ).symbol( 'S' ).position( 888, 383 ) )
				.addChild2( _skin.createBetPanel().id( LuckyLadyDecorator.paytableQueenSymbolId ).symbol( 'Q' ).position( 888, 546 ) )

				.addChild2( _skin.createBetPanel().id( LuckyLadyDecorator.paytableNineSymbolId ).symbol( '9' ).margin( 30 ).position( 230, 537 ) )
				.addChild2( _skin.createBetPanel().id( LuckyLadyDecorator.paytableLadybirdSymbolId ).symbol( 'B' ).margin( 30 ).position( 1011, 191 ) )
				.addChild2( _skin.createBetPanel().id( LuckyLadyDecorator.paytableLadySymbolId ).symbol( 'L' ).margin( 30 ).size( 200, 125 ).position( 636, 26 ) )
				.addChild2( _skin.createBetPanel().id( LuckyLadyDecorator.paytableHandsSymbolId ).symbol( 'H' ).margin( 36 ).size( 160, 160 ).position( 633, 405 ) )
			
				.addChild2( _skin.createSmallLabel().id( LuckyLadyDecorator.paytableTextTopId ).text( "${luckylady_paytabletext2}" ).size( 280, 69 ).position( 572, 151 ).align( HorizontalAlign.LEFT ).verticalAlign( VerticalAlign.CENTER ).padding( 0, 0, 0, 0 ) )
				.addChild2( _skin.createSmallLabel().id( LuckyLadyDecorator.paytableTextMiddleId ).text( "${luckylady_paytabletext3}" ).size( 350+116, 45 ).position( 380, 215 ).align( HorizontalAlign.LEFT ).verticalAlign( VerticalAlign.CENTER ).padding( 0, 0, 0, 0 ) )
				.addChild2( _skin.createLargeLabel().id( LuckyLadyDecorator.paytableTextBottomId ).text( "${luckylady_paytabletext0}" ).size( 372, 101 ).position( 432, 570 ).align( HorizontalAlign.CENTER ).verticalAlign( VerticalAlign.CENTER ).padding( 0, 0, 0, 0 ).hidden( false ) )
			)

			.add( ContainerDescriptor.create()
				.addChild2( ImageDescriptor2.create().setImage( ImageDescriptor.create().setImageName( "/com/rennonex/slot/client/luckylady/res/border.jpg" ).setTiled( true ) ) )
				.addChild2( ContainerDescriptor.create()
					.setOffset( 25, 0 )
					.addChild2( ContainerDescriptor.create()
						.addChild2( ImageDescriptor2.create().setFile( "/com/rennonex/slot/client/luckylady/res/lady.jpg" ).setSize( 180, 180 ).setLocation( 100, 70 ) )
						.addChild2( buildPaytableBlock( _skin, 190, 130 )
							.position( 295, 75 )
							.size( 860, 260 )
							.text( "${luckylady_paytabletext2}\n\n${luckylady_paytabletext4}" )
						)
					)
				)
				.addChild2( ContainerDescriptor.create()
					.setOffset( 25, 350 )
					.addChild2( ImageDescriptor2.create().setFile( "/com/rennonex/slot/client/luckylady/res/hands.jpg" ).setSize( 180, 180 ).setLocation( 100, 55 ) )
					.addChild2( buildPaytableBlock( _skin, 260, 200 )
						.size( 1182, 50 )
						.align( HorizontalAlign.CENTER )
						.text( "${infopt_header_freespins}" )
					)
					.addChild2( buildPaytableBlock( _skin, 190, 130 )
						.position( 295, 55 )
						.size( 860, 260 )
						.text( "${luckylady_paytabletext5}\n\n${luckylady_paytabletext6}" )
					)
				)
			)

			.add( ContainerDescriptor.create()
				.setZOrder( PaytableIds.RULES_PAGE )
				.addChild2( ImageDescriptor2.create().setImage( ImageDescriptor.create().setImageName( "/com/rennonex/slot/client/luckylady/res/border.jpg" ).setTiled( true ) ) )

				.addChild2( buildPaytableBlock( _skin, 260, 200 )
					.align( HorizontalAlign.CENTER )
					.position( 120, 80 )
					.size( 1000, 80 )
					.text( "${infopt_header_rules}" )
				)
				
				.addChild2( buildPaytableBlock( _skin, 200, 140 )
					.position( 66, 160 )
					.size( 1100, 520 )
					.align( HorizontalAlign.CENTER )
					.lineSpacing( 40 )
					.text( "${infopt_prize_same} ${infopt_order_lefttorightexeptscatter} ${infopt_lines_selectedexeptscatter}"
						+ " ${infopt_scatter_anyposition} ${infopt_highestprize_eachlineandscatter}"
						+ " ${infopt_added_scatterandlines} ${infopt_paytable_shownprizes}"
						+ " GAMBLELIMITS MINIMUMTOTALBET THEORETICALRTP"
						+ " ${infopt_malfunction}" )
				)
				
			);
		}

	
}
