/*
 * Supplies the descriptors for the casino lobby skin: top-row buttons, labels, scroll bars, the
 * seat panel, the error dialog, and layout numbers such as margins and content size. Most
 * positions are fixed numbers shifted right by getOriginX(), which subclasses can override. Many
 * getters start from a base value and pass it through every TableLayout in the chain, in the order
 * add keeps, so each layout receives the running value and the last layout's answer is returned.
 * loadLobbyResources builds the descriptors again through the same getters and loads each into a
 * ResourceContext, so an overridden getter changes what gets loaded as well as what the lobby
 * builds.
 */
package com.rennonex.casinolobbymanager.client.skin;

import com.rennonex.casinolobbymanager.client.layout.TableLayout;
import com.rennonex.d.a.text.ButtonState;
import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.logging.Log2;
import com.rennonex.ui.descriptor.AlphaValue;
import com.rennonex.ui.descriptor.BaseDescriptor;
import com.rennonex.ui.descriptor.ButtonContainerDescriptor;
import com.rennonex.ui.descriptor.ButtonDescriptor;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.ColorFillDescriptor;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.DropDownDescriptor;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.FrameSetBuilder;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor2;
import com.rennonex.ui.descriptor.SpriteDescriptor;
import com.rennonex.ui.descriptor.TextAreaDescriptor;
import com.rennonex.ui.descriptor.TextDescriptor2;
import com.rennonex.ui.descriptor.ToggleButtonDescriptor;
import com.rennonex.ui.descriptor.TransformBuilder;
import com.rennonex.ui.widget.ResourceContext;
import java.util.Vector;

import java.util.Vector;

public class AppletFactory extends BaseDescriptor
{

	// Backdrop image a table view starts from; none by default.
	protected String defaultBackdrop;

	// The layout chain, kept in priority order (see TableLayout).
	private final Vector layouts = new Vector();

	// What subclasses hand to TableViewBuilder.setDelay: the id the table view's buttons get, which
	// onButtonDown answers as a table choice (TableViewBuilder's own default too).
	protected int delay = TABLE_BUTTON;

	// Element ids (z orders). ClientCasinoApplet finds and tells apart the lobby's elements by these;
	// the names this skin sets on the same elements follow as aliases.
	public static final int BACKGROUND = 101;
	public static final int TABLE_BUTTON = 102;
	public static final int SUBROOM_BUTTON = 103;
	public static final int TWIST_SHOP = 105;
	public static final int TWIST_SHOP_BUTTON_ID = 106;
	public static final int Z_ORDER_OUTER = 107;
	public static final int Z_ORDER_INNER = 108;
	public static final int Z_ORDER_TEXT = 109;
	public static final int SUB_ROOM_ALIGNMENT = 110;
	public static final int EXIT_BUTTON = 111;
	public static final int HELP_BUTTON = 112;
	public static final int PAYIN_BUTTON = 113;
	public static final int ZOOM_BUTTON = 114;
	public static final int SOUND_BUTTON = 115;
	public static final int FULLSCREEN_BUTTON = 116;
	public static final int QUICK_SEAT_BUTTON = 117;
	public static final int ERROR_DIALOG = 118;
	public static final int DIALOG_CONTENT = 119;
	public static final int DIALOG_TEXT = 120;
	public static final int CLOSE_BUTTON = 121;
	public static final int CANCEL_BUTTON = 122;
	public static final int RECONNECT_BUTTON = 123;
	public static final int LIMITS_BACKGROUND_LAYER = 124;
	/**
	 * Each alias below is the same int as the id it names, so the two always compare equal, and
	 * changing an id above changes its alias with it.
	 */
	public static final int ROOM_LAYER = BACKGROUND;
	public static final int QUIT_LAYER = EXIT_BUTTON;
	public static final int HELP_LAYER = HELP_BUTTON;
	public static final int ACCOUNT_LAYER = PAYIN_BUTTON;
	public static final int ASPECT_LAYER = ZOOM_BUTTON;
	public static final int SOUND_LAYER = SOUND_BUTTON;
	public static final int FULLSCREEN_LAYER = FULLSCREEN_BUTTON;
	public static final int PLAY_NOW_LAYER = QUICK_SEAT_BUTTON;
	public static final int LIMITS_LAYER = ERROR_DIALOG;
	public static final int LIMITS_CONTENT_LAYER = DIALOG_CONTENT;
	public static final int LIMITS_TEXT_LAYER = DIALOG_TEXT;
	public static final int LIMITS_BUTTON_1 = CLOSE_BUTTON;
	public static final int LIMITS_BUTTON_2 = CANCEL_BUTTON;
	public static final int LIMITS_BUTTON_3 = RECONNECT_BUTTON;

	/**
	 * Adds a layout to the chain. It runs after every layout with a lower or equal priority that
	 * was added before it.
	 */
	public void add(TableLayout layout)
	{
		// Scan back from the end and stop at the first layout whose priority is not greater than
		// the new one, so equal priorities keep their insertion order. Example: priorities [1, 3,
		// 5] and a new 3. i starts at 3 and drops to 2 because 5 > 3, then stops because 3 > 3 is
		// false, giving [1, 3, 3new, 5].
		int i = layouts.size();
		while (i > 0 && ((TableLayout) layouts.elementAt(i - 1)).getPriority() > layout.getPriority())
		{
			i--;
		}
		layouts.insertElementAt(layout, i);
	}

	public String getTitle()
	{
		return null;
	}

	/**
	 * The player's tickets in the top row, next to the account button.
	 */
	public TextAreaDescriptor getTicketsDescriptor()
	{
		return TextAreaDescriptor.create().setText2("").setLocation(getOriginX() + 20, 38).setDimensions(200, 25)
				.setFont2(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(120))
				.setTextColor(ColorBuilder.create().setPresetC()).setHorizontalAlign(HorizontalAlign.LEFT)
				.setVerticalAlign(VerticalAlign.TOP).setPadding(0, 0, 0, 0);
	}

	public TextAreaDescriptor getJackpotTitleDescriptor()
	{
		// This uses the same box and location as getJackpotValueDescriptor. The two differ in colour preset,
		// font size (130 vs 150) and insets.
		return TextAreaDescriptor.create().setLocation(getOriginX() + 369, 2).setDimensions(295, 53)
				.setTextColor(ColorBuilder.create().setPresetC())
				.setFont2(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(130))
				.setHorizontalAlign(HorizontalAlign.CENTER).setText2("").setPadding(0, 0, 5, 0);
	}

	public TextAreaDescriptor getJackpotValueDescriptor()
	{
		return TextAreaDescriptor.create().setLocation(getOriginX() + 369, 2).setDimensions(295, 53)
				.setTextColor(ColorBuilder.create().setPresetF())
				.setFont2(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(150))
				.setHorizontalAlign(HorizontalAlign.CENTER).setText2("").setPadding(0, 0, 27, 5);
	}

	public ColorBuilder getTableBackground()
	{
		// The chain starts from null, so with no layouts added this returns null; each
		// decorateThemeColor call receives what the previous layout returned.
		ColorBuilder value = null;
		for (int i = 0; i < layouts.size(); i++)
		{
			value = ((TableLayout) layouts.elementAt(i)).decorateThemeColor(value, this);
		}
		return value;
	}

	public ImageDescriptor2 createRoomBackground()
	{
		// The room image starts at the origin's top-left corner, and the loop keeps whatever each
		// layoutRoomImage call returns, handing it on to the next layout.
		ImageDescriptor2 value = ImageDescriptor2.create().setFile("room/room.jpg").setLocation(getOriginX(), 0);
		for (int i = 0; i < layouts.size(); i++)
		{
			value = ((TableLayout) layouts.elementAt(i)).layoutRoomImage(value, this);
		}
		return value;
	}

	public ContainerDescriptor getLobbyBackgroundDescriptor()
	{
		// The layer wraps its own new background instance, which is not the one that loadLobbyResources
		// loads separately.
		return ContainerDescriptor.create().setZOrder(AppletFactory.ROOM_LAYER).addChild2(createRoomBackground());
	}

	/**
	 * Null means there is no overlay. loadLobbyResources checks for null and skips loading it.
	 */
	public ImageDescriptor2 getLobbyOverlayDescriptor()
	{
		return null;
	}

	public ImageDescriptor2 createBorder()
	{
		// The strip spans the full 1280-pixel content width and is 6 pixels tall, starting at y
		// 60.
		return ImageDescriptor2.create().setFile("/com/rennonex/casinolobbymanager/client/res/casino/border.png").setLocation(getOriginX(), 60).setSize(1280, 6);
	}

	/**
	 * The quit button (QUIT_LAYER). The lobby places it and getFrameDescriptor, the help button,
	 * right after the background.
	 */
	public ButtonContainerDescriptor getBackdropDescriptor()
	{
		// Quit starts at x 1160 and is 120 wide, so it ends at 1280, the right edge of the content
		// when getOriginX() is 0.
		return createLabelButton("${alttext_lobby_quit}", 120, 30).setLocation(getOriginX() + 1160, 0).setZOrder(AppletFactory.QUIT_LAYER);
	}

	public ButtonContainerDescriptor getFrameDescriptor()
	{
		// Help sits in the same top row at x 1040, to the left of quit.
		return createLabelButton("${alttext_lobby_help}", 121, 30).setLocation(getOriginX() + 1040, 0).setZOrder(AppletFactory.HELP_LAYER);
	}

	public ButtonContainerDescriptor getPayinButtonDescriptor()
	{
		// The account button takes the top-left corner, at the origin itself.
		return createLabelButton("${alttext_lobby_account}", 121, 30).setLocation(getOriginX() + 0, 0).setDimensions(121, 30).setZOrder(AppletFactory.ACCOUNT_LAYER);
	}

	public ButtonContainerDescriptor getZoomInOnDescriptor()
	{
		// The small icon buttons share one row at y 35, 30 pixels apart: sound at 1180, aspect at
		// 1210 and fullscreen at 1240, each offset by the origin.
		return createIconButton("/com/rennonex/casinolobbymanager/client/res/casino/width.png").setText("${tip_wideaspect}").setLocation(getOriginX() + 1210, 35).setZOrder(AppletFactory.ASPECT_LAYER);
	}

	public ButtonContainerDescriptor getZoomInOffDescriptor()
	{
		return createIconButton("/com/rennonex/casinolobbymanager/client/res/casino/width_no.png").setText("${tip_normalaspect}").setLocation(getOriginX() + 1210, 35).setZOrder(AppletFactory.ASPECT_LAYER);
	}

	public ButtonContainerDescriptor getSoundOnDescriptor()
	{
		// Sound on and sound off share a position and layer. So do the wide/normal aspect pair and
		// the fullscreen/windowed pair. loadLobbyResources loads both buttons of each pair.
		return createIconButton("/com/rennonex/casinolobbymanager/client/res/casino/sound_on.png").setText("${tip_soundon}").setLocation(getOriginX() + 1180, 35).setZOrder(AppletFactory.SOUND_LAYER);
	}

	public ButtonContainerDescriptor getSoundOffDescriptor()
	{
		return createIconButton("/com/rennonex/casinolobbymanager/client/res/casino/sound_off.png").setText("${tip_soundoff}").setLocation(getOriginX() + 1180, 35).setZOrder(AppletFactory.SOUND_LAYER);
	}

	public ButtonContainerDescriptor getExpandOnDescriptor()
	{
		return createIconButton("/com/rennonex/casinolobbymanager/client/res/casino/makefullscreen.png").setText("${tip_fullscreen}").setLocation(getOriginX() + 1240, 35).setZOrder(AppletFactory.FULLSCREEN_LAYER);
	}

	public ButtonContainerDescriptor getExpandOffDescriptor()
	{
		return createIconButton("/com/rennonex/casinolobbymanager/client/res/casino/makewindow.png").setText("${tip_windowed}").setLocation(getOriginX() + 1240, 35).setZOrder(AppletFactory.FULLSCREEN_LAYER);
	}

	public final ButtonContainerDescriptor createIconButton(String imgPath)
	{
		// Builds a four-state button from one image path. The frame source lists frame indices 0
		// to 3 as up, down, hover and disabled. Four children follow, and each one draws the same
		// image: scaled to 80 with alpha 180, unchanged, through a matrix of 90/110/90 placed one
		// pixel lower, and through a matrix of 110/110/60.
		return ButtonContainerDescriptor
				.create()
				.setFrameSource(
						FrameSetBuilder.create().setFrame(0, ButtonState.UP).setFrame(1, ButtonState.DOWN)
								.setFrame(2, ButtonState.HOVER).setFrame(3, ButtonState.DISABLED))
				.addChild3(
						ContainerDescriptor
								.create()
								.setFitToChildren(true)
								.applyTransform(TransformBuilder.create().setUniformScale(80))
								.addChild2(
										ImageDescriptor2.create().setFile(imgPath)
												.setAlpha(AlphaValue.create().setAlpha(180))))
				.addChild3(ImageDescriptor2.create().setFile(imgPath))
				.addChild3(
						ContainerDescriptor
								.create()
								.setLocation(0, 1)
								.setFitToChildren(true)
								.applyTransform(
										TransformBuilder.create().setMatrix(90, 0, 110, 0, 90, 0))
								.addChild2(ImageDescriptor2.create().setFile(imgPath)))
				.addChild3(
						ContainerDescriptor
								.create()
								.setFitToChildren(true)
								.applyTransform(
										TransformBuilder.create().setMatrix(110, 0, 110, 0, 60, 0))
								.addChild2(ImageDescriptor2.create().setFile(imgPath)));
	}

	public SpriteDescriptor getProgressBarDescriptor()
	{
		// Font, text, shadow and outline all use preset C. The sprite does not loop and sits at
		// (0, 0); the loop then keeps whatever each layout's decorateSprite returns.
		SpriteDescriptor value = SpriteDescriptor.create()
				.setFont(FontBuilder.create().setFont(FontFace.ARIAL).setBold().setSize(350))
				.setTextColor(ColorBuilder.create().setPresetC())
				.setShadowColor(ColorBuilder.create().setPresetC())
				.setOutlineColor(ColorBuilder.create().setPresetC()).setLoop(false)
				.setLocation(0, 0);
		for (int i = 0; i < layouts.size(); i++)
		{
			value = ((TableLayout) layouts.elementAt(i)).decorateSprite(value, this);
		}
		return value;
	}

	public TextDescriptor2 getSplashMessageDescriptor()
	{
		// The splash text is placed at (1024, 864) without adding getOriginX(), unlike most
		// positions in this class.
		return TextDescriptor2.create().setHorizontalAlign(HorizontalAlign.CENTER)
				.setFont(FontBuilder.create().setFont(FontFace.ARIAL).setBold().setSize(450))
				.setText("${waitsplashscreen}").setColor(ColorBuilder.create().setPresetC())
				.setShadow(3, 3, ColorBuilder.create().setPresetB()).setLocation(1024, 864);
	}

	public final ButtonContainerDescriptor createLabelButton(String text, int width, int height)
	{
		// Builds a four-state text button. The frame source lists frames 0 to 3 as up, down, hover
		// and disabled, and four containers follow. Each container holds a fill at alpha 60, the
		// label centred in a width-by-height box, and two 1-pixel lines of full height as left and
		// right borders. The containers differ only in fill and text presets, and the third one's
		// text sits one pixel lower. Example: width 120 puts the right line at x 119.
		return ButtonContainerDescriptor
				.create()
				.setDimensions(width, height)
				.setFrameSource(
						FrameSetBuilder.create().setFrame(0, ButtonState.UP).setFrame(1, ButtonState.DOWN)
								.setFrame(2, ButtonState.HOVER).setFrame(3, ButtonState.DISABLED))
				.addChild3(
						ContainerDescriptor
								.create()
								.addChild2(
										ColorFillDescriptor
												.create()
												.setColor(ColorBuilder.create().setPresetD())
												.setAlpha(AlphaValue.create().setAlpha(60)))
								.addChild2(
										TextAreaDescriptor
												.create()
												.setDimensions(width, height)
												.setHorizontalAlign(HorizontalAlign.CENTER)
												.setVerticalAlign(VerticalAlign.CENTER)
												.setText2(text)
												.setFont2(
														FontBuilder.create().setFont(FontFace.VERDANA)
																.setBold().setSize(120))
												.setTextColor(ColorBuilder.create().setPresetD())
												.setPadding(0, 0, 0, 0))
								.addChild2(
										ColorFillDescriptor.create().setPosition(0, 0)
												.setExplicitSize(1, height)
												.setColor(ColorBuilder.create().setPresetD()))
								.addChild2(
										ColorFillDescriptor.create().setPosition(width - 1, 0)
												.setExplicitSize(1, height)
												.setColor(ColorBuilder.create().setPresetD())))
				.addChild3(
						ContainerDescriptor
								.create()
								.addChild2(
										ColorFillDescriptor
												.create()
												.setColor(ColorBuilder.create().setPresetB())
												.setAlpha(AlphaValue.create().setAlpha(60)))
								.addChild2(
										TextAreaDescriptor
												.create()
												.setDimensions(width, height)
												.setHorizontalAlign(HorizontalAlign.CENTER)
												.setVerticalAlign(VerticalAlign.CENTER)
												.setText2(text)
												.setFont2(
														FontBuilder.create().setFont(FontFace.VERDANA)
																.setBold().setSize(120))
												.setTextColor(ColorBuilder.create().setPresetC())
												.setPadding(0, 0, 0, 0))
								.addChild2(
										ColorFillDescriptor.create().setPosition(0, 0)
												.setExplicitSize(1, height)
												.setColor(ColorBuilder.create().setPresetD()))
								.addChild2(
										ColorFillDescriptor.create().setPosition(width - 1, 0)
												.setExplicitSize(1, height)
												.setColor(ColorBuilder.create().setPresetD())))
				.addChild3(
						ContainerDescriptor
								.create()
								.addChild2(
										ColorFillDescriptor
												.create()
												.setColor(ColorBuilder.create().setPresetF())
												.setAlpha(AlphaValue.create().setAlpha(60)))
								.addChild2(
										TextAreaDescriptor
												.create()
												.setLocation(0, 1)
												.setDimensions(width, height)
												.setHorizontalAlign(HorizontalAlign.CENTER)
												.setVerticalAlign(VerticalAlign.CENTER)
												.setText2(text)
												.setFont2(
														FontBuilder.create().setFont(FontFace.VERDANA)
																.setBold().setSize(120))
												.setTextColor(ColorBuilder.create().setPresetC())
												.setPadding(0, 0, 0, 0))
								.addChild2(
										ColorFillDescriptor.create().setPosition(0, 0)
												.setExplicitSize(1, height)
												.setColor(ColorBuilder.create().setPresetD()))
								.addChild2(
										ColorFillDescriptor.create().setPosition(width - 1, 0)
												.setExplicitSize(1, height)
												.setColor(ColorBuilder.create().setPresetD())))
				.addChild3(
						ContainerDescriptor
								.create()
								.addChild2(
										ColorFillDescriptor
												.create()
												.setColor(ColorBuilder.create().setPresetD())
												.setAlpha(AlphaValue.create().setAlpha(60)))
								.addChild2(
										TextAreaDescriptor
												.create()
												.setDimensions(width, height)
												.setHorizontalAlign(HorizontalAlign.CENTER)
												.setVerticalAlign(VerticalAlign.CENTER)
												.setText2(text)
												.setFont2(
														FontBuilder.create().setFont(FontFace.VERDANA)
																.setBold().setSize(120))
												.setTextColor(ColorBuilder.create().setPresetC())
												.setPadding(0, 0, 0, 0))
								.addChild2(
										ColorFillDescriptor.create().setPosition(0, 0)
												.setExplicitSize(1, height)
												.setColor(ColorBuilder.create().setPresetD()))
								.addChild2(
										ColorFillDescriptor.create().setPosition(width - 1, 0)
												.setExplicitSize(1, height)
												.setColor(ColorBuilder.create().setPresetD())));
	}

	public DropDownDescriptor getTableFilterDescriptor()
	{
		// The filter dropdown sits in the top row at origin + 760, left of the help and quit
		// buttons.
		return DropDownDescriptor.create()
				.setImage("/com/rennonex/casinolobbymanager/client/res/casino/dropdownbox.png")
				.setLocation(getOriginX() + 760, 0)
				.setHighlightColor(ColorBuilder.create().setPresetB())
				.setTextColor(ColorBuilder.create().setPresetC())
				.setFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(130));
	}

	public ToggleButtonDescriptor getTopScrollDescriptor()
	{
		// A vertical bar at origin + 1248 that starts at y 71 and is 940 tall, so it reaches y
		// 1011. It has handle, up-arrow, down-arrow and background images and an offset of 15. The
		// loop then keeps whatever each layoutToggleUp returns.
		ToggleButtonDescriptor value = ToggleButtonDescriptor
				.create()
				.setHandleImage(
						ImageDescriptor
								.create()
								.setImageName(
										"/com/rennonex/casinolobbymanager/client/res/casino/scrollbar.png"))
				.setUpImage(
						ImageDescriptor
								.create()
								.setImageName(
										"/com/rennonex/casinolobbymanager/client/res/casino/scrollarrowup.png"))
				.setDownImage(
						ImageDescriptor
								.create()
								.setImageName(
										"/com/rennonex/casinolobbymanager/client/res/casino/scrollarrowdown.png"))
				.setBackgroundImage(
						ImageDescriptor.create().setImageName(
								"/com/rennonex/casinolobbymanager/client/res/casino/scroll_bg.png"))
				.setOffset(15).setLocation(getOriginX() + 1248, 71)
				.setHeight(940);
		for (int i = 0; i < layouts.size(); i++)
		{
			value = ((TableLayout) layouts.elementAt(i)).layoutToggleUp(value, this);
		}
		return value;
	}

	public ToggleButtonDescriptor getBottomScrollDescriptor()
	{
		// The horizontal bar has only handle and background images and no arrow images. It is 1200
		// by 18 at origin + 45, y 995, and is marked horizontal and single-image. Each layout's
		// layoutToggleDown can then replace it.
		ToggleButtonDescriptor value = ToggleButtonDescriptor
				.create()
				.setHandleImage(
						ImageDescriptor
								.create()
								.setImageName(
										"/com/rennonex/casinolobbymanager/client/res/casino/scrollbar_h.png"))
				.setBackgroundImage(
						ImageDescriptor.create().setImageName(
								"/com/rennonex/casinolobbymanager/client/res/casino/scroll_bg_h.png"))
				.setOffset(15).setLocation(getOriginX() + 45, 995).setWidth(1200)
				.setHeight(18).setHorizontal(true).setSingleImage(true);
		for (int i = 0; i < layouts.size(); i++)
		{
			value = ((TableLayout) layouts.elementAt(i)).layoutToggleDown(value, this);
		}
		return value;
	}

	public ContainerDescriptor getMaintenancePanel()
	{
		// A 1280 by 70 band at y 470 with a preset B fill at alpha 150 behind centred text. The
		// text is the literal word, not a ${...} key like the other labels.
		return ContainerDescriptor
				.create()
				.setLocation(getOriginX(), 470)
				.setDimensions(1280, 70)
				.addChild2(
						ColorFillDescriptor.create()
								.setColor(ColorBuilder.create().setPresetB())
								.setAlpha(AlphaValue.create().setAlpha(150)))
				.addChild2(
						TextAreaDescriptor
								.create()
								.setLocation(0, 0)
								.setDimensions(1280, 70)
								.setText2("Maintenance")
								.setFont2(
										FontBuilder.create().setFont(FontFace.VERDANA)
												.setBold().setSize(200))
								.setTextColor(ColorBuilder.create().setPresetF())
								.setHorizontalAlign(HorizontalAlign.CENTER)
								.setVerticalAlign(VerticalAlign.CENTER));
	}

	public ContainerDescriptor getErrorDialogDescriptor()
	{
		// The outer layer holds a fill at 50 percent alpha and a 646 by 400 content box. The box
		// contains the background image, the message text and three buttons on one row at y 290:
		// LIMITS_BUTTON_3 at x 33, LIMITS_BUTTON_1 at 183 and LIMITS_BUTTON_2 at 333. The first
		// two show the same ${alttext_limitstopbutton} label, and the third shows
		// ${alttext_reconnect}.
		return ContainerDescriptor
				.create()
				.setZOrder(AppletFactory.LIMITS_LAYER)
				.addChild2(
						ColorFillDescriptor.create().setZOrder(AppletFactory.LIMITS_BACKGROUND_LAYER)
								.setColor(ColorBuilder.create().setPresetB())
								.setAlpha(AlphaValue.create().setAlphaPercent(50)))
				.addChild2(
						ContainerDescriptor
								.create()
								.setZOrder(AppletFactory.LIMITS_CONTENT_LAYER)
								.setLocation(0, 0)
								.setDimensions(646, 400)
								.addChild2(
										ImageDescriptor2
												.create()
												.setFile(
														"/com/rennonex/casinolobbymanager/client/res/casino/slot_casino_limit.png"))
								.addChild2(
										TextAreaDescriptor
												.create()
												.setLocation(0, 0)
												.setDimensions(646, 400)
												.setPadding(50, 50, 50, 0)
												.setHorizontalAlign(HorizontalAlign.LEFT)
												.setVerticalAlign(VerticalAlign.TOP)
												.setText2("Error")
												.setFont2(
														FontBuilder.create().setFont(FontFace.VERDANA)
																.setBold().setSize(200))
												.setTextColor(ColorBuilder.create().setPresetC())
												.setZOrder(AppletFactory.LIMITS_TEXT_LAYER))
								.addChild2(
										ButtonDescriptor
												.create()
												.setImageFile(
														"/com/rennonex/casinolobbymanager/client/res/casino/reality_b.png")
												.setZOrder(AppletFactory.LIMITS_BUTTON_1)
												.setLocation(183, 290)
												.setContent(
														TextAreaDescriptor
																.create()
																.setText2(
																		"${alttext_limitstopbutton}")
																.setFont2(
																		FontBuilder.create()
																				.setFont(FontFace.VERDANA)
																				.setBold()
																				.setSize(180))
																.setTextColor(
																		ColorBuilder.create()
																				.setPresetC())
																.setHorizontalAlign(
																		HorizontalAlign.CENTER)
																.setVerticalAlign(
																		VerticalAlign.CENTER)
																.setPadding(0, 0, 0, 0))
												.setGradient(ColorBuilder.create().setPresetD(),
														ColorBuilder.create().setPresetB()))
								.addChild2(
										ButtonDescriptor
												.create()
												.setImageFile(
														"/com/rennonex/casinolobbymanager/client/res/casino/reality_b.png")
												.setZOrder(AppletFactory.LIMITS_BUTTON_2)
												.setLocation(333, 290)
												.setContent(
														TextAreaDescriptor
																.create()
																.setText2(
																		"${alttext_limitstopbutton}")
																.setFont2(
																		FontBuilder.create()
																				.setFont(FontFace.VERDANA)
																				.setBold()
																				.setSize(180))
																.setTextColor(
																		ColorBuilder.create()
																				.setPresetC())
																.setHorizontalAlign(
																		HorizontalAlign.CENTER)
																.setVerticalAlign(
																		VerticalAlign.CENTER)
																.setPadding(0, 0, 0, 0))
												.setGradient(ColorBuilder.create().setPresetD(),
														ColorBuilder.create().setPresetB()))
								.addChild2(
										ButtonDescriptor
												.create()
												.setImageFile(
														"/com/rennonex/casinolobbymanager/client/res/casino/reality_b.png")
												.setZOrder(AppletFactory.LIMITS_BUTTON_3)
												.setLocation(33, 290)
												.setContent(
														TextAreaDescriptor
																.create()
																.setText2(
																		"${alttext_reconnect}")
																.setFont2(
																		FontBuilder.create()
																				.setFont(FontFace.VERDANA)
																				.setBold()
																				.setSize(180))
																.setTextColor(
																		ColorBuilder.create()
																				.setPresetC())
																.setHorizontalAlign(
																		HorizontalAlign.CENTER)
																.setVerticalAlign(
																		VerticalAlign.CENTER)
																.setPadding(0, 0, 0, 0))
												.setGradient(
														ColorBuilder.create().setPresetD(),
														ColorBuilder.create().setPresetB())));
	}

	public SubRoomBuilder getSeatPanelDescriptor()
	{
		// A 1280 by 120 panel at y 900 with seven room images, each cut as a 1 by 4 grid. setText
		// receives an image path because SubRoomBuilder loads its text field as an image. The loop
		// keeps what each layout's layoutSubRoom returns.
		SubRoomBuilder value = SubRoomBuilder
				.create()
				.setPosition(getOriginX() + 0, 900)
				.setSize(1280, 120)
				.setAlignment(AppletFactory.SUB_ROOM_ALIGNMENT)
				.setOffset(50, 10)
				.setSpacing(100)
				.setImages(
						new ImageDescriptor[]
						{
								ImageDescriptor
										.create()
										.setImageName(
												"/com/rennonex/casinolobbymanager/client/res/casino/b_room_1.png")
										.setGrid(1, 4),
								ImageDescriptor
										.create()
										.setImageName(
												"/com/rennonex/casinolobbymanager/client/res/casino/b_room_2.png")
										.setGrid(1, 4),
								ImageDescriptor
										.create()
										.setImageName(
												"/com/rennonex/casinolobbymanager/client/res/casino/b_room_3.png")
										.setGrid(1, 4),
								ImageDescriptor
										.create()
										.setImageName(
												"/com/rennonex/casinolobbymanager/client/res/casino/b_room_4.png")
										.setGrid(1, 4),
								ImageDescriptor
										.create()
										.setImageName(
												"/com/rennonex/casinolobbymanager/client/res/casino/b_room_5.png")
										.setGrid(1, 4),
								ImageDescriptor
										.create()
										.setImageName(
												"/com/rennonex/casinolobbymanager/client/res/casino/b_room_6.png")
										.setGrid(1, 4),
								ImageDescriptor
										.create()
										.setImageName(
												"/com/rennonex/casinolobbymanager/client/res/casino/b_room_7.png")
										.setGrid(1, 4) })
				.setText("/com/rennonex/casinolobbymanager/client/res/casino/border.png")
				.setTextStyle(FontBuilder.create().setFont(FontFace.ARIAL).setSize(110))
				.setInfoColor(ColorBuilder.create().setPresetC());
		for (int i = 0; i < layouts.size(); i++)
		{
			value = ((TableLayout) layouts.elementAt(i)).layoutSubRoom(value, this);
		}
		return value;
	}

	/**
	 * The play-now (quick seat) button. The lobby shows it in ticket mode.
	 */
	public ButtonDescriptor getTicketPanelDescriptor()
	{
		// Placed at (850, 10) without adding getOriginX(). The play_now image is a 1 by 4 grid,
		// and both gradient colours are preset D.
		return ButtonDescriptor
				.create()
				.setZOrder(AppletFactory.PLAY_NOW_LAYER)
				.setLocation(850, 10)
				.setImage(
						ImageDescriptor.create()
								.setImageName(
										"/com/rennonex/casinolobbymanager/client/res/casino/play_now.png")
								.setGrid(1, 4))
				.setContent(
						TextAreaDescriptor.create().setText2("${alttext_playnow}")
								.setFont2(FontBuilder.create().setBold().setFont(FontFace.VERDANA).setSize(120))
								.setHorizontalAlign(HorizontalAlign.CENTER).setVerticalAlign(VerticalAlign.CENTER)
								.setPadding(43, 0, 0, 0).setTextColor(ColorBuilder.create().setPresetC())
								.setLineSpacing2(18))
				.setGradient(ColorBuilder.create().setPresetD(), ColorBuilder.create().setPresetD())
				.setText("${tip_playnow}");
	}

	public ColorBuilder getTableGradientColor()
	{
		return ColorBuilder.create().setPresetE();
	}

	public int getLeftMargin()
	{
		// Both horizontal margins start at minus the origin, for example -100 when getOriginX()
		// returns 100. Each layout's computeLeft then receives the running value.
		int value = 0 - getOriginX();
		for (int i = 0; i < layouts.size(); i++)
		{
			value = ((TableLayout) layouts.elementAt(i)).computeLeft(value, this);
		}
		return value;
	}

	public int getRightMargin()
	{
		// Same starting value as getLeftMargin, passed through computeRight instead.
		int value = 0 - getOriginX();
		for (int i = 0; i < layouts.size(); i++)
		{
			value = ((TableLayout) layouts.elementAt(i)).computeRight(value, this);
		}
		return value;
	}

	/**
	 * The horizontal offset added to most x positions in this class, and counted twice in
	 * getContentWidth; it is 0 here.
	 */
	public int getOriginX()
	{
		return 0;
	}

	public int getOriginY()
	{
		return 0;
	}

	public int getInsetLeft()
	{
		return 0;
	}

	/**
	 * Left edge of the gradient behind the table list. It matches the x inset (50) the skins in
	 * this project give their table views.
	 */
	public int getTableX()
	{
		return 50;
	}

	public int getTopMargin()
	{
		// Top and bottom margins start at 0 rather than at an origin value, so with no layouts
		// both are 0.
		int value = 0;
		for (int i = 0; i < layouts.size(); i++)
		{
			value = ((TableLayout) layouts.elementAt(i)).getTopMargin(value, this);
		}
		return value;
	}

	public int getBottomMargin()
	{
		int value = 0;
		for (int i = 0; i < layouts.size(); i++)
		{
			value = ((TableLayout) layouts.elementAt(i)).getBottomMargin(value, this);
		}
		return value;
	}

	/**
	 * Unlike getVerticalOffset, this value is not passed through the layout chain.
	 */
	public double getHorizontalOffset()
	{
		return 0;
	}

	public int getVerticalOffset()
	{
		// Starts at 0 and passes through each layout's getExtraMargin, so with an empty chain it
		// stays 0.
		int value = 0;
		for (int i = 0; i < layouts.size(); i++)
		{
			value = ((TableLayout) layouts.elementAt(i)).getExtraMargin(value, this);
		}
		return value;
	}

	public double getZoomFactor()
	{
		return 1.18519;
	}

	public int getContentHeight()
	{
		// Starts at 1024 and passes through each layout's computeX in chain order.
		int value = 1024;
		for (int i = 0; i < layouts.size(); i++)
		{
			value = ((TableLayout) layouts.elementAt(i)).computeX(value, this);
		}
		return value;
	}

	public int getContentWidth()
	{
		// Counts the 1280-pixel content plus the origin on both sides before the layouts adjust
		// it. Origin 0 gives 1280, and origin 100 gives 1480.
		int value = getOriginX() * 2 + 1280;
		for (int i = 0; i < layouts.size(); i++)
		{
			value = ((TableLayout) layouts.elementAt(i)).computeWidth(value, this);
		}
		return value;
	}

	public boolean isZoomSupported()
	{
		// When this returns false, loadLobbyResources skips loading the wide and normal aspect buttons.
		return true;
	}

	public void loadLobbyResources(ResourceContext ctx)
	{
		// getTableViewDescriptor() returns null in this class, so this check passes only when a subclass
		// overrides it. Each call builds a new builder, so the instance checked is not the
		// instance loaded.
		Log2.checkCondition(getTableViewDescriptor() != null, "Please overwrite tableView() in your LobbySkinDecorator");
		getTableViewDescriptor().load(ctx);
		// The same pattern applies to getSeatPanelDescriptor. This class supplies one, so the check passes
		// unless a subclass returns null.
		Log2.checkCondition(getSeatPanelDescriptor() != null, "Please overwrite subRoomView() in your LobbySkinDecorator");
		getSeatPanelDescriptor().load(ctx);
		getTableFilterDescriptor().load(ctx);
		getLobbyBackgroundDescriptor().load(ctx);
		// getLobbyBackgroundDescriptor already holds a background, so this loads a second, separate instance.
		createRoomBackground().load(ctx);
		getTopScrollDescriptor().load(ctx);
		getBottomScrollDescriptor().load(ctx);
		getSoundOnDescriptor().load(ctx);
		getSoundOffDescriptor().load(ctx);
		getPayinButtonDescriptor().load(ctx);
		getBackdropDescriptor().load(ctx);
		getFrameDescriptor().load(ctx);
		getExpandOnDescriptor().load(ctx);
		getExpandOffDescriptor().load(ctx);
		getTicketPanelDescriptor().load(ctx);

		if (isZoomSupported())
		{
			getZoomInOnDescriptor().load(ctx);
			getZoomInOffDescriptor().load(ctx);
		}

		// createBorder builds a new descriptor on each call, so the one tested for null is not the
		// one loaded. This class never returns null from it.
		if (createBorder() != null)
		{
			createBorder().load(ctx);
		}
		getTicketsDescriptor().load(ctx);

		ImageDescriptor2 overlay = getLobbyOverlayDescriptor();
		if (overlay != null)
		{
			overlay.load(ctx);
		}

		// The tooltip font is a FontBuilder rather than a descriptor with load, so it goes to the
		// resource manager through draw, as SubRoomBuilder.load does with its text style.
		getTooltipFont().draw(ctx.getResourceManager());
		// The error dialog is loaded last, together with its limit background and button images.
		getErrorDialogDescriptor().load(ctx);
	}

	/**
	 * Null means the jackpot title and value stay on their own, without a big animated panel to
	 * toggle with.
	 */
	public ImageDescriptor2 getJackpotAnimationDescriptor()
	{
		return null;
	}

	/**
	 * This skin has no filter bar: an empty layer. Servers from 2.5.4 on get it instead of the
	 * table filter dropdown.
	 */
	public ContainerDescriptor getFilterBarDescriptor()
	{
		return ContainerDescriptor.create();
	}

	/**
	 * Null means this skin brings no lobby music of its own; the config's sound_lobby0..9 still
	 * play.
	 */
	public String getLobbySound()
	{
		return null;
	}

	/**
	 * Lobby sounds play from 0 to getLoopRepeatEnd seconds and then loop back to
	 * getLoopRepeatStart, unless the config gives lobbyNlooprepeatstart/end.
	 */
	public double getLoopRepeatStart()
	{
		return 0;
	}

	public double getLoopRepeatEnd()
	{
		return 30;
	}

	public FontBuilder getTooltipFont()
	{
		// Plain Arial at size 80; SubRoomBuilder falls back to bold Arial 80 when it has no text
		// style.
		return FontBuilder.create().setFont(FontFace.ARIAL).setSize(80);
	}

	public TableViewBuilder getTableViewDescriptor()
	{
		// This returns null in this class, so loadLobbyResources's check requires subclasses to override it.
		TableViewBuilder value = null;
		for (int i = 0; i < layouts.size(); i++)
		{
			// The first layout receives null, and each later layout receives whatever the previous
			// one returned.
			value = ((TableLayout) layouts.elementAt(i)).layoutTableView(value, this);
		}
		return value;
	}
}
