/*
 * Feature host that takes the inherited divider and bottom label text descriptors and overrides
 * their positions. For two of them it also sets the font, and for the medium one the size, color
 * and alignment.
 */
package com.rennonex.roulette.client;

import com.rennonex.casinolobbymanager.client.skin.FeatureHost;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.TextAreaDescriptor;
import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;

public class TableLayout extends FeatureHost{
	
	@Override
	public TextAreaDescriptor getDividerLine(){
		// 960*7/8 is x 840. 80*3/2 is font size 120.
		return super.getDividerLine().setLocation(960*7/8,3)
			.setFont2(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(80*3/2));
	}
	
	@Override
	public TextAreaDescriptor getDividerShort(){
		return super.getDividerShort().setLocation(250,1);
	}
	
	@Override
	public TextAreaDescriptor getDividerMedium(){
		// Text is centered within a 200x25 box.
		return super.getDividerMedium().setLocation(540,1)
			.setDimensions(200,25)
			.setFont2(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(80*3/2))
			.setTextColor(ColorBuilder.create().setPresetD()).setHorizontalAlign(HorizontalAlign.CENTER);
	}
	
	@Override
	public TextAreaDescriptor getBottomLabel() {
		return super.getBottomLabel().setLocation(500,25);
	}

}
