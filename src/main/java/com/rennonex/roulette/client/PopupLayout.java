/*
 * Room layout that adds a description for the start popup and shifts the inherited vertical offset
 * by a static adjustment. The popup is a panel with a background image, a text area and an Ok
 * button. MobileClientGlobeRouletteApplet builds it and removes it when the button with z order
 * buttonStyle is pressed.
 */
package com.rennonex.roulette.client;

import com.rennonex.casinolobbymanager.client.skin.AppletFactory;
import com.rennonex.roulette.client.controls.RoomLayout;
import com.rennonex.ui.descriptor.ButtonDescriptor;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor2;
import com.rennonex.ui.descriptor.TextAreaDescriptor;
import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.ui.widget.GuiObject;

public class PopupLayout extends RoomLayout{
	
	/**
	 * A fresh id from GuiObject.nextId, used as the Ok button's z order so that click handlers can
	 * recognize that button.
	 */
	public final static int buttonStyle=GuiObject.nextId();
	
	/**
	 * Public and mutable; every getVerticalOffset call adds its current value.
	 */
	public static int offsetAdjust=-197;
	
	/**
	 * Returns only a description. The caller turns it into components and keeps the result to
	 * remove it later.
	 */
	public ContainerDescriptor buildPopup() {
		
		// The outer group holds one panel of width getOriginX()+317 and height 180 at (646,700),
		// with a background image, the popup text and an Ok button.
		return ContainerDescriptor.create().setZOrder(AppletFactory.Z_ORDER_OUTER)
			.addChild2(ContainerDescriptor.create().setZOrder(AppletFactory.Z_ORDER_INNER)
			.setLocation(getOriginX()+317,180)
			.setDimensions(646,700)
			.addChild2(ImageDescriptor2.create().setFile(
			"/com/rennonex/casinolobbymanager/client/res/casino/slot_casino_limit.png"))
			.addChild2(TextAreaDescriptor.create().setLocation(0,0).setDimensions(646,600)
					.setPadding(50,50,30,0)
					.setHorizontalAlign(HorizontalAlign.LEFT).setVerticalAlign(VerticalAlign.TOP)
					.setText2("${globeroulette_popup}")
					.setFont2(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(200))
					.setTextColor(ColorBuilder.create().setPresetD()).setZOrder(AppletFactory.Z_ORDER_TEXT))
			.addChild2(ButtonDescriptor.create().setImageFile("/com/rennonex/casinolobbymanager/client/res/casino/reality_b.png")
					.setZOrder(buttonStyle)
					.setLocation(183,310).setContent(TextAreaDescriptor.create().setText2("Ok")
								.setFont2(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(180))
								.setTextColor(ColorBuilder.create().setPresetD())
								.setHorizontalAlign(HorizontalAlign.CENTER)
								.setVerticalAlign(VerticalAlign.CENTER)
								.setPadding(0,0,0,0)
						).setGradient(ColorBuilder.create().setPresetE(),ColorBuilder.create().setPresetI())
				));
		
	}
	
	@Override
	public int getVerticalOffset(){
		// Example: an inherited offset of 300 with the default adjustment gives 300-197=103.
		return super.getVerticalOffset()+offsetAdjust;
	}
}
