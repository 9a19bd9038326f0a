/*
 * Builds the descriptor trees for a mobile slot skin's pause menu, its out-of-twists dialog and
 * its account bar, one per create*Layer override of TableTransform. The private style helpers each
 * return a new, partly configured descriptor, which the layer methods finish with text keys,
 * images, FeatureHost tags and positions. The dialog and the menu's background and buttons are
 * placed by centring a 1496-pixel design area on the screen rectangle given at construction.
 * Vertical positions, the menu's value fields and the account bar use fixed coordinates.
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
import com.rennonex.ui.descriptor.DynamicTextDescriptor;
import com.rennonex.ui.descriptor.ColorFillDescriptor;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor2;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.ReflowContainerDescriptor;
import com.rennonex.ui.descriptor.TextAreaDescriptor;
import com.rennonex.ui.descriptor.TextDescriptor;
import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;

public class MobileMenuSkin extends TableTransform {

	/**
	 * Assigned only in the constructor and read again each time a column helper or the account
	 * layer runs.
	 */
	private Rectangle screen;

	/**
	 * skinType goes straight to TableTransform; the screen reference is stored as passed, so its x
	 * and width are read whenever a layer is built.
	 */
	public MobileMenuSkin(Rectangle screen, int skinType) {
		super(skinType);
		this.screen = screen;
	}

	/**
	 * Base button look: a gradient from dark blue (24, 46, 71) to black with a lighter blue
	 * border. Each call creates a new descriptor, so callers can chain more setters, such as a
	 * second setGradient, onto one button only.
	 */
	private ButtonDescriptor buttonStyle() {
		return ButtonDescriptor
			.create()
			.setGradient(ColorBuilder.create().setRgb(24, 46, 71),
				ColorBuilder.create().setBlack())
			.setBorderColor(ColorBuilder.create().setRgb(54, 80, 111));
	}

	/**
	 * Bold Arial at size 400 in dark blue with a pale blue 2-pixel shadow, left-aligned and
	 * vertically centred; the dialog's warning line uses it.
	 */
	private TextAreaDescriptor warningStyle() {
		return TextAreaDescriptor
			.create()
			.setFont2(
				FontBuilder.create().setFont(FontFace.ARIAL).setBold().setSize(400))
			.setTextColor(ColorBuilder.create().setRgb(18, 55, 99))
			.setTextShadow(2, 2, ColorBuilder.create().setRgb(201, 225, 255))
			.setHorizontalAlign(HorizontalAlign.LEFT)
			.setVerticalAlign(VerticalAlign.CENTER);
	}

	/**
	 * Offers two Arial sizes, 310 then 240, and up to 50 lines; the dialog's title uses it in a
	 * 1350 by 160 box. Colours and shadow match warningStyle.
	 */
	private DynamicTextDescriptor titleStyle() {
		return DynamicTextDescriptor
			.create()
			.addFont(
				FontBuilder.create().setFont(FontFace.ARIAL)
					.setSize(310))
			.addFont(
				FontBuilder.create().setFont(FontFace.ARIAL)
					.setSize(240))
			.setTextColor(ColorBuilder.create().setRgb(18, 55, 99))
			.setShadow(2, 2, ColorBuilder.create().setRgb(201, 225, 255))
			.setMaxLines(50).setHorizontalAlign(HorizontalAlign.LEFT)
			.setVerticalAlign(VerticalAlign.CENTER);
	}

	/**
	 * Left edge of the centred 1496-pixel area, plus 2. Example: screen.x 0 and width 1600 give
	 * (1600 - 1496) / 2 + 2 = 54. A narrower screen gives a negative offset, and integer division
	 * truncates toward zero, so width 1493 gives -3 / 2 = -1, plus 2 = 1.
	 */
	private int leftColumnX() {
		return screen.x + (screen.width - 1496) / 2 + 2;
	}

	/**
	 * 73 pixels in from leftColumnX, 127 in the 1600-wide example; the dialog's first button uses
	 * the same 73 inside its panel.
	 */
	private int middleColumnX() {
		return leftColumnX() + 73;
	}

	/**
	 * 689 pixels past the middle column, 816 in the example. Relative to the design area that is
	 * 73 + 689 = 762, the x of the dialog's second and third buttons.
	 */
	private int rightColumnX() {
		return middleColumnX() + 660 + 29;
	}

	/**
	 * White bold Arial at size 330 with a black 3-pixel shadow, centred, with 20 on the first two
	 * setPadding arguments; every button label in both layers uses it.
	 */
	private TextAreaDescriptor buttonLabelStyle() {
		return TextAreaDescriptor
			.create()
			.setFont2(
				FontBuilder.create().setFont(FontFace.ARIAL).setBold().setSize(330))
			.setTextShadow(3, 3, ColorBuilder.create().setBlack())
			.setTextColor(ColorBuilder.create().setWhite())
			.setHorizontalAlign(HorizontalAlign.CENTER)
			.setVerticalAlign(VerticalAlign.CENTER)
			.setPadding(20, 20, 0, 0);
	}

	/**
	 * Returns false whatever lobbyMode or host is passed.
	 */
	@Override
	public boolean isLobbyModeSupported(boolean lobbyMode, FeatureHost host) {
		return false;
	}

	/**
	 * Builds the dialog: a 32 percent black shade, then a 1496 by 735 panel at leftColumnX and y
	 * 95, the same spot as the menu background. Within the panel, warning and title sit at x 75,
	 * and the buttons sit at y 430 and are tagged TWIST_SHOP, CLOSE_DIALOG and CANCEL_DIALOG. The
	 * close and cancel buttons share one position and one label.
	 */
	@Override
	public ContainerDescriptor createDialogLayer(ContainerDescriptor parentContent, FeatureHost featureHost) {
		// The shade is centred by the reflow container, and its height of SkinLayout.extraHeight
		// plus 1024 follows that value.
		return ContainerDescriptor.create()
			.setZOrder(FeatureHost.OUT_OF_TWISTS_DIALOG)
			.addChild2(
				ReflowContainerDescriptor
					.create()
					.setHorizontalAlign(HorizontalAlign.CENTER)
					.setChild(
						ColorFillDescriptor.create().setZOrder(FeatureHost.OUT_OF_TWISTS_SHADE)
							.setColor(
								ColorBuilder.create().setBlack())
							.setAlpha(AlphaValue.create().setAlphaPercent(32))
							.setExplicitSize(1496, SkinLayout.extraHeight + 1024)))
			.addChild2(
				ContainerDescriptor
					.create()
					.setDimensions(1496, 735)
					.setLocation(leftColumnX(), 95)
					.addChild2(
						ImageDescriptor2
							.create()
							.setFile(
								"/com/rennonex/casinolobbymanager/client/res/mobile/starvegas/outoftwist_background.png"))
					.addChild2(
						warningStyle().setText2("${warning}").setLocation(75, 145)
							.setDimensions(740, 80))
					.addChild2(
						titleStyle().setText("${outoftwists}").setLocation(75, 235)
							.setDimensions(1350, 160))
					.addChild2(
						buttonStyle()
							.setImage(
								ImageDescriptor
									.create()
									.setImageName(
										"/com/rennonex/casinolobbymanager/client/res/mobile/starvegas/b_menubutton.png"))
							.setText("${alttext_lobby_help}")
							.setContent(
								buttonLabelStyle().setText2(
									"${buttontext_twistshop}"))
							.setZOrder(AppletFactory.TWIST_SHOP)
							.setLocation(73,
								430))
					.addChild2(
						buttonStyle()
							.setImage(
								ImageDescriptor
									.create()
									.setImageName(
										"/com/rennonex/casinolobbymanager/client/res/mobile/starvegas/b_menubutton.png"))
							.setText("${alttext_lobby_help}")
							.setContent(
								buttonLabelStyle().setText2(
									"${alttext_closepayindialog}"))
							.setZOrder(FeatureHost.CLOSE_DIALOG)
							.setLocation(762,
								430))
					.addChild2(
						buttonStyle()
							.setImage(
								ImageDescriptor
									.create()
									.setImageName(
										"/com/rennonex/casinolobbymanager/client/res/mobile/starvegas/b_menubutton.png"))
							.setText("${alttext_lobby_help}")
							.setContent(
								buttonLabelStyle().setText2(
									"${alttext_closepayindialog}"))
							.setZOrder(FeatureHost.CANCEL_DIALOG)
							.setLocation(762,
								430))

			);
	}

	/**
	 * Builds the menu as a LobbyLayer tagged MENU: a 50 percent shade, the background at
	 * leftColumnX and y 95, then the buttons. Help and exit use the middle column at y 280 and 453
	 * and call setGradient again with a dark red start (57, 27, 48). Sound and music use the right
	 * column at the same heights, each off/on pair sharing one position and differing in image,
	 * tooltip key and tag.
	 */
	@Override
	public ContainerDescriptor createMenuLayer(ContainerDescriptor parentContent, FeatureHost featureHost) {
		// The three red value fields at y 615 use fixed x positions that ignore leftColumnX: the
		// first, right-aligned, spans 370 to 820; the first bar is centred at 880; the middle one
		// spans 828 to 1208; the second bar is centred at 1170; the last starts at 1220.
		return LobbyLayer
			.create2()
			.setZOrder(FeatureHost.MENU)
			.addChild2(
				ReflowContainerDescriptor
					.create()
					.setHorizontalAlign(HorizontalAlign.CENTER)
					.setChild(
						ColorFillDescriptor.create().setColor(ColorBuilder.create().setBlack())
							.setAlpha(AlphaValue.create().setAlphaPercent(50))
							.setExplicitSize(1496, SkinLayout.extraHeight + 1024)))
			.addChild2(
				ImageDescriptor2.create().setFile(
					"/com/rennonex/casinolobbymanager/client/res/mobile/starvegas/menu_background.png")
					.setLocation(leftColumnX(), 95))
			// help button
			.addChild2(
				buttonStyle()
					.setImage(
						ImageDescriptor
							.create()
							.setImageName(
								"/com/rennonex/casinolobbymanager/client/res/mobile/starvegas/b_helpbutton.png"))
					.setText("${alttext_lobby_help}")
					.setContent(
						buttonLabelStyle().setText2("${alttext_lobby_help}"))
					.setZOrder(FeatureHost.HELP)
					.setGradient(ColorBuilder.create().setRgb(57, 27, 48),
						ColorBuilder.create().setBlack())
					.setLocation(middleColumnX(), 280))
			// exit button
			.addChild2(
				buttonStyle()
					.setImage(
						ImageDescriptor
							.create()
							.setImageName(
								"/com/rennonex/casinolobbymanager/client/res/mobile/starvegas/b_exitbutton.png"))
					.setText("${alttext_leavecasinotable}")
					.setContent(
						buttonLabelStyle().setText2("${alttext_leavecasinotable}"))
					.setZOrder(FeatureHost.LEAVE_TABLE)
					.setGradient(ColorBuilder.create().setRgb(57, 27, 48),
						ColorBuilder.create().setBlack())
					.setLocation(middleColumnX(), 453))
			// sound off button
			.addChild2(
				buttonStyle()
					.setImage(
						ImageDescriptor
							.create()
							.setImageName(
								"/com/rennonex/casinolobbymanager/client/res/mobile/starvegas/b_soundbutton.png"))
					.setText("${tip_soundoff}")
					.setContent(
						buttonLabelStyle().setText2("${alttext_sound}"))
					.setZOrder(FeatureHost.SOUND_OFF)
					.setLocation(rightColumnX(), 280))
			// sound on button
			.addChild2(
				buttonStyle()
					.setImage(
						ImageDescriptor
							.create()
							.setImageName(
								"/com/rennonex/casinolobbymanager/client/res/mobile/starvegas/b_soundbutton_on.png"))
					.setText("${tip_soundon}")
					.setContent(
						buttonLabelStyle().setText2("${alttext_sound}"))
					.setZOrder(FeatureHost.SOUND_ON)
					.setLocation(rightColumnX(), 280))
			// music off button
			.addChild2(
				buttonStyle()
					.setImage(
						ImageDescriptor
							.create()
							.setImageName(
								"/com/rennonex/casinolobbymanager/client/res/mobile/starvegas/b_musicbutton.png"))
					.setText("${tip_musicoff}")
					.setContent(
						buttonLabelStyle().setText2("${alttext_music}"))
					.setZOrder(FeatureHost.MUSIC_OFF)
					.setLocation(rightColumnX(), 453))
			// music on button
			.addChild2(
				buttonStyle()
					.setImage(
						ImageDescriptor
							.create()
							.setImageName(
								"/com/rennonex/casinolobbymanager/client/res/mobile/starvegas/b_musicbutton_on.png"))
					.setText("${tip_musicon}")
					.setContent(
						buttonLabelStyle().setText2("${alttext_music}"))
					.setZOrder(FeatureHost.MUSIC_ON)
					.setLocation(rightColumnX(), 453))
			// three value fields separated by bars
			.addChild2(
				TextDescriptor
					.create()
					.setOpacity(2006)
					.setFont(
						FontBuilder.create().setSize(250).setBold()
							.setFont(FontFace.ARIAL))
					.setLocation(370, 615).setSize(450, 50)
					.setHorizontalAlign(HorizontalAlign.RIGHT)
					.setVerticalAlign(VerticalAlign.CENTER)
					.setTextColor(ColorBuilder.create().setRgb(205, 8, 38)))
			.addChild2(
				TextAreaDescriptor
					.create()
					.setText2("|")
					.setFont2(
						FontBuilder.create().setSize(250).setBold()
							.setFont(FontFace.ARIAL))
					.setTextColor(ColorBuilder.create().setWhite())
					.setLocation(830, 615)
					.setHorizontalAlign(HorizontalAlign.CENTER)
					.setVerticalAlign(VerticalAlign.CENTER)
					.setDimensions(100, 50))
			.addChild2(
				TextDescriptor
					.create()
					.setOpacity(2005)
					.setFont(
						FontBuilder.create().setSize(250).setBold()
							.setFont(FontFace.ARIAL))
					.setLocation(828, 615).setSize(380, 50)
					.setHorizontalAlign(HorizontalAlign.CENTER)
					.setVerticalAlign(VerticalAlign.CENTER)
					.setTextColor(ColorBuilder.create().setRgb(205, 8, 38)))
			.addChild2(
				TextAreaDescriptor
					.create()
					.setText2("|")
					.setFont2(
						FontBuilder.create().setSize(250).setBold()
							.setFont(FontFace.ARIAL))
					.setTextColor(ColorBuilder.create().setWhite())
					.setHorizontalAlign(HorizontalAlign.CENTER)
					.setVerticalAlign(VerticalAlign.CENTER)
					.setDimensions(100, 50).setLocation(1120, 615))
			.addChild2(
				TextDescriptor
					.create()
					.setOpacity(2004)
					.setFont(
						FontBuilder.create().setSize(250).setBold()
							.setFont(FontFace.ARIAL))
					.setLocation(1220, 615).setSize(390, 50)
					.setHorizontalAlign(HorizontalAlign.LEFT)
					.setVerticalAlign(VerticalAlign.CENTER)
					.setTextColor(ColorBuilder.create().setRgb(205, 8, 38)));
	}

	/**
	 * Centres on screen.x + screen.width / 2 at y 951. The right-aligned label box spans centre to
	 * centre + 128. The balance box starts at centre + 140, leaving a 12-pixel gap, and is 175
	 * wide and left-aligned.
	 */
	@Override
	public ContainerDescriptor createAccountLayer(ContainerDescriptor content, FeatureHost featureHost) {
		// The balance starts as empty text tagged ACCOUNT_BALANCE and gets three bold Verdana
		// sizes, 160, 140 and 120, where the label has only 160.
		return LobbyLayer
			.create2()
			.addChild2(TextAreaDescriptor
				.create()
				.setText2("${alttext_lobby_account}:")
				.setLocation(screen.x + screen.width / 2, 951)
				.setDimensions(128, 30)
				.setFont2(
					FontBuilder.create().setFont(FontFace.VERDANA).setBold()
						.setSize(160))
				.setTextColor(ColorBuilder.create().setWhite())
				.setHorizontalAlign(HorizontalAlign.RIGHT)
				.setVerticalAlign(VerticalAlign.BOTTOM)
				.setPadding(0, 0, 0, 0))
			.addChild2(DynamicTextDescriptor
				.create()
				.setZOrder(FeatureHost.ACCOUNT_BALANCE)
				.setText("")
				.setLocation(screen.x + screen.width / 2 + 140, 951)
				.setDimensions(175, 30)
				.addFont(
					FontBuilder.create().setFont(FontFace.VERDANA)
						.setBold().setSize(160))
				.addFont(
					FontBuilder.create().setFont(FontFace.VERDANA)
						.setBold().setSize(140))
				.addFont(
					FontBuilder.create().setFont(FontFace.VERDANA)
						.setBold().setSize(120))
				.setTextColor(ColorBuilder.create().setWhite())
				.setHorizontalAlign(HorizontalAlign.LEFT)
				.setVerticalAlign(VerticalAlign.BOTTOM)
				.setPadding(0, 0, 0, 0));
	}

}
