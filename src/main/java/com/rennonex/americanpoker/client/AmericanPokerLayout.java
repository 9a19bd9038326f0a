/*
 * Supplies the American Poker screen's geometry, text styles, button descriptors, sound paths and
 * animation durations as overridable methods on top of FeatureHost, so a subclass can change one
 * value without touching the rest. Many positions are derived from others: label, status and
 * hold-icon x values build on getCardX, and text placed on the board subtracts getScreenOffsetX
 * and getBoardY to turn screen coordinates into board-relative ones. Card and chip sizes divide by
 * layoutScale, so setLayoutScale affects those getters from its next read on. loadResources builds
 * the buttons, several offsets and the card images once and loads them after the parent's
 * resources.
 */
package com.rennonex.americanpoker.client;

import com.rennonex.casinolobbymanager.client.skin.FeatureHost;
import com.rennonex.ui.descriptor.ButtonDescriptor;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor2;
import com.rennonex.ui.descriptor.TextAreaDescriptor;
import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.ResourceProvider;
import com.rennonex.ui.descriptor.Widget;

/**
 * Describes the layout of the American Poker screen.
 */

public class AmericanPokerLayout extends FeatureHost {


        /// Card layout
	
	protected final static String[] RANK_LABELS={"a","k","q","j","10","9","8","7","6","5","4","3","2"};
	
	/**
	 * Scaled sizes divide the base pixel value by layoutScale and truncate: at 1.5 the width is
	 * 166 (250 / 1.5 = 166.67), at 2 it is 125. A scale of 0 yields an infinite double, which the
	 * int cast turns into Integer.MAX_VALUE.
	 */
	protected int getCardWidth(){return (int) (250 / layoutScale);}
	protected int getCardHeight(){return (int) (300 / layoutScale);}
	/**
	 * Step used by getGambleCardX: gamble card 3 sits at 3 * 95 = 285, much tighter than the 235
	 * step of getCardX.
	 */
	public int getCardSpacing(){return 95;}
	
	protected int getStartBet(){return 0;}
	protected int getRowHeight(){return 100;}
	protected int getPanelHeight(){return 100;}

	/**
	 * Hand cards are 235 apart from x 55: card 0 at 55, card 4 at 995. Label, status message and
	 * hold icon x values all add to this, so changing it moves them together.
	 */
	protected int getCardX(int card){return 55 + card * 235;}
	protected int getCardAreaWidth(){return 215;}	
	protected int getCardAreaHeight(){return 324;}	
	protected int getMinHold(){return 1;}
	protected int getMaxHold(){return 1;}
    protected int getHeaderHeight(){return 76;}
    protected int getStatusHeight(){return 93;}
	
	/**
	 * 15 right of the card's left edge: card 0 gives 70, card 2 gives 540.
	 */
	protected int getCardLabelX(int card)
	{
		return getCardX(card)+15;
	}
	
	/**
	 * Rows are 60 apart, moved up by the 76-pixel header: hand 0 gives 24, hand 2 gives 144.
	 */
	protected int getHandY(int hand)
	{
		return 100 + hand * 60 - getHeaderHeight();
	}

	/**
	 * Negative height, so adding it to a y moves the group up by exactly its own height.
	 */
	protected int getMirroredOffset(Group widget)
	{
		return -widget.getHeight();
	}
	
	public FontBuilder getLabelStyle()
	{
		return FontBuilder.create()
				.setFont(FontFace.VERDANA)
				.setBold()
				.setSize(100);
	}

	/**
	 * Ignores the card and gives 25 for each one; getHoldIconX adds it to the label x.
	 */
	protected int getHoldLabelOffset(int card)
	{
		return 25;
	}
	

    /**
     * Appends the card index to the file name, so card 3 plays .../card_give3.mp3; each index
     * passed needs a matching resource file.
     */
    public String getCardGiveSound(int card) {
        return "/com/rennonex/americanpoker/client/res/sound/card_give" + card + ".mp3";
    }

    public String getEmptySound(int index) {
        return "";
    }


    /**
     * c is not read here, so every rank gets the same 4 by 1 grid; createCardButtons calls this
     * once per rank index 0 to 12.
     */
    protected ImageDescriptor createCardButton(int c){
        return ImageDescriptor.create().setGrid(4,1);
    }

	public ImageDescriptor2 getCardOffset(int c){
		return ImageDescriptor2.create();
	}

        
        
        /// Hand placement layout
	
	protected int getHandNameY(int hand)
	{
        // getRowY ignores the hand and returns 485, so each hand's name line is at 485 + 282 =
        // 767.
        return getRowY(hand)+282;
    }

    protected int getRowY(int hand){
		return 485;
    }

    public int getRowSpacing(){return 25;}

    public int getBoardY(){return  485;}
	


	public ImageDescriptor2 getZeroOffset(){
		return ImageDescriptor2.create();
	}
	public ImageDescriptor2 getSpacerOffset(){
		return ImageDescriptor2.create();
	}
	

        
        /// Payout and game info layout
	
	public TextAreaDescriptor createStatusMessage(int cardIndex, int show)
	{
		String text="";
		
		// show selects the placeholder: 1 hold, 2 win, 3 pay. Any other value, 0 included, leaves
		// the text empty, so the area is still built but shows nothing.
		switch (show)
		{
			case 1:
				text="${msg_hold}";
				break;
			case 2:
				text="${msg_win}";
				break;
			case 3:
				text="${msg_pay}";
				break;
		}		

		
		// Coordinates are board-relative: label x + 18 minus the screen offset, and name line + 5
		// minus the board y. With the defaults card 2 lands at (558, 287), from 55 + 470 + 15 + 18
		// and 767 + 5 - 485. cardIndex is also what getHandNameY receives as its hand.
		return TextAreaDescriptor.create().setPosition(getCardLabelX(cardIndex) + 18 - getScreenOffsetX(), getHandNameY(cardIndex) + 5 - getBoardY()).setSize(150, 50).setText(text).setFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(220)).setTextColor(ColorBuilder.create().setPrimary()).setHorizontalAlign(HorizontalAlign.CENTER).setVerticalAlign(VerticalAlign.TOP).setPadding(0, 0, 0, 0);
	}

    /**
     * Row 0 sits at y 31 with a 160 font and takes the accent color whether or not it is disabled.
     * Other rows step 30 down from 60 (row 3 gives 150) with a 140 font, primary when disabled and
     * highlight otherwise.
     */
    public TextAreaDescriptor createPayoutLabel(int row, String payout, boolean disabled) {
        return TextAreaDescriptor.create().setText(payout).setPosition(905, row == 0 ? 31 : 60 + row * 30).setSize(314, 50)
                .setFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(row == 0 ? 160 : 140)).setTextColor(disabled ? (row == 0 ? ColorBuilder.create().setAccent() : ColorBuilder.create().setPrimary()) : (row == 0 ? ColorBuilder.create().setAccent() : ColorBuilder.create().setHighlight()))
                .setHorizontalAlign(HorizontalAlign.CENTER).setVerticalAlign(VerticalAlign.CENTER).setPadding(0, 0, 0, 0);
    }

    /**
     * A non-null chance is shown as text, right-aligned; null shows the row's hand-name
     * placeholder, left-aligned. Rows climb 34 apart from 413, with row 0 pushed 7 lower: row 0 at
     * 420, row 1 at 379, row 9 at 107. With withBorder the color is highlight when disabled, else
     * secondary; without it, muted when disabled, accent for row 9, else highlight.
     */
    public TextAreaDescriptor createHandLabel(int row, String chance, boolean withBorder, boolean disabled) {
        boolean isPerc = (chance != null);
        return TextAreaDescriptor.create().setText(isPerc ? "" + chance : "${msg_handname_" + row + "}").setPosition(100, (row == 0 ? 413 - row * 34 + 7 : 413 - row * 34)).setSize(1065, 40)
                .setFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(200)).setTextColor(withBorder ? (disabled ? ColorBuilder.create().setHighlight() : ColorBuilder.create().setSecondary()) : (disabled ? ColorBuilder.create().setMuted() : (row == 9 ? ColorBuilder.create().setAccent() : ColorBuilder.create().setHighlight())))
                .setHorizontalAlign(isPerc ? HorizontalAlign.RIGHT : HorizontalAlign.LEFT).setVerticalAlign(VerticalAlign.TOP).setBorder(2, ColorBuilder.create().setPrimary()).setPadding(0, 0, 0, 0);
    }

    /**
     * With the defaults this is (190, 600 - 485) = (190, 115), board-relative like
     * getHandPosition's (186, 115).
     */
    public TextAreaDescriptor createHandNameMessage(int hand) {
        return TextAreaDescriptor.create().setPosition(190 - getScreenOffsetX(), 600 - getBoardY()).setSize(900, 100).setText("${msg_handname_" + hand + "}")
                .setFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(270)).setTextColor(ColorBuilder.create().setHighlight())
                .setHorizontalAlign(HorizontalAlign.CENTER).setVerticalAlign(VerticalAlign.CENTER).setPadding(0, 0, 0, 0).setBorder(3, ColorBuilder.create().setPrimary());
    }

    /**
     * Shared by the deal, deal again, take and gamble take buttons; each caller sets its own text
     * on the returned descriptor.
     */
    private TextAreaDescriptor dealButtonStyle()
	{
		return TextAreaDescriptor.create()
				.setHorizontalAlign(HorizontalAlign.CENTER)
				.setVerticalAlign(VerticalAlign.CENTER)
				.setFont(FontBuilder.create()
						.setFont(FontFace.VERDANA)
						.setBold()
						.setSize(200))
				.setTextColor(ColorBuilder.create().setPrimary());
	}

    private TextAreaDescriptor holdNoneStyle() {
        return TextAreaDescriptor.create().setHorizontalAlign(HorizontalAlign.CENTER).setVerticalAlign(VerticalAlign.CENTER).setLineSpacing(20)
                .setFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(175)).setTextColor(ColorBuilder.create().setPrimary());
    }

    private TextAreaDescriptor infoButtonStyle() {
        return TextAreaDescriptor.create().setHorizontalAlign(HorizontalAlign.CENTER).setVerticalAlign(VerticalAlign.CENTER)
                .setFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(175)).setTextColor(ColorBuilder.create().setPrimary());
    }
	
	/**
	 * Font and alignment only; the red and black styles add the text color on top of it.
	 */
	private TextAreaDescriptor gambleBaseStyle()
	{
		return TextAreaDescriptor.create()
				.setHorizontalAlign(HorizontalAlign.CENTER)
				.setVerticalAlign(VerticalAlign.CENTER)
				.setFont(FontBuilder.create()
						.setFont(FontFace.VERDANA)
						.setBold()
						.setSize(175));
				
	}
	
    private TextAreaDescriptor gambleRedStyle() {
        return gambleBaseStyle()
                .setTextColor(ColorBuilder.create().setSecondary());
    }
	
    private TextAreaDescriptor gambleBlackStyle() {
        return gambleBaseStyle()
                .setTextColor(ColorBuilder.create().setSecondary());
    }
	
    private TextAreaDescriptor plusMinusStyle() {
        return TextAreaDescriptor.create().setHorizontalAlign(HorizontalAlign.CENTER).setVerticalAlign(VerticalAlign.CENTER)
                .setFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(250)).setTextColor(ColorBuilder.create().setPrimary());
    }


    @Override
    public ContainerDescriptor getMainPanel() {
        // Removes two groups from the parent's layout, first the primary child group, then the
        // secondary one, and returns the layout.
        return super.getMainPanel().removeChildAt(FeatureHost.PRIMARY_GROUP).removeChildAt(FeatureHost.SECONDARY_GROUP);
    }



    /**
     * Deal, deal again, take and gamble take all use this image at 1068, 954; they differ only in
     * z-order (1000, 1001, 1005, 1025), label and ${tip_...} text.
     */
    public ButtonDescriptor createDealButton() {
        return ButtonDescriptor.create()
                .setImageFile( "/com/rennonex/americanpoker/client/res/game/b_default.png")
                .setZOrder(1000)
                .setPosition( 1068, 954 )
                .setContent(dealButtonStyle()
                        .setText("${alttext_deal1}"))
                .setText("${tip_deal1}");
    }

    public ButtonDescriptor createDealAgainButton() {
        return ButtonDescriptor.create()
                .setImageFile( "/com/rennonex/americanpoker/client/res/game/b_default.png")
                .setZOrder(1001)
                .setPosition( 1068, 954 )
                .setContent(dealButtonStyle()
                        .setText("${alttext_deal2}"))
                .setText("${tip_deal2}");
    }

    /**
     * Risk 0 is pushed 7 lower, like row 0 of createHandLabel: risk 0 gives y 416, risk 1 gives
     * 375, risk 3 gives 307, always at x 45.
     */
    public ImageDescriptor2 getGambleOffset(int risk) {
        return ImageDescriptor2.create().setLocation(45, risk == 0 ? 409 - risk * 34 + 7 : 409 - risk * 34);
    }

    public ButtonDescriptor createTakeButton() {
        return ButtonDescriptor.create()
                .setImageFile( "/com/rennonex/americanpoker/client/res/game/b_default.png")
                .setZOrder(1005)
                .setPosition( 1068, 954 )
                .setContent(dealButtonStyle()
                        .setText("${alttext_take2}"))
                .setText("${tip_take2}");
    }

    /**
     * Same formula as getGambleOffset, so for equal risk the two land on the same point.
     */
    public ImageDescriptor2 getTakeOffset(int risk) {
        return ImageDescriptor2.create().setLocation(45, risk == 0 ? 409 - risk * 34 + 7 : 409 - risk * 34);
    }

    public ButtonDescriptor createHoldNoneButton() {
        return ButtonDescriptor.create()
                .setImageFile( "/com/rennonex/americanpoker/client/res/game/b_default_150.png")
                .setZOrder(1007)
                .setPosition( 789, 954 )
                .setContent(holdNoneStyle()
                        .setText("${alttext_holdnone}"))
                .setText("${tip_holdnone}");
    }

    public ButtonDescriptor createGambleRedButton() {
        return ButtonDescriptor.create()
                .setImageFile( "/com/rennonex/americanpoker/client/res/game/b_gamble_red.png")
                .setZOrder(1020)
                .setPosition( 645, 954 )
                .setContent(gambleRedStyle()
                        .setText("${alttext_gamblechoosered}"))
                .setText("${tip_gamblechoosered}");
    }

    public ButtonDescriptor createGambleBlackButton() {
        return ButtonDescriptor.create()
                .setImageFile( "/com/rennonex/americanpoker/client/res/game/b_gamble_black.png")
                .setZOrder(1021)
                .setPosition( 835, 954 )
                .setContent(gambleBlackStyle()
                        .setText("${alttext_gamblechooseblack}"))
                .setText("${tip_gamblechooseblack}");
    }

    public ButtonDescriptor createGambleTakeButton() {
        return ButtonDescriptor.create()
                .setImageFile( "/com/rennonex/americanpoker/client/res/game/b_default.png")
                .setZOrder(1025)
                .setPosition( 1068, 954 )
                .setContent(dealButtonStyle()
                        .setText("${alttext_gambletake}"))
                .setText("${tip_gambletake}");
    }
    
    /**
     * Plus and minus carry only a symbol and no ${tip_...} text. Minus at x 303 and plus at 524
     * lie on either side of the bet field, which spans 358 to 518.
     */
    public ButtonDescriptor createPlusButton() {
        return ButtonDescriptor.create()
                .setImageFile( "/com/rennonex/americanpoker/client/res/game/b_plus.png")
                .setZOrder(1101)
                .setPosition( 524, 954 )
                .setContent(plusMinusStyle()
                        .setText("+"));
    }
	
    public ButtonDescriptor createMinusButton() {
        return ButtonDescriptor.create()
                .setImageFile( "/com/rennonex/americanpoker/client/res/game/b_minus.png")
                .setZOrder(1100)
                .setPosition( 303, 954 )
                .setContent(plusMinusStyle()
                        .setText("-"));
    }
	
	/**
	 * Open and close share 599, 954 and the same image; only z-order (1200, 1201) and text differ.
	 */
	public ButtonDescriptor createInfoOpenButton()
	{
		return ButtonDescriptor.create()
				.setImageFile( "/com/rennonex/americanpoker/client/res/game/b_default_blue.png")
				.setZOrder(1200)
				.setPosition( 599, 954 )
				.setContent(infoButtonStyle()
						.setText("${alttext_infoopen}"))
				.setText("${tip_infoopen}");
	}
	
	public ButtonDescriptor createInfoCloseButton()
	{
		return ButtonDescriptor.create()
				.setImageFile( "/com/rennonex/americanpoker/client/res/game/b_default_blue.png")
				.setZOrder(1201)
				.setPosition( 599, 954 )
				.setContent(infoButtonStyle()
						.setText("${alttext_infoclose}"))
				.setText("${tip_infoclose}");
	}
	
	//// sound resource paths
    public String getCardSoundPath() {
        return "/com/rennonex/americanpoker/client/res/sound/card_give.mp3";
    }

    public String getIdleSoundPath() {
        return "";
    }

    public String getSilentSoundPath() {
        return "";
    }

    public String getBetChangeSoundPath() {
        return "/com/rennonex/americanpoker/client/res/sound/betchange.mp3";
    }

    public String getGambleStartSoundPath() {
        return "/com/rennonex/americanpoker/client/res/sound/gamble_start.mp3";
    }

    public String getGambleBlinkSoundPath() {
        return "/com/rennonex/americanpoker/client/res/sound/gamble_blink.mp3";
    }

    public String getGambleTopSoundPath() {
        return "/com/rennonex/americanpoker/client/res/sound/gamble_top.mp3";
    }

    public String getBigWinSoundPath() {
        return "";
    }

    public String getWinSoundPath() {
        return "";
    }

    public String getNoWinSoundPath() {
        return "";
    }

    public String getPayTableWinSoundPath() {
        return "";
    }

    public String getGambleCountSoundPath() {
        return "";
    }

    public String getCreditIncreaseSoundPath() {
        return "/com/rennonex/americanpoker/client/res/sound/credit_increase.mp3";
    }

    public String getCreditIncreaseFastSoundPath() {
        return "/com/rennonex/americanpoker/client/res/sound/credit_increasefast.mp3";
    }

    public String getShortSilenceSoundPath() {
        return "/com/rennonex/americanpoker/client/res/sound/shortsilence.mp3";
    }


    /**
     * The index is appended: step 2 plays .../gamble_step2.mp3.
     */
    public String getGambleStepSound(int index) {
        return "/com/rennonex/americanpoker/client/res/sound/gamble_step" + index + ".mp3";
    }

    /**
     * Starts from FeatureHost's descriptor and changes only position and font; every other setting
     * keeps the parent's value.
     */
    @Override
    public TextAreaDescriptor getDividerLine() {
        return super.getDividerLine()
                .setPosition(860, 3)
                .setFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(120));
    }

    @Override
    public TextAreaDescriptor getDividerShort() {
        return super.getDividerShort()
                .setPosition(250, 1);
    }

    /**
     * Besides the position, also sets a 200 by 25 size, secondary color and centered text.
     */
    @Override
    public TextAreaDescriptor getDividerMedium() {
        return super.getDividerMedium()
                .setPosition(540, 1)
                .setSize(200, 25)
                .setFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(120)).setTextColor(ColorBuilder.create().setSecondary()).setHorizontalAlign(HorizontalAlign.CENTER);
    }


    @Override
    public TextAreaDescriptor getBottomLabel() {
        return super.getBottomLabel()
                .setPosition(500, 0);
    }

    public boolean shouldShowBanner() {
        return true;
    }

    // layout constants

    protected int getBorderWidth(){return 5;}
    protected int getBorderHeight(){return 5;}
    protected int getTableWidth(){return 500;}
    public int getBottomBarHeight(){return 350;}
    public int getScreenWidth() {
        return 1280;
    }

 	/**
 	 * Divisor for card and small and medium chip sizes; at 1 they keep their base pixel values, at
 	 * 2 the medium chip is 90.
 	 */
 	protected double layoutScale = 1;
	protected int getChipSmall(){return (int)(75 / layoutScale);			}
	protected int getChipMedium(){return (int)(180 / layoutScale);}
	protected int getPanelWidth(){return 150;			}
	protected int getPanelMax(){return 500;}
	public int getButtonHeight(){return 34;}
	protected int getButtonSpacing(){return 150;}

        
        
    // layout retrieval
    

	public int getScreenOffsetX(){return 0;}
        
    /**
     * Only stores the value; the size getters read it on every call, so the new scale applies to
     * later reads, not to values already taken.
     */
    public void setLayoutScale(double scale) {
		layoutScale = scale;
	}
    
    @Override
    public void loadResources(ResourceContext context) {
    	
    	// Parent resources are loaded first, then this screen's.
    	super.loadResources(context);
    	
    	// Card image descriptors are applied to this provider; buttons and offsets load through
    	// the context instead.
    	ResourceProvider provider=context.getResourceManager();

 		// The same local is reused: each offset is built, loaded, then replaced by the next.
 		ImageDescriptor2 offset = getDefaultOffset();
		offset.load(context);
		offset = getTitleOffset();
		offset.load(context);

		// Each of the eleven buttons is built here only to load its resources; the descriptor is
		// not kept.
		ButtonDescriptor button=createDealButton();
		button.load(context);
		button=createDealAgainButton();
		button.load(context);
		button=createTakeButton();
		button.load(context);
		button=createGambleTakeButton();
		button.load(context);
		button=createHoldNoneButton();
		button.load(context);
		button=createGambleRedButton();
		button.load(context);
		button=createGambleBlackButton();
		button.load(context);
		button=createPlusButton();
		button.load(context);
		button=createMinusButton();
		button.load(context);
        button=createInfoOpenButton();
        button.load(context);
        button=createInfoCloseButton();
        button.load(context);

       	offset=getEmptyOffset();
       	offset.load(context);

       	offset=getZeroOffset();
       	offset.load(context);

       	offset=getSpacerOffset();
       	offset.load(context);

       	// Only index 0 is loaded for getOffset and getCardOffset, whose defaults ignore the index.
       	// Gamble offsets load risk 0 and 1, one for each branch of the y formula.
       	offset=getOffset(0);
       	offset.load(context);
        
        offset=getCardOffset(0);
       	offset.load(context);

       	offset=getGambleOffset(0);
       	offset.load(context);
       	offset=getGambleOffset(1);
       	offset.load(context);
       	offset=getTakeOffset(0);
       	offset.load(context);

       	offset=getHandPosition();
       	offset.load(context);

		// With the default createCardButtons this is 14 descriptors, 13 ranks plus the background.
		ImageDescriptor[] cards=createCardButtons();
		for (int i=0; i<cards.length; i++)
		{
			cards[i].applyTo(provider);
		}

		ImageDescriptor desc=createFlipCard();
		desc.applyTo(provider);

		desc=createEmptyCard();
		desc.applyTo(provider);

       	offset=getOrigin();
       	offset.load(context);
       }
                
    public ImageDescriptor2 getDefaultOffset(){
        return ImageDescriptor2.create().setLocation(0, 0);
    }

    public ImageDescriptor2 getOffset(int hand) {
        return ImageDescriptor2.create();
    }

    public ImageDescriptor2 getEmptyOffset() {
        return ImageDescriptor2.create();
    }

    /**
     * The array is one longer than RANK_LABELS: indices 0 to 12 come from createCardButton(i) and
     * the last slot, 13, holds createBackgroundCard().
     */
    public ImageDescriptor[] createCardButtons(){
		ImageDescriptor[] cards=new ImageDescriptor[RANK_LABELS.length+1];
		
		for (int i=0; i<RANK_LABELS.length; i++)
		{
			cards[i]=createCardButton(i);
		}
		
		cards[cards.length-1]=createBackgroundCard();
		
		return cards;
	}

    protected ImageDescriptor createBackgroundCard()
    {
        return ImageDescriptor.create().setGrid(1,1);
    }
    
    public ImageDescriptor createFlipCard(){
        return ImageDescriptor.create().setGrid(4,1);
    }   
    
    public ImageDescriptor createEmptyCard(){
        return ImageDescriptor.create();
    }
    
    public TextAreaDescriptor createTopBar()
	{
		// Spans x 20 to 1260, leaving 20 on each side of the 1280 screen width; the color is a
		// fixed RGB value rather than a named one like setPrimary.
		return TextAreaDescriptor.create().setPosition(20,849).setSize(1240, 50).setText("").setFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(200)).setTextColor(ColorBuilder.create().setRgb(255,208,0)).setHorizontalAlign(HorizontalAlign.CENTER).setVerticalAlign(VerticalAlign.TOP).setPadding(0,0,0,0);
	}
    
    /**
     * Base for the deposits and bet titles, which add text, position and size to it.
     */
    public TextAreaDescriptor createFooterStyle()
    {
    	return TextAreaDescriptor.create()
    			.setFont(FontBuilder.create()
    					.setFont(FontFace.VERDANA)
    					.setBold()
    					.setSize(100))
    			.setTextColor(ColorBuilder.create().setSecondary())
    			.setHorizontalAlign(HorizontalAlign.CENTER)
    			.setVerticalAlign(VerticalAlign.TOP)
                .setPadding(0, 0, 0, 0);
    }
    
    public TextAreaDescriptor createDepositsTitle()
    {
    	return createFooterStyle().setText("${msg_deposits_title}").setPosition(36, 916).setSize(250,20);
    }
    
    public TextAreaDescriptor createBetTitle()
    {
    	return createFooterStyle().setText("${msg_bet_title}").setPosition(373, 916).setSize(140,20);
    }
    
    public TextAreaDescriptor createBaseLabel()
    {
    	return TextAreaDescriptor.create()
    			.setText("")
    			.setFont(FontBuilder.create()
    					.setFont(FontFace.VERDANA)
    					.setBold()
    					.setSize(150))
    			.setTextColor(ColorBuilder.create().setSecondary())
    			.setHorizontalAlign(HorizontalAlign.CENTER)
    			.setVerticalAlign(VerticalAlign.TOP)
                .setPadding(0, 0, 0, 0);
    }
    
    public TextAreaDescriptor getDepositsField()
    {
    	// Deposits value spans 32 to 292 at y 965, below its title at 36 to 286, y 916.
    	return createBaseLabel().setText("").setPosition(32,965).setSize(260,40);
    }
    
    public TextAreaDescriptor getBetField()
    {
    	// Bet value spans 358 to 518 at y 965, below its title at 373 to 513.
    	return createBaseLabel().setText("").setPosition(358,965).setSize(160,40);
    }
    
    public TextAreaDescriptor getRulesMessage()
    {
    	return TextAreaDescriptor.create()
                .setPosition(0, 0).setSize(1200, 717)
    			.setText("${msg_rules_1}")
    			.setFont(FontBuilder.create()
    					.setFont(FontFace.VERDANA)
    					.setBold()
    					.setSize(150))
    			.setTextColor(ColorBuilder.create().setRgb(255,255,0))
    			.setHorizontalAlign(HorizontalAlign.LEFT)
    			.setVerticalAlign(VerticalAlign.TOP)
                .setLineSpacing(25)
    			.setPadding(20, 20, 30, 0);
    }    

    public ImageDescriptor2 getTitleOffset(){return ImageDescriptor2.create().setLocation(0, 30);}

    public ImageDescriptor2 getOrigin (){
        return ImageDescriptor2.create().setLocation(0, 0);
    }

    // coordinate transformations

    public ImageDescriptor2 getHandPosition()
    {
        // Board-relative: (186 - 0, 600 - 485) = (186, 115) with the defaults.
        return ImageDescriptor2.create().setLocation(186 - getScreenOffsetX(), 600 - getBoardY());
    }

    // placement and timing used by the game screen

    /**
     * The hand area spans the screen width at the board, one card row high, so card and label
     * positions relative to the board keep their values inside it.
     */
    public int getHandAreaX(){return getScreenOffsetX();}
    public int getHandAreaY(){return getBoardY();}
    public int getHandAreaWidth(){return getScreenWidth();}
    public int getHandAreaHeight(){return getCardAreaHeight();}
    public ContainerDescriptor getCardAreaBounds(){return ContainerDescriptor.create().setLocation(getHandAreaWidth(), getHandAreaHeight()).setDimensions(getHandAreaX(), getHandAreaY());}

    /**
     * Card buttons take the card area size, 215 by 324, not the scaled getCardWidth and
     * getCardHeight.
     */
    public int getCardButtonWidth(){return getCardAreaWidth();}
    public int getCardButtonHeight(){return getCardAreaHeight();}

    /**
     * The hold marker sits on the hand name line, moved in by the hold label offset.
     */
    public int getHoldIconX(int card){return getCardLabelX(card) + getHoldLabelOffset(card);}
    /**
     * Equals the hand-name line, so every card's marker is at y 767 by default; x for card 1 is 55
     * + 235 + 15 + 25 = 330.
     */
    public int getHoldIconY(int card){return getHandNameY(card);}

    /**
     * Cells of the card back image (a 4 by 1 grid): the back, the deck and the card being dealt.
     */
    public int getCardBackCell(){return 0;}
    public int getDeckCell(){return 1;}
    public int getDealtCardCell(){return 2;}

    /**
     * The gamble panel drops below the header; its cards are laid out card spacing apart, so ten
     * of them overlap in front of the gamble ladder.
     */
    public int getGambleAreaTop(){return getHeaderHeight();}
    public int getGambleCardsLeft(){return getBorderWidth();}
    /**
     * index * 95: card 0 at 0, card 9 at 855.
     */
    public int getGambleCardX(int index){return index * getCardSpacing();}
    /**
     * The same y, the 5-pixel border height, for every index.
     */
    public int getGambleCardY(int index){return getBorderHeight();}

    public int getSkipButtonTop(){return getHeaderHeight();}

    /**
     * 0 and 255 span the whole 8-bit alpha range.
     */
    public int getInfoAlphaMin(){return 0;}
    public int getInfoAlphaMax(){return 255;}

    // durations in milliseconds
    public int getDealDelay(){return 120;}
    public int getRevealTime(){return 250;}
    public int getHoldRevealStep(){return 100;}
    public int getDealBlinkTime(){return 200;}
    public int getHighlightBlinkTime(){return 400;}
    public int getGambleBlinkTime(){return 400;}
    public int getGambleDealTime(){return 300;}
    public int getGambleRevealTime(){return 250;}
    public int getGamblePanelMoveTime(){return 400;}
    public int getInfoPanelMoveTime(){return 500;}

    /**
     * Blinks of a highlighted pay table row and of a reached gamble step: the screen passes twice
     * this many toggles to its BlinkAnimator (on and off).
     */
    public int getHighlightBlinkStep(){return 3;}
    public int getGambleBlinkStep(){return 3;}

}
