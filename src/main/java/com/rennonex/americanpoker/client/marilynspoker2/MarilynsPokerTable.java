/*
 * Reskins the inherited American poker layout with this game's images, sounds and fixed pixel
 * positions for a 1280x1024 main panel. Most getters take the parent's descriptor and overwrite
 * only its file or location, so any sizing not set here comes from the parent. Each call builds a
 * new descriptor. Several protected getters, such as getHeaderHeight and getRowY, are read by
 * other getters, so a subclass that overrides one of them changes the others' results too.
 */
package com.rennonex.americanpoker.client.marilynspoker2;

import com.rennonex.americanpoker.client.AmericanPokerLayout;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor2;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.TextAreaDescriptor;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ResourceContext;

public class MarilynsPokerTable extends AmericanPokerLayout
{
	@Override
	public ImageDescriptor2 getHandPosition()
	{
		return super.getHandPosition()
			.setFile("/com/rennonex/americanpoker/client/marilynspoker2/res/game/win_hand_name.png");
	}

	@Override
	public ImageDescriptor2 getOrigin()
	{
		return super.getOrigin()
			.setFile("/com/rennonex/americanpoker/client/marilynspoker2/res/game/info.png")
			.setLocation(0, 0);
	}

	@Override
	public int getButtonHeight()
	{
		return 22;
	}

	@Override
	public int getCardSpacing()
	{
		return 90 + 13;
	}

	@Override
	protected int getHeaderHeight()
	{
		return 230;
	}

	@Override
	protected int getMirroredOffset(Group component)
	{
		return component.getHeight();
	}

	@Override
	public ImageDescriptor2 getDefaultOffset()
	{
		return super.getDefaultOffset()
			.setFile("/com/rennonex/americanpoker/client/marilynspoker2/res/game/game.jpg")
			.setLocation(0, 0);
	}

	/**
	 * Picks the tile for row from the grid image. Rows step 30 pixels down from y 100 at x 905,
	 * the same points as getCardOffset for that row.
	 */
	@Override
	public ImageDescriptor2 getOffset(int row)
	{
		return ImageDescriptor2.create()
			.setImage(ImageDescriptor.create()
					.setImageName("/com/rennonex/americanpoker/client/marilynspoker2/res/game/gamble_pyramid_light.png")
					.setGrid(1, 9))
			.setLocation(905, 100 + row * 30)
			.setTile(0, row);
	}

	/**
	 * The position is made relative to the board and the screen offset: 18 pixels right of the
	 * card label and 3 below the hand name, with the offsets subtracted.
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
	 * Index 0 sits at y 28. Later rows add an extra 30, so index 1 is at 88 and index 2 at 118,
	 * which leaves a 60-pixel gap under the top value.
	 */
	@Override
	public TextAreaDescriptor createPayoutLabel(int index, String format, boolean color)
	{
		return super.createPayoutLabel(index, format, color)
			.setLocation(970, (index == 0 ? 28 : 58) + index * 30)
			.setDimensions(314, 50)
			.setHorizontalAlign(HorizontalAlign.LEFT);
	}

	/**
	 * A single column at x 80, stepping 34 pixels up per hand from y 413. Only hand 0 gets 7 extra
	 * pixels, so hand 0 is at 420, hand 1 at 379 and hand 2 at 345.
	 */
	@Override
	public TextAreaDescriptor createHandLabel(int handIndex, String name,
			boolean jackpotAwardInfo, boolean isCardPatternWin)
	{
		return super.createHandLabel(handIndex, name, jackpotAwardInfo, isCardPatternWin)
			.setLocation(80, (handIndex == 0 ? 7 : 0) + (413 - handIndex * 34))
			.setDimensions(1000, 40);
	}
	
    /**
     * Both calls dispatch virtually, so a subclass that overrides dealButtonStyle or holdNoneStyle
     * has its own versions loaded here.
     */
    @Override
    public void loadResources(ResourceContext source)
    {
    	super.loadResources(source);
    	
        dealButtonStyle().load(source);
        holdNoneStyle().load(source);
    }
	
    public ImageDescriptor2 dealButtonStyle()
    {
    	return ImageDescriptor2.create()
    			.setFile("/com/rennonex/americanpoker/client/marilynspoker2/res/game/piece_of_marilyn.png")
    			.setLocation(1082, 16);
    }
    
    public ImageDescriptor2 holdNoneStyle()
    {
    	return ImageDescriptor2.create()
    			.setFile("/com/rennonex/americanpoker/client/marilynspoker2/res/game/gamble_card_cover.png")
    			.setLocation(25, 15);
    }

	@Override
	public ContainerDescriptor getCardAreaBounds()
	{
		return super.getCardAreaBounds()
			.setLocation(567, 450 + 50)
			.setDimensions(900, 50);
	}

	@Override
	public String getIdleSoundPath()
	{
		return "/com/rennonex/americanpoker/client/marilynspoker2/res/sound/card_holdnone.mp3";
	}

	@Override
	public String getSilentSoundPath()
	{
		return "/com/rennonex/americanpoker/client/marilynspoker2/res/sound/card_holdall.mp3";
	}
	
	@Override
	public String getBigWinSoundPath()
	{
		return "/com/rennonex/americanpoker/client/marilynspoker2/res/sound/win_high.mp3";
	}
	
	@Override
	public String getWinSoundPath()
	{
		return "/com/rennonex/americanpoker/client/marilynspoker2/res/sound/win_low.mp3";
	}
	
	@Override
	public String getNoWinSoundPath()
	{
		return "/com/rennonex/americanpoker/client/marilynspoker2/res/sound/win_mini_add.mp3";
	}
	
	@Override
	public String getPayTableWinSoundPath()
	{
		return "/com/rennonex/americanpoker/client/marilynspoker2/res/sound/win_mini_pay.mp3";
	}
	
	@Override
	public String getGambleCountSoundPath()
	{
		return "/com/rennonex/americanpoker/client/marilynspoker2/res/sound/win_silence.mp3";
	}

	/**
	 * Sets the panel at x 384 with a 1280x1024 size. The scaled subclass returns a different panel
	 * and never reaches this one.
	 */
	@Override
	public ContainerDescriptor getMainPanel()
	{
		return super.getMainPanel()
				.setLocation(384, 0)
				.setDimensions(1280, 1024);
	}

	@Override
	public ImageDescriptor2 getTitleOffset()
	{
		return super.getTitleOffset()
				.setFile("/com/rennonex/americanpoker/client/marilynspoker2/res/game/logo.png")
				.setLocation(445, 30);
	}

    @Override
    public ImageDescriptor2 getCardOffset(int row)
    {
        return ImageDescriptor2.create()
                .setFile("/com/rennonex/americanpoker/client/marilynspoker2/res/game/gamble_pyramid_black.png")
                .setLocation(905, 100 + row * 30);
    }

	/**
	 * row indexes the inherited RANK_LABELS array, so it must lie within that array's bounds or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	@Override
	protected ImageDescriptor createCardButton(int row)
	{
		return super.createCardButton(row)
				.setImageName("/com/rennonex/americanpoker/client/marilynspoker2/res/game/card_" + RANK_LABELS[row] + ".png");
	}

	/**
	 * Keeps the parent's position, and only index 0 gets the bonus image.
	 */
	@Override
	public ImageDescriptor2 getGambleOffset(int index)
	{
		return super.getGambleOffset(index)
				.setFile(index == 0 
				? "/com/rennonex/americanpoker/client/marilynspoker2/res/game/bonus_win_at_table_2.png"
				: "/com/rennonex/americanpoker/client/marilynspoker2/res/game/win_at_table.png");
	}

	@Override
	public ImageDescriptor2 getTakeOffset(int index)
	{
		return super.getTakeOffset(index)
				.setFile("/com/rennonex/americanpoker/client/marilynspoker2/res/game/bonus_win_at_table.png");
	}
	
	/**
	 * getHeaderHeight is a virtual call. At 230 here this gives 95 + 40 * handIndex, so hand 0 is
	 * at 95, and a subclass's header height changes the result.
	 */
	@Override
	protected int getHandY(int handIndex)
	{
		return (handIndex * 40 + 325) - getHeaderHeight();
	}

	/**
	 * The same 28 for every index.
	 */
	@Override
	protected int getHoldLabelOffset(int index)
	{
		return 28;
	}

	/**
	 * 292 pixels below the row y from getRowY. createStatusMessage adds 3 more and subtracts
	 * getBoardY.
	 */
	@Override
	protected int getHandNameY(int handIndex)
	{
		return getRowY(handIndex) + 216 + 76;
	}

	@Override
	public ImageDescriptor2 getEmptyOffset()
	{
		return ImageDescriptor2.create()
				.setFile("/com/rennonex/americanpoker/client/marilynspoker2/res/game/gamble.png")
				.setLocation(22, 10);
	}

	/**
	 * The path is built from state, so state 3 gives card_hold3.mp3. No range check is made on
	 * state.
	 */
	@Override
	public String getEmptySound(int state)
	{
		return "/com/rennonex/americanpoker/client/marilynspoker2/res/sound/card_hold"+state+".mp3";
	}
	
	/**
	 * The light and black top images share (905, 14), above the pyramid rows that start at y 100.
	 */
	@Override
	public ImageDescriptor2 getZeroOffset()
	{
		return ImageDescriptor2.create()
				.setFile("/com/rennonex/americanpoker/client/marilynspoker2/res/game/gamble_top_light.png")
				.setLocation(905, 14);
	}

	@Override
	public ImageDescriptor2 getSpacerOffset()
	{
		return ImageDescriptor2.create()
				.setFile("/com/rennonex/americanpoker/client/marilynspoker2/res/game/gamble_top_black.png")
				.setLocation(905, 14);
	}

	@Override
	protected ImageDescriptor createBackgroundCard()
	{
		return super.createBackgroundCard()
				.setImageName("/com/rennonex/americanpoker/client/marilynspoker2/res/game/card_joker.png");
	}

	@Override
	public ImageDescriptor createFlipCard()
	{
		return super.createFlipCard()
				.setImageName("/com/rennonex/americanpoker/client/marilynspoker2/res/game/card_back.png");
	}

	@Override
	public ImageDescriptor createEmptyCard()
	{
		return  super.createEmptyCard()
				.setImageName("/com/rennonex/americanpoker/client/marilynspoker2/res/game/tag.png");
	}

	/**
	 * The deposits and bet titles share y 916, written as 950 - 34, at x 30 and x 367.
	 */
	@Override
	public TextAreaDescriptor createDepositsTitle()
    {
        return super.createDepositsTitle()
        		.setLocation(30,  950 - 34);
    }

    @Override
    public TextAreaDescriptor createBetTitle()
    {
        return super.createBetTitle()
        		.setLocation(367,  950 - 34);
    }
}
