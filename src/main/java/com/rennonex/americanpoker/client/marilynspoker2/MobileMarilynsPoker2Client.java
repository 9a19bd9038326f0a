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
 * initTouchTracker.
 */
public class MobileMarilynsPoker2Client extends MarilynsPoker2Client implements Estimator
{

	protected MarilynsPokerScaledTable tableLayout;
	protected StatefulSprite drawLabel;
	protected StatefulSprite leftArrow;
	protected StatefulSprite rightArrow;
	protected StatefulSprite statusLabel2;
	protected String statusText2;
	protected TextButton winLabel2;
	protected String winPrefix;
	protected int gambleMode;
	protected Group gambleCards;
	protected SoundClip openSound;
	protected SoundClip closeSound;
	protected SoundClip betChangeSound;
	protected ImageAsset overlayImageA; // left
	protected ImageAsset overlayImageB; // right
	protected int xOffset, yOffset;
	protected double scale2;
	protected TouchTracker chipCounter;
	/**
	 * -1 means no bet is saved. Only updateBetHighlight sets it or clears it.
	 */
	protected double savedBet = -1;

	/**
	 * Buttons built here start disabled and ignore touches.
	 */
	private StatefulSprite createButton(BaseDescriptor2 button, Group parent)
	{
		StatefulSprite q = (StatefulSprite)button.toComponent(parent, getOverlay());
		q.setEnabled(false);
		q.setTouchable(false);
		return q;
	}

	/**
	 * Does nothing unless both layers are attached. Mode 1 slides the gamble cards from 10 px
	 * above their rest row up off the top edge. Any other mode slides them down from off-screen to
	 * that row. Either slide resets the state when it ends.
	 */
	private void runGambleWinAnimation()
	{
		if(gameLayer != null && gameLayer.isAttached() && tableLayer != null && tableLayer.isAttached())
		{
			gameLayer.clearChildren();
			runResultAnimation(false);
			if(gambleMode == 1)
			{
				gambleCards.setPosition(gambleCards.getX(), tableLayout.getGambleCardsY() - 10);
				MoveAnimator slide = new MoveAnimator(getScheduler(), gambleCards, gambleCards.getX(), -gambleCards.getHeight(), tableLayout.getGambleCloseDuration(), true);
				slide.addStartListener(new SoundPlayTask(getSoundPlayer(), closeSound));
				slide.addEndListener(new ResetRunnable(this));
				slide.start();
			}
			else
			{
				gambleCards.setPosition(gambleCards.getX(), -gambleCards.getHeight());
				MoveAnimator slide2 = new MoveAnimator(getScheduler(), gambleCards, gambleCards.getX(), tableLayout.getGambleCardsY() - 10, tableLayout.getGambleOpenDuration(), true);
				slide2.addStartListener(new SoundPlayTask(getSoundPlayer(), openSound));
				slide2.addEndListener(new ResetRunnable(this));
				slide2.start();
			}
			chipCounter.setEnabled(false);
		}
	}

	@Override
	protected void resetState()
	{
		super.resetState();
		isShowSubrooms();
		setSpinEnabled(false);
	}
	
	@Override
	protected AppletFactory createFactory()
	{
		return new MarilynsPokerCompactRoom();
	}

	@Override
	protected FeatureHost createControls()
	{
		// tableLayout is assigned only here. loadSounds, buildTable and most overrides dereference
		// it.
		tableLayout = new MarilynsPokerScaledTable(getBounds());
		return tableLayout;
	}

	/**
	 * The first two branches only disable statusLabel2. In the third, savedBet takes previousBet
	 * once and keeps it. Any call that reaches the last branch resets it to -1.
	 */
	protected void updateBetHighlight()
	{
		if(gameState.selectedIndex == 11 && gameState.canPayOut(false) && (gameState.canGamble() || gameState.isGambleDone()))
		{
			statusLabel2.setEnabled(false);
		}
		else if(gameState.selectedIndex == 11 && previousBet == getDealBet() && !gameState.canGamble())
		{
			statusLabel2.setEnabled(false);
		}
		else if(gameState.selectedIndex == 11 && (!gameState.canGamble() || gameState.canPayOut(false)))
		{
			if(savedBet == -1)
				savedBet = previousBet;
		}
		else
		{
			savedBet = -1;
		}
	}

	@Override
	public int evaluate(StatefulSprite causeSprite, int offset)
	{
		// The sprite tag must be an Integer card index into gameState.held.
		int ww = (int)(Integer)causeSprite.getTag();
		// Integer.MIN_VALUE marks the first call. handleButton runs, and the returned target is 1
		// for a card that was not held and 0 for a held one.
		if(offset == Integer.MIN_VALUE)
		{
			offset = (gameState.held[ww]) ? 0 : 1;
			handleButton(causeSprite);
		}
		else if((!gameState.held[ww] || offset != 1) && (gameState.held[ww] || offset != 0))
		{
			// Later calls run handleButton only when held[ww] is false with target 1, or true with
			// target 0. For example, target 1 skips cards already held. Any other offset always
			// runs it.
			handleButton(causeSprite);
		}
		return offset;
	}

	@Override
	protected ValueCountAnimation createHandEffect(ClientAmericanPokerApplet requestLayer, GuiObject[] toCount, GuiObject[] toCount2, String[] textStrings, String[] postStrings, double[] bases, double[] steps, double limit, double coinRate, int animLength, int jumpInitial, int jumpSpeed)
	{
		// The count-up is drawn into winLabel2 after winPrefix. The toCount2 labels passed in are
		// not used.
		return new PrefixedValueAnimation(requestLayer, toCount, new GuiObject[] { winLabel2 }, textStrings, postStrings, bases, steps, limit, coinRate, animLength, jumpInitial, jumpSpeed, winPrefix + ": ");
	}

	@Override
	protected void initTouchTracker()
	{
		super.initTouchTracker();
		// Created disabled. runGambleWinAnimation disables it again.
		chipCounter = new TouchTracker(getEventDispatcher(), this);
		chipCounter.setEnabled(false);
	}

	@Override
	protected void sendBet(double amount)
	{
		// Sends nothing. pendingWin is swapped for amount only while isShowSubrooms redraws, so
		// winLabel2 shows getMaxBet2() - amount (e.g. 50 - 20 = 30). The old value is then
		// restored.
		double current = this.pendingWin;
		this.pendingWin = amount;
		isShowSubrooms();
		this.pendingWin = current;
	}

	@Override
	protected void handleButton(StatefulSprite b2)
	{
		// Bet button 1102 is ignored while a server reply is pending.
		if(!gameState.dealt && b2.getId() == 1102)
		{
			lastAction = b2.getId();
			stopLoopSounds();
			boolean maxBetSound;
			// With auto pay-in on, the next bet is taken. The exception is phase 11 with no gamble
			// still open and the bet equal to savedBet. In that case, or with auto pay-in off, the
			// bet jumps to the maximum.
			if(isAutoPayinOn() && (gameState.selectedIndex != 11 || gameState.canGamble() && !gameState.canPayOut(true) || currentBet != savedBet))
			{
				currentBet = getNextBet();
				maxBetSound = !(isAutoPayinOn() && currentBet != savedBet);
			}
			else
			{
				currentBet = getDealBet();
				maxBetSound = !isAutoPayinOn();
			}
			// betChangeSound plays when auto pay-in is off, or when the next bet chosen above
			// equals savedBet. Otherwise doubleSprite plays.
			SoundClip betsnd = maxBetSound ? betChangeSound : doubleSprite;
			getSoundPlayer().play(betsnd);
			// Keys are the double as a string, e.g. 2.0 gives "2.0". A cached entry is applied
			// locally and sent as message 102. Without one, the client sends 101 and waits for the
			// reply.
			BetAmount ba = (BetAmount)payoutTable.get("" + currentBet);
			if(ba != null)
			{
				gameType = 0;
				lastAction = 9999;
				pendingPayout = ba.getPayout();
				gambleOffered = ba.getGambleOffer();
				recordPayout(currentBet, pendingPayout);
				loadConfig();
				runResultAnimation(false);
				setSpinEnabled(false);
				send(ServerConnection.encodeValue((byte)102, new String[] { currentBet + "" }));
			}
			else
			{
				loadConfig();
				gameState.dealt = true;
				send(ServerConnection.encodeValue((byte)101, new String[] { currentBet + "" }));
			}
		}
		else if(!gameState.dealt && (b2.getId() == 1200 || b2.getId() == 1202 || b2.getId() == 1201))
		{
			// 1202 selects gamble mode 2, and 1200 and 1201 select mode 1. These ids never reach
			// super.handleButton.
			gambleMode = (b2.getId() == 1202) ? 2 : 1;
			runGambleWinAnimation();
			loadConfig();
			updateCardDisplay(false);
			resetState2();
			setSpinEnabled(true);
			return;
		}
		super.handleButton(b2);
		// After the base handling of these ids, the primary, secondary and tie buttons are
		// disabled.
		if(b2.getId() == 1000 || b2.getId() == 1001 || b2.getId() == 1021 || b2.getId() == 1020)
		{
			if(primaryButton != null)
				primaryButton.setEnabled(false);
			if(secondaryButton != null)
				secondaryButton.setEnabled(false);
			if(tieButton != null)
				tieButton.setEnabled(false);
		}

	}

	@Override
	protected void setSpinEnabled(boolean isEnabled)
	{
		// isEnabled is passed as stopServing. A value of true disables statusLabel2 and the tie
		// button there.
		updateButtonStates(isEnabled, false);
	}

	@Override
	protected Animator[] createCardDeal(Group base, int slot, int point, int ski)
	{
		SpriteNode lback = null;
		// The left back starts one card width past the left edge and slides into the slot over the
		// right back. Both backs pivot on their horizontal centre.
		lback = new SpriteNode(base, -cardBackSprite.width(), tableLayout.getCardY(slot), cardBackSprite.width(), cardBackSprite.height(), overlayImageA, 0.5, 0.0, 0, 0);
		lback.setPivot(cardBackSprite.width() / 2.0, 0.0);
		SpriteNode rback = new SpriteNode(base, tableLayout.getCardX(slot), tableLayout.getCardY(slot), cardBackSprite.width(), cardBackSprite.height(), overlayImageB, 0.5, 0.0, 0, 0);
		rback.setPivot(cardBackSprite.width() / 2.0, 0.0);
		rback.setVisible(true);
		// Half the blink interval each for on and off, e.g. 400 gives 200 and 200.
		int rate = tableLayout.getCardBlinkInterval() / 2;
		PausableDurationAnimator delay = new PausableDurationAnimator(getScheduler(), point, true);
		MoveAnimator slide = new MoveAnimator(getScheduler(), lback, tableLayout.getCardX(slot), tableLayout.getCardY(slot), ski, true);
		BlinkAnimator psu = new BlinkAnimator(getScheduler(), new GuiObject[] { rback }, rate, rate, -1);
		SoundPlayTask t2 = new SoundPlayTask(getSoundPlayer(), gambleSprite, true);
		t2.setTiming(0.0, 151.0, 40.0);
		psu.addStartListener(t2);
		// Order: wait point, slide for ski, then blink the right back at once and the left back
		// half an interval later, so the two alternate. Only delay and slide are returned; the
		// blinks are started from listeners.
		delay.addEndListener(new CallbackTask(slide));
		slide.addEndListener(new CallbackTask(psu));
		PausableDurationAnimator delay2 = new PausableDurationAnimator(getScheduler(), rate, true);
		BlinkAnimator psu2 = new BlinkAnimator(getScheduler(), new GuiObject[] { lback }, rate, rate, -1);
		slide.addEndListener(new CallbackTask(delay2));
		delay2.addEndListener(new CallbackTask(psu2));
		return new Animator[] { delay, slide };
	}

	@Override
	public String getResourcePath()
	{
		return "3.0.11.14";
	}

	@Override
	public String formatBalanceFull(double value)
	{
		return formatAmount(value, "", 100.0, true, false);
	}

	@Override
	protected void addDrawCardSprite(Group playLayer, int order, int point)
	{
		SpriteNode nback = new SpriteNode(playLayer, tableLayout.getCardX(order), tableLayout.getCardY(order), cardBackSprite.width(), cardBackSprite.height(), overlayImageB, 0.5, 0.0, 0, 0);
		nback.setPivot(cardBackSprite.width() / 2.0, 0.0);
	}

	@Override
	protected void updateCardDisplay(boolean rectDraw)
	{
		// The tracker is cleared and pointed at the game group before the base class redraws the
		// cards.
		chipCounter.reset();
		chipCounter.setTarget(getGame());
		super.updateCardDisplay(rectDraw);
	}

	@Override
	protected void updateButtonStates(boolean stopServing, boolean toOut)
	{
		// statusLabel2 is used below without a null check, so startLoopSounds must already have
		// created it.
		if(buttonLayer == null || !buttonLayer.isAttached())
			return;
		super.updateButtonStates(stopServing, toOut);
		statusLabel2.setVisible(false);
		// Re-enabled first, so the checks below and updateBetHighlight can turn it off again.
		statusLabel2.setEnabled(true);
		// Modes 0 and 2 use their own buttons and mode 1 uses the draw label. Mode 1 hides the
		// right arrow, mode 2 hides the left, and mode 0 shows both.
		if(gambleMode == 0)
		{
			tieButton = placeButton(modeZeroButton);
		}
		else if(gambleMode == 2)
		{
			tieButton = placeButton(modeTwoButton);
		}
		else
		{
			tieButton = placeButton(drawLabel);
		}
		rightArrow.setVisible(gambleMode != 1);
		leftArrow.setVisible(gambleMode != 2);
		if(gameState.dealt || stopServing || holdMode >= 0 || gameState.selectedIndex == 20)
		{
			statusLabel2.setEnabled(false);
			tieButton.setEnabled(false);
		}
		updateBetHighlight();
		if(gambleMode == 2)
		{
			if(primaryButton != null)
				primaryButton.setEnabled(false);
			if(secondaryButton != null)
				secondaryButton.setEnabled(false);
			if(statusLabel2 != null)
				statusLabel2.setEnabled(false);
		}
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
				// Locked cards get no hold marker here.
				if(gameState.held[i] && !gameState.gambleHints[i])
				{
					holdIcons[i].setVisible(true);
					holdLabels[i].setVisible(true);
				}
			}
		}
	}

	@Override
	public String formatBalance(double value)
	{
		return formatAmount(value, "", 100.0, false, false);
	}

	@Override
	public void sendChatMessage(String heading)
	{
		if(heading != null)
		{
			// The text is upper-cased and trimmed. Null or blank input sends no message.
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
	protected void runResultAnimation(boolean no)
	{
		if(gameLayer == null || !gameLayer.isAttached())
			return;
		super.runResultAnimation(no);
		tableLayout.getResultFrameTemplate().create(gameLayer, getOverlay()).setTouchable(false);
		tableLayout.getResultOverlayTemplate().create(gameLayer, getOverlay()).setTouchable(false);
	}

	@Override
	public void loadSounds()
	{
		super.loadSounds();
		openSound = loadSound("/com/rennonex/americanpoker/client/marilynspoker2/res/audio/overlayopen.mp3");
		closeSound = loadSound("/com/rennonex/americanpoker/client/marilynspoker2/res/audio/overlayclose.mp3");
		betChangeSound = loadSound("/com/rennonex/americanpoker/client/marilynspoker2/res/audio/betchangemax.mp3");
		overlayImageA = tableLayout.getLeftCardBack().loadImage(getOverlay().getLanguage());
		overlayImageB = tableLayout.getRightCardBack().loadImage(getOverlay().getLanguage());
	}

	@Override
	protected void buildTable()
	{
		// Cleared before the rebuild. startLoopSounds creates it again.
		statusLabel2 = null;
		super.buildTable();
		Group g = getGame();
		// The board is fitted by the smaller of the two ratios. Example: a 1280x720 board in
		// 1920x1080 bounds gives 0.667. With a 1920-wide game group and margin 100, requiredWidth
		// is 1610 and scale2 = max(1, 1280 / 1073) ≈ 1.19. That gives yOffset = ceil(-50.1) = -50
		// and xOffset = 0 - 81 = -81.
		double widthScale = (double)getBoardWidth().width / (double)getBounds().width;
		double heightScale = (double)getBoardWidth().height / (double)getBounds().height;
		widthScale = Math.min(widthScale, heightScale);
		int requiredWidth = g.getWidth() - getDepositsField().getMargin() * 2 - 110;
		scale2 = Math.max(1.0, getBoardWidth().width / ((double)requiredWidth * widthScale));
		xOffset = (int)(((double)g.getWidth() * widthScale - (double)getBoardWidth().width) / 2.0 / widthScale);
		xOffset -= (int)((double)getBounds().width / 23.5);
		yOffset = (int)Math.ceil(-42.0 * scale2);
		payoutLayer = new Group(g, getDepositsField().getMargin(), g.getY(), g.getWidth(), g.getHeight());
		// winLayer grows 30 px and moves 15 px left, so it gains 15 px on each side. The overlay
		// and game layers move 15 px right.
		winLayer.setPosition(getDepositsField().getMargin(), 0);
		winLayer.setSize(winLayer.getWidth() + 30, winLayer.getHeight());
		winLayer.setPosition(winLayer.getX() - 15, winLayer.getY());
		overlayLayer.setPosition(overlayLayer.getX() + 15, overlayLayer.getY());
		gameLayer.setPosition(gameLayer.getX() + 15, gameLayer.getY());
		tableLayout.getWinBoxTemplate().create(winLayer, getOverlay()).setTouchable(false);
		createButton(tableLayout.getFirstPanelButtonTemplate(), winLayer);
		leftArrow = createButton(tableLayout.getLeftArrowTemplate(), winLayer);
		rightArrow = createButton(tableLayout.getRightArrowTemplate(), winLayer);
		createButton(tableLayout.getLastPanelButtonTemplate(), winLayer);
		rightArrow.setVisible(true);
		leftArrow.setVisible(false);
		tableLayout.getOverlayTemplate().create(overlayLayer, getOverlay());
		payoutLayer.setPosition(payoutLayer.getX(), 0);
		// The payout layer moves to y 0 and is lengthened by the panel offset, so panels placed at
		// getPayoutPanelY still fit.
		payoutLayer.setSize(payoutLayer.getWidth(), payoutLayer.getHeight() + tableLayout.getPayoutPanelY());
		handLayer.setTouchable(true);
		payoutLayer.setTouchable(true);
		// the win label carries the id 1998
		int cc = winLayer.getChildCount();
		for(int i = 0; i < cc; i++)
		{
			if(winLayer.getChild(i).getId() == 1998)
			{
				winLabel2 = (TextButton)winLayer.getChild(i);
				// The label's template text becomes the prefix in "prefix: amount". If no child
				// has id 1998, winLabel2 and winPrefix both stay null.
				winPrefix = winLabel2.getText();
				break;
			}
		}
		gambleCards = new Group(g, getDepositsField().getMargin(), g.getY(), winLayer.getWidth(), winLayer.getHeight());
        layout.getGambleCardsBackgroundTemplate().create(gambleCards, getOverlay());
        tableLayout.getGambleCardsTemplate().create(gambleCards, getOverlay());
        layout.getGambleCardsForegroundTemplate().create(gambleCards, getOverlay());
		// Sized to its contents, then parked just above the top edge until a gamble slide moves
		// it.
		gambleCards.fitToChildren();
		gambleCards.setPosition(gambleCards.getX(), -gambleCards.getHeight());
		String sig = getOverlay().getParameter("mp2DeckSpeed");
		String ahStr = getOverlay().getParameter("mp2AutoHold");
		String asStr = getOverlay().getParameter("mp2Gambler");
		if(sig != null)
			setRenderScale(Float.parseFloat(sig));
		if(ahStr != null)
			sendSoundToggle(!Boolean.parseBoolean(ahStr));
		if(asStr != null)
			setAutoReveal(!Boolean.parseBoolean(asStr));
		gambleMode = 1;
		setRenderScale(1.0);
		sendSoundToggle(false);
		setAutoReveal(false);
	}

	@Override
	protected void isShowSubrooms()
	{
		if(winLabel == null || !winLabel.isAttached())
			return;
		super.isShowSubrooms();
		winLabel2.setText(winPrefix + ": " + formatBalance(getMaxBet2() - pendingWin));
		// statusText2 holds the template text, so each refresh rebuilds both lines instead of
		// appending.
		statusLabel2.setText(statusText2 + "\n" + formatBalanceFull(currentBet));
	}

	@Override
	protected void startLoopSounds()
	{
		if(buttonLayer == null || !buttonLayer.isAttached())
			return;
		super.startLoopSounds();
		// Both labels are rebuilt on buttonLayer. statusText2 keeps the original text for
		// isShowSubrooms.
		drawLabel = (StatefulSprite)tableLayout.getDrawLabelTemplate().create(buttonLayer, getOverlay());
		statusLabel2 = (StatefulSprite)tableLayout.getStatusLabelTemplate().create(buttonLayer, getOverlay());
		statusText2 = statusLabel2.getText();
	}

	@Override
	protected void stopLoopSounds()
	{
		// Only disables statusLabel2; the base class is not called.
		if(statusLabel2 != null && statusLabel2.isEnabled())
			statusLabel2.setEnabled(false);
	}

	@Override
	protected void showPayinDescriptionError()
	{
		winAnimation = null;
		if(payoutLayer == null || !payoutLayer.isAttached())
		{
			finishGamble((TileSprite[])null, (TextButton[])null);
			return;
		}
		payoutLayer.clearChildren();
		payoutPanel = null;
		getSoundPlayer().stop(gambleSprite);
		getSoundPlayer().stop(handSound);
		getSoundPlayer().stop(quietWinSound);
		// In phase 10, only game types 30, 33 and 34 build a panel. In phase 11, none is built.
		if(gameState.selectedIndex == 10)
		{
			if(gameType == 30 || gameType == 33 || gameType == 34)
			{
				if(gameType != 30 && !winSkipped)
				{
					loadConfig2();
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
		payoutPanel = new Group(payoutLayer);
		payoutPanel.setPosition(0, tableLayout.getPayoutPanelY());
		// With no payouts, the panel starts above its layer, out of view.
		if(payoutCount <= 0)
			payoutPanel.setPosition(payoutPanel.getX(), -payoutPanel.getHeight());
		payoutPanel.setVisible(instantReveal);
		buildNetBetWonText();
		TileSprite[] hitMarkers = new TileSprite[gameState.gambleLevel];
		TextButton[] hitPayouts = new TextButton[gameState.gambleLevel];
		boolean netLabelReined = false;
		// Types 22 to 24 slide the panel in and pause 200 ms. The finished sequence is then handed
		// to the win sound instead of being started here.
		if(gameType == 22 || gameType == 23 || gameType == 24)
		{
			netLabelReined = true;
			MoveAnimator winLift = null;
			if(payoutCount > 0)
			{
				payoutPanel.setPosition(payoutPanel.getX(), -payoutPanel.getHeight());
				winLift = new MoveAnimator(getScheduler(), payoutPanel, payoutPanel.getX(), tableLayout.getPayoutPanelY(), tableLayout.getSlideDuration(), true);
				winLift.addEndListener(new SoundPlayTask(getSoundPlayer(), slideSound));
			}
			else
			{
				winLift = new MoveAnimator(getScheduler(), payoutPanel, payoutPanel.getX(), payoutPanel.getY(), tableLayout.getSlideDuration(), true);
			}
			animations.addElement(new Animator[] { winLift, winLift });
			PausableDurationAnimator pause = new PausableDurationAnimator(getScheduler(), 200, true);
			animations.addElement(new Animator[] { pause, pause });
		}
		if(payoutCount > 0)
		{
			Group prizeLayer = new Group(payoutPanel, tableLayout.getPrizeOffsetX(), 0, payoutPanel.getWidth() - tableLayout.getPrizeOffsetX(), payoutPanel.getHeight());
			for(int i = 0; i < gameState.credits; i++)
			{
				// Only the last card is dealt with an animation, except for types 33 and 34.
				if(i == gameState.credits - 1 && gameType != 33 && gameType != 34)
					animations.addElement(createCardDealAnimation(prizeLayer, i, gameState.cards[i], 0, tableLayout.getCardDealDuration()));
				else
					addCardSprite(prizeLayer, i, gameState.cards[i]);
			}
			createEntry(0);
			layout.getPayoutHeaderTemplate().create(payoutPanel, getOverlay());
			// Rows read payouts from the end: row i shows payouts[payoutCount - 1 - i]. With 5
			// rows and 5 payouts, rows 0 to 4 show payouts[4] down to payouts[0]. payoutCount must
			// be at least maxCards.
			layout.getPayoutTextTemplate(0, formatBalanceFull(payouts[payoutCount - 1]), false).create(payoutPanel, getOverlay());
			hitMarkers[0] = (TileSprite)layout.getFirstMarkerTemplate().create(payoutPanel, getOverlay());
			hitPayouts[0] = (TextButton)layout.getPayoutTextTemplate(0, formatBalanceFull(payouts[payoutCount - 1]), true).create(payoutPanel, getOverlay());
			
			for(int i = 1; i < gameState.gambleLevel; i++)
			{
				// Marker templates are offset by one because row 0 uses the first marker template.
				layout.getMarkerBackgroundTemplate(i - 1).create(payoutPanel, getOverlay());
				layout.getPayoutTextTemplate(i, formatBalanceFull(payouts[payoutCount - 1 - i]), false).create(payoutPanel, getOverlay());
				hitMarkers[i] = (TileSprite)layout.getMarkerTemplate(i - 1).create(payoutPanel, getOverlay());
				hitPayouts[i] = (TextButton)layout.getPayoutTextTemplate(i, formatBalanceFull(payouts[payoutCount - 1 - i]), true).create(payoutPanel, getOverlay());
			}
			for(int i = 0; i < gameState.gambleLevel; i++)
			{
				if(gameState.selectedIndex == 20)
				{
					// In phase 20, the row at maxCards - cardCount blinks and is then hidden,
					// while the rows above it stay shown. E.g. with 5 rows and 2 cards, row 3
					// blinks, rows 0 to 2 show and row 4 is hidden.
					if(i == gameState.gambleLevel - gameState.credits)
					{
						hitMarkers[i].setVisible(true);
						hitPayouts[i].setVisible(true);
						BlinkAnimator blink = new BlinkAnimator(getScheduler(), new GuiObject[] { hitMarkers[i], hitPayouts[i] }, tableLayout.getMarkerBlinkInterval() / 2, tableLayout.getMarkerBlinkInterval() / 2, tableLayout.getMarkerBlinkCount() * 2);
						blink.addEndListener(new GuiObjectFlagTask(hitMarkers[i], false));
						blink.addEndListener(new GuiObjectFlagTask(hitPayouts[i], false));
						blink.addStartListener(new SoundPlayTask(getSoundPlayer(), markerSounds[i]));
						animations.addElement(new Animator[] { blink, blink });
					}
					else
					{
						hitMarkers[i].setVisible(gameState.gambleLevel - i > gameState.credits);
						hitPayouts[i].setVisible(gameState.gambleLevel - i > gameState.credits);
					}
				}
				else if(gameType == 30)
				{
					// Type 30 shows one more row and reveals the rest after 50 ms each. E.g. with
					// 5 rows and 2 cards, rows 0 to 3 show at once and row 4 later.
					hitMarkers[i].setVisible(gameState.gambleLevel - i >= gameState.credits);
					hitPayouts[i].setVisible(gameState.gambleLevel - i >= gameState.credits);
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
					hitMarkers[i].setVisible(gameState.gambleLevel - i > gameState.credits);
					hitPayouts[i].setVisible(gameState.gambleLevel - i > gameState.credits);
				}
			}
			// With cards still missing, phase 20 deals the next one and type 33 places a face-down
			// one.
			if(gameState.credits < gameState.gambleLevel)
			{
				if(gameState.selectedIndex == 20)
				{
					animations.addElement(createCardDeal(prizeLayer, gameState.credits, 0, tableLayout.getLastCardDealDuration()));
				}
				else if(gameType == 33)
				{
					addDrawCardSprite(prizeLayer, gameState.credits, tableLayout.getDrawCardPoint());
				}
			}
		}
		// Types 33 and 34 refresh the labels with the win (sendBet only redraws), then wait 500
		// ms. The win is then counted up and the panel slides away.
		if(gameType == 33 || gameType == 34)
		{
			if(!winSkipped)
			{
				loadConfig2();
				sendBet(totalWin);
			}
			updateButtonStates(true, true);
			PausableDurationAnimator delay2 = new PausableDurationAnimator(getScheduler(), 500, true);
			animations.addElement(new Animator[] { delay2, delay2 });
			winAnimation = createHandEffect(this, new GuiObject[] { statusLabel }, new GuiObject[] { creditLabel }, new String[] { PokerTables.expand(getOverlay().translate("${msg_status_gamble_win}"), new String[] { "<$>" }) }, new String[] { "<$>" }, new double[] { totalWin }, new double[] { getMaxBet2() - totalWin }, currentBet, totalWin, 100, 15000, 8);
			winAnimation.setAfterClearable(totalWinLabel, 49.0, 191.0, 49.0, true);
			winAnimation.addEndListener(new RefreshRunnable(this));
			addGambleBetButton(true, 2001);
			animations.addElement(new Animator[] { winAnimation, winAnimation });
			MoveAnimator winLift = new MoveAnimator(getScheduler(), payoutPanel, payoutPanel.getX(), -payoutPanel.getHeight(), tableLayout.getSlideDuration(), true);
			winLift.addEndListener(new GuiObjectFlagTask(payoutPanel));
			animations.addElement(new Animator[] { winLift, winLift });
		}
		else if(gameType == 30)
		{
			PausableDurationAnimator delay2 = new PausableDurationAnimator(getScheduler(), 1000, true);
			animations.addElement(new Animator[] { delay2, delay2 });
			MoveAnimator winLift = new MoveAnimator(getScheduler(), payoutPanel, payoutPanel.getX(), -payoutPanel.getHeight(), tableLayout.getSlideDuration(), true);
			winLift.addEndListener(new GuiObjectFlagTask(payoutPanel));
			animations.addElement(new Animator[] { winLift, winLift });
		}
		Animator sequence = null;
		// Hit markers go to the listener only for a full hand in phase 20.
		if(gameState.credits == gameState.gambleLevel && gameState.selectedIndex == 20)
			sequence = chainAnimations(animations, new GambleDoneTask(this, hitMarkers, hitPayouts), false);
		else
			sequence = chainAnimations(animations, new GambleDoneTask(this, null, null), false);
		if(sequence != null)
		{
			if(netLabelReined)
			{
				if(getSoundPlayer().isSoundOn())
				{
					// Rank 6 and above picks bigWinSound, 1 to 5 picks winSound, and anything else
					// picks smallWinSound. With sound off, quietWinSound is used.
					if(gameState.getHandIndex() >= 6)
						pendingWinSprite = bigWinSound;
					else if(gameState.getHandIndex() > 0)
						pendingWinSprite = winSound;
					else
						pendingWinSprite = smallWinSound;
				}
				else
					pendingWinSprite = quietWinSound;
				// Kept in pendingSequence, and ResetBoardRunnable runs when the sound ends.
				pendingSequence = sequence;
				expandVariables("winhand");
				addGambleBetButton(true, 2000);
				getSoundPlayer().playThen(pendingWinSprite, new ResetBoardRunnable(this));
			}
			else
				sequence.start();
		}
		else
		{
			if(gameState.credits == gameState.gambleLevel)
				finishGamble(hitMarkers, hitPayouts);
			else
				finishGamble((TileSprite[])null, (TextButton[])null);
		}
		// The panel's fixed parts are added after the sequence is set up, and the frame gets depth
		// 1.
		tableLayout.getWinPanelTemplate().create(payoutPanel, getOverlay());
		netBetWon = (StatefulSprite)layout.getNetBetWonTemplate().create(payoutPanel, getOverlay());
		netBetWon2 = (StatefulSprite)layout.getSecondNetBetWonTemplate().create(payoutPanel, getOverlay());
		netBetWon.setEnabled(false);
		netBetWon2.setEnabled(false);
		tableLayout.getWinPanelFrameTemplate().create(payoutPanel, getOverlay()).setDepth(1);
	}

	@Override
	protected void buildNetBetWonText()
	{
		super.buildNetBetWonText();
	}

	@Override
	protected void resetState2()
	{
		super.resetState2();
		if(gameState.selectedIndex == 11 && !isInLobby())
		{
		}
	}

}
