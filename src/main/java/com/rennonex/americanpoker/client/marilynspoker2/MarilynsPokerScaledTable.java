/*
 * Lays out the poker table for a given screen size. The constructor derives a scale from the
 * screen height left below a fixed button row at y 840, and from the screen width capped at 1280.
 * The bottom row of buttons, the console strip and the text over it are then placed from those
 * values. Everything above the button row uses fixed pixels: a two-column grid of hand labels with
 * matching win highlights, and a payout column at x 873 beside the gamble pyramid images. Each
 * getter builds a fresh descriptor per call, and loadResources calls many of the same getters, so
 * the files it loads come from the same paths.
 */
package com.rennonex.americanpoker.client.marilynspoker2;

import com.rennonex.casinolobbymanager.client.skin.FeatureHost;
import com.rennonex.casinolobbymanager.client.skin.LobbyLayer;
import com.rennonex.graphics.Rectangle;
import com.rennonex.render.scale.ScaleRenderer;
import com.rennonex.ui.descriptor.ButtonDescriptor;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.DynamicTextDescriptor;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor2;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.TextAreaDescriptor;
import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ResourceContext;

public class MarilynsPokerScaledTable extends MarilynsPokerTable 
{
	/**
	 * Top edge of the bottom button row. The field initializer runs before the constructor body,
	 * so availableWidth already sees 840 there.
	 */
	private int buttonY = 840;
	
	/**
	 * Screen height from the button row down, plus 10. The console strip's 157-pixel design height
	 * is scaled to this.
	 */
	private int availableWidth;
	/**
	 * Screen width capped at 1280, plus 130. The right-hand end of the button row is measured back
	 * from this.
	 */
	private int maxWidth;
	private int leftMargin;
	/**
	 * Ratio of availableWidth to 157. Scaled card widths, the half gap and the table's right edge
	 * are all multiplied by it.
	 */
	private double scale;
	/**
	 * Width of the console strip: the space from the end of the second card slot to the hold-none
	 * button, less halfGap.
	 */
	private int contentWidth;
	/**
	 * A 7.5-pixel design gap times scale, truncated. It separates the console from the hold-none
	 * button and insets the top bar and deposits title inside the console.
	 */
	private int halfGap;
	/**
	 * Console width minus halfGap on each side. It is the width of the text drawn over the
	 * console.
	 */
	private int innerWidth;
	/**
	 * Shared y of the red and black gamble buttons. It is equal to getGambleLayoutY.
	 */
	private int gambleButtonY;
	private int gambleRedX;
	/**
	 * 400 pixels right of the red button, which gives 432.
	 */
	private int gambleBlackX;
	
	/**
	 * Order matters here: scale and maxWidth must be set before contentWidth, because
	 * getScaledCardWidth and getTableRightX read them. For a 1280x1024 screen: availableWidth 194,
	 * maxWidth 1410, scale about 1.2357, card width 197, table right 1095, halfGap 9, contentWidth
	 * 495, innerWidth 477. A screen height of 830 gives scale 0, and anything lower makes it
	 * negative.
	 */
	public MarilynsPokerScaledTable(Rectangle screenSize)
	{
		availableWidth = screenSize.height - buttonY + 10;
		// Wider screens gain no room: a 1920-wide screen still gives 1410.
		maxWidth = Math.min(1280, screenSize.width) + 130;
		leftMargin = 1;
		// The 157 divisor matches the design height passed to the console's setScale. At
		// availableWidth 157 the scale is exactly 1.
		scale = (double)(availableWidth) / 157d;
		// The private helpers read scale and maxWidth, which are set above. halfGap is not set
		// yet, so its 7.5 * scale term is computed inline here.
		contentWidth = getTableRightX() - (getScaledCardWidth() * 3) - (int)(7.5 * scale);
		halfGap = (int)(7.5 * scale);
		innerWidth = contentWidth - (2 * halfGap);
		gambleButtonY = 500;
		gambleRedX = 32;
		gambleBlackX = gambleRedX + 400;
	}

	/**
	 * Shared caption style for the bottom-row buttons and the gamble-panel captions. It is centred
	 * bold Verdana offered at sizes 200, 180 and 160, with fit passed through. Only the hold-none
	 * buttons and the two gamble captions pass true.
	 */
	private DynamicTextDescriptor buildButtonStyle(boolean fit)
	{
		return DynamicTextDescriptor.create()
				.setHorizontalAlign(HorizontalAlign.CENTER)
				.setVerticalAlign(VerticalAlign.CENTER)
				.setFit(fit)
				.addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(200))
				.addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(180))
				.addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(160))
				.setTextColor(ColorBuilder.create().setPresetD())
				.setBorder(1, ColorBuilder.create().setPresetI());
	}
	
	/**
	 * Card slot width in the button row: 160 design pixels times scale, truncated. At scale 1.2357
	 * this is 197.
	 */
	private int getScaledCardWidth()
	{
		return (int)(160 * scale); 
	}
	
	/**
	 * Right edge kept for the deal button: maxWidth minus 255 scaled pixels. The deal, deal-again,
	 * take and gamble-take buttons all sit at this x.
	 */
	private int getTableRightX()
	{
		return maxWidth - (int)(255 * scale);
	}
	
	/**
	 * Base image for every bottom-row button and both gamble captions. Callers add the location,
	 * the z-order and the text.
	 */
	private ButtonDescriptor createStartButton()
	{
		return ButtonDescriptor.create()
				.setImageFile("/com/rennonex/americanpoker/client/marilynspoker2/res/bigbutton/b_start.png");
	}

	/**
	 * Starts from the parent's bet title, not this class's override, and then moves it to -9999 on
	 * both axes, far outside the screen.
	 */
	@Override
	public TextAreaDescriptor getDepositsField() {
		return super.createBetTitle()
				.setLocation(-9999, -9999);
	}

	/**
	 * Uses the same off-screen placement as the deposits field.
	 */
	@Override
	public TextAreaDescriptor getBetField() {
		return super.createBetTitle()
				.setLocation(-9999, -9999);
	}

	/**
	 * Keeps the parent's rules text and settings, with a larger font, wider line spacing and a
	 * border.
	 */
	@Override
	public TextAreaDescriptor getRulesMessage()
	{
		return super.getRulesMessage()
			.setFont2(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(180))
			.setLineSpacing2(28)
			.setBorder(1, ColorBuilder.create().setPresetI());
	}
	
	@Override
	public int getButtonHeight()
	{
		return 15;
	}
	
	@Override
	public int getCardSpacing() {
		return 90 + 13;
	}	
	
	/**
	 * getHandY subtracts this value, so raising it from the parent's 230 to 260 lowers every
	 * getHandY result by 30.
	 */
	@Override
	protected int getHeaderHeight()
	{
		return 260;
	}

	@Override
	protected int getStatusHeight()
	{
		return 101;
	}

	protected int getLeadingGap()
	{
		return 1;
	}

	@Override
	protected int getPanelMax()
	{
		return 500;
	}


	/**
	 * Width and height keep a 250:300 ratio, and both are divided by the inherited layoutScale.
	 */
	@Override
	protected int getCardWidth()
	{
		return (int)(250 / layoutScale);
	}


	@Override
	protected int getCardHeight()
	{
		return (int)(300 / layoutScale);
	}


	@Override
	protected int getButtonSpacing()
	{
		return 150;
	}


	@Override
	protected int getRowHeight()
	{
		return 100;
	}

	@Override
	protected int getMirroredOffset(Group component)
	{
		return component.getHeight();
	}

	/**
	 * Picks the tile for row from one grid image. Rows step 45 pixels down from y 180, the same
	 * spacing as the payout labels, so getOffset(2) lands at y 270 beside payout label 3.
	 */
	@Override
	public ImageDescriptor2 getOffset(int row)
	{
		return ImageDescriptor2.create()
			.setImage(ImageDescriptor.create()
					.setImageName("/com/rennonex/americanpoker/client/marilynspoker2/res/game/gamble_pyramid_light.png")
					.setGrid(1, 9))
			.setLocation(873, 180 + row * 45)
			.setTile(0, row);
	}

	/**
	 * The position is made relative to the board: with getBoardY at 485, y works out to 485 + 292
	 * + 3 - 485 = 295 for every hand. x is 18 pixels right of the card label, minus the screen
	 * offset.
	 */
	@Override
	public TextAreaDescriptor createStatusMessage(int handIndex,
			int length)
	{
		return super.createStatusMessage(handIndex, length)
			.setLocation(getCardLabelX(handIndex) + 18 - getScreenOffsetX(), 
				getHandNameY(handIndex) + 3 - getBoardY());
	}

	/**
	 * Index 0 is the large top value at y 60, the same y as getZeroOffset. Index i above 0 goes to
	 * 180 + (i - 1) * 45, which is the y of pyramid row i - 1. 450 / 10 is integer division and
	 * gives exactly 45.
	 */
	@Override
	public TextAreaDescriptor createPayoutLabel(int index, String format, boolean color)
	{
		return super.createPayoutLabel(index, format, color)
				.setLocation(340 + 533,
						index == 0 ? 60 : 180 + (index - 1) * (450 / 10)
						)
				.setDimensions(314, index == 0 ? 115 : 40)
				.setHorizontalAlign(HorizontalAlign.CENTER)
				.setFont2(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(index == 0 ? 300 : 200));
	}

	@Override
	public TextAreaDescriptor createHandLabel(int handIndex, String name,
			boolean jackpotAwardInfo, boolean isCardPatternWin)
	{
		// Ten slots in two columns of five. handIndex 0 to 4 sit at x 610 and 5 to 9 at x 40, and
		// within a column each step moves 70 pixels up from y 395. For handIndex 7: 7 % 5 = 2
		// gives y 255, and 7 / 5 = 1 gives x 40.
		int y = 395 - (handIndex % 5) * 70;
		return super.createHandLabel(handIndex, name, jackpotAwardInfo, isCardPatternWin)
				.setLocation(40 + (1 - handIndex / 5) * 570,
						y)
				.setDimensions(470, 50)
				.setFont2(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(220));
	}
	
    /**
     * The parent's loading runs first. Its dealButtonStyle and holdNoneStyle calls dispatch to the
     * overrides here, so the parent loads this class's images, and then the descriptors this
     * layout adds are loaded.
     */
    @Override
    public void loadResources(ResourceContext source)
    {
    	super.loadResources(source);
    	
        dealButtonStyle().load(source);
        holdNoneStyle().load(source);
        // The console renderer reads contentWidth and scale, so what is loaded here depends on the
        // constructor's screen size.
        getConsoleButton().load(source);
        getPaytableImage().load(source);
        gambleBaseStyle().load(source);
        gambleRedStyle().load(source);
        createBetTitleButton().load(source);
        // These two are plain ImageDescriptor objects. They are applied to the resource manager
        // instead of being loaded through the context.
        gambleBlackStyle().applyTo(source.getResourceManager());
        plusMinusStyle().applyTo(source.getResourceManager());
        infoButtonStyle().load(source);
        getNetBetWonTemplate().load(source);
        getSecondNetBetWonTemplate().load(source);
        getWinPanelFrameTemplate().load(source);
    }
    
    @Override
    public ImageDescriptor2 dealButtonStyle()
    {
    	return ImageDescriptor2.create()
    			.setFile("/com/rennonex/americanpoker/client/marilynspoker2/res/game/piece_of_marilyn.png")
    			.setLocation(1029, 18);
    }
     
    @Override
    public ImageDescriptor2 holdNoneStyle()
    {
    	return ImageDescriptor2.create()
    			.setFile("/com/rennonex/americanpoker/client/marilynspoker2/res/game/gamble_card_cover.png")
    			.setLocation(32, 60);
    }
    
    /**
     * Starts from the parent's getOrigin, which already carries info.png at (0, 0), and puts a
     * different image at the same origin.
     */
    public ImageDescriptor2 infoButtonStyle()
    {
    	return super.getOrigin()
    		.setFile("/com/rennonex/americanpoker/client/marilynspoker2/res/game/infoIntransparent.png")
			.setLocation(0, 0);
    }
    
	/**
	 * Placed at (587, 385), the point getGambleOffset(0) gives, so it lines up with the first
	 * hand's win highlight.
	 */
	public ImageDescriptor2 gambleBaseStyle() {
		return ImageDescriptor2.create()
				.setLocation(587, 385)
				.setFile("/com/rennonex/americanpoker/client/marilynspoker2/res/game/minibonus_bg.png");
	}
	
	public ImageDescriptor2 gambleRedStyle() {
		return ImageDescriptor2.create()
				.setLocation(230, 66)
				.setFile("/com/rennonex/americanpoker/client/marilynspoker2/res/game/gamble_card_slot.png");
	}

	public ImageDescriptor gambleBlackStyle() {
		return ImageDescriptor.create()
				.setImageName("/com/rennonex/americanpoker/client/marilynspoker2/res/game/card_back_red.png");
	}
	
	public ImageDescriptor plusMinusStyle() {
		return ImageDescriptor.create()
				.setImageName("/com/rennonex/americanpoker/client/marilynspoker2/res/game/card_back_blue.png");
	}
	
	/**
	 * Scales the console image to contentWidth by 157 and places it after two scaled card slots.
	 * At 1280x1024 it spans x 395 to 890, 8 pixels short of the hold-none button at 898.
	 */
	public ScaleRenderer getConsoleButton() {
		return ScaleRenderer.create()
				.setScale(contentWidth, 157)
				.setLocation(leftMargin + (getScaledCardWidth() * 2), buttonY)
				.withLayout(ImageDescriptor2.create()
						.setFile("/com/rennonex/americanpoker/client/marilynspoker2/res/bigbutton/console2.png"));
	}
	
	public ImageDescriptor2 getPaytableImage() {
		return ImageDescriptor2.create()
				.setFile("/com/rennonex/americanpoker/client/marilynspoker2/res/game/paytable.png")
				.setLocation(0, 95);
	}
	
	/**
	 * Same position and text as createHoldNoneButton, but no z-order is set. The info variants
	 * ending in 2 or Simple relate to their overridden counterparts in the same way.
	 */
	public ButtonDescriptor createHoldNoneButton2()
	{
		// One card width left of the deal button, so at 1280x1024 x is 1095 - 197 = 898.
		return createStartButton()
				.setLocation(getTableRightX() - getScaledCardWidth(), buttonY)
				.setContent(buildButtonStyle(true).setText("${alttext_holdnone}"));
	}

	public ButtonDescriptor createInfoOpenButton2()
	{
		return createStartButton()
				.setLocation(leftMargin, buttonY)
				.setContent(buildButtonStyle(false).setText("${alttext_infoopen}"));
	}
	
	public ButtonDescriptor createInfoCloseButton2()
	{
		return createStartButton()
				.setLocation(leftMargin, buttonY)
				.setContent(buildButtonStyle(false).setText("${alttext_infoclose}"));
	}
	
	/**
	 * Shares leftMargin and buttonY with the info open and close buttons. Their z-orders 1200,
	 * 1201 and 1202 keep the three distinct.
	 */
	public ButtonDescriptor createInfoRulesButton()
	{
		return createStartButton()
				.setZOrder(1202)
				.setLocation(leftMargin, buttonY)
				.setContent(buildButtonStyle(false).setText("${alttext_inforules}"));
	}
	
	public ButtonDescriptor createInfoRulesButtonSimple()
	{
		return createStartButton()
				.setLocation(leftMargin, buttonY)
				.setContent(buildButtonStyle(false).setText("${alttext_inforules}"));
	}
	
	/**
	 * Second slot of the row, one scaled card width right of the info buttons. The caption has its
	 * own z-order 1112, higher than the button's 1102.
	 */
	public ButtonDescriptor createBetTitleButton() {
		return createStartButton()
				.setZOrder(1102)
				.setLocation(leftMargin + getScaledCardWidth(), buttonY)
				.setContent(buildButtonStyle(false).setZOrder(1112).setText("${msg_bet_title}"));
	}

	/**
	 * The gamble panel's bet caption, below the gamble card cover; the mobile client shows it
	 * disabled.
	 */
	public ButtonDescriptor getNetBetWonTemplate()
	{
		return createStartButton()
				.setLocation(32, 220)
				.setContent(buildButtonStyle(true).setText("${msg_bet_title}"));
	}

	/**
	 * The gamble panel's win caption, right of the bet caption.
	 */
	public ButtonDescriptor getSecondNetBetWonTemplate()
	{
		return createStartButton()
				.setLocation(200, 220)
				.setContent(buildButtonStyle(true).setText("${msg_win_title}"));
	}

	/**
	 * Frame over the whole gamble panel, the size of its info.png background.
	 */
	public ImageDescriptor2 getWinPanelFrameTemplate()
	{
		return ImageDescriptor2.create()
				.setFile("/com/rennonex/americanpoker/client/marilynspoker2/res/game/gamble_frame.png")
				.setLocation(0, 0);
	}

	/**
	 * Equal to gambleButtonY, the y of both gamble colour buttons.
	 */
	protected int getGambleLayoutY()
	{
		return 500;
	}
	
	public int getBetSpacing()
	{
		return 100;
	}
	
    @Override
    protected int getBorderWidth()
    {
    	return 5;
    }

    protected int getLabelWidth()
    {
    	return 100;
    }

    @Override
    protected int getBorderHeight()
    {
    	return 5;
    }

    @Override
    protected int getTableWidth()
    {
    	return 300;
    }

/**
 * getRowY returns this for every hand, so getHandNameY is 485 + 292 = 777 for any index.
 */
@Override
public int getBoardY()
{
	return 485;
}

/**
 * Does not call the parent, so the parent's location (384, 0) and 1280x1024 size are not applied.
 * A new layer at the default feature z-order is returned instead.
 */
@Override
public ContainerDescriptor getMainPanel()
	{
		return LobbyLayer.create2()
				.setZOrder(FeatureHost.DEFAULT_FEATURE);
	}

/**
 * Keeps the parent's logo.png at x 445 but moves it to y 0.
 */
@Override
public ImageDescriptor2 getTitleOffset()
	{
		return super.getTitleOffset()
 			.setLocation(445, 0);
	}

/**
 * A single black pyramid image at the same spot as getOffset's light tile for that row.
 */
@Override
public ImageDescriptor2 getCardOffset(int row)
{
	return ImageDescriptor2.create()
			.setFile("/com/rennonex/americanpoker/client/marilynspoker2/res/game/gamble_pyramid_black.png")
			.setLocation(873, 180 + row * 45);
}

/**
 * Deal, deal-again, take and gamble-take all sit at (getTableRightX(), buttonY). They differ only
 * in z-order (1000, 1001, 1005 and 1025) and in caption.
 */
@Override
public ButtonDescriptor createDealButton()
	{
		return createStartButton()
				.setZOrder(1000)
 				.setLocation(getTableRightX(), buttonY)
				.setContent(buildButtonStyle(false).setText("${alttext_deal1}"));
	}

	@Override
	public ButtonDescriptor createDealAgainButton()
	{
		return createStartButton()
				.setZOrder(1001)
 				.setLocation(getTableRightX(), buttonY)
				.setContent(buildButtonStyle(false).setText("${alttext_deal2}"));
	}

	/**
	 * Same two-column grid as createHandLabel, shifted about 22 pixels left and 10 up: index 0 is
	 * at (587, 385), while its label is at (610, 395). Only index 0 gets the bonus image.
	 */
	@Override
	public ImageDescriptor2 getGambleOffset(int index)
	{
		return ImageDescriptor2.create()
				.setLocation(18 + (1 - index / 5) * 569, 385 - (index % 5) * 70)
				.setFile(index == 0
				? "/com/rennonex/americanpoker/client/marilynspoker2/res/game/bonus_win_at_table_2.png"
				: "/com/rennonex/americanpoker/client/marilynspoker2/res/game/win_at_table.png");
	}

	@Override
	public ButtonDescriptor createTakeButton()
	{
		return createStartButton()
				.setZOrder(1005)
 				.setLocation(getTableRightX(), buttonY)
				.setContent(buildButtonStyle(false).setText("${alttext_take2}"));
	}

	/**
	 * Same grid points as getGambleOffset, with one image for every index.
	 */
	@Override
	public ImageDescriptor2 getTakeOffset(int index)
	{
		return ImageDescriptor2.create()
				.setLocation(18 + (1 - index / 5) * 569, 385 - (index % 5) * 70)
				.setFile("/com/rennonex/americanpoker/client/marilynspoker2/res/game/bonus_win_at_table.png");
	}

	@Override
	public ButtonDescriptor createHoldNoneButton()
	{
		return createStartButton()
				.setZOrder(1007)
				.setLocation(getTableRightX() - getScaledCardWidth(), buttonY)
				.setContent(buildButtonStyle(true).setText("${alttext_holdnone}"));
	}

	/**
	 * The red button is at x 32 and the black one at x 432, and both are at y 500.
	 */
	@Override
	public ButtonDescriptor createGambleRedButton()
	{
		return ButtonDescriptor.create()
				.setImageFile("/com/rennonex/americanpoker/client/marilynspoker2/res/bigbutton/b_gamble_red.png")
				.setZOrder(1020)
 				.setLocation(gambleRedX, gambleButtonY)
				.setContent(buildButtonStyle(false).setText("${alttext_gamblechoosered}")
						.setTextColor(ColorBuilder.create().setPresetD()));
	}
	
	@Override
	protected int getRowY(int handIndex) {
		return getBoardY(); 
	}

	@Override
	public ButtonDescriptor createGambleBlackButton()
	{
		return ButtonDescriptor.create()
				.setImageFile("/com/rennonex/americanpoker/client/marilynspoker2/res/bigbutton/b_gamble_black.png")
				.setZOrder(1021)
 				.setLocation(gambleBlackX, gambleButtonY)
				.setContent(buildButtonStyle(false).setText("${alttext_gamblechooseblack}")
						.setTextColor(ColorBuilder.create().setPresetD()));
	}
	
	/**
	 * Same formula as the parent, but with header height 260 it gives 65 + 40 * handIndex, so hand
	 * 2 is at 145.
	 */
	@Override
	protected int getHandY(int handIndex)
	{
		return (handIndex * 40 + 325) - getHeaderHeight();
	}

	@Override
	public ButtonDescriptor createGambleTakeButton()
	{
		return createStartButton()
				.setZOrder(1025)
 				.setLocation(getTableRightX(), buttonY)
				.setContent(buildButtonStyle(false).setText("${alttext_gambletake}"));
	}

	/**
	 * A fixed 75 for every index; the parent uses 28.
	 */
	@Override
	protected int getHoldLabelOffset(int index)
	{
		return 75;
	}
	
	/**
	 * Unlike the other start-image buttons, the plus and minus buttons get no caption.
	 */
	@Override
	public ButtonDescriptor createPlusButton()
	{
		return createStartButton()
				.setZOrder(1101)
				.setLocation(-9999, -9999); // not visible by default
	}
	
	@Override
	public ButtonDescriptor createMinusButton()
	{
		return createStartButton()
				.setZOrder(1100)
				.setLocation(-9999, -9999); // not visible by default
	}
	
	/**
	 * Through getRowY this is always 777. createStatusMessage subtracts getBoardY again, which
	 * leaves y 295.
	 */
	@Override
	protected int getHandNameY(int handIndex)
	{
		return getRowY(handIndex) + 216 + 76;
	}

	@Override
	public ButtonDescriptor createInfoOpenButton()
	{
		return createStartButton()
				.setZOrder(1200)
				.setLocation(leftMargin, buttonY)
				.setContent(buildButtonStyle(false).setText("${alttext_infoopen}"));
	}

	@Override
	public ButtonDescriptor createInfoCloseButton()
	{
		return createStartButton()
				.setZOrder(1201)
				.setLocation(leftMargin, buttonY)
				.setContent(buildButtonStyle(false).setText("${alttext_infoclose}"));
	}
	
	/**
	 * The full info.png background at the origin, the same image the parent's getOrigin uses.
	 */
	@Override
	public ImageDescriptor2 getEmptyOffset()
	{
		return ImageDescriptor2.create()
				.setFile("/com/rennonex/americanpoker/client/marilynspoker2/res/game/info.png")
				.setLocation(0, 0);
	}
	/**
	 * The light and black top images share (873, 60), the y of payout label 0.
	 */
	@Override
	public ImageDescriptor2 getZeroOffset()
	{
		return ImageDescriptor2.create()
				.setFile("/com/rennonex/americanpoker/client/marilynspoker2/res/game/gamble_top_light.png")
				.setLocation(873, 60);
	}

	@Override
	public ImageDescriptor2 getSpacerOffset()
	{
		return ImageDescriptor2.create()
				.setFile("/com/rennonex/americanpoker/client/marilynspoker2/res/game/gamble_top_black.png")
				.setLocation(873, 60);
	}
	
	/**
	 * Inset by halfGap inside the console: at 1280x1024, x = 1 + 394 + 9 = 404, and width 477 ends
	 * at 881, 9 short of the console's end at 890. y is 840 + (int)(194 * 0.05) = 849.
	 */
	@Override
	public TextAreaDescriptor createTopBar()
	{
		return super.createTopBar()
				.setDimensions(innerWidth, 110)
				.setLocation(leftMargin + (getScaledCardWidth() * 2) + halfGap, buttonY + (int)(availableWidth * 0.05))
				.setVerticalAlign(VerticalAlign.CENTER);
	}
	
	/**
	 * Same horizontal inset as the top bar, placed 70 percent of the way down the available
	 * height: 840 + (int)(194 * 0.7) = 975 on a screen 1024 high.
	 */
	@Override
	public TextAreaDescriptor createDepositsTitle()
	{
		return super.createDepositsTitle()
				.setZOrder(1998)
				.setDimensions(innerWidth, 50)
				.setLocation(leftMargin + (getScaledCardWidth() * 2) + halfGap, buttonY + (int)(availableWidth * 0.7))
				.setHorizontalAlign(HorizontalAlign.CENTER)
				.setFont2(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(150));
	}
	
	/**
	 * Moved off-screen like getBetField, replacing the parent's position (367, 916).
	 */
	@Override
	public TextAreaDescriptor createBetTitle()
	{
		return super.createBetTitle()
						.setLocation(-9999, -9999);			
	}
}
