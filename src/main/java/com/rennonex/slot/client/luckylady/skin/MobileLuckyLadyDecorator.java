/*
 * Builds the paytable screen's descriptor tree for a slot skin. decorateCreatePaytable starts from
 * the chain skin's payouts info and appends three containers in turn. The first holds a tiled
 * background, a logo, per-symbol bet panels and three labels. The second holds a border, two
 * images and text blocks. The third is a rules container. Every text block comes from
 * buildPaytableBlock. It fixes the border and text color, then adds Verdana bold fonts from a
 * shared size table, filtered by a range the caller gives. Layer and z-order ids come from
 * LuckyLadyDecorator's static fields.
 */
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

public class MobileLuckyLadyDecorator extends SkinDecorator
{
	
	/**
	 * Sizes run from 260 down to 130 in steps of 10, so matching fonts are added largest first.
	 * All bounds passed in below, 130 to 260, fall inside this table.
	 */
	private static int[] paytableSizes = { 260,250,240, 230,220,210, 200,190,180, 170,160,150, 140,130 };


	/**
	 * Both bounds are inclusive: max 190 and min 130 yield the seven sizes 190, 180, 170, 160,
	 * 150, 140 and 130.
	 */
	private TextAreaDescriptor buildPaytableBlock( DecoratorChainSkin _skin, int _maxTextSize, int _minTextSize )
	{
		// Each block starts with a one-pixel black border and the accent text color. Callers then
		// chain their own dimensions, location, alignment and text onto it.
		TextAreaDescriptor cont = TextAreaDescriptor.create()
			.setBorder( 1, ColorBuilder.create().setBlack() )
			.setTextColor( ColorBuilder.create().accent() );
		
		// offer every font size that lies within the given range
		for( int i=0; i < paytableSizes.length; i++ )
		{
			// Sizes above the upper bound are skipped; with a bound of 200 that drops 260 through
			// 210.
			if( paytableSizes[i] > _maxTextSize )
				continue;
			// Sizes below the lower bound are skipped too. With bounds 200 and 140, the seven
			// sizes 200 down to 140 remain.
			if( paytableSizes[i] < _minTextSize )
				continue;
			cont.setFont2( FontBuilder.create().setFont( FontFace.VERDANA ).setBold().setSize( paytableSizes[i] ) );
		}
		// Returns cont itself; if max is below min, the loop sets no font at all.
		return cont;
	}

	
	/**
	 * The whole tree is built from _skin: its payouts info, reel x position, bet panels, labels
	 * and the text keys placed in each block.
	 */
	@Override
	public BaseDescriptor2 decorateCreatePaytable( BaseDescriptor2 _screen,  DecoratorChainSkin _skin )
	{
		// The extent's x is offset from the reels; for example, reelX 100 gives 100 - 15 + 256 =
		// 341. In the first container, four bet panels keep their default display index and four
		// set it to 30 or 36. Only the L and H panels set an extent. The middle label's x is 350 +
		// 116 = 466. The second container pairs images with blocks limited to sizes 130 to 190, or
		// 200 to 260. The rules container adds a header block and a rules block with line spacing
		// 40, limited to 140 to 200.
		return _skin.createPayoutsInfo().setExtent( _skin.getReelX() - 15 + 256, 135 ).setDimensions( 1232, 685 )
			.appendChild( ContainerDescriptor.create()
				.addChild2( ImageDescriptor2.create().setZOrder( LuckyLadyDecorator.paytableBackgroundId ).setImage( ImageDescriptor.create().setImageName( "paytable.jpg" ).setTiled( true ) ).setLocation( 0, 0 ) )
				.addChild2( ImageDescriptor2.create().setZOrder( LuckyLadyDecorator.providerLogoId ).setFile( "/com/rennonex/slot/client/res/novo/novomatic.png" ).setLocation( 9, 661 ).setSize( 80, 15 ) )
				.addChild2( _skin.createBetPanel().setLayer( LuckyLadyDecorator.paytableCloverSymbolId ).setSymbol( 'C' ).setEntryPosition( 101, 200 ) )
				.addChild2( _skin.createBetPanel().setLayer( LuckyLadyDecorator.paytableAceSymbolId ).setSymbol( 'A' ).setEntryPosition( 230, 383 ) )
				.addChild2( _skin.createBetPanel().setLayer( LuckyLadyDecorator.paytableHorseshoeSymbolId ).setSymbol( 'S' ).setEntryPosition( 888, 383 ) )
				.addChild2( _skin.createBetPanel().setLayer( LuckyLadyDecorator.paytableQueenSymbolId ).setSymbol( 'Q' ).setEntryPosition( 888, 546 ) )

				.addChild2( _skin.createBetPanel().setLayer( LuckyLadyDecorator.paytableNineSymbolId ).setSymbol( '9' ).setDisplayIndex( 30 ).setEntryPosition( 230, 537 ) )
				.addChild2( _skin.createBetPanel().setLayer( LuckyLadyDecorator.paytableLadybirdSymbolId ).setSymbol( 'B' ).setDisplayIndex( 30 ).setEntryPosition( 1011, 191 ) )
				.addChild2( _skin.createBetPanel().setLayer( LuckyLadyDecorator.paytableLadySymbolId ).setSymbol( 'L' ).setDisplayIndex( 30 ).setExtent( 200, 125 ).setEntryPosition( 636, 26 ) )
				.addChild2( _skin.createBetPanel().setLayer( LuckyLadyDecorator.paytableHandsSymbolId ).setSymbol( 'H' ).setDisplayIndex( 36 ).setExtent( 160, 160 ).setEntryPosition( 633, 405 ) )
			
				.addChild2( _skin.createSmallLabel().setZOrder( LuckyLadyDecorator.paytableTextTopId ).setText2( "${luckylady_paytabletext2}" ).setLocation( 280, 69 ).setDimensions( 572, 151 ).setHorizontalAlign( HorizontalAlign.LEFT ).setVerticalAlign( VerticalAlign.CENTER ).setPadding( 0, 0, 0, 0 ) )
				.addChild2( _skin.createSmallLabel().setZOrder( LuckyLadyDecorator.paytableTextMiddleId ).setText2( "${luckylady_paytabletext3}" ).setLocation( 350+116, 45 ).setDimensions( 380, 215 ).setHorizontalAlign( HorizontalAlign.LEFT ).setVerticalAlign( VerticalAlign.CENTER ).setPadding( 0, 0, 0, 0 ) )
				.addChild2( _skin.createLargeLabel().setZOrder( LuckyLadyDecorator.paytableTextBottomId ).setText2( "${luckylady_paytabletext0}" ).setLocation( 372, 101 ).setDimensions( 432, 570 ).setHorizontalAlign( HorizontalAlign.CENTER ).setVerticalAlign( VerticalAlign.CENTER ).setPadding( 0, 0, 0, 0 ).setHidden( false ) )
			)

			.appendChild( ContainerDescriptor.create()
				.addChild2( ImageDescriptor2.create().setImage( ImageDescriptor.create().setImageName( "/com/rennonex/slot/client/luckylady/res/border.jpg" ).setTiled( true ) ) )
				.addChild2( ContainerDescriptor.create()
					.setDimensions( 25, 0 )
					.addChild2( ContainerDescriptor.create()
						.addChild2( ImageDescriptor2.create().setFile( "/com/rennonex/slot/client/luckylady/res/lady.jpg" ).setSize( 180, 180 ).setLocation( 100, 70 ) )
						.addChild2( buildPaytableBlock( _skin, 190, 130 )
							.setDimensions( 295, 75 )
							.setLocation( 860, 260 )
							.setText2( "${luckylady_paytabletext2}\n\n${luckylady_paytabletext4}" )
						)
					)
				)
				.addChild2( ContainerDescriptor.create()
					.setDimensions( 25, 350 )
					.addChild2( ImageDescriptor2.create().setFile( "/com/rennonex/slot/client/luckylady/res/hands.jpg" ).setSize( 180, 180 ).setLocation( 100, 55 ) )
					.addChild2( buildPaytableBlock( _skin, 260, 200 )
						.setLocation( 1182, 50 )
						.setHorizontalAlign( HorizontalAlign.CENTER )
						.setText2( "${infopt_header_freespins}" )
					)
					.addChild2( buildPaytableBlock( _skin, 190, 130 )
						.setDimensions( 295, 55 )
						.setLocation( 860, 260 )
						.setText2( "${luckylady_paytabletext5}\n\n${luckylady_paytabletext6}" )
					)
				)
			)

			.appendChild( ContainerDescriptor.create()
				.setZOrder( PaytableIds.RULES_PAGE )
				.addChild2( ImageDescriptor2.create().setImage( ImageDescriptor.create().setImageName( "/com/rennonex/slot/client/luckylady/res/border.jpg" ).setTiled( true ) ) )

				.addChild2( buildPaytableBlock( _skin, 260, 200 )
					.setHorizontalAlign( HorizontalAlign.CENTER )
					.setDimensions( 120, 80 )
					.setLocation( 1000, 80 )
					.setText2( "${infopt_header_rules}" )
				)
				
				.addChild2( buildPaytableBlock( _skin, 200, 140 )
					.setDimensions( 66, 160 )
					.setLocation( 1100, 520 )
					.setHorizontalAlign( HorizontalAlign.CENTER )
					.setLineSpacing2( 40 )
					.setText2( "${infopt_prize_same} ${infopt_order_lefttorightexeptscatter} ${infopt_lines_selectedexeptscatter}"
						+ " ${infopt_scatter_anyposition} ${infopt_highestprize_eachlineandscatter}"
						+ " ${infopt_added_scatterandlines} ${infopt_paytable_shownprizes}"
						+ " GAMBLELIMITS MINIMUMTOTALBET THEORETICALRTP"
						+ " ${infopt_malfunction}" )
				)
				
			);
		}

	
}
