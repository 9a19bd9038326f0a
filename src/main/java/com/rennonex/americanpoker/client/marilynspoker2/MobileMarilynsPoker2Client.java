/*
 * Extends the desktop client with its own room factory and table and with touch tracking of card
 * holds. createControls must run first, because loadSkinSounds, createLoadingGui and most
 * overrides read tableLayout. createButtons must run before updateButtonStates or updateBalance,
 * which use betTitleButton without a null check. gambleMode is set to 1 at load and changed by
 * three button ids; it decides which info button and arrow show and whether hand cards and the
 * main buttons take input. onButtonDown sends each bet as a preset result or as a plain deal
 * request. showGamble queues the gamble panel's slides, reveals and blinks into one chained
 * animation.
 */
package com.rennonex.americanpoker.client.marilynspoker2;

import com.rennonex.americanpoker.client.BetAmount;
import com.rennonex.americanpoker.client.GambleDoneTask;
import com.rennonex.americanpoker.client.ClientAmericanPokerApplet;
import com.rennonex.americanpoker.client.PrefixedValueAnimation;
import com.rennonex.americanpoker.client.RefreshRunnable;
import com.rennonex.americanpoker.client.ResetBoardRunnable;
import com.rennonex.americanpoker.client.ResetRunnable;
import com.rennonex.americanpoker.client.ValueCountAnimation;
import com.rennonex.americanpoker.logic.PokerTables;
import com.rennonex.casinolobbymanager.client.skin.AppletFactory;
import com.rennonex.casinolobbymanager.client.skin.FeatureHost;
import com.rennonex.d.a.actions.CallbackTask;
import com.rennonex.d.a.actions.GuiObjectFlagTask;
import com.rennonex.d.a.actions.SoundPlayTask;
import com.rennonex.animation.Animator;
import com.rennonex.animation.BlinkAnimator;
import com.rennonex.animation.MoveAnimator;
import com.rennonex.animation.PausableDurationAnimator;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.SpriteNode;
import com.rennonex.ui.widget.StatefulSprite;
import com.rennonex.ui.widget.TextButton;
import com.rennonex.ui.widget.TileSprite;
import com.rennonex.gesture.track.Estimator;
import com.rennonex.gesture.track.TouchTracker;
import com.rennonex.mux.wire.ServerConnection;
import com.rennonex.util.Utils;

import java.util.Vector;

/**
 * Mobile table client. It is also the Estimator passed to its own TouchTracker in
 * resetView.
 */
public class MobileMarilynsPoker2Client extends MarilynsPoker2Client implements Estimator
{

	/**
	 * Typed reference to the table built in createControls, used for the style getters that the
	 * inherited layout type lacks.
	 */
	protected MarilynsPokerScaledTable tableLayout;
	protected StatefulSprite drawLabel;
	protected StatefulSprite leftArrow;
	protected StatefulSprite rightArrow;
	protected StatefulSprite betTitleButton;
	protected String betTitleText;
	protected TextButton winLabel;
	protected String winPrefix;
	/**
	 * Holds 0, 1 or 2. updateButtonStates shows infoOpenButton for 0, infoCloseButton for 2 and
	 * drawLabel otherwise, and mode 2 disables the hand cards and the main buttons.
	 * runGambleWinAnimation slides gambleCards up and out in mode 1 and down into view in any
	 * other mode.
	 */
	protected int gambleMode;
	protected Group gambleCards;
	protected SoundClip openSound;
	protected SoundClip closeSound;
	protected SoundClip betChangeSound;
	/**
	 * Both images are loaded in loadSkinSounds and drawn as card backs by createGambleCardDeal and
	 * addGambleCardBack.
	 */
	protected ImageAsset overlayImageA; // left
	protected ImageAsset overlayImageB; // right
	/**
	 * Both offsets are computed in createLoadingGui from the board fit.
	 */
	protected int xOffset, yOffset;
	/**
	 * Never below 1.0; set in createLoadingGui and used there for yOffset.
	 */
	protected double boardScale;
	/**
	 * Replaced in resetView. updateCardDisplay clears it and re-points it at the game group before
	 * each redraw.
	 */
	protected TouchTracker chipCounter;
	protected StatefulSprite netBetWon;  // gamble panel captions, shown disabled
	protected StatefulSprite secondNetBetWon;
	/**
	 * A value of -1 means no bet is saved. updateBetHighlight fills and clears it, and
	 * onButtonDown compares currentBet with it to choose between the higher bet and the deal bet.
	 */
	protected double savedBet = -1;

	/**
	 * Builds the descriptor into parent and returns it disabled and with auto-repaint off. The
	 * cast assumes the descriptor produces a StatefulSprite.
	 */
	private StatefulSprite createButton(BaseDescriptor2 button, Group parent)
	{
		StatefulSprite q = (StatefulSprite)button.toComponent(parent, getOverlay());
		q.setEnabled(false);
		q.setAutoRepaint(false);
		return q;
	}

	/**
	 * Does nothing unless the pay table layer and the game gui are both attached. In mode 1
	 * gambleCards is first placed 10 px above the gamble layout line and then moves up off screen
	 * with closeSound. In other modes it starts above the top edge and drops to that line with
	 * openSound. ResetRunnable runs when either slide ends.
	 */
	private void runGambleWinAnimation()
	{
		if(payTableLayer != null && payTableLayer.hasParent() && gameGui != null && gameGui.hasParent())
		{
			payTableLayer.clearChildren();
			updatePayTable(false);
			if(gambleMode == 1)
			{
				gambleCards.setPosition(gambleCards.getX(), tableLayout.getGambleLayoutY() - 10);
				MoveAnimator slide = new MoveAnimator(getScheduler(), gambleCards, gambleCards.getX(), -gambleCards.getHeight(), adjustDelay(layout.getGamblePanelMoveTime()), true);
				slide.addStartListener(new SoundPlayTask(getSoundPlayer(), closeSound));
				slide.addEndListener(new ResetRunnable(this));
				slide.start();
			}
			else
			{
				gambleCards.setPosition(gambleCards.getX(), -gambleCards.getHeight());
				MoveAnimator slide2 = new MoveAnimator(getScheduler(), gambleCards, gambleCards.getX(), tableLayout.getGambleLayoutY() - 10, adjustDelay(layout.getGamblePanelMoveTime()), true);
				slide2.addStartListener(new SoundPlayTask(getSoundPlayer(), openSound));
				slide2.addEndListener(new ResetRunnable(this));
				slide2.start();
			}
			chipCounter.setEnabled(false);
		}
	}

	@Override
	protected void resetPayinState()
	{
		// After the base reset the balance is redrawn. updateButtons(false) then passes
		// stopServing false, so betTitleButton is not forced off by that flag.
		super.resetPayinState();
		updateBalance();
		updateButtons(false);
	}
	
	@Override
	protected AppletFactory createFactory()
	{
		return new MarilynsPokerCompactRoom();
	}

	@Override
	protected FeatureHost createControls()
	{
		// tableLayout is assigned only here. loadSkinSounds, createLoadingGui and most overrides dereference
		// it.
		tableLayout = new MarilynsPokerScaledTable(getBounds());
		return tableLayout;
	}

	/**
	 * The first two branches only disable betTitleButton. In the third, savedBet takes currentBet
	 * once and keeps it. Any call that reaches the last branch resets it to -1.
	 */
	protected void updateBetHighlight()
	{
		// Example: selectedIndex 11, some cards held and currentBet equal to the deal bet. The
		// first branch fails and the second disables betTitleButton, leaving savedBet unchanged.
		if(gameState.selectedIndex == 11 && gameState.canPayOut(false) && (gameState.noneHeld() || gameState.allHeld()))
		{
			betTitleButton.setEnabled(false);
		}
		else if(gameState.selectedIndex == 11 && currentBet == getDealBet() && !gameState.noneHeld())
		{
			betTitleButton.setEnabled(false);
		}
		else if(gameState.selectedIndex == 11 && (!gameState.noneHeld() || gameState.canPayOut(false)))
		{
			if(savedBet == -1)
				savedBet = currentBet;
		}
		else
		{
			savedBet = -1;
		}
	}

	@Override
	public int evaluate(StatefulSprite causeSprite, int offset)
	{
		// The sprite's user data must be an Integer index into gameState.held; null or any other
		// type throws when it is unboxed or cast.
		int ww = (int)(Integer)causeSprite.getUserData();
		// Integer.MIN_VALUE marks the first call. onButtonDown runs, and the returned target is 1
		// for a card that was not held and 0 for a held one.
		if(offset == Integer.MIN_VALUE)
		{
			offset = (gameState.held[ww]) ? 0 : 1;
			onButtonDown(causeSprite);
		}
		else if((!gameState.held[ww] || offset != 1) && (gameState.held[ww] || offset != 0))
		{
			// Later calls run onButtonDown only when held[ww] is false with target 1, or true with
			// target 0. For example, target 1 skips cards already held. Any other offset always
			// runs it.
			onButtonDown(causeSprite);
		}
		// The target is returned whichever branch ran; later calls leave the offset they were
		// given unchanged.
		return offset;
	}

	@Override
	protected ValueCountAnimation createHandEffect(ClientAmericanPokerApplet requestLayer, GuiObject[] toCount, GuiObject[] toCount2, String[] textStrings, String[] postStrings, double[] bases, double[] steps, double limit, double coinRate, int animLength, int jumpInitial, int jumpSpeed)
	{
		// The count-up is drawn into winLabel after winPrefix. The toCount2 labels passed in are
		// not used.
		return new PrefixedValueAnimation(requestLayer, toCount, new GuiObject[] { winLabel }, textStrings, postStrings, bases, steps, limit, coinRate, animLength, jumpInitial, jumpSpeed, winPrefix + ": ");
	}

	@Override
	protected void resetView()
	{
		super.resetView();
		// Made with each new event dispatcher (attach). Created disabled. runGambleWinAnimation
		// disables it again.
		chipCounter = new TouchTracker(getEventDispatcher(), this);
		chipCounter.setEnabled(false);
	}

	@Override
	protected void refreshBalanceWith(double amount)
	{
		// Sends nothing. pendingPayout is swapped for amount only while updateBalance redraws, so
		// winLabel shows getStake() - amount (e.g. 50 - 20 = 30). The old value is then
		// restored.
		double current = this.pendingPayout;
		this.pendingPayout = amount;
		updateBalance();
		this.pendingPayout = current;
	}

	/**
	 * Routes by the sprite's z-order id. Before a deal, 1102 places a bet, and 1200, 1201 and 1202
	 * switch gamble mode and return. Every other case goes to the base handler, after which ids
	 * 1000, 1001, 1020 and 1021 also disable the primary, secondary and info buttons.
	 */
	@Override
	protected void onButtonDown(StatefulSprite b2)
	{
		if(!gameState.dealt && b2.getZOrder() == 1102)
		{
			lastAction = b2.getZOrder();
			disableButtons();
			boolean maxBetSound;
			// With auto pay-in on, the higher bet is used unless all three hold: selectedIndex is
			// 11, a card is held or a payout is possible, and currentBet already equals savedBet.
			// With auto pay-in off, the deal bet is always used.
			if(isAutoPayinOn() && (gameState.selectedIndex != 11 || gameState.noneHeld() && !gameState.canPayOut(true) || currentBet != savedBet))
			{
				currentBet = getHigherBet();
				// Auto pay-in is on in this branch, so this reduces to currentBet == savedBet
				// after the raise.
				maxBetSound = !(isAutoPayinOn() && currentBet != savedBet);
			}
			else
			{
				currentBet = getDealBet();
				maxBetSound = !isAutoPayinOn();
			}
			// When maxBetSound is true, this class's own betChangeSound (loaded from betchangemax)
			// plays; otherwise the inherited field of the same name plays.
			SoundClip betsnd = maxBetSound ? betChangeSound : super.betChangeSound;
			getSoundPlayer().play(betsnd);
			// A preset keyed by currentBet's string form settles the hand locally from its amount
			// and flag and sends code 102. With no preset, code 101 is sent instead.
			BetAmount ba = (BetAmount)betPresets.get("" + currentBet);
			if(ba != null)
			{
				eventCode = 0;
				lastAction = 9999;
				winAmount = ba.getAmount();
				gambleOffered = ba.isFlag();
				recordPayout(currentBet, winAmount);
				refreshLabels();
				updatePayTable(false);
				updateButtons(false);
				send(ServerConnection.encodeValue((byte)102, new String[] { currentBet + "" }));
			}
			else
			{
				refreshLabels();
				// Marked dealt before sending, so a second 1102 press fails the first test and
				// falls through to the base handler instead of placing another bet.
				gameState.dealt = true;
				send(ServerConnection.encodeValue((byte)101, new String[] { currentBet + "" }));
			}
		}
		else if(!gameState.dealt && (b2.getZOrder() == 1200 || b2.getZOrder() == 1202 || b2.getZOrder() == 1201))
		{
			// 1202 selects gamble mode 2, and 1200 and 1201 select mode 1. These ids never reach
			// super.onButtonDown.
			gambleMode = (b2.getZOrder() == 1202) ? 2 : 1;
			runGambleWinAnimation();
			refreshLabels();
			updateCardDisplay(false);
			showHoldControls();
			updateButtons(true);
			return;
		}
		super.onButtonDown(b2);
		if(b2.getZOrder() == 1000 || b2.getZOrder() == 1001 || b2.getZOrder() == 1021 || b2.getZOrder() == 1020)
		{
			if(primaryButton != null)
				primaryButton.setEnabled(false);
			if(secondaryButton != null)
				secondaryButton.setEnabled(false);
			if(activeInfoButton != null)
				activeInfoButton.setEnabled(false);
		}

	}

	@Override
	protected void updateButtons(boolean isEnabled)
	{
		// isEnabled is passed as stopServing. A value of true disables betTitleButton and the tie
		// button there.
		updateButtonStates(isEnabled, false);
	}

	@Override
	protected Animator[] createGambleCardDeal(Group base, int slot, int point, int ski)
	{
		SpriteNode lback = null;
		lback = new SpriteNode(base, -cardBackImage.getCellWidth(), layout.getGambleCardY(slot), cardBackImage.getCellWidth(), cardBackImage.getCellHeight(), overlayImageA, 0.5, 0.0, 0, 0);
		lback.setOffset(cardBackImage.getCellWidth() / 2.0, 0.0);
		SpriteNode rback = new SpriteNode(base, layout.getGambleCardX(slot), layout.getGambleCardY(slot), cardBackImage.getCellWidth(), cardBackImage.getCellHeight(), overlayImageB, 0.5, 0.0, 0, 0);
		rback.setOffset(cardBackImage.getCellWidth() / 2.0, 0.0);
		rback.setHidden(true);
		// Half the blink time serves as both on and off time and as delay2's length. Example: a
		// blink time of 400 gives 200, so lback starts blinking 200 after rback.
		int rate = layout.getGambleBlinkTime() / 2;
		PausableDurationAnimator delay = new PausableDurationAnimator(getScheduler(), point, true);
		MoveAnimator slide = new MoveAnimator(getScheduler(), lback, layout.getGambleCardX(slot), layout.getGambleCardY(slot), ski, true);
		BlinkAnimator psu = new BlinkAnimator(getScheduler(), new GuiObject[] { rback }, rate, rate, -1);
		SoundPlayTask t2 = new SoundPlayTask(getSoundPlayer(), gambleBlinkSound, true);
		t2.setPosition(0.0, 151.0, 40.0);
		psu.addStartListener(t2);
		delay.addEndListener(new CallbackTask(slide));
		slide.addEndListener(new CallbackTask(psu));
		PausableDurationAnimator delay2 = new PausableDurationAnimator(getScheduler(), rate, true);
		BlinkAnimator psu2 = new BlinkAnimator(getScheduler(), new GuiObject[] { lback }, rate, rate, -1);
		slide.addEndListener(new CallbackTask(delay2));
		delay2.addEndListener(new CallbackTask(psu2));
		return new Animator[] { delay, slide };
	}

	@Override
	public String getClientVersion()
	{
		return "3.0.11.14";
	}

	/**
	 * Same as formatBalance except that formatAmount's fourth flag is true.
	 */
	@Override
	public String formatCredits(double value)
	{
		return formatAmount(value, "", 100.0, true, false);
	}

	@Override
	protected void addGambleCardBack(Group playLayer, int order, int point)
	{
		SpriteNode nback = new SpriteNode(playLayer, layout.getGambleCardX(order), layout.getGambleCardY(order), cardBackImage.getCellWidth(), cardBackImage.getCellHeight(), overlayImageB, 0.5, 0.0, 0, 0);
		nback.setOffset(cardBackImage.getCellWidth() / 2.0, 0.0);
	}

	@Override
	protected void updateCardDisplay(boolean rectDraw)
	{
		// chipCounter is dereferenced here, so resetView must have run before any card redraw.
		chipCounter.clear();
		chipCounter.setView(getGame());
		super.updateCardDisplay(rectDraw);
	}

	@Override
	protected void updateButtonStates(boolean stopServing, boolean toOut)
	{
		// betTitleButton is used below without a null check, so createButtons must already have
		// created it.
		if(buttonLayer == null || !buttonLayer.hasParent())
			return;
		super.updateButtonStates(stopServing, toOut);
		betTitleButton.setHidden(false);
		betTitleButton.setEnabled(true);
		if(gambleMode == 0)
		{
			activeInfoButton = showButton(infoOpenButton);
		}
		else if(gambleMode == 2)
		{
			activeInfoButton = showButton(infoCloseButton);
		}
		else
		{
			activeInfoButton = showButton(drawLabel);
		}
		// Mode 1 hides the right arrow and mode 2 hides the left; mode 0 shows both.
		rightArrow.setHidden(gambleMode == 1);
		leftArrow.setHidden(gambleMode == 2);
		if(gameState.dealt || stopServing || infoMode >= 0 || gameState.selectedIndex == 20)
		{
			betTitleButton.setEnabled(false);
			activeInfoButton.setEnabled(false);
		}
		// Runs after betTitleButton was enabled above, so its first two branches can still turn it
		// off.
		updateBetHighlight();
		// Mode 2 disables these whatever the earlier steps decided.
		if(gambleMode == 2)
		{
			if(primaryButton != null)
				primaryButton.setEnabled(false);
			if(secondaryButton != null)
				secondaryButton.setEnabled(false);
			if(betTitleButton != null)
				betTitleButton.setEnabled(false);
		}
		// Hand card sprites take input in every mode except 2.
		int hc = handLayer.getChildCount();
		for(int i = 0; i < hc; i++)
		{
			GuiObject go = handLayer.getChild(i);
			if(go instanceof StatefulSprite)
				((StatefulSprite)go).setEnabled(gambleMode != 2);
		}
		// show the hold markers of held cards
		if(gameState.selectedIndex == 10 && holdIcons != null && holdLabels != null)
		{
			for(int i = 0; i < 5; i++)
			{
				if(gameState.held[i] && !gameState.gambleHints[i])
				{
					holdIcons[i].setHidden(false);
					holdLabels[i].setHidden(false);
				}
			}
		}
	}

	@Override
	public String formatBalance(double value)
	{
		return formatAmount(value, "", 100.0, false, false);
	}

	/**
	 * The text is upper-cased to ASCII and trimmed; null or blank input sends nothing. Otherwise a
	 * one-element vector goes out with code 111.
	 */
	public void sendChatMessage(String heading)
	{
		if(heading != null)
		{
			String text = Utils.toUpperAscii(heading).trim();
			if(text.length() > 0)
			{
				Vector textFields = new Vector();
				textFields.addElement(text);
				send(ServerConnection.encodeValue((byte)111, textFields));
			}
		}
	}

	@Override
	protected void updatePayTable(boolean no)
	{
		if(payTableLayer == null || !payTableLayer.hasParent())
			return;
		// The paytable image and the gamble base are added after the base content; nothing is
		// drawn while the layer is detached.
		super.updatePayTable(no);
		tableLayout.getPaytableImage().toComponent(payTableLayer, getOverlay());
		tableLayout.gambleBaseStyle().toComponent(payTableLayer, getOverlay());
	}

	@Override
	public void loadSkinSounds()
	{
		// Also loads the two card-back images, so tableLayout must already exist, and this must
		// run before either gamble card method draws them.
		super.loadSkinSounds();
		openSound = loadSound("/com/rennonex/americanpoker/client/marilynspoker2/res/audio/overlayopen.mp3");
		closeSound = loadSound("/com/rennonex/americanpoker/client/marilynspoker2/res/audio/overlayclose.mp3");
		betChangeSound = loadSound("/com/rennonex/americanpoker/client/marilynspoker2/res/audio/betchangemax.mp3");
		overlayImageA = tableLayout.gambleBlackStyle().loadImage(getOverlay().getResourceManager());
		overlayImageB = tableLayout.plusMinusStyle().loadImage(getOverlay().getResourceManager());
	}

	@Override
	protected void createLoadingGui()
	{
		// Cleared before the rebuild. createButtons creates it again.
		betTitleButton = null;
		super.createLoadingGui();
		Group g = getGame();
		// The board is fitted by the smaller of the two ratios. Example: a 1280x720 board in
		// 1920x1080 bounds gives 0.667. With a 1920-wide game group and margin 100, requiredWidth
		// is 1610 and boardScale = max(1, 1280 / 1073) ≈ 1.19. That gives yOffset = ceil(-50.1) = -50
		// and xOffset = 0 - 81 = -81.
		double widthScale = (double)getGame().getBounds().width / (double)getBounds().width;
		double heightScale = (double)getGame().getBounds().height / (double)getBounds().height;
		widthScale = Math.min(widthScale, heightScale);
		int requiredWidth = g.getWidth() - getCasinoFactory().getLeftMargin() * 2 - 110;
		boardScale = Math.max(1.0, getGame().getBounds().width / ((double)requiredWidth * widthScale));
		xOffset = (int)(((double)g.getWidth() * widthScale - (double)getGame().getBounds().width) / 2.0 / widthScale);
		xOffset -= (int)((double)getBounds().width / 23.5);
		yOffset = (int)Math.ceil(-42.0 * boardScale);
		// gambleLayer covers the game group, shifted right by the left margin. It is later moved
		// to y 0 and grown by the gamble area top.
		gambleLayer = new Group(g, getCasinoFactory().getLeftMargin(), g.getY(), g.getWidth(), g.getHeight());
		// gameLayer grows 30 px and moves 15 px left, so it gains 15 px on each side. The overlay
		// and game layers move 15 px right.
		gameLayer.setPosition(getCasinoFactory().getLeftMargin(), 0);
		gameLayer.onPosition(gameLayer.getWidth() + 30, gameLayer.getHeight());
		gameLayer.setPosition(gameLayer.getX() - 15, gameLayer.getY());
		overlayLayer.setPosition(overlayLayer.getX() + 15, overlayLayer.getY());
		payTableLayer.setPosition(payTableLayer.getX() + 15, payTableLayer.getY());
		// Each createButton result comes up disabled with auto-repaint off; only the two arrows
		// are kept in fields.
		tableLayout.getConsoleButton().toComponent(gameLayer, getOverlay());
		createButton(tableLayout.createInfoRulesButtonSimple(), gameLayer);
		leftArrow = createButton(tableLayout.createInfoOpenButton2(), gameLayer);
		rightArrow = createButton(tableLayout.createInfoCloseButton2(), gameLayer);
		createButton(tableLayout.createHoldNoneButton2(), gameLayer);
		rightArrow.setHidden(true);
		leftArrow.setHidden(false);
		tableLayout.dealButtonStyle().toComponent(overlayLayer, getOverlay());
		gambleLayer.setPosition(gambleLayer.getX(), 0);
		gambleLayer.onPosition(gambleLayer.getWidth(), gambleLayer.getHeight() + layout.getGambleAreaTop());
		// the win label carries the id 1998
		int cc = gameLayer.getChildCount();
		for(int i = 0; i < cc; i++)
		{
			if(gameLayer.getChild(i).getZOrder() == 1998)
			{
				winLabel = (TextButton)gameLayer.getChild(i);
				// The label's template text becomes the prefix in "prefix: amount". If no child
				// has id 1998, winLabel and winPrefix both stay null.
				winPrefix = winLabel.getText();
				break;
			}
		}
		// gambleCards holds the info, red gamble and rules graphics and is parked just above the
		// top edge, ready for runGambleWinAnimation to slide it in.
		gambleCards = new Group(g, getCasinoFactory().getLeftMargin(), g.getY(), gameLayer.getWidth(), gameLayer.getHeight());
        tableLayout.infoButtonStyle().toComponent(gambleCards, getOverlay());
        tableLayout.gambleRedStyle().toComponent(gambleCards, getOverlay());
        layout.getRulesMessage().toComponent(gambleCards, getOverlay());
		gambleCards.alignToOrigin();
		gambleCards.setPosition(gambleCards.getX(), -gambleCards.getHeight());
		// Missing args fall back to 1.0 and false. Float.parseFloat throws on a non-numeric
		// mp2DeckSpeed, and Boolean.parseBoolean yields true only for "true" in any case, so each
		// flag sent is the negation of that.
		String sig = getArg("mp2DeckSpeed");
		String ahStr = getArg("mp2AutoHold");
		String asStr = getArg("mp2Gambler");
		if(sig != null)
			setRenderScale(Float.parseFloat(sig));
		else
			setRenderScale(1.0);
		if(ahStr != null)
			sendSoundToggle(!Boolean.parseBoolean(ahStr));
		else
			sendSoundToggle(false);
		if(asStr != null)
			setAutoReveal(!Boolean.parseBoolean(asStr));
		else
			setAutoReveal(false);
		// Starting in mode 1 matches the hidden right arrow, and drawLabel becomes the info button
		// on the first update.
		gambleMode = 1;
	}

	@Override
	protected void updateBalance()
	{
		if(balanceLayer == null || !balanceLayer.hasParent())
			return;
		super.updateBalance();
		// winLabel is used without a check, so this relies on createLoadingGui having found the
		// 1998 label.
		winLabel.setText(winPrefix + ": " + formatBalance(getStake() - pendingPayout));
		// betTitleText holds the template text, so each refresh rebuilds both lines instead of
		// appending.
		betTitleButton.setText(betTitleText + "\n" + formatCredits(currentBet));
	}

	@Override
	protected void createButtons()
	{
		if(buttonLayer == null || !buttonLayer.hasParent())
			return;
		super.createButtons();
		// Both labels are rebuilt on buttonLayer. betTitleText keeps the original text for
		// updateBalance.
		drawLabel = (StatefulSprite)tableLayout.createInfoRulesButton().toComponent(buttonLayer, getOverlay());
		betTitleButton = (StatefulSprite)tableLayout.createBetTitleButton().toComponent(buttonLayer, getOverlay());
		betTitleText = betTitleButton.getText();
	}

	@Override
	protected void disableButtons()
	{
		// Only disables betTitleButton; the base class is not called.
		if(betTitleButton != null && betTitleButton.isEnabled())
			betTitleButton.setEnabled(false);
	}

	/**
	 * Rebuilds the gamble panel from scratch. It queues Animator pairs in order into a Vector, and
	 * chainAnimations links them and ends with a GambleDoneTask.
	 */
	@Override
	protected void showGamble()
	{
		resultEffect = null;
		if(gambleLayer == null || !gambleLayer.hasParent())
		{
			finishGamble((TileSprite[])null, (TextButton[])null);
			return;
		}
		gambleLayer.clearChildren();
		gamblePanel = null;
		getSoundPlayer().stop(gambleBlinkSound);
		getSoundPlayer().stop(gambleTopSound);
		getSoundPlayer().stop(silentSound);
		// At index 10, only event codes 30, 33 and 34 build a panel, and index 11 never does. Each
		// case without a panel goes straight to finishGamble with no markers.
		if(gameState.selectedIndex == 10)
		{
			if(eventCode == 30 || eventCode == 33 || eventCode == 34)
			{
				if(eventCode != 30 && !winSkipped)
				{
					updateStatus();
				}
			}
			else
			{
				finishGamble((TileSprite[])null, (TextButton[])null);
				return;
			}
		}
		else if(gameState.selectedIndex == 11)
		{
			finishGamble((TileSprite[])null, (TextButton[])null);
			return;
		}
		Vector animations = new Vector();
		gamblePanel = new Group(gambleLayer);
		gamblePanel.setPosition(0, layout.getGambleAreaTop());
		// With no payouts the panel starts above the top edge, and instantReveal hides it
		// entirely.
		if(payoutCount <= 0)
			gamblePanel.setPosition(gamblePanel.getX(), -gamblePanel.getHeight());
		gamblePanel.setHidden(instantReveal);
		addGamblePanelBackground();
		TileSprite[] hitMarkers = new TileSprite[gameState.gambleLevel];
		TextButton[] hitPayouts = new TextButton[gameState.gambleLevel];
		boolean netLabelReined = false;
		// Codes 22 to 24 slide the panel down from above, with gambleOpenSound at the end when
		// payouts exist; otherwise they move it to its current spot with the same duration. A 200
		// ms pause follows. netLabelReined makes the finished chain wait for the win sound instead
		// of starting at once.
		if(eventCode == 22 || eventCode == 23 || eventCode == 24)
		{
			netLabelReined = true;
			MoveAnimator winLift = null;
			if(payoutCount > 0)
			{
				gamblePanel.setPosition(gamblePanel.getX(), -gamblePanel.getHeight());
				winLift = new MoveAnimator(getScheduler(), gamblePanel, gamblePanel.getX(), layout.getGambleAreaTop(), adjustDelay(layout.getGamblePanelMoveTime()), true);
				winLift.addEndListener(new SoundPlayTask(getSoundPlayer(), gambleOpenSound));
			}
			else
			{
				winLift = new MoveAnimator(getScheduler(), gamblePanel, gamblePanel.getX(), gamblePanel.getY(), adjustDelay(layout.getGamblePanelMoveTime()), true);
			}
			animations.addElement(new Animator[] { winLift, winLift });
			PausableDurationAnimator pause = new PausableDurationAnimator(getScheduler(), 200, true);
			animations.addElement(new Animator[] { pause, pause });
		}
		if(payoutCount > 0)
		{
			Group prizeLayer = new Group(gamblePanel, layout.getGambleCardsLeft(), 0, gamblePanel.getWidth() - layout.getGambleCardsLeft(), gamblePanel.getHeight());
			// Each won step gets a card. The last one is revealed with animation unless the code
			// is 33 or 34, in which case all are placed without animation.
			for(int i = 0; i < gameState.credits; i++)
			{
				if(i == gameState.credits - 1 && eventCode != 33 && eventCode != 34)
					animations.addElement(createGambleCardReveal(prizeLayer, i, gameState.handPayouts[i], 0, adjustDelay(layout.getGambleRevealTime())));
				else
					addGambleCard(prizeLayer, i, gameState.handPayouts[i]);
			}
			finishRevealChain(0);
			layout.getSpacerOffset().toComponent(gamblePanel, getOverlay());
			// Row i shows payouts[payoutCount - 1 - i], newest first, which needs payoutCount of
			// at least gambleLevel. Example: payoutCount 3 and gambleLevel 3 give rows 0, 1 and 2
			// showing payouts[2], [1] and [0]. Each row adds a plain label and a flagged copy; the
			// marker and the copy are kept for toggling.
			layout.createPayoutLabel(0, formatCredits(payouts[payoutCount - 1]), false).toComponent(gamblePanel, getOverlay());
			hitMarkers[0] = (TileSprite)layout.getZeroOffset().toComponent(gamblePanel, getOverlay());
			hitPayouts[0] = (TextButton)layout.createPayoutLabel(0, formatCredits(payouts[payoutCount - 1]), true).toComponent(gamblePanel, getOverlay());
			
			for(int i = 1; i < gameState.gambleLevel; i++)
			{
				layout.getCardOffset(i - 1).toComponent(gamblePanel, getOverlay());
				layout.createPayoutLabel(i, formatCredits(payouts[payoutCount - 1 - i]), false).toComponent(gamblePanel, getOverlay());
				hitMarkers[i] = (TileSprite)layout.getOffset(i - 1).toComponent(gamblePanel, getOverlay());
				hitPayouts[i] = (TextButton)layout.createPayoutLabel(i, formatCredits(payouts[payoutCount - 1 - i]), true).toComponent(gamblePanel, getOverlay());
			}
			// A row is lit when gambleLevel - i is at most credits. Example: gambleLevel 5 and
			// credits 2 light rows 3 and 4. At index 20, row gambleLevel - credits (row 3 here) is
			// instead hidden and blinked with its step sound. Code 30 compares with at-least, so
			// only row 4 is lit, and each lit row gets a 50 ms delay that flags both sprites with
			// true.
			for(int i = 0; i < gameState.gambleLevel; i++)
			{
				if(gameState.selectedIndex == 20)
				{
					if(i == gameState.gambleLevel - gameState.credits)
					{
						hitMarkers[i].setHidden(true);
						hitPayouts[i].setHidden(true);
						BlinkAnimator blink = new BlinkAnimator(getScheduler(), new GuiObject[] { hitMarkers[i], hitPayouts[i] }, layout.getGambleBlinkTime() / 2, layout.getGambleBlinkTime() / 2, adjustDelay(layout.getGambleBlinkStep() * 2));
						blink.addEndListener(new GuiObjectFlagTask(hitMarkers[i], false));
						blink.addEndListener(new GuiObjectFlagTask(hitPayouts[i], false));
						blink.addStartListener(new SoundPlayTask(getSoundPlayer(), gambleStepSounds[i]));
						animations.addElement(new Animator[] { blink, blink });
					}
					else
					{
						hitMarkers[i].setHidden(gameState.gambleLevel - i > gameState.credits);
						hitPayouts[i].setHidden(gameState.gambleLevel - i > gameState.credits);
					}
				}
				else if(eventCode == 30)
				{
					hitMarkers[i].setHidden(gameState.gambleLevel - i >= gameState.credits);
					hitPayouts[i].setHidden(gameState.gambleLevel - i >= gameState.credits);
					if(gameState.gambleLevel - i < gameState.credits)
					{
						PausableDurationAnimator delay = new PausableDurationAnimator(getScheduler(), 50, true);
						delay.addEndListener(new GuiObjectFlagTask(hitMarkers[i], true));
						delay.addEndListener(new GuiObjectFlagTask(hitPayouts[i], true));
						animations.addElement(new Animator[] { delay, delay });
					}
				}
				else
				{
					hitMarkers[i].setHidden(gameState.gambleLevel - i > gameState.credits);
					hitPayouts[i].setHidden(gameState.gambleLevel - i > gameState.credits);
				}
			}
			// While steps remain, index 20 deals the next card with animation, and code 33 places
			// a card back at slot credits.
			if(gameState.credits < gameState.gambleLevel)
			{
				if(gameState.selectedIndex == 20)
				{
					animations.addElement(createGambleCardDeal(prizeLayer, gameState.credits, 0, adjustDelay(layout.getGambleDealTime())));
				}
				else if(eventCode == 33)
				{
					addGambleCardBack(prizeLayer, gameState.credits, layout.getDeckCell());
				}
			}
		}
		// Types 33 and 34 refresh the labels with the win (refreshBalanceWith only redraws), then wait 500
		// ms. The win is then counted up and the panel slides away.
		if(eventCode == 33 || eventCode == 34)
		{
			if(!winSkipped)
			{
				updateStatus();
				refreshBalanceWith(totalWin);
			}
			updateButtonStates(true, true);
			PausableDurationAnimator delay2 = new PausableDurationAnimator(getScheduler(), 500, true);
			animations.addElement(new Animator[] { delay2, delay2 });
			resultEffect = createHandEffect(this, new GuiObject[] { statusLabel }, new GuiObject[] { balanceLabel }, new String[] { PokerTables.expand(getOverlay().localize("${msg_status_gamble_win}"), new String[] { "<$>" }) }, new String[] { "<$>" }, new double[] { totalWin }, new double[] { getStake() - totalWin }, currentBet, totalWin, 100, 15000, 8);
			resultEffect.setAfterClearable(gambleCountSound, 49.0, 191.0, 49.0, true);
			resultEffect.addEndListener(new RefreshRunnable(this));
			setSkipButton(true, 2001);
			animations.addElement(new Animator[] { resultEffect, resultEffect });
			MoveAnimator winLift = new MoveAnimator(getScheduler(), gamblePanel, gamblePanel.getX(), -gamblePanel.getHeight(), adjustDelay(layout.getGamblePanelMoveTime()), true);
			winLift.addEndListener(new GuiObjectFlagTask(gamblePanel));
			animations.addElement(new Animator[] { winLift, winLift });
		}
		else if(eventCode == 30)
		{
			// Code 30 only waits 1000 ms before the same slide out.
			PausableDurationAnimator delay2 = new PausableDurationAnimator(getScheduler(), 1000, true);
			animations.addElement(new Animator[] { delay2, delay2 });
			MoveAnimator winLift = new MoveAnimator(getScheduler(), gamblePanel, gamblePanel.getX(), -gamblePanel.getHeight(), adjustDelay(layout.getGamblePanelMoveTime()), true);
			winLift.addEndListener(new GuiObjectFlagTask(gamblePanel));
			animations.addElement(new Animator[] { winLift, winLift });
		}
		Animator sequence = null;
		// GambleDoneTask receives the markers and payouts only when every step is won at index 20.
		if(gameState.credits == gameState.gambleLevel && gameState.selectedIndex == 20)
			sequence = chainAnimations(animations, new GambleDoneTask(this, hitMarkers, hitPayouts), false);
		else
			sequence = chainAnimations(animations, new GambleDoneTask(this, null, null), false);
		if(sequence != null)
		{
			if(netLabelReined)
			{
				if(isAudioEnabled())
				{
					// Rank 6 and above picks bigWinSound, 1 to 5 picks winSound, and anything else
					// picks noWinSound. With sound off, silentSound is used.
					if(gameState.getHandIndex() >= 6)
						pendingWinSound = bigWinSound;
					else if(gameState.getHandIndex() > 0)
						pendingWinSound = winSound;
					else
						pendingWinSound = noWinSound;
				}
				else
					pendingWinSound = silentSound;
				// Kept in winAnimation, and ResetBoardRunnable runs when the sound ends.
				winAnimation = sequence;
				showStatus("winhand");
				setSkipButton(true, 2000);
				getSoundPlayer().playThen(pendingWinSound, new ResetBoardRunnable(this));
			}
			else
				sequence.start();
		}
		else
		{
			// With no chain to run, finishGamble is called at once and gets the markers only when
			// every step is won.
			if(gameState.credits == gameState.gambleLevel)
				finishGamble(hitMarkers, hitPayouts);
			else
				finishGamble((TileSprite[])null, (TextButton[])null);
		}
		// These captions and the frame are added to every panel built here, even after the chain
		// was started, stored or skipped; the frame is given z-order 1.
		tableLayout.holdNoneStyle().toComponent(gamblePanel, getOverlay());
		netBetWon = (StatefulSprite)tableLayout.getNetBetWonTemplate().toComponent(gamblePanel, getOverlay());
		secondNetBetWon = (StatefulSprite)tableLayout.getSecondNetBetWonTemplate().toComponent(gamblePanel, getOverlay());
		netBetWon.setEnabled(false);
		secondNetBetWon.setEnabled(false);
		tableLayout.getWinPanelFrameTemplate().toComponent(gamblePanel, getOverlay()).setZOrder(1);
	}

	@Override
	protected void addGamblePanelBackground()
	{
		super.addGamblePanelBackground();
	}

	@Override
	protected void showHoldControls()
	{
		super.showHoldControls();
		if(gameState.selectedIndex == 11 && !isInLobby())
		{
		}
	}

}
