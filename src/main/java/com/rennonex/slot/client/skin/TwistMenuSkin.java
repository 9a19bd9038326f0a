/*
 * Builds the menu button, close button, menu layer, pay-in dialog and replay panel as new
 * descriptors and ignores the descriptors passed in. The constructor centres the slot area on the
 * screen and stores its left edge and width. Those place the two buttons and the dimming fill.
 * Most other parts use fixed coordinates or centre a 900-wide block on the screen. topOffset() is
 * the hook a subclass overrides to push the buttons and the menu layer down together.
 */
package com.rennonex.slot.client.skin;

import com.rennonex.casinolobbymanager.client.skin.AppletFactory;
import com.rennonex.casinolobbymanager.client.skin.FeatureHost;
import com.rennonex.casinolobbymanager.client.skin.LobbyLayer;
import com.rennonex.casinolobbymanager.client.skin.TableTransform;
import com.rennonex.graphics.Rectangle;
import com.rennonex.ui.descriptor.AlphaValue;
import com.rennonex.ui.descriptor.ButtonDescriptor;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.DynamicTextDescriptor;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor2;
import com.rennonex.ui.descriptor.ColorFillDescriptor;
import com.rennonex.ui.descriptor.TextAreaDescriptor;
import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;

public class TwistMenuSkin extends TableTransform {

	/**
	 * Kept for the menu layer's fill height and for centring the 900-wide menu background and
	 * pay-in dialog.
	 */
	private Rectangle	screen;

	private int			padding, contentWidth, leftX;

	public TwistMenuSkin( Rectangle screen, int slotWidth, int flags ) {
		super(flags);
		this.screen = screen;
		padding = 10;
		// With a 1920-wide screen at x 0 and a 1600 slot, contentWidth is 1580 and leftX is 10 +
		// 160 = 170.
		contentWidth = Math.min(slotWidth, screen.width) - padding * 2;
		// The left edge of the slot area in screen coordinates, so the screen's own x is included.
		leftX = screen.x + padding;
		if ( screen.width > slotWidth ) {
			leftX += (screen.width - slotWidth) / 2;
		}
	}

	/**
	 * Called once per button, and each caller sets its own label text on the result.
	 */
	private TextAreaDescriptor titleStyle() {
		return TextAreaDescriptor.create().setFont2(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(190))
			.setTextColor(ColorBuilder.create().setPresetD()).setHorizontalAlign(HorizontalAlign.CENTER)
			.setVerticalAlign(VerticalAlign.CENTER).setPadding(20, 20, 0, 0);
	}

	/**
	 * Used only for the pay-in dialog's warning headline.
	 */
	private TextAreaDescriptor messageStyle() {
		return TextAreaDescriptor.create().setFont2(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(350))
			.setTextColor(ColorBuilder.create().setColor(11956736))
			.setHorizontalAlign(HorizontalAlign.LEFT).setVerticalAlign(VerticalAlign.CENTER);
	}

	/**
	 * Three descending Verdana sizes, 240, 220 and 200, with up to 50 lines for the out-of-twists
	 * text in the pay-in dialog.
	 */
	private DynamicTextDescriptor payLines() {
		return DynamicTextDescriptor
			.create()
			.addFont(FontBuilder.create().setFont(FontFace.VERDANA).setSize(240))
			.addFont(FontBuilder.create().setFont(FontFace.VERDANA).setSize(220))
			.addFont(FontBuilder.create().setFont(FontFace.VERDANA).setSize(200))
			.setTextColor(ColorBuilder.create().setColor(11956736)).setMaxLines(50)
			.setHorizontalAlign(HorizontalAlign.LEFT).setVerticalAlign(VerticalAlign.CENTER);
	}

	@Override
	public ButtonDescriptor transformMenuButton( ButtonDescriptor descriptor, FeatureHost host ) {
		// The x puts the button's left edge 103 px inside the right end of the content: 170 + 1580
		// - 103 = 1647 in the example above.
		return ButtonDescriptor.create().setZOrder(FeatureHost.MENU_BUTTON_ID)
			.setImage(
				ImageDescriptor.create().setImageName("/com/rennonex/casinolobbymanager/client/res/mobile/b_menu.png")
			).setLocation(leftX + contentWidth - 103, topOffset() + 10);
	}

	/**
	 * Zero here; DynScreensTwistMenuSkin returns the dynamic top margin instead, which moves both
	 * buttons and the menu layer by the same amount.
	 */
	protected int topOffset() {
		return 0;
	}

	@Override
	public ButtonDescriptor transformCloseButton( ButtonDescriptor descriptor, FeatureHost host ) {
		// Same spot and same MENU_BUTTON_ID z-order as the menu button; only the image differs.
		return ButtonDescriptor.create().setZOrder(FeatureHost.MENU_BUTTON_ID)
			.setImage(ImageDescriptor.create().setImageName("/com/rennonex/slot/client/res/bigbutton/b_close.png"))
			.setLocation(leftX + contentWidth - 103, topOffset() + 10);
	}

	@Override
	public ContainerDescriptor transformMenuPanel( ContainerDescriptor descriptor, FeatureHost host ) {
		// Half of cx is added on each side of the content for the dimming fill: with leftX 170 the
		// fill starts at 95 and is 1730 wide, spanning the full screen height.
		int cx = 150;
		// The background centres a 900-wide block, at x 512 on a 1920 screen at 0, and y 235. Help
		// and leave sit at x 663, y 371 and 496. Each sound and music off/on pair shares one spot
		// at x 1054 and keeps its own id.
		return LobbyLayer
			.create2()
			.setZOrder(FeatureHost.LOBBY_LAYER_ID)
			.setLocation(0, topOffset())
			.addChild2(
				ColorFillDescriptor.create().setColor(ColorBuilder.create().setPresetI())
					.setAlpha(AlphaValue.create().setAlpha(90)).setPosition(leftX - cx / 2, 0)
					.setExplicitSize(contentWidth + cx, screen.height)
			)
			.addChild2(
				ImageDescriptor2.create()
					.setFile("/com/rennonex/casinolobbymanager/client/res/mobile/gametwist/menu_background.png")
					.setLocation(screen.x + (screen.width - 900) / 2 + 2, 235)
			)
			.addChild2(
				// help
				ButtonDescriptor
					.create()
					.setImage(
						ImageDescriptor.create().setImageName(
							"/com/rennonex/casinolobbymanager/client/res/mobile/gametwist/b_menubutton.png"
						)
					)
					.setText("${alttext_lobby_help}")
					.setContent(titleStyle().setText2("${alttext_lobby_help}"))
					.setZOrder(FeatureHost.HELP_BUTTON_ID)
					.setLocation(663, 371)
			)
			.addChild2(
				// leave table
				ButtonDescriptor
					.create()
					.setImage(
						ImageDescriptor.create().setImageName(
							"/com/rennonex/casinolobbymanager/client/res/mobile/gametwist/b_menubutton.png"
						)
					)
					.setText("${alttext_leavecasinotable}")
					.setContent(titleStyle().setText2("${alttext_leavecasinotable}"))
					.setZOrder(FeatureHost.LEAVE_BUTTON_ID)
					.setLocation(663, 496)
			)
			.addChild2(
				// soundoff
				ButtonDescriptor
					.create()
					.setImage(
						ImageDescriptor.create().setImageName(
							"/com/rennonex/casinolobbymanager/client/res/mobile/gametwist/b_soundbutton_off.png"
						)
					)
					.setText("${tip_soundoff}")
					.setContent(titleStyle().setText2("${alttext_sound}"))
					.setZOrder(FeatureHost.SOUND_OFF_BUTTON_ID)
					.setLocation(1054, 371)
			)
			.addChild2(
				// soundon
				ButtonDescriptor
					.create()
					.setImage(
						ImageDescriptor.create().setImageName(
							"/com/rennonex/casinolobbymanager/client/res/mobile/gametwist/b_soundbutton_on.png"
						)
					)
					.setText("${tip_soundon}")
					.setContent(titleStyle().setText2("${alttext_sound}"))
					.setZOrder(FeatureHost.SOUND_ON_BUTTON_ID)
					.setLocation(1054, 371)
			)
			.addChild2(
				// musicoff
				ButtonDescriptor
					.create()
					.setImage(
						ImageDescriptor.create().setImageName(
							"/com/rennonex/casinolobbymanager/client/res/mobile/gametwist/b_musicbutton.png"
						)
					)
					.setText("${tip_musicoff}")
					.setContent(titleStyle().setText2("${alttext_music}"))
					.setZOrder(FeatureHost.MUSIC_OFF_BUTTON_ID)
					.setLocation(1054, 496)
			)
			.addChild2(
				// musicon
				ButtonDescriptor
					.create()
					.setImage(
						ImageDescriptor.create().setImageName(
							"/com/rennonex/casinolobbymanager/client/res/mobile/gametwist/b_musicbutton_on.png"
						)
					)
					.setText("${tip_musicon}")
					.setContent(titleStyle().setText2("${alttext_music}"))
					.setZOrder(FeatureHost.MUSIC_ON_BUTTON_ID)
					.setLocation(1054, 496)
			);
	}

	@Override
	public ContainerDescriptor transformPayinDialog( ContainerDescriptor descriptor, FeatureHost host ) {
		// Uses the same centring as the menu background, 900 by 433 at y 270. The twist-shop
		// button is at x 90. Both close buttons share x 480, y 330 and differ only in their
		// z-order id.
		return ContainerDescriptor
			.create()
			.setZOrder(FeatureHost.PAYIN_DIALOG_ID)
			.setLocation(screen.x + (screen.width - 900) / 2 + 2, 270)
			.setDimensions(900, 433)
			.addChild2(
				ContainerDescriptor.create().addChild2(
					ImageDescriptor2.create().setFile(
						"/com/rennonex/casinolobbymanager/client/res/mobile/gametwist/payindialog.png"
					)
				)
			)
			.addChild2(messageStyle().setText2("${warning}").setLocation(130, 25).setDimensions(740, 80))
			.addChild2(
				payLines().setText("${outoftwists}").setLocation(30, 125)
					.setDimensions(845, 190)
			)
			.addChild2(
				ButtonDescriptor
					.create()
					.setImage(
						ImageDescriptor.create().setImageName(
							"/com/rennonex/casinolobbymanager/client/res/mobile/gametwist/b_menubutton.png"
						)
					)
					.setText("${alttext_lobby_help}")
					.setContent(titleStyle().setText2("${buttontext_twistshop}"))
					.setZOrder(AppletFactory.TWIST_SHOP_BUTTON_ID)
					.setLocation(90, 330)
			)
			.addChild2(
				ButtonDescriptor
					.create()
					.setImage(
						ImageDescriptor.create().setImageName(
							"/com/rennonex/casinolobbymanager/client/res/mobile/gametwist/b_menubutton.png"
						)
					)
					.setText("${alttext_lobby_help}")
					.setContent(titleStyle().setText2("${alttext_closepayindialog}"))
					.setZOrder(FeatureHost.PAYIN_CLOSE_BUTTON_ID)
					.setLocation(480, 330)
			)
			.addChild2(
				ButtonDescriptor
					.create()
					.setImage(
						ImageDescriptor.create().setImageName(
							"/com/rennonex/casinolobbymanager/client/res/mobile/gametwist/b_menubutton.png"
						)
					)
					.setText("${alttext_lobby_help}")
					.setContent(titleStyle().setText2("${alttext_closepayindialog}"))
					.setZOrder(FeatureHost.PAYIN_CLOSE_BUTTON_2_ID)
					.setLocation(480, 330)
			);
	}

	@Override
	public ContainerDescriptor transformReplayPanel( ContainerDescriptor descriptor, FeatureHost host ) {
		// The panel is offset 300 px to the right. Two backing images sit at y 840 with x 42 and
		// 1053. Close and backward buttons are at x 41 and 225, and forward and play are at 1052
		// and 1235. Two centred text areas start empty at x 515 and 717.
		return ContainerDescriptor
			.create()
			.setZOrder(FeatureHost.REPLAY_PANEL_ID)
			.setLocation(300, 0)
			.addChild2(
				ImageDescriptor2.create()
					.setFile("/com/rennonex/slot/client/res/replay_back.png")
					.setLocation(42, 840)
			)
			.addChild2(
				ImageDescriptor2.create()
					.setFile("/com/rennonex/slot/client/res/replay_back.png")
					.setLocation(1053, 840)
			)
			.addChild2(
				ButtonDescriptor
					.create()
					.setImageFile("/com/rennonex/slot/client/res/bigbutton/b_close_big.png")
					.setZOrder(FeatureHost.CLOSE_BUTTON_ID)
					.setLocation(41, 840)
			)
			.addChild2(
				ButtonDescriptor
					.create()
					.setImageFile("/com/rennonex/slot/client/res/bigbutton/b_backward_big.png")
					.setZOrder(FeatureHost.BACKWARD_BUTTON_ID)
					.setLocation(225, 840)
			)
			.addChild2(
				ButtonDescriptor
					.create()
					.setImageFile("/com/rennonex/slot/client/res/bigbutton/b_forward_big.png")
					.setZOrder(FeatureHost.FORWARD_BUTTON_ID)
					.setLocation(1052, 840)
			)
			.addChild2(
				ButtonDescriptor
					.create()
					.setImageFile("/com/rennonex/slot/client/res/bigbutton/b_play_big.png")
					.setZOrder(FeatureHost.PLAY_BUTTON_ID)
					.setLocation(1235, 840)
			)
			.addChild2(
				TextAreaDescriptor.create().setZOrder(FeatureHost.REPLAY_TEXT_LEFT_ID).setText2("").setLocation(515, 831)
					.setDimensions(215, 80)
					.setFont2(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(200))
					.setTextColor(ColorBuilder.create().setPresetD()).setHorizontalAlign(HorizontalAlign.CENTER)
					.setVerticalAlign(VerticalAlign.CENTER)
			)
			.addChild2(
				TextAreaDescriptor.create().setZOrder(FeatureHost.REPLAY_TEXT_RIGHT_ID).setText2("").setLocation(717, 831)
					.setDimensions(215, 80)
					.setFont2(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(200))
					.setTextColor(ColorBuilder.create().setPresetD()).setHorizontalAlign(HorizontalAlign.CENTER)
					.setVerticalAlign(VerticalAlign.CENTER)
			);
	}
}
