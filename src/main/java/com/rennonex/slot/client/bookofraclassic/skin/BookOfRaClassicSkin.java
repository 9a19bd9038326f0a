/*
 * Supplies one slot skin's layout on top of DecoratorChainSkin: a button image placed against the
 * reel area, preloading of the assets the skin uses, a table of win sounds keyed by symbol and
 * count, and the caption text style. applyLayout runs the inherited layout and then requests each
 * image, video and sound from the context's resource provider so they are fetched before first
 * use.
 */
package com.rennonex.slot.client.bookofraclassic.skin;

import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.slot.client.builder.SymbolBuilder;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.DynamicTextDescriptor;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.ImageDescriptor2;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.ResourceProvider;

public class BookOfRaClassicSkin extends DecoratorChainSkin {

	public ImageDescriptor2 buildButtonLook() {
		// Only y follows getReelY(), so the button moves with the reels while x
		// stays at 558.
		return ImageDescriptor2.create().setFile("F1_Book_026.png").setLocation(558, getReelY() + 378);
	}

	@Override
	public void applyLayout(ResourceContext c) {
		// The inherited layout runs first, and this skin's preloads follow it.
		super.applyLayout(c);
		ResourceProvider manager = c.getResourceManager();

		// pre-load the skin's resources
		manager.getImage("symbol_filmstrips.jpg", 1, 9, false);
		// The results of these calls are discarded; each call is made only to have the provider
		// fetch the asset early.
		manager.getVideo("book_feature_posdf3k4.flv");

		manager.getSound("sound/page.mp3");
		manager.getSound("sound/tick.mp3");
		manager.getSound("sound/book.mp3");
		manager.getSound("sound/ching.mp3");
		manager.getSound("sound/ding.mp3");
	}

	public SymbolBuilder createSymbolSounds() {
		return SymbolBuilder.create()
				.putText('Z', 5, "sound/huge.mp3").putText('Z', 4, "sound/large.mp3")
				.putText('Z', 3, "sound/medium.mp3").putText('Z', 2, "sound/small.mp3")
				.putText('Y', 5, "sound/huge.mp3").putText('Y', 4, "sound/large.mp3")
				.putText('Y', 3, "sound/medium.mp3").putText('Y', 2, "sound/small.mp3")
				.putText('X', 5, "sound/huge.mp3").putText('X', 4, "sound/large.mp3")
				.putText('X', 3, "sound/medium.mp3").putText('X', 2, "sound/small.mp3")
				.putText('I', 5, "sound/huge.mp3").putText('I', 4, "sound/large.mp3")
				.putText('I', 3, "sound/medium.mp3").putText('I', 2, "sound/small.mp3")
				.putText('H', 5, "sound/large.mp3").putText('H', 4, "sound/medium.mp3").putText('H', 3, "sound/small.mp3")
				.putText('G', 5, "sound/large.mp3").putText('G', 4, "sound/medium.mp3").putText('G', 3, "sound/small.mp3")
				.putText('F', 5, "sound/large.mp3").putText('F', 4, "sound/medium.mp3").putText('F', 3, "sound/small.mp3")
				.putText('E', 5, "sound/large.mp3").putText('E', 4, "sound/medium.mp3").putText('E', 3, "sound/small.mp3")
				.putText('D', 5, "sound/large.mp3").putText('D', 4, "sound/medium.mp3").putText('D', 3, "sound/small.mp3");
	}

	public DynamicTextDescriptor buildCaptionStyle() {
		// The caption box is 185 by 135 at (208, 15), with text centred both ways. It carries
		// three bold Arial sizes in falling order, 170, 150 and 135, and allows at most 27 lines.
		return DynamicTextDescriptor.create()
				.setLocation(208, 15).setDimensions(185, 135)
				.setHorizontalAlign(HorizontalAlign.CENTER)
				.setVerticalAlign(VerticalAlign.CENTER)
				.addFont(FontBuilder.create().setFont(FontFace.ARIAL).setBold().setSize(170))
				.addFont(FontBuilder.create().setFont(FontFace.ARIAL).setBold().setSize(150))
				.addFont(FontBuilder.create().setFont(FontFace.ARIAL).setBold().setSize(135))
				.setPadding(3, 7, 0, 0).setMaxLines(27)
				.setTextColor(ColorBuilder.create().setPreset());
	}

}
