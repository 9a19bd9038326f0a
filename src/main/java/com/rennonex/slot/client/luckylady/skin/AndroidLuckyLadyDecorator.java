/*
 * Replaces the paytable's top text with a bold Georgia dynamic text. It offers three font sizes,
 * 140, 130 and 120, a border of width 1 and preset border and text colors.
 */
package com.rennonex.slot.client.luckylady.skin;

import com.rennonex.d.a.text.FontFace;
import com.rennonex.slot.client.skin.SkinDecorator;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.slot.client.builder.PaytableDescriptor;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.DynamicTextDescriptor;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.WidgetModifier;

public class AndroidLuckyLadyDecorator extends SkinDecorator {
	
	
	/**
	 * The descriptor must be a PaytableDescriptor. The cast is unchecked, so any other type throws
	 * ClassCastException, and null fails at setModifier.
	 */
	@Override
	public BaseDescriptor2 decorateCreatePaytable(BaseDescriptor2 descriptor, DecoratorChainSkin skin) {
		return ((PaytableDescriptor) descriptor).setModifier(LuckyLadyDecorator.paytableTextTopId, DynamicTextDescriptor.create().addFont(FontBuilder.create().setFont(FontFace.GEORGIA).setBold().setSize(140)).addFont(FontBuilder.create().setFont(FontFace.GEORGIA).setBold().setSize(130)).addFont(FontBuilder.create().setFont(FontFace.GEORGIA).setBold().setSize(120)).setBorder(1, ColorBuilder.create().setBorderPreset()).setTextColor(ColorBuilder.create().setTextPreset()));
	}
	
}
