/*
 * Runs the client side of a five-card poker game with holds, a draw and a gamble ladder. Server
 * commands (handleCommand) and argument records (onCommandArgs) fill a GameStateParser and the bet
 * and payout fields. Button presses in onButtonDown encode requests back to the server. Each
 * redraw flows from updateCardDisplay, which builds card sprites and chains reveal animations, to
 * onCardsShown, which starts the hold markers and then updatePayTable(true); that either animates
 * a win or calls continueToGamble, and showGamble builds the gamble ladder and a chained animation
 * that ends in finishGamble. Several fields are shared state: firstEffect and lastEffect link the
 * reveal builders to finishRevealChain, effectQueue and maxDelay pass hold-marker timing to
 * showHoldControls and onCardsShown, and pendingWinSound and winAnimation link showGamble to
 * finishWinSound. All animation times pass through adjustDelay.
 */
package com.rennonex.americanpoker.client;

import com.rennonex.americanpoker.logic.HoldState;
import com.rennonex.americanpoker.logic.PokerTables;
import com.rennonex.casinolobbymanager.client.ClientCasinoStandardApplet;
import com.rennonex.casinolobbymanager.client.skin.FeatureHost;
import com.rennonex.graphics.Point2;
import com.rennonex.graphics.RgbColor;
import com.rennonex.mux.wire.ServerConnection;
import com.rennonex.animation.Animator;
import com.rennonex.animation.BlinkAnimator;
import com.rennonex.animation.MoveAnimator;
import com.rennonex.animation.PausableDurationAnimator;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.d.a.actions.CallbackTask;
import com.rennonex.d.a.actions.GuiObjectFlagTask;
import com.rennonex.d.a.actions.SoundPlayTask;
import com.rennonex.ui.widget.AlphaGroupNode;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.SpriteNode;
import com.rennonex.ui.widget.StatefulSprite;
import com.rennonex.ui.widget.TextButton;
import com.rennonex.ui.widget.TextPanel;
import com.rennonex.ui.widget.TileSprite;
import com.rennonex.util.MathUtil;
import com.rennonex.util.Utils;
import com.rennonex.logging.Log2;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Specialises the casino applet by overriding its command, argument, button, trace and
 * GUI-building hooks; most other overrides only delegate to the superclass.
 */
public class ClientAmericanPokerApplet extends ClientCasinoStandardApplet
{
	// gui layers
	protected Group handLayer;              // the five cards of the hand
	protected Group gambleLayer;            // area holding the gamble panel
	protected Group gamblePanel;            // gamble panel, recreated for every gamble display
	protected Group buttonLayer;            // game buttons
	protected Group overlayLayer;
	protected Group inputLayer;             // debug input box
	protected Group skipLayer;              // full area button used to skip animations
	protected AlphaGroupNode infoLayer;     // info panel

	// game buttons
	protected StatefulSprite dealButton;
	protected StatefulSprite drawButton;
	protected StatefulSprite holdButton;
	protected StatefulSprite clearHoldsButton;
	protected StatefulSprite collectButton;
	protected StatefulSprite gambleHalfButton;
	protected StatefulSprite gambleDoubleButton;
	protected StatefulSprite raiseBetButton;
	protected StatefulSprite lowerBetButton;
	protected StatefulSprite infoOpenButton;
	protected StatefulSprite infoCloseButton;

	// buttons currently shown
	protected StatefulSprite primaryButton;
	protected StatefulSprite secondaryButton;
	protected StatefulSprite activeHalfButton;
	protected StatefulSprite activeDoubleButton;
	protected StatefulSprite activeRaiseButton;
	protected StatefulSprite activeLowerButton;
	protected StatefulSprite activeInfoButton;

	/**
	 * Null until loadSkinSounds assigns it from createControls. Every position, sprite descriptor
	 * and sound path below comes from it, and createLoadingGui dereferences it without a check.
	 */
	protected AmericanPokerLayout layout;

	protected TextPanel inputBox;           // debug box to enter card string
	protected TextButton balanceLabel;
	protected TextButton statusLabel;
	/**
	 * Replaced with fresh five-element arrays on every updateCardDisplay. An entry stays null for
	 * a card drawn without a marker, which is why the hold toggle checks for null before hiding or
	 * showing.
	 */
	protected TileSprite[] holdIcons;
	protected TextButton[] holdLabels;
	protected ValueCountAnimation resultEffect;              // gamble-win count animation

	/**
	 * Indexed by PokerTables.CARD_CELLS[card][0]; the second entry of that pair selects the cell
	 * inside the chosen image.
	 */
	protected ImageAsset[] cardImages;
	protected ImageAsset cardBackImage;
	protected ImageAsset holdIconImage;

	// sounds
	protected SoundClip gambleCardSound;
	protected SoundClip[] revealSounds;
	protected SoundClip[] holdSounds;
	protected SoundClip holdNoneSound;
	protected SoundClip holdAllSound;
	protected SoundClip betChangeSound;
	protected SoundClip gambleOpenSound;
	protected SoundClip gambleBlinkSound;
	protected SoundClip[] gambleStepSounds;
	protected SoundClip gambleTopSound;
	protected SoundClip bigWinSound;
	protected SoundClip winSound;
	protected SoundClip payTableWinSound;
	protected SoundClip countSound;
	protected SoundClip noWinSound;
	protected SoundClip gambleCountSound;
	protected SoundClip fastCountSound;
	protected SoundClip silentSound;

	protected Group gameLayer;
	protected Group balanceLayer;
	protected Group statusLayer;
	protected Group payTableLayer;

	protected GameStateParser gameState = new GameStateParser();
	/**
	 * dealBet caps currentBet in state 11 while some cards are held (getBetAndClamp, canRaiseBet).
	 * It is restored as the bet when a paying hand has no cards or all cards held.
	 */
	protected double currentBet = 0.0;
	protected double dealBet = 0.0;
	protected double totalWin = 0.0;
	protected double deposits = 0.0;
	protected double lastPayout = 0.0;

	/**
	 * Both are rebuilt from the "t" record. Ladder row i shows payouts[payoutCount - 1 - i], so
	 * the last entry is the top row. showStatus reads payouts[credits] only when credits is below
	 * payoutCount.
	 */
	protected int payoutCount = 0;                               // number of gamble payouts
	protected double[] payouts = new double[payoutCount];        // gamble payouts
	/**
	 * updateBalance subtracts this from getStake(). A deal or draw sets it to currentBet so the
	 * shown balance drops before the server replies; every "t" record resets it to 0.
	 */
	protected double pendingPayout = 0.0;
	protected double winAmount = 0.0;
	protected boolean gambleOffered = false;
	/**
	 * Keys are the string form of a double, so a bet of 5 is stored under "5.0". Every lookup must
	 * build its key the same way ("" + bet) or it misses and getPayoutRecord returns 0.0.
	 */
	protected Hashtable payoutRecords = new Hashtable<>();

	/**
	 * Set only from the "e" record and reset to 0 by commands 101 and 102 and by a preset bet
	 * change. It selects which cards animate in updateCardDisplay and which ending showGamble
	 * builds.
	 */
	protected int eventCode = 0;
	/**
	 * Holds the z-order value of the last game button pressed, or 9999 after a reset; showStatus
	 * compares it to pick the waiting message while a request is pending.
	 */
	protected int lastAction = 9999;
	protected boolean gambleWon = false;
	protected boolean keyboardInput = false;		// debug box to enter card string
	/**
	 * Filled by updateCardDisplay and started by showHoldControls; it is emptied at the start of
	 * each updateCardDisplay, so markers from an earlier hand never restart.
	 */
	protected Vector effectQueue = new Vector<>();   	// hold icon animations
	/**
	 * The largest hold-marker delay of the current redraw, in unadjusted milliseconds;
	 * onCardsShown waits that long before updating the pay table.
	 */
	protected int maxDelay = 0;

	// maps a bet amount to its preset values
	protected Hashtable betPresets = new Hashtable<>();

	/**
	 * Set together in showGamble and non-null only while the win sound plays; finishWinSound
	 * starts winAnimation and clears both.
	 */
	protected SoundClip pendingWinSound = null;
	protected Animator winAnimation = null;

	protected boolean needsRefresh = false;
	protected int infoMode = -1;				// -1=info panel closed, 0=info panel open
	/**
	 * fastDealing is refreshed from isRoundViewOpen() at the start of every command. wasFastDeal
	 * copies fastDealRequested each time arguments arrive, and fastDealRequested is set by command
	 * 121 and cleared right after that copy.
	 */
	protected boolean fastDealing = false;
	protected boolean wasFastDeal = false;
	protected boolean fastDealRequested = false;

	/**
	 * Set by addCardEffects and createGambleCardReveal only while null; finishRevealChain consumes
	 * and clears both references so the next chain starts empty.
	 */
	protected CrossfadeAnimation firstEffect = null;		// first card reveal of the current chain
	protected CrossfadeAnimation lastEffect = null;		// last card reveal of the current chain
	/**
	 * Set through setAutoReveal. When true, the gamble panel is created hidden and finishWinSound
	 * takes a gamble win without waiting for a press.
	 */
	protected boolean instantReveal = false;
	/**
	 * Set by the automatic take in finishWinSound. It suppresses label refreshes in showGamble and
	 * finishGamble, and continueToGamble clears it only after showGamble has run.
	 */
	protected boolean winSkipped = false;


	/**
	 * roundChip with false yields the next lower bet step; when canLowerBet refuses, the bet is
	 * returned unchanged.
	 */
	public double getLowerBet()
	{
		return canLowerBet() ? gameState.roundChip(currentBet, false) : currentBet;
	}

	// returns the current bet and lowers it to the maximum if needed
	public double getBetAndClamp()
	{
		double previousBet = currentBet;

		// Clamps only in state 11, with at least one card held and a bet above dealBet. Example:
		// bet 5, dealBet 2, one card held gives currentBet 2 while the call returns 5.
		if (gameState.selectedIndex == 11 && !gameState.noneHeld() && currentBet > dealBet)
		{
			currentBet = dealBet;
		}

		return previousBet;
	}

	public double getDealBet()
	{
		return dealBet;
	}

	@Override
	protected void resetPayinState()
	{
		super.resetPayinState();
	}

	@Override
	protected void showReplay()
	{
		super.showReplay();
	}

	/**
	 * Factory hook used by showGamble for the gamble-win count, so a subclass can supply its own
	 * ValueCountAnimation.
	 */
	protected ValueCountAnimation createHandEffect(ClientAmericanPokerApplet parent, GuiObject[] statusGui, GuiObject[] winGui, String[] winTexts, String[] leftTexts, double[] winAmounts, double[] startAmounts, double inputAmount, double winAmount, int tickAmount, int tickMs, int winSteps)
	{
		return new ValueCountAnimation(parent, statusGui, winGui, winTexts, leftTexts, winAmounts, startAmounts, inputAmount, winAmount, tickAmount, tickMs, winSteps);
	}

	// links the animations of the list one after another
	protected Animator chainAnimations(Vector anims, Runnable completionHandler, boolean autoStart)
	{
		// Each list element is an Animator[] whose [0] starts that entry and whose [1] signals its
		// end; the end of entry i starts entry i + 1. With three entries A, B, C: A[1] ending
		// starts B[0], B[1] ending starts C[0], and C[1] ending runs completionHandler. A null or
		// empty list returns null and never runs the handler, so callers must handle that case
		// themselves.
		Animator animation;

		if (anims != null && anims.size() > 0)
		{
			for (int i = 0; i < anims.size() - 1; i++)
			{
				((Animator[]) anims.elementAt(i))[1].addEndListener(new CallbackTask(((Animator[]) anims.elementAt(i + 1))[0]));
			}

			if (completionHandler != null)
			{
				((Animator[]) anims.elementAt(anims.size() - 1))[1].addEndListener(completionHandler);
			}

			if (autoStart)
			{
				((Animator[]) anims.elementAt(0))[0].start();
			}

			animation = ((Animator[]) anims.elementAt(0))[0];
		}
		else
		{
			animation = null;
		}

		return animation;
	}

	/**
	 * Example: index 3 and size "b" look up "msg_handname_3b" and fall back to "msg_handname_3"
	 * when that key is absent.
	 */
	public String getHandName(int index, String size)
	{
		return config.hasValue("msg_handname_" + index + size) ? config.getStringOrEmpty("msg_handname_" + index + size) : config.getStringOrEmpty("msg_handname_" + index);
	}

	@Override
	protected void resetView()
	{
		super.resetView();

		System.out.println("AmericanPoker client " + getClientVersion() + " started");
	}

	@Override
	protected void handleCommand(byte op, String[] parms)
	{
		// Refreshed before every command, so adjustDelay sees the current round-view state.
		fastDealing = isRoundViewOpen();

		switch (op)
		{
			// Runs only when isInLobby() is false. parms[0] carries the hold string and parms[1] a
			// card index: a negative value plays the none sound, 5 or more plays the all sound,
			// and 0 to 4 plays that card's sound. The redraw passes true so the pay-table step
			// follows.
			case 101:
				if (!isInLobby() && gameState != null)
				{
					eventCode = 0;
					lastAction = 9999;

					gameState.loadHolds(parms[0]);

					int hand = MathUtil.parseInt(parms[1]);

					if (hand < 0)
					{
						getSoundPlayer().play(holdNoneSound);
					}
					else if (hand >= 5)
					{
						getSoundPlayer().play(holdAllSound);
					}
					else
					{
						getSoundPlayer().play(holdSounds[hand]);
					}

					updateCardDisplay(true);
				}
				break;

			// parms[0] is "bet,win,flag"; with fewer than three fields the old values stay.
			// Clearing dealt re-enables the buttons that a pending bet change had blocked.
			case 102:
				if (gameState != null)
				{
					eventCode = 0;
					lastAction = 9999;

					String[] fields = Utils.split(parms[0], ",", true);

					if (fields.length >= 3)
					{
						this.currentBet = MathUtil.parseDouble(fields[0]);
						this.winAmount = MathUtil.parseDouble(fields[1]);
						this.gambleOffered = MathUtil.parseInt(fields[2]) == 0 ? false : true;

						recordPayout(this.currentBet, this.winAmount);
					}

					gameState.dealt = false;

					if (!isInLobby())
					{
						getSoundPlayer().play(betChangeSound);
					}

					refreshLabels();
					updatePayTable(false);
					updateButtons(false);
				}

				break;

			// Only flags the request; onCommandArgs turns it into wasFastDeal for the next
			// argument message.
			case 121:
				fastDealRequested = true;
				break;

			// Both commands are consumed here so the superclass never handles them.
			case 122:
			case 123:
				break;

			default:
				super.handleCommand(op, parms);
				break;
		}
	}

	// shows the balance as if the given amount were pending
	protected void refreshBalanceWith(double value)
	{
		// Example: stake 100, pendingPayout 0 and value 10 show a balance of 90, after which
		// pendingPayout is restored to 0.
		double previousValue = pendingPayout;

		pendingPayout = value;

		updateBalance();

		pendingPayout = previousValue;
	}

	public void recordPayout(double bet, double win)
	{
		payoutRecords.put("" + bet, new Double(win));
	}

	/**
	 * The first reveal of the chain gets the sound for the number of revealed cards, for example
	 * three cards give revealSounds[2]. A count of 0, as showGamble passes, adds no sound.
	 * markCancelled is called on the last reveal, and both references are cleared.
	 */
	protected void finishRevealChain(int cardCount)
	{
		if (firstEffect != null)
		{
			if (cardCount > 0)
			{
				firstEffect.addStartListener(new SoundPlayTask(getSoundPlayer(), revealSounds[cardCount - 1]));
			}

			firstEffect = null;
		}

		if (lastEffect != null)
		{
			lastEffect.markCancelled();
			lastEffect = null;
		}
	}

	// add a face up card with optional hold marker
	protected void addCardSprites(int index, int card, int hold, Vector queue, int effectDelay, SoundClip effectSound)
	{
		// CARD_CELLS maps the card value to the image holding it and the cell inside that image.
		byte tileIndex = PokerTables.CARD_CELLS[card][0];
		byte cellIndex = PokerTables.CARD_CELLS[card][1];
		// Coordinates are layout positions minus the hand area origin, because createLoadingGui
		// places handLayer at that origin.
		new SpriteNode(handLayer, layout.getCardX(index) - layout.getHandAreaX(), layout.getRowY(index) - layout.getHandAreaY(), cardImages[tileIndex].getCellWidth(), cardImages[tileIndex].getCellHeight(), cardImages[tileIndex], 0.5, 0.0, cellIndex, 0)
				.setOffset(cardImages[tileIndex].getCellWidth() / 2.0, 0.0);

		// A hold value of 0 draws no marker. Otherwise the value selects the marker text through
		// createStatusMessage; updateCardDisplay passes 1 for held cards and 2 or 3 for gamble
		// hints.
		if (hold != 0)
		{
			TileSprite holdIcon = new TileSprite(handLayer, layout.getHoldIconX(index) - layout.getHandAreaX(), layout.getHoldIconY(index) - layout.getHandAreaY(), holdIconImage);
			TextButton holdText = (TextButton) layout.createStatusMessage(index, hold).toComponent(handLayer, getOverlay());

			// hide markers if an animation will show them later
			if (queue != null)
			{
				holdIcon.setHidden(true);
				holdText.setHidden(true);

				// Both markers wait adjustDelay(effectDelay). The sound is attached only to the
				// icon's animation, so it plays once per card.
				TimedHideAnimation holdIconEffect = new TimedHideAnimation(this, holdIcon, adjustDelay(effectDelay));
				TimedHideAnimation holdTextEffect = new TimedHideAnimation(this, holdText, adjustDelay(effectDelay));

				if (effectSound != null)
				{
					holdIconEffect.addEndListener(new SoundPlayTask(getSoundPlayer(), effectSound));
				}

				queue.addElement(holdIconEffect);
				queue.addElement(holdTextEffect);
			}

			// Stored so the hold toggle in onButtonDown can show or hide the markers without a
			// full redraw.
			holdIcons[index] = holdIcon;
			holdLabels[index] = holdText;
		}
	}

	@Override
	public void onEventInt(Point2 mousePos, int index)
	{
		super.onEventInt(mousePos, index);
	}

	@Override
	protected void onButtonDown(StatefulSprite button)
	{
		// While dealt is true a request is pending, so every game button is ignored and the press
		// goes to the superclass.
		if (!gameState.dealt)
		{
			// Cleared on any press; only the collect action (1025) sets it again.
			gambleWon = false;

			switch (button.getZOrder())
			{
				case 1000:
					// Accepted in states 10 and 11. pendingPayout is set to the bet so the balance
					// shows the stake already taken, and the redraw with dealt true draws
					// face-down cards.
					if (gameState.selectedIndex != 10 && gameState.selectedIndex != 11)
					{
						return;
					}

					gameState.dealt = true;
					lastAction = button.getZOrder();
					disableButtons();
					send(ServerConnection.encodeValue((byte) 71, new String[]{"" + currentBet}));
					pendingPayout = currentBet;
					refreshLabels();
					updateCardDisplay(false);

					return;

				case 1001:
					// Sends the bet and the hold string. In the redraw, held cards stay face up
					// while the others are replaced by delayed card backs.
					if (gameState.selectedIndex == 11)
					{
						gameState.dealt = true;
						lastAction = button.getZOrder();
						disableButtons();
						send(ServerConnection.encodeValue((byte) 72, new String[]{"" + currentBet, gameState.toHoldString()}));
						pendingPayout = currentBet;
						refreshLabels();
						updateCardDisplay(false);
						updatePayTable(false);
					}

					return;

				case 1005:
					// Marks every card held before the request, so the redraw shows all five face
					// up.
					if (gameState.selectedIndex == 11)
					{
						gameState.dealt = true;
						lastAction = button.getZOrder();
						disableButtons();
						gameState.holdAll();
						send(ServerConnection.encodeValue((byte) 75, new String[0]));
						refreshLabels();
						updateCardDisplay(false);
					}

					return;

				case 1007:
					// After releasing all holds, a hand that already pays restores dealBet as the
					// bet. The "-1" sent with the hold string is the same value that command 101
					// maps to holdNoneSound.
					if (gameState.selectedIndex == 11)
					{
						lastAction = button.getZOrder();

						gameState.releaseAll();

						if (gameState.canPayOut(false) && getDealBet() != currentBet)
						{
							currentBet = getDealBet();
							getSoundPlayer().play(betChangeSound);
							updatePayTable(false);
						}

						getSoundPlayer().play(holdNoneSound);
						send(ServerConnection.encodeValue((byte) 79, new String[]{gameState.toHoldString(), "-1"}));
						refreshLabels();
						updateCardDisplay(false);
						// updateCardDisplay cleared handLayer, so the card buttons and marker
						// animations must be added again.
						showHoldControls();
						updateButtons(false);
					}

					return;

				case 1008:
					if (gameState.selectedIndex == 11)
					{
						lastAction = button.getZOrder();

						gameState.holdAll();

						// getBetAndClamp() returns the bet from before the call and may lower
						// currentBet to dealBet as a side effect. Java evaluates the left operand
						// first, so the comparison sees the clamped currentBet. Example: bet 5,
						// dealBet 2 gives 5 != 2, so a change is detected. The second call then
						// returns 2, which is the value already set.
						if (getBetAndClamp() != currentBet)
						{
							currentBet = getBetAndClamp();
							getSoundPlayer().play(betChangeSound);
							updatePayTable(false);
						}

						// After any clamp, a paying hand with every card held restores dealBet.
						// The "5" sent below is the value that command 101 maps to holdAllSound.
						if (gameState.canPayOut(false) && getDealBet() != currentBet)
						{
							currentBet = getDealBet();
							getSoundPlayer().play(betChangeSound);
							updatePayTable(false);
						}

						getSoundPlayer().play(holdAllSound);
						send(ServerConnection.encodeValue((byte) 79, new String[]{gameState.toHoldString(), "5"}));
						refreshLabels();
						updateCardDisplay(false);
						showHoldControls();
						updateButtons(false);
					}

					return;

				case 1009:
					if (gameState.selectedIndex == 11)
					{
						lastAction = button.getZOrder();

						// The card index comes from the user data that showHoldControls gives each
						// card button.
						int card = (Integer) button.getUserData();
						gameState.toggleHold(card);

						// Clamping applies only while at least one card remains held after the
						// toggle.
						if (!gameState.noneHeld() && getBetAndClamp() != currentBet)
						{
							currentBet = getBetAndClamp();
							getSoundPlayer().play(betChangeSound);
							updatePayTable(false);
						}

						// With no cards or all cards held, a winning hand raises the bet to
						// dealBet.
						if ((gameState.noneHeld() || gameState.allHeld()) && gameState.canPayOut(false) && getDealBet() != currentBet)
						{
							currentBet = getDealBet();
							getSoundPlayer().play(betChangeSound);
							updatePayTable(false);
						}

						getSoundPlayer().play(holdSounds[card]);
						send(ServerConnection.encodeValue((byte) 79, new String[]{gameState.toHoldString(), "" + card}));
						refreshLabels();

						// In state 11 every card is drawn with a marker (hidden when not held), so
						// toggling visibility here matches what a full redraw would show.
						if (holdIcons[card] != null)
						{
							holdIcons[card].setHidden(!gameState.held[card]);
						}

						if (holdLabels[card] != null)
						{
							holdLabels[card].setHidden(!gameState.held[card]);
						}

						updateButtons(false);
					}

					return;

				case 1020:
				case 1021:
					// Accepted only in state 20. The request carries 1 for z-order 1021 and 0 for
					// 1020.
					if (gameState.selectedIndex == 20)
					{
						gameState.dealt = true;
						lastAction = button.getZOrder();
						disableButtons();
						send(ServerConnection.encodeValue((byte) 81, new String[]{"" + (button.getZOrder() == 1021 ? 1 : 0)}));
						refreshLabels();
						updateCardDisplay(false);
						showHoldControls();
					}

					return;

				case 1025:
					// Sets gambleWon so showStatus shows the gamble_win message while the request
					// is pending.
					if (gameState.selectedIndex == 20)
					{
						gameState.dealt = true;
						lastAction = button.getZOrder();
						gambleWon = true;
						disableButtons();
						send(ServerConnection.encodeValue((byte) 85, new String[0]));
						refreshLabels();
						updateCardDisplay(false);
						showHoldControls();
					}

					return;

				case 1100:
				case 1101:
				{
					// 1101 raises and 1100 lowers; any other z-order cannot reach this case.
					boolean raise = button.getZOrder() == 1101;

					if (raise ? canRaiseBet() : canLowerBet())
					{
						lastAction = button.getZOrder();
						disableButtons();
						currentBet = raise ? getHigherBet() : getLowerBet();
						getSoundPlayer().play(betChangeSound);

						// use the preset values of this bet, if known
						BetAmount record = (BetAmount) betPresets.get("" + currentBet);

						// With a preset, the win amount and the gamble flag come from it, and the
						// buttons are re-enabled at once. The server is only told the new bet;
						// dealt is never set.
						if (record != null)
						{
							eventCode = 0;
							lastAction = 9999;

							winAmount = record.getAmount();
							this.gambleOffered = record.isFlag();

							recordPayout(currentBet, winAmount);

							refreshLabels();
							updatePayTable(false);
							updateButtons(false);

							send(ServerConnection.encodeValue((byte) 102, new String[]{"" + currentBet}));

							return;
						}

						// Without a preset, dealt stays true and blocks all game buttons until a
						// command such as 102 clears it.
						refreshLabels();
						gameState.dealt = true;
						send(ServerConnection.encodeValue((byte) 101, new String[]{"" + currentBet}));
					}

					return;
				}

				case 1200:
					// infoMode 0 opens the panel and -1 closes it. The redraws that follow disable
					// the game buttons and card buttons while the panel is open.
					infoMode = 0;
					showInfoPanel(true, false);
					refreshLabels();
					updateCardDisplay(false);
					showHoldControls();
					updateButtons(true);

					return;

				case 1201:
					infoMode = -1;
					showInfoPanel(false, true);
					refreshLabels();
					updateCardDisplay(false);
					showHoldControls();
					updateButtons(true);

					return;

				case 2000:
					// This is the action of the skip button shown during the win sound. The sound
					// is stopped, and finishWinSound starts the chain that was waiting for it.
					if (pendingWinSound != null)
					{
						getSoundPlayer().stop(pendingWinSound);

						finishWinSound();
					}

					return;

				case 2001:
					// This is the action of the skip button shown during the gamble count. It
					// speeds the count, switches to the fast count sound and removes the skip
					// button.
					if (resultEffect != null)
					{
						resultEffect.setSpeed(10);
						resultEffect.setAfter(fastCountSound, 50.0, 180.0, 50.0);
					}

					setSkipButton(false, 0);

					return;

				default:
					break;
			}
		}

		// Reached for presses while dealt is true and for z-orders not handled above.
		super.onButtonDown(button);
	}

	// add a face up gamble card
	protected void addGambleCard(Group objectLayer, int index, int card)
	{
		// Gamble cards are placed in the given layer's coordinates, with no hand-area offset.
		byte tileIndex = PokerTables.CARD_CELLS[card][0];
		byte cellIndex = PokerTables.CARD_CELLS[card][1];
		new SpriteNode(objectLayer, layout.getGambleCardX(index), layout.getGambleCardY(index), cardImages[tileIndex].getCellWidth(), cardImages[tileIndex].getCellHeight(), cardImages[tileIndex], 0.5, 0.0, cellIndex, 0).setOffset(cardImages[tileIndex].getCellWidth() / 2.0, 0.0);
	}

	// show the status text for the given keyword, or for the current game state if null
	protected void showStatus(String keyword)
	{
		// Does nothing until statusLayer is attached; otherwise it rebuilds the single status
		// label from scratch.
		if (statusLayer != null && statusLayer.hasParent())
		{
			statusLayer.clearChildren();

			if (keyword == null)
			{
				keyword = "none";

				// Priority order: a pending gamble take first, then a pending request (only some
				// actions give dbrequest_luck, the rest stay "none"), then the idle message for
				// the current state.
				if (gambleWon)
				{
					keyword = "gamble_win";
				}
				else if (gameState.dealt)
				{
					if (lastAction == 1000 || lastAction == 1001 || lastAction == 1021 || lastAction == 1020)
					{
						keyword = "dbrequest_luck";
					}
				}
				else
				{
					switch (gameState.selectedIndex)
					{
						case 10:
							keyword = "game_deal";
							break;

						case 11:
							if (gameState.canPayOut(false))
							{
								if (gameState.noneHeld())
								{
									keyword = "game_draw_hold0_win";
								}
								else if (gameState.allHeld())
								{
									keyword = "game_draw_hold5_win";
								}
								else
								{
									keyword = "game_draw_hold14_win";
								}
							}
							else if (gameState.noneHeld())
							{
								keyword = "game_draw_hold0_loss";
							}
							else if (gameState.allHeld())
							{
								keyword = "game_draw_hold5_loss";
							}
							else
							{
								keyword = "game_draw_hold14_loss";
							}

							break;

						case 20:
							// A gamble level of 0 or less means no ladder; credits at or above the
							// level means the top is reached.
							if (gameState.gambleLevel <= 0)
							{
								keyword = "nogamble_top";
							}
							else if (gameState.credits >= gameState.gambleLevel)
							{
								keyword = "gamble_top";
							}
							else
							{
								keyword = "gamble_main";
							}

							break;

						default:
							break;
					}
				}
			}

			// Example: the keyword game_deal is localized as "${msg_status_game_deal}".
			String text = getOverlay().localize("${msg_status_" + keyword + "}");

			// The texts fill three placeholders: the total win, the payout of the current ladder
			// step (0 when credits is past the payout list), and the hand name with size "b".
			String[] substitutions = new String[3];
			substitutions[0] = "" + formatCredits(totalWin);
			substitutions[1] = "" + formatCredits(gameState.credits < payoutCount ? payouts[gameState.credits] : 0.0);
			substitutions[2] = getHandName(gameState.getHandIndex(), "b");

			statusLabel = (TextButton) layout.createTopBar().setText(PokerTables.expand(text, substitutions)).toComponent(statusLayer, getOverlay());
		}
	}

	// replace the last chain entry by its first and third animation
	protected void trimChain(Vector elements)
	{
		if (elements != null && elements.size() > 0)
		{
			// An entry keeps index 0 as its start and index 2 as its end signal; entries with two
			// or fewer animators are left as they are.
			Animator[] last = (Animator[]) elements.elementAt(elements.size() - 1);

			if (last.length > 2)
			{
				elements.removeElementAt(elements.size() - 1);
				elements.addElement(new Animator[]{last[0], last[2]});
			}
		}
	}

	protected void updateButtons(boolean locked)
	{
		// Never takes the collect-only path; locked is passed through unchanged.
		updateButtonStates(locked, false);
	}

	// recreate the full area skip button with the given action, or only remove it
	protected void setSkipButton(boolean show, int actionId)
	{
		// The button is only created when show is true and isInLobby() is true. It covers
		// skipLayer below getSkipButtonTop, and its z-order routes a press to the matching case of
		// onButtonDown. It is disabled while the info panel is open.
		if (skipLayer != null && skipLayer.hasParent())
		{
			skipLayer.clearChildren();

			if (show && isInLobby())
			{
				StatefulSprite skipButton = new StatefulSprite(skipLayer, 0, layout.getSkipButtonTop(), skipLayer.getWidth(), skipLayer.getHeight() - layout.getSkipButtonTop());
				skipButton.setZOrder(actionId);

				if (infoMode >= 0)
				{
					skipButton.setEnabled(false);
				}
			}
		}
	}

	// show the info panel, optionally moving it in or out
	protected void showInfoPanel(boolean openDown, boolean closeUp)
	{
		// Always clears the layer. It rebuilds the panel when opening, when closing, or when
		// infoMode says the panel is open, as in a traceStep redraw. Opening starts at the
		// mirrored offset and moves to y 0; closing moves back there and then flags the panel
		// through GuiObjectFlagTask.
		if (infoLayer != null && infoLayer.hasParent())
		{
			infoLayer.clearChildren();

			if (openDown || closeUp || infoMode >= 0)
			{
				Group infoPanel = new Group(infoLayer);
				layout.getOrigin().toComponent(infoPanel, getOverlay());
				layout.getRulesMessage().toComponent(infoPanel, getOverlay());
				infoPanel.alignToOrigin();
				infoLayer.alignToOrigin();

				if (openDown)
				{
					infoPanel.setPosition(infoPanel.getX(), layout.getMirroredOffset(infoPanel));

					MoveAnimator downEffect = new MoveAnimator(getScheduler(), infoPanel, infoPanel.getX(), 0, layout.getInfoPanelMoveTime(), true);
					downEffect.addEndListener(new ResetRunnable(this));
					downEffect.start();
				}
				else if (closeUp)
				{
					MoveAnimator upEffect = new MoveAnimator(getScheduler(), infoPanel, infoPanel.getX(), layout.getMirroredOffset(infoPanel), layout.getInfoPanelMoveTime(), true);
					upEffect.addEndListener(new GuiObjectFlagTask(infoPanel, true));
					upEffect.addEndListener(new ResetRunnable(this));
					upEffect.start();
				}
			}
		}
	}

	// end of the gamble display, optionally cycling through the reached gamble steps
	protected void finishGamble(TileSprite[] backgrounds, TextButton[] winTexts)
	{
		// Status labels are refreshed only if the automatic take in finishWinSound did not already
		// handle this display.
		gambleWon = false;

		if (!winSkipped)
		{
			refreshLabels();
		}

		updateButtons(false);

		// Ladder rows are passed in only when the ladder is at its top. The primary button stays
		// disabled while the rows cycle.
		if (backgrounds != null)
		{
			if (primaryButton != null && primaryButton.hasParent())
			{
				primaryButton.setEnabled(false);
			}

			new ImageTextCycleAnimation(this, backgrounds, winTexts, adjustDelay(200), adjustDelay(50)).start();

			double duration;

			// The wait lasts for the played range of the top sound, 13951 ms, or for 3000 ms of
			// silence when audio is off. After it, ServerMessageRunnable runs with the primary
			// button.
			if (isAudioEnabled())
			{
				duration = 13951.0;
				getSoundPlayer().playRange(gambleTopSound, 0.0, 13951.0, 50.0);
			}
			else
			{
				duration = 3000.0;
				getSoundPlayer().playRange(silentSound, 0.0, 3000.0, 0.0);
			}

			PausableDurationAnimator waitAnimation = new PausableDurationAnimator(getScheduler(), (int) (duration - 0.0), true);
			waitAnimation.addEndListener(new ServerMessageRunnable(this, primaryButton));
			waitAnimation.start();
		}
	}

	// receive game state and list of current payouts
	@Override
	protected void onCommandArgs(String[] parms)
	{
		// Each record starts with one letter; that letter is dropped and the rest is split on
		// commas. Empty records are skipped, and a message with no recognised records still clears
		// the presets.
		if (parms != null)
		{
			super.onCommandArgs(parms);

			// Copies the fast-deal request for adjustDelay and clears it, so it affects only this
			// message's redraws.
			wasFastDeal = fastDealRequested;
			fastDealRequested = false;

			betPresets.clear();

			for (int i = 0; i < parms.length; i++)
			{
				if (parms[i].length() > 0)
				{
					String[] fields = Utils.split(parms[i].substring(1), ",", true);

					if (parms[i].startsWith("l"))
					{
						gameState.parse(fields[0]);
					}
					else if (parms[i].startsWith("t"))
					{
						// Field order: bet, dealBet, total win, deposits, last payout, payout
						// count, then that many payouts from index 6. Example:
						// "t5,5,0,100,0,3,10,20,40" gives payouts {10, 20, 40}. Fewer fields than
						// 6 plus the count throw ArrayIndexOutOfBoundsException.
						this.currentBet = MathUtil.parseDouble(fields[0]);
						this.dealBet = MathUtil.parseDouble(fields[1]);
						this.totalWin = MathUtil.parseDouble(fields[2]);
						this.deposits = MathUtil.parseDouble(fields[3]);
						this.lastPayout = MathUtil.parseDouble(fields[4]);
						this.payoutCount = MathUtil.parseInt(fields[5]);

						this.payouts = new double[payoutCount];

						for (int j = 0; j < payouts.length; j++)
						{
							payouts[j] = MathUtil.parseDouble(fields[j + 6]);
						}

						// The new balance from the server already includes the bet, so nothing
						// stays pending.
						this.pendingPayout = 0.0;
					}
					else if (parms[i].startsWith("e"))
					{
						this.eventCode = MathUtil.parseInt(fields[0]);
					}
					else if (parms[i].startsWith("c"))
					{
						this.keyboardInput = MathUtil.parseInt(fields[0]) != 0;
					}
					else if (parms[i].startsWith("b"))
					{
						this.winAmount = MathUtil.parseDouble(fields[0]);
						this.gambleOffered = MathUtil.parseInt(fields[1]) != 0;
					}
					else if (parms[i].startsWith("m"))
					{
						// Fields are the bet, its win amount and a flag, where any non-zero value
						// counts as true; the entry is keyed by the bet's string form.
						betPresets.put("" + MathUtil.parseDouble(fields[0]), new BetAmount(MathUtil.parseDouble(fields[0]), MathUtil.parseDouble(fields[1]), MathUtil.parseInt(fields[2]) != 0));
					}
				}
			}

			// Runs after all records, so it stores the currentBet and winAmount from this message.
			recordPayout(currentBet, winAmount);
		}
	}

	// ctrl/shift+t opens the debug input box, enter sends its content
	@Override
	public boolean onPropertyRequest(TextPanel panel, String key, String modifiers)
	{
		// A box that was removed from the display is forgotten, so the shortcut can create a new
		// one.
		if (inputBox != null && !inputBox.hasParent())
		{
			inputBox = null;
		}

		boolean handled;

		// The debug box works only while the last "c" record enabled keyboard input; otherwise the
		// superclass decides.
		if (keyboardInput)
		{
			// Ctrl-T or Shift-T opens the box, 100 pixels in from each side and at half the layer
			// height, if none exists and inputLayer is attached.
			if (inputBox == null && inputLayer != null && inputLayer.hasParent() && Utils.toLowerAscii(key).equals("t") &&
					(Utils.toLowerAscii(modifiers).indexOf("ctrl") >= 0 || Utils.toLowerAscii(modifiers).indexOf("shift") >= 0))
			{
				inputBox = new TextPanel(inputLayer, 100, inputLayer.getHeight() / 2, inputLayer.getWidth() - 200, 30,
						layout.getLabelStyle().build(getOverlay().getResourceManager()), RgbColor.GRAY, RgbColor.WHITE);
			}
			else
			{
				if (inputBox == null || panel != inputBox || !key.equals("enter"))
				{
					return super.onPropertyRequest(panel, key, modifiers);
				}

				// The text is upper-cased and trimmed. An empty entry is not sent, but the box is
				// cleared either way.
				String data = Utils.toUpperAscii(inputBox.getText()).trim();

				if (data.length() > 0)
				{
					Vector entries = new Vector<>();
					entries.addElement(data);
					send(ServerConnection.encodeValue((byte) 111, entries));
				}

				inputBox.clear();
			}

			// In debug mode a key handled here reports false to the caller.
			handled = false;
		}
		else
		{
			handled = super.onPropertyRequest(panel, key, modifiers);
		}

		return handled;
	}

	// create a card that flips from its back to its face
	protected Animator[] addCardEffects(int index, int card, int hold, Vector queue, int effectDelay, SoundClip effectSound, int duration)
	{
		// The card back and the hidden face sit at the same spot, and a CrossfadeAnimation swaps
		// them. The same animator fills both slots, so the chain moves on when the crossfade ends.
		// Unlike addCardSprites, the markers here always start hidden and appear only if their
		// animations are queued.
		byte tileIndex = PokerTables.CARD_CELLS[card][0];
		byte cellIndex = PokerTables.CARD_CELLS[card][1];

		SpriteNode cardBack = new SpriteNode(handLayer, layout.getCardX(index) - layout.getHandAreaX(), layout.getRowY(index) - layout.getHandAreaY(), cardBackImage.getCellWidth(), cardBackImage.getCellHeight(), cardBackImage, 0.5, 0.0, layout.getCardBackCell(), 0);
		cardBack.setOffset(cardBackImage.getCellWidth() / 2.0, 0.0);

		SpriteNode cardImage = new SpriteNode(handLayer, layout.getCardX(index) - layout.getHandAreaX(), layout.getRowY(index) - layout.getHandAreaY(), cardImages[tileIndex].getCellWidth(), cardImages[tileIndex].getCellHeight(), cardImages[tileIndex], 0.5, 0.0, cellIndex, 0);
		cardImage.setOffset(cardImages[tileIndex].getCellWidth() / 2.0, 0.0);
		cardImage.setHidden(true);

		CrossfadeAnimation cardReveal = new CrossfadeAnimation(this, cardBack, cardImage, adjustDelay(duration));

		if (hold != 0)
		{
			TileSprite holdIcon = new TileSprite(handLayer, layout.getHoldIconX(index) - layout.getHandAreaX(), layout.getHoldIconY(index) - layout.getHandAreaY(), holdIconImage);
			holdIcon.setHidden(true);

			TextButton holdText = (TextButton) layout.createStatusMessage(index, hold).toComponent(handLayer, getOverlay());
			holdText.setHidden(true);

			TimedHideAnimation holdIconEffect = new TimedHideAnimation(this, holdIcon, adjustDelay(effectDelay));
			TimedHideAnimation holdTextEffect = new TimedHideAnimation(this, holdText, adjustDelay(effectDelay));

			if (effectSound != null)
			{
				holdIconEffect.addEndListener(new SoundPlayTask(getSoundPlayer(), effectSound));
			}

			if (queue != null)
			{
				queue.addElement(holdIconEffect);
				queue.addElement(holdTextEffect);
			}

			holdIcons[index] = holdIcon;
			holdLabels[index] = holdText;
		}

		// Only the first reveal since the last finishRevealChain is kept as firstEffect; every
		// reveal overwrites lastEffect.
		if (firstEffect == null)
		{
			firstEffect = cardReveal;
		}

		lastEffect = cardReveal;

		return new Animator[]{cardReveal, cardReveal};
	}

	// deal a gamble card face down from the left, then let it blink
	protected Animator[] createGambleCardDeal(Group objectLayer, int index, int waitMs, int durationMs)
	{
		// The card starts one cell width left of the layer, moves into its slot after the wait,
		// and then a separate sprite blinks there with a looping sound. The returned pair ends
		// with the move, so the chain continues while the blink keeps running.
		SpriteNode cardImage = new SpriteNode(objectLayer, -cardBackImage.getCellWidth(), layout.getGambleCardY(index), cardBackImage.getCellWidth(), cardBackImage.getCellHeight(), cardBackImage, 0.5, 0.0, layout.getDeckCell(), 0);
		cardImage.setOffset(cardBackImage.getCellWidth() / 2.0, 0.0);

		SpriteNode showImage = new SpriteNode(objectLayer, layout.getGambleCardX(index), layout.getGambleCardY(index), cardBackImage.getCellWidth(), cardBackImage.getCellHeight(), cardBackImage, 0.5, 0.0, layout.getDealtCardCell(), 0);
		showImage.setOffset(cardBackImage.getCellWidth() / 2.0, 0.0);
		showImage.setHidden(true);

		PausableDurationAnimator dealDelay = new PausableDurationAnimator(getScheduler(), adjustDelay(waitMs), true);
		MoveAnimator dealAnimation = new MoveAnimator(getScheduler(), cardImage, layout.getGambleCardX(index), layout.getGambleCardY(index), adjustDelay(durationMs), true);
		BlinkAnimator popupAnimation = new BlinkAnimator(getScheduler(), new GuiObject[]{showImage}, layout.getDealBlinkTime() / 2, layout.getDealBlinkTime() / 2, -1);

		SoundPlayTask cycleSound = new SoundPlayTask(getSoundPlayer(), gambleBlinkSound, true);
		cycleSound.setPosition(0.0, 151.0, 40.0);
		popupAnimation.addStartListener(cycleSound);

		dealDelay.addEndListener(new CallbackTask(dealAnimation));
		dealAnimation.addEndListener(new CallbackTask(popupAnimation));

		return new Animator[]{dealDelay, dealAnimation};
	}

	// reveal a gamble card after a delay
	protected Animator[] createGambleCardReveal(Group objectLayer, int index, int card, int waitMs, int durationMs)
	{
		// The wait is the chain entry's start and the crossfade its end; the card sound plays when
		// the crossfade starts.
		byte tileIndex = PokerTables.CARD_CELLS[card][0];
		byte cellIndex = PokerTables.CARD_CELLS[card][1];

		SpriteNode cardBack = new SpriteNode(objectLayer, layout.getGambleCardX(index), layout.getGambleCardY(index), cardBackImage.getCellWidth(), cardBackImage.getCellHeight(), cardBackImage, 0.5, 0.0, layout.getCardBackCell(), 0);
		cardBack.setOffset(cardBackImage.getCellWidth() / 2.0, 0.0);

		SpriteNode cardImage = new SpriteNode(objectLayer, layout.getGambleCardX(index), layout.getGambleCardY(index), cardImages[tileIndex].getCellWidth(), cardImages[tileIndex].getCellHeight(), cardImages[tileIndex], 0.5, 0.0, cellIndex, 0);
		cardImage.setOffset(cardImages[tileIndex].getCellWidth() / 2.0, 0.0);
		cardImage.setHidden(true);

		PausableDurationAnimator waitAnimation = new PausableDurationAnimator(getScheduler(), adjustDelay(waitMs), true);

		CrossfadeAnimation cardReveal = new CrossfadeAnimation(this, cardBack, cardImage, adjustDelay(durationMs));
		cardReveal.addStartListener(new SoundPlayTask(getSoundPlayer(), gambleCardSound));
		waitAnimation.addEndListener(new CallbackTask(cardReveal));

		if (firstEffect == null)
		{
			firstEffect = cardReveal;
		}

		lastEffect = cardReveal;

		return new Animator[]{waitAnimation, cardReveal};
	}

	// animation times are zero in fast play, unless the fast deal was requested before
	protected int adjustDelay(int defaultDelay)
	{
		// Example: fastDealing true and wasFastDeal false give 0; when both are true, or
		// fastDealing is false, the default is kept.
		return fastDealing && !wasFastDeal ? 0 : defaultDelay;
	}

	@Override
	public String getClientVersion()
	{
		return "3.0.32";
	}

	public String formatCredits(double value)
	{
		return formatCurrency(value);
	}

	// message format: "<name> <amount> <factor>"
	@Override
	protected String transformLabel(String message)
	{
		// Character 32 is the space. Example: "Poker 3 2" gives gameName "Poker", callCount 3 and
		// maxPayout 2; a message with fewer than two spaces keeps the whole text as the name with
		// callCount 0 and maxPayout 100.
		int secondStart = message.indexOf(32);
		int thirdStart;

		if (secondStart < 0)
		{
			thirdStart = -1;
		}
		else
		{
			thirdStart = message.indexOf(32, secondStart + 1);
		}

		double maxPayout;
		double callCount;
		String gameName;

		if (secondStart >= 0 && thirdStart >= 0)
		{
			gameName = message.substring(0, secondStart);
			callCount = MathUtil.parseDouble(message.substring(secondStart + 1, thirdStart));
			maxPayout = MathUtil.parseDouble(message.substring(thirdStart + 1));
		}
		else
		{
			maxPayout = 100.0;
			callCount = 0.0;
			gameName = message;
		}

		// The two flags passed on are exclusive: one is true when maxPayout is 1.0 and the other
		// when it is not.
		return config.formatSingle("msg_lobbypayout", formatAmount(callCount, gameName, maxPayout != 1.0, maxPayout == 1.0, true));
	}

	@Override
	protected void onButtonCancel(StatefulSprite button)
	{
		super.onButtonCancel(button);
	}

	// add a face down gamble card
	protected void addGambleCardBack(Group objectLayer, int index, int cellIndex)
	{
		new SpriteNode(objectLayer, layout.getGambleCardX(index), layout.getGambleCardY(index), cardBackImage.getCellWidth(), cardBackImage.getCellHeight(), cardBackImage, 0.5, 0.0, cellIndex, 0).setOffset(cardBackImage.getCellWidth() / 2.0, 0.0);
	}

	// update the displayed cards to match the game state
	protected void updateCardDisplay(boolean notifyDone)
	{
		// The queue, delay and marker arrays are reset before any drawing, even when handLayer is
		// detached, so stale markers are never used.
		effectQueue.removeAllElements();
		maxDelay = 0;
		holdIcons = new TileSprite[5];
		holdLabels = new TextButton[5];

		for (int i = 0; i < 5; i++)
		{
			holdIcons[i] = null;
			holdLabels[i] = null;
		}

		if (handLayer != null && handLayer.hasParent())
		{
			handLayer.clearChildren();

			Vector dealAnims = new Vector<>();

			// Each state has three modes: dealt (waiting for the server), isGambling (a fresh
			// state to animate), and a plain redraw of the current cards.
			switch (gameState.selectedIndex)
			{
				case 10:
					if (gameState.dealt)
					{
						// Five face-down cards appear after the deal delay and form the chain.
						for (int i = 0; i < 5; i++)
						{
							dealAnims.addElement(createDealCard(i, adjustDelay(layout.getDealDelay())));
						}

						break;
					}

					if (gameState.isGambling())
					{
						int cardCount = 0;

						for (int i = 0; i < 5; i++)
						{
							// Only cards that changed, and only with event 20 or 21, flip with an
							// animation; the rest are drawn face up at once.
							if (gameState.cards[i] != gameState.previousCards[i] && (eventCode == 20 || eventCode == 21))
							{
								dealAnims.addElement(addCardEffects(i, gameState.cards[i], 0, null, 0, null, adjustDelay(layout.getRevealTime())));
								cardCount++;
							}
							else
							{
								// Gamble hints use marker value 3 in this state and 2 in state 20;
								// held cards use 1; hinted markers are queued to animate.
								addCardSprites(i, gameState.cards[i], gameState.gambleHints[i] ? 3 : gameState.held[i] ? 1 : 0, gameState.gambleHints[i] ? effectQueue : null, 0, null);
							}
						}

						finishRevealChain(cardCount);
						trimChain(dealAnims);

						break;
					}

					for (int i = 0; i < 5; i++)
					{
						addCardSprites(i, gameState.cards[i], gameState.gambleHints[i] ? 3 : gameState.held[i] ? 1 : 0, gameState.gambleHints[i] ? effectQueue : null, 0, null);
					}

					break;

				case 11:
					if (gameState.dealt)
					{
						// Held cards stay face up with their marker, and every other card is
						// replaced by a delayed card back.
						for (int i = 0; i < 5; i++)
						{
							if (!gameState.held[i])
							{
								dealAnims.addElement(createDealCard(i, adjustDelay(layout.getDealDelay())));
							}
							else
							{
								addCardSprites(i, gameState.cards[i], 1, null, 0, null);
							}
						}

						break;
					}

					if (gameState.isGambling())
					{
						int delay = 0;
						int cardCount = 0;

						// All five cards flip. Only held cards queue their markers, and each held
						// card adds one step to the delay, so markers appear in turn with that
						// card's hold sound. Example: cards 0 and 2 held with a 300 ms step give
						// marker delays 0 and 300, and a final delay of 600 becomes maxDelay.
						for (int i = 0; i < 5; i++)
						{
							dealAnims.addElement(addCardEffects(i, gameState.cards[i], 1, gameState.held[i] ? effectQueue : null, delay, holdSounds[i], adjustDelay(layout.getRevealTime())));

							if (!gameState.held[i])
							{
								if (holdIcons[i] != null)
								{
									holdIcons[i].setHidden(true);
								}

								if (holdLabels[i] != null)
								{
									holdLabels[i].setHidden(true);
								}
							}

							cardCount++;

							if (gameState.held[i])
							{
								delay += layout.getHoldRevealStep();
							}
						}

						finishRevealChain(cardCount);
						trimChain(dealAnims);

						if (delay > maxDelay)
						{
							maxDelay = delay;
						}

						break;
					}

					for (int i = 0; i < 5; i++)
					{
						// Every card is drawn with a marker and the unheld markers are then
						// hidden, so a later hold toggle only has to change visibility.
						addCardSprites(i, gameState.cards[i], 1, null, 0, null);

						if (!gameState.held[i])
						{
							if (holdIcons[i] != null)
							{
								holdIcons[i].setHidden(true);
							}

							if (holdLabels[i] != null)
							{
								holdLabels[i].setHidden(true);
							}
						}
					}

					break;

				case 20:
					if (gameState.dealt)
					{
						// While a gamble request is pending the cards are drawn as they stand,
						// without animation.
						for (int i = 0; i < 5; i++)
						{
							addCardSprites(i, gameState.cards[i], gameState.gambleHints[i] ? 2 : gameState.held[i] ? 1 : 0, gameState.gambleHints[i] ? effectQueue : null, 0, null);
						}

						break;
					}

					if (gameState.isGambling())
					{
						int cardCount = 0;

						for (int i = 0; i < 5; i++)
						{
							// Here only changed cards with event 22 or 23 flip.
							if (gameState.cards[i] != gameState.previousCards[i] && (eventCode == 22 || eventCode == 23))
							{
								dealAnims.addElement(addCardEffects(i, gameState.cards[i], gameState.gambleHints[i] ? 2 : gameState.held[i] ? 1 : 0, gameState.gambleHints[i] ? effectQueue : null, 0, null, adjustDelay(layout.getRevealTime())));
								cardCount++;
							}
							else
							{
								addCardSprites(i, gameState.cards[i], gameState.gambleHints[i] ? 2 : gameState.held[i] ? 1 : 0, gameState.gambleHints[i] ? effectQueue : null, 0, null);
							}
						}

						finishRevealChain(cardCount);
						trimChain(dealAnims);

						break;
					}

					for (int i = 0; i < 5; i++)
					{
						addCardSprites(i, gameState.cards[i], gameState.gambleHints[i] ? 2 : gameState.held[i] ? 1 : 0, gameState.gambleHints[i] ? effectQueue : null, 0, null);
					}

					break;

				default:
					break;
			}

			// The chain is built unstarted and started here. CardsDealtTask is attached only when
			// notifyDone is set; with no animation, onCardsShown runs directly so the pay-table
			// step still happens.
			Animator holdAnimation = chainAnimations(dealAnims, notifyDone ? new CardsDealtTask(this) : null, false);

			if (holdAnimation != null)
			{
				holdAnimation.start();
			}
			else if (notifyDone)
			{
				onCardsShown();
			}
		}
		else if (notifyDone)
		{
			onCardsShown();
		}
	}

	// show the buttons fitting the game state; locked disables them, collectOnly shows only the collect button
	protected void updateButtonStates(boolean locked, boolean collectOnly)
	{
		if (buttonLayer != null && buttonLayer.hasParent())
		{
			// Every button is hidden first, so only the buttons shown below are visible
			// afterwards.
			hideAllButtons();

			primaryButton = null;
			secondaryButton = null;
			activeHalfButton = null;
			activeDoubleButton = null;
			activeRaiseButton = null;
			activeLowerButton = null;
			activeInfoButton = null;

			// checkStake is 1 only when the primary button costs a bet and must be covered by the
			// balance.
			int checkStake;

			if (collectOnly)
			{
				primaryButton = showButton(collectButton);
				infoMode = -1;
				activeInfoButton = null;
				checkStake = 0;
			}
			else
			{
				switch (gameState.selectedIndex)
				{
					case 10:
						primaryButton = showButton(dealButton);

						if (infoMode < 0)
						{
							activeInfoButton = showButton(infoOpenButton);
							checkStake = 1;
							break;
						}

						activeInfoButton = showButton(infoCloseButton);
						checkStake = 1;
						break;

					case 11:
						// A paying hand with some cards held shows the draw button. A paying hand
						// with none or all held shows the hold button, with no stake check.
						if (gameState.canPayOut(false))
						{
							if (!gameState.allHeld() && !gameState.noneHeld())
							{
								primaryButton = showButton(drawButton);
								checkStake = 1;
							}
							else
							{
								primaryButton = showButton(holdButton);
								checkStake = 0;
							}
						}
						else if (gameState.allHeld())
						{
							primaryButton = showButton(drawButton);
							primaryButton.setEnabled(false);
							checkStake = 0;
						}
						else if (gameState.noneHeld())
						{
							primaryButton = showButton(dealButton);
							checkStake = 1;
						}
						else
						{
							primaryButton = showButton(drawButton);
							checkStake = 1;
						}

						secondaryButton = showButton(clearHoldsButton);

						// Clearing holds makes sense only when something is held.
						if (gameState.noneHeld())
						{
							secondaryButton.setEnabled(false);
						}

						if (infoMode < 0)
						{
							activeInfoButton = showButton(infoOpenButton);
							break;
						}

						activeInfoButton = showButton(infoCloseButton);
						break;

					case 20:
						primaryButton = showButton(collectButton);

						// The gamble buttons appear only while the ladder top is not reached.
						if (gameState.credits < gameState.gambleLevel)
						{
							activeHalfButton = showButton(gambleHalfButton);
							activeDoubleButton = showButton(gambleDoubleButton);
						}

						infoMode = -1;
						activeInfoButton = null;
						checkStake = 0;
						break;

					default:
						infoMode = -1;
						activeInfoButton = null;
						checkStake = 0;
						break;
				}
			}

			// The bet buttons are always shown; canRaiseBet and canLowerBet decide whether they
			// are enabled.
			activeRaiseButton = showButton(raiseBetButton);
			activeLowerButton = showButton(lowerBetButton);

			if (!canRaiseBet())
			{
				activeRaiseButton.setEnabled(false);
			}

			if (!canLowerBet())
			{
				activeLowerButton.setEnabled(false);
			}

			// A pending request, a lock or an open info panel disables every game button.
			if (gameState.dealt || locked || infoMode >= 0)
			{
				if (primaryButton != null)
				{
					primaryButton.setEnabled(false);
				}

				if (secondaryButton != null)
				{
					secondaryButton.setEnabled(false);
				}

				activeRaiseButton.setEnabled(false);
				activeLowerButton.setEnabled(false);

				if (activeHalfButton != null)
				{
					activeHalfButton.setEnabled(false);
				}

				if (activeDoubleButton != null)
				{
					activeDoubleButton.setEnabled(false);
				}
			}

			// The info button stays enabled while only the panel is open, so the panel can still
			// be closed.
			if ((gameState.dealt || locked) && activeInfoButton != null)
			{
				activeInfoButton.setEnabled(false);
			}

			// the bet must be covered by the balance
			if (checkStake != 0 && currentBet > getStake())
			{
				primaryButton.setEnabled(false);
			}

			// When isInLobby() is false, every shown button is disabled after being laid out.
			if (!isInLobby())
			{
				disableButtons();
			}

			if (primaryButton != null)
			{
				primaryButton.setSelected(true);
			}

			if (secondaryButton != null)
			{
				secondaryButton.setSelected(true);
			}

			if (activeHalfButton != null)
			{
				activeHalfButton.setSelected(true);
			}

			if (activeDoubleButton != null)
			{
				activeDoubleButton.setSelected(true);
			}
		}
	}

	// a face down card that appears after a delay
	protected Animator[] createDealCard(int index, int waitMs)
	{
		// The card back starts hidden and is shown by the flag task when the wait ends; one
		// animator fills both chain slots.
		SpriteNode cardImage = new SpriteNode(handLayer, layout.getCardX(index) - layout.getHandAreaX(), layout.getRowY(index) - layout.getHandAreaY(), cardBackImage.getCellWidth(), cardBackImage.getCellHeight(), cardBackImage, 0.5, 0.0, layout.getCardBackCell(), 0);
		cardImage.setOffset(cardBackImage.getCellWidth() / 2.0, 0.0);
		cardImage.setHidden(true);

		PausableDurationAnimator waitAnimation = new PausableDurationAnimator(getScheduler(), adjustDelay(waitMs), true);
		waitAnimation.addEndListener(new GuiObjectFlagTask(cardImage, false));

		return new Animator[]{waitAnimation, waitAnimation};
	}

	@Override
	protected int getClientType()
	{
		return 234;
	}

	public String formatBalance(double value)
	{
		return formatCurrency(value);
	}

	@Override
	protected void logDialogOpened(int dialog)
	{
		super.logDialogOpened(dialog);
	}

	@Override
	protected void onButtonRelease(StatefulSprite button)
	{
		super.onButtonRelease(button);
	}

	// rebuild the pay table, optionally animating the win
	protected void updatePayTable(boolean animate)
	{
		if (payTableLayer != null && payTableLayer.hasParent())
		{
			payTableLayer.clearChildren();

			// Rows 0 to 9 are built top-down, and row 0 is the top hand. The take offset is added
			// first when a gamble is offered.
			Group table = new Group(payTableLayer);
			TextButton handRow = null;
			TextButton handValueRow = null;
			TextButton topRow = null;
			TextButton topValueRow = null;

			if (gambleOffered)
			{
				layout.getTakeOffset(0).toComponent(table, getOverlay());
			}

			int i = 0;

			while (i < 10)
			{
				// Example: bet 2 with factor 50 shows 100. Row 0 shows the recorded payout for the
				// bet instead of the product.
				String labelText = formatCredits(currentBet * HoldState.payoutTable[gameState.variantIndex][i]);
				String rightText = i == 0 ? formatCredits(getPayoutRecord(currentBet)) : labelText;

				// A row is highlighted when the state is not 10 and the row matches the evaluated
				// hand. The second argument to evaluateHand is true only during a pending draw in
				// state 11.
				TextButton levelLabel = (TextButton) layout.createHandLabel(i, null, gameState.selectedIndex != 10 && i == gameState.evaluateHand(false, gameState.selectedIndex == 11 && gameState.dealt), gameState.selectedIndex == 20).toComponent(table, getOverlay());

				if (i == gameState.getHandIndex())
				{
					handRow = levelLabel;
				}

				topRow = i == 0 ? levelLabel : topRow;

				TextButton valueLabel;

				// Value labels exist only once isBalanceReady() is true; otherwise topValueRow
				// stays null.
				if (isBalanceReady())
				{
					valueLabel = (TextButton) layout.createHandLabel(i, rightText, gameState.selectedIndex != 10 && i == gameState.evaluateHand(false, gameState.selectedIndex == 11 && gameState.dealt), gameState.selectedIndex == 20).toComponent(table, getOverlay());

					if (i == gameState.getHandIndex())
					{
						handValueRow = valueLabel;
					}

					// only the first value row is kept
					if (i != 0)
					{
						// Because of this, after the loop topValueRow holds row 0's value label.
						valueLabel = topValueRow;
					}
				}
				else
				{
					valueLabel = topValueRow;
				}

				i++;
				topValueRow = valueLabel;
			}

			boolean animating;

			// For events other than 21 and 23, state 20 highlights the row of the current hand
			// when its index is neither -1 nor 0. The highlight blinks only when animate is true.
			if (eventCode != 21 && eventCode != 23)
			{
				if (gameState.selectedIndex == 20 && gameState.getHandIndex() != -1 && gameState.getHandIndex() != 0)
				{
					GuiObject highlight = layout.getGambleOffset(gameState.getHandIndex()).toComponent(table, getOverlay());

					if (handRow != null)
					{
						handRow.setHighlight(true);
					}

					if (handValueRow != null)
					{
						handValueRow.setHighlight(true);
					}

					if (animate)
					{
						new BlinkAnimator(getScheduler(), new GuiObject[]{highlight}, layout.getHighlightBlinkTime() / 2, layout.getHighlightBlinkTime() / 2, adjustDelay(layout.getHighlightBlinkStep() * 2)).start();
					}
				}

				animating = false;
			}
			else if (animate)
			{
				// Events 21 and 23 highlight the top row, and the blink plays the pay-table win
				// sound.
				GuiObject highlight = layout.getGambleOffset(0).toComponent(table, getOverlay());

				if (topRow != null)
				{
					topRow.setHighlight(true);
				}

				if (topValueRow != null)
				{
					topValueRow.setHighlight(true);
				}

				BlinkAnimator blinker = new BlinkAnimator(getScheduler(), new GuiObject[]{highlight}, layout.getHighlightBlinkTime() / 2, layout.getHighlightBlinkTime() / 2, adjustDelay(layout.getHighlightBlinkStep() * 2));
				blinker.addStartListener(new SoundPlayTask(getSoundPlayer(), payTableWinSound));

				Animator lastAnimation;

				if (eventCode == 23)
				{
					// Event 23 shows the total win in the top value row, shows the balance with
					// nothing pending, and locks the display to the collect button. A count
					// animation then starts when the blink ends.
					topValueRow.setText(formatBalance(totalWin));
					refreshBalanceWith(0.0);
					updateButtonStates(true, true);

					ValueCountAnimation countEffect = new ValueCountAnimation(this, new GuiObject[]{topValueRow}, new GuiObject[]{statusLabel}, new String[]{"<$>"},
							new String[]{PokerTables.expand(getOverlay().localize("${msg_status_winhand}"), new String[]{"<$>", "", getHandName(gameState.getHandIndex(), "b")})},
							new double[]{getPayoutRecord(currentBet) + totalWin}, new double[]{0.0}, currentBet, totalWin, 200, 2000, 10);
					lastAnimation = countEffect;
					countEffect.setMaxDelta(totalWin);
					countEffect.setBefore(countSound);
					countEffect.addEndListener(new SetSoundRunnable(this, true));
					blinker.addEndListener(new CallbackTask(lastAnimation));
				}
				else
				{
					blinker.addEndListener(new GuiObjectFlagTask(highlight, true));
					blinker.addEndListener(new SetSoundRunnable(this, false));
					lastAnimation = blinker;
				}

				// PayTableShownTask runs at the end of the last animation, either the count or the
				// blink.
				lastAnimation.addEndListener(new PayTableShownTask(this));
				blinker.start();

				animating = true;
			}
			else
			{
				animating = false;
			}

			// When animate was requested but nothing animates, the flow moves straight on to the
			// gamble display.
			if (animate && !animating)
			{
				continueToGamble();
			}
		}
	}

	public double getPayoutRecord(double betAmount)
	{
		// Looks up the same string key that recordPayout writes; a bet never recorded yields 0.0.
		Double foundValue = (Double) payoutRecords.get("" + betAmount);

		return foundValue != null ? foundValue.doubleValue() : 0.0;
	}

	@Override
	protected void loadSkinSounds()
	{
		super.loadSkinSounds();

		// The layout is created here, after the superclass sounds, and card images load through
		// the overlay's resource manager.
		layout = (AmericanPokerLayout) createControls();
		layout.loadResources(getOverlay());

		ImageDescriptor[] cardDescriptors = layout.createCardButtons();
		cardImages = new ImageAsset[cardDescriptors.length];

		for (int i = 0; i < cardDescriptors.length; i++)
		{
			cardImages[i] = cardDescriptors[i].loadImage(getOverlay().getResourceManager());
		}

		cardBackImage = layout.createFlipCard().loadImage(getOverlay().getResourceManager());
		holdIconImage = layout.createEmptyCard().loadImage(getOverlay().getResourceManager());

		// Reveal sounds are indexed by card count minus one (the layout is asked for counts 1 to
		// 5), hold sounds by card, and step sounds by ladder row.
		revealSounds = new SoundClip[5];
		holdSounds = new SoundClip[5];
		gambleStepSounds = new SoundClip[10];

		gambleCardSound = loadSound(layout.getCardSoundPath());

		for (int i = 0; i < holdSounds.length; i++)
		{
			holdSounds[i] = loadSound(layout.getEmptySound(i));
		}

		for (int i = 0; i < revealSounds.length; i++)
		{
			revealSounds[i] = loadSound(layout.getCardGiveSound(i + 1));
		}

		holdNoneSound = loadSound(layout.getIdleSoundPath());
		holdAllSound = loadSound(layout.getSilentSoundPath());
		betChangeSound = loadSound(layout.getBetChangeSoundPath());
		gambleOpenSound = loadSound(layout.getGambleStartSoundPath());
		gambleBlinkSound = loadSound(layout.getGambleBlinkSoundPath());

		for (int i = 0; i < gambleStepSounds.length; i++)
		{
			gambleStepSounds[i] = loadSound(layout.getGambleStepSound(i));
		}

		gambleTopSound = loadSound(layout.getGambleTopSoundPath());
		bigWinSound = loadSound(layout.getBigWinSoundPath());
		winSound = loadSound(layout.getWinSoundPath());
		payTableWinSound = loadSound(layout.getPayTableWinSoundPath());
		countSound = loadSound(layout.getCreditIncreaseSoundPath());
		noWinSound = loadSound(layout.getNoWinSoundPath());
		gambleCountSound = loadSound(layout.getGambleCountSoundPath());
		fastCountSound = loadSound(layout.getCreditIncreaseFastSoundPath());
		silentSound = loadSound(layout.getShortSilenceSoundPath());
	}

	@Override
	protected void logDialogClosed(int dialog)
	{
		super.logDialogClosed(dialog);

		if (dialog == FeatureHost.CASHIER_DIALOG)
		{
			refreshLabels();
			// These displays depend on getStake(), so they are rebuilt after the cashier dialog
			// closes.
			updatePayTable(false);
			updateButtons(false);
		}
	}

	@Override
	protected void onButtonHover(StatefulSprite button)
	{
		super.onButtonHover(button);
	}

	// show the hand without holds, optionally with its result
	protected void resetHand(boolean showResult)
	{
		// Holds are released before the redraw, so no markers appear; showResult adds the hand
		// area and hand name on top.
		gameState.releaseAll();
		updateCardDisplay(false);

		if (showResult)
		{
			layout.getHandPosition().toComponent(handLayer, getOverlay());
			layout.createHandNameMessage(gameState.getHandIndex()).toComponent(handLayer, getOverlay());
		}
	}

	public void onLoadingComplete()
	{
	}

	public void setRenderScale(double scaleValue)
	{
		// Calls made before loadSkinSounds creates the layout are ignored.
		if (layout != null)
		{
			layout.setLayoutScale(scaleValue);
		}
	}

	@Override
	public void onButtonUp(StatefulSprite button)
	{
	}

	public void setAutoReveal(boolean instantReveal)
	{
		this.instantReveal = instantReveal;
	}

	@Override
	public void onPostStart()
	{
	}

	@Override
	public void onButtonPress(StatefulSprite button)
	{
	}

	public void sendSoundToggle(boolean enabled)
	{
		send(ServerConnection.encodeValue((byte) 112, new String[]{enabled ? "t" : "f"}));
	}

	protected StatefulSprite showButton(StatefulSprite button)
	{
		// Shows and enables the button and returns it, so callers can store it as an active
		// reference.
		button.setHidden(false);
		button.setEnabled(true);

		return button;
	}

	@Override
	protected void releaseLoadingGui()
	{
	}

	@Override
	protected void createLoadingGui()
	{
		// The groups are added to gameLayer in this order, ending with skipLayer. gambleLayer
		// covers the area below getGambleAreaTop, and handLayer sits at the hand area origin that
		// the card builders subtract.
		super.createLoadingGui();

		layout.getDefaultOffset().toComponent(gameGui, getOverlay());

		gameLayer = new Group(gameGui);
		layout.getTitleOffset().toComponent(gameLayer, getOverlay());
		layout.createDepositsTitle().toComponent(gameLayer, getOverlay());
		balanceLayer = new Group(gameLayer);
		statusLayer = new Group(gameLayer);
		payTableLayer = new Group(gameLayer);
		handLayer = new Group(gameLayer, layout.getHandAreaX(), layout.getHandAreaY(), layout.getHandAreaWidth(), layout.getHandAreaHeight());
		gambleLayer = new Group(gameLayer, 0, layout.getGambleAreaTop(), gameLayer.getWidth(), gameLayer.getHeight() - layout.getGambleAreaTop());
		gamblePanel = null;
		buttonLayer = new Group(gameLayer);
		overlayLayer = new Group(gameLayer);
		infoLayer = new AlphaGroupNode(gameLayer);
		inputLayer = new Group(gameLayer);
		skipLayer = new Group(gameLayer);
		infoLayer.setAlphaRange(layout.getInfoAlphaMin(), layout.getInfoAlphaMax());

		resultEffect = null;

		primaryButton = null;
		secondaryButton = null;
		activeHalfButton = null;
		activeDoubleButton = null;
		activeRaiseButton = null;
		activeLowerButton = null;
		activeInfoButton = null;

		inputBox = null;

		layout.createBetTitle().toComponent(gameLayer, getOverlay());

		needsRefresh = false;
		infoMode = -1;

		createButtons();
	}

	protected void enableButton(StatefulSprite button)
	{
		// Only enables a button that exists and is still attached to the display.
		if (button != null && button.hasParent())
		{
			button.setEnabled(true);
		}
	}

	@Override
	protected void traceStep()
	{
		// Runs only while gameGui is alive. It redraws the info panel for the current infoMode,
		// then redraws the cards with notifyDone so the pay table and gamble display follow.
		if (GuiObject.isAlive(gameGui))
		{
			super.traceStep();

			showInfoPanel(false, false);
			updateCardDisplay(true);
			// A new state is animated once; later redraws show it as it stands.
			gameState.clearGambling();
		}
	}

	protected void refreshLabels()
	{
		updateBalance();
		updateStatus();
	}

	protected void updateBalance()
	{
		if (balanceLayer != null && balanceLayer.hasParent())
		{
			balanceLayer.clearChildren();

			// Example: stake 100 with a pending bet of 5 shows 95.
			balanceLabel = (TextButton) layout.getDepositsField().setText("" + formatCredits(getStake() - pendingPayout)).toComponent(balanceLayer, getOverlay());
			layout.getBetField().setText("" + formatCredits(currentBet)).toComponent(balanceLayer, getOverlay());
		}
	}

	protected void updateStatus()
	{
		showStatus((String) null);
	}

	protected void createButtons()
	{
		if (buttonLayer != null && buttonLayer.hasParent())
		{
			// All eleven buttons are rebuilt and hidden; updateButtonStates later shows the ones
			// that fit the state.
			buttonLayer.clearChildren();

			dealButton = (StatefulSprite) layout.createDealButton().toComponent(buttonLayer, getOverlay());
			drawButton = (StatefulSprite) layout.createDealAgainButton().toComponent(buttonLayer, getOverlay());
			holdButton = (StatefulSprite) layout.createTakeButton().toComponent(buttonLayer, getOverlay());
			clearHoldsButton = (StatefulSprite) layout.createHoldNoneButton().toComponent(buttonLayer, getOverlay());
			collectButton = (StatefulSprite) layout.createGambleTakeButton().toComponent(buttonLayer, getOverlay());
			gambleHalfButton = (StatefulSprite) layout.createGambleRedButton().toComponent(buttonLayer, getOverlay());
			gambleDoubleButton = (StatefulSprite) layout.createGambleBlackButton().toComponent(buttonLayer, getOverlay());
			raiseBetButton = (StatefulSprite) layout.createPlusButton().toComponent(buttonLayer, getOverlay());
			lowerBetButton = (StatefulSprite) layout.createMinusButton().toComponent(buttonLayer, getOverlay());
			infoOpenButton = (StatefulSprite) layout.createInfoOpenButton().toComponent(buttonLayer, getOverlay());
			infoCloseButton = (StatefulSprite) layout.createInfoCloseButton().toComponent(buttonLayer, getOverlay());

			hideAllButtons();
		}
	}

	// disable the shown buttons
	protected void disableButtons()
	{
		// Only the recorded active buttons are touched; hidden buttons are already disabled by
		// hideAllButtons.
		if (primaryButton != null && primaryButton.isEnabled())
		{
			primaryButton.setEnabled(false);
		}

		if (secondaryButton != null && secondaryButton.isEnabled())
		{
			secondaryButton.setEnabled(false);
		}

		if (activeHalfButton != null && activeHalfButton.isEnabled())
		{
			activeHalfButton.setEnabled(false);
		}

		if (activeDoubleButton != null && activeDoubleButton.isEnabled())
		{
			activeDoubleButton.setEnabled(false);
		}

		if (activeRaiseButton != null && activeRaiseButton.isEnabled())
		{
			activeRaiseButton.setEnabled(false);
		}

		if (activeLowerButton != null && activeLowerButton.isEnabled())
		{
			activeLowerButton.setEnabled(false);
		}

		if (activeInfoButton != null && activeInfoButton.isEnabled())
		{
			activeInfoButton.setEnabled(false);
		}
	}

	protected void hideAllButtons()
	{
		// Dereferences buttonLayer without a null check, so callers check it first.
		for (int i = 0; i < buttonLayer.getChildCount(); i++)
		{
			if (buttonLayer.getChild(i) instanceof StatefulSprite)
			{
				StatefulSprite button = (StatefulSprite) buttonLayer.getChild(i);
				button.setHidden(true);
				button.setEnabled(false);
			}
		}
	}

	// build and run the gamble panel display
	protected void showGamble()
	{
		// Any previous count animation is dropped before the panel is rebuilt.
		resultEffect = null;

		if (gambleLayer != null && gambleLayer.hasParent())
		{
			gambleLayer.clearChildren();
			gamblePanel = null;

			// Sounds from a previous gamble display are stopped so they cannot overlap the new
			// one.
			getSoundPlayer().stop(gambleBlinkSound);
			getSoundPlayer().stop(gambleTopSound);
			getSoundPlayer().stop(silentSound);

			// A state shown again before its win sound ended drops that sound and the chain that
			// waited for it.
			if (pendingWinSound != null)
			{
				getSoundPlayer().stop(pendingWinSound);
				pendingWinSound = null;
				winAnimation = null;
				setSkipButton(false, 0);
			}

			if (gameState.selectedIndex == 10)
			{
				// In state 10 only events 30, 33 and 34 build a panel; events 33 and 34 also
				// refresh the status first, unless the win was taken automatically.
				if (eventCode != 30 && eventCode != 33 && eventCode != 34)
				{
					finishGamble((TileSprite[]) null, (TextButton[]) null);

					return;
				}

				if (eventCode != 30 && !winSkipped)
				{
					updateStatus();
				}
			}
			else if (gameState.selectedIndex == 11)
			{
				// State 11 never shows the gamble panel.
				finishGamble((TileSprite[]) null, (TextButton[]) null);

				return;
			}

			Vector animChain = new Vector<>();

			gamblePanel = new Group(gambleLayer);

			// With no payouts the panel sits above the layer, out of view.
			if (payoutCount <= 0)
			{
				gamblePanel.setPosition(gamblePanel.getX(), -gamblePanel.getHeight());
			}

			gamblePanel.setHidden(instantReveal);

			addGamblePanelBackground();

			TileSprite[] backgrounds = new TileSprite[gameState.gambleLevel];
			TextButton[] winTexts = new TextButton[gameState.gambleLevel];
			boolean playWinSound;

			// Events 22 to 24 slide the panel in, wait 200 ms, and mark the chain to wait for the
			// win sound.
			if (eventCode != 22 && eventCode != 23 && eventCode != 24)
			{
				playWinSound = false;
			}
			else
			{
				MoveAnimator showPopup;

				// With payouts the panel starts above the layer and slides to y 0, playing the
				// open sound on arrival. Without payouts it moves to its current position, which
				// still takes up the chain time.
				if (payoutCount > 0)
				{
					gamblePanel.setPosition(gamblePanel.getX(), -gamblePanel.getHeight());
					showPopup = new MoveAnimator(getScheduler(), gamblePanel, gamblePanel.getX(), 0, adjustDelay(layout.getGamblePanelMoveTime()), true);
					showPopup.addEndListener(new SoundPlayTask(getSoundPlayer(), gambleOpenSound));
				}
				else
				{
					showPopup = new MoveAnimator(getScheduler(), gamblePanel, gamblePanel.getX(), gamblePanel.getY(), adjustDelay(layout.getGamblePanelMoveTime()), true);
				}

				animChain.addElement(new Animator[]{showPopup, showPopup});

				PausableDurationAnimator waitAnimation = new PausableDurationAnimator(getScheduler(), adjustDelay(200), true);
				animChain.addElement(new Animator[]{waitAnimation, waitAnimation});

				playWinSound = true;
			}

			if (payoutCount > 0)
			{
				Group cardArea = new Group(gamblePanel, layout.getGambleCardsLeft(), 0, gamblePanel.getWidth() - layout.getGambleCardsLeft(), gamblePanel.getHeight());

				// One card per reached step. The newest one flips with an animation unless the
				// event is 33 or 34.
				for (int i = 0; i < gameState.credits; i++)
				{
					if (i == gameState.credits - 1 && eventCode != 33 && eventCode != 34)
					{
						animChain.addElement(createGambleCardReveal(cardArea, i, gameState.handPayouts[i], 0, adjustDelay(layout.getGambleRevealTime())));
					}
					else
					{
						addGambleCard(cardArea, i, gameState.handPayouts[i]);
					}
				}

				// Clears the reveal references from the card loop without adding a sound.
				finishRevealChain(0);

				// the highest payout is shown at the top
				layout.getSpacerOffset().toComponent(gamblePanel, getOverlay());
				// Ladder row i shows payouts[payoutCount - 1 - i]. Each row has a plain label plus
				// a highlight background and text. Example: with four payouts, row 0 shows
				// payouts[3] and row 3 shows payouts[0].
				layout.createPayoutLabel(0, "" + formatCredits(payouts[payoutCount - 1]), false).toComponent(gamblePanel, getOverlay());
				backgrounds[0] = (TileSprite) layout.getZeroOffset().toComponent(gamblePanel, getOverlay());
				winTexts[0] = (TextButton) layout.createPayoutLabel(0, "" + formatCredits(payouts[payoutCount - 1]), true).toComponent(gamblePanel, getOverlay());

				for (int i = 1; i < gameState.gambleLevel; i++)
				{
					layout.getCardOffset(i - 1).toComponent(gamblePanel, getOverlay());
					layout.createPayoutLabel(i, "" + formatCredits(payouts[payoutCount - 1 - i]), false).toComponent(gamblePanel, getOverlay());
					backgrounds[i] = (TileSprite) layout.getOffset(i - 1).toComponent(gamblePanel, getOverlay());
					winTexts[i] = (TextButton) layout.createPayoutLabel(i, "" + formatCredits(payouts[payoutCount - 1 - i]), true).toComponent(gamblePanel, getOverlay());
				}

				// Row i counts as reached when gambleLevel - i is at most credits. Example: level
				// 5 with credits 2 lights rows 3 and 4, and row 3, the newest step, blinks in
				// state 20.
				for (int i = 0; i < gameState.gambleLevel; i++)
				{
					if (gameState.selectedIndex == 20)
					{
						if (i == gameState.gambleLevel - gameState.credits)
						{
							// the reached step blinks
							backgrounds[i].setHidden(true);
							winTexts[i].setHidden(true);

							BlinkAnimator blink = new BlinkAnimator(getScheduler(), new GuiObject[]{backgrounds[i], winTexts[i]}, layout.getGambleBlinkTime() / 2, layout.getGambleBlinkTime() / 2, adjustDelay(layout.getGambleBlinkStep() * 2));
							blink.addEndListener(new GuiObjectFlagTask(backgrounds[i], false));
							blink.addEndListener(new GuiObjectFlagTask(winTexts[i], false));
							blink.addStartListener(new SoundPlayTask(getSoundPlayer(), gambleStepSounds[i]));
							animChain.addElement(new Animator[]{blink, blink});
						}
						else
						{
							backgrounds[i].setHidden(gameState.gambleLevel - i > gameState.credits);
							winTexts[i].setHidden(gameState.gambleLevel - i > gameState.credits);
						}
					}
					else if (eventCode == 30)
					{
						// For event 30 only the rows below the newest step start visible, and each
						// is flagged in turn after a 50 ms wait. Example: level 5 with credits 2
						// shows only row 4.
						backgrounds[i].setHidden(gameState.gambleLevel - i >= gameState.credits);
						winTexts[i].setHidden(gameState.gambleLevel - i >= gameState.credits);

						if (gameState.gambleLevel - i < gameState.credits)
						{
							PausableDurationAnimator waitAnimation = new PausableDurationAnimator(getScheduler(), adjustDelay(50), true);
							waitAnimation.addEndListener(new GuiObjectFlagTask(backgrounds[i], true));
							waitAnimation.addEndListener(new GuiObjectFlagTask(winTexts[i], true));
							animChain.addElement(new Animator[]{waitAnimation, waitAnimation});
						}
					}
					else
					{
						backgrounds[i].setHidden(gameState.gambleLevel - i > gameState.credits);
						winTexts[i].setHidden(gameState.gambleLevel - i > gameState.credits);
					}
				}

				// Below the top, state 20 deals a card into the next slot, and event 33 places a
				// card back there instead.
				if (gameState.credits < gameState.gambleLevel)
				{
					if (gameState.selectedIndex == 20)
					{
						animChain.addElement(createGambleCardDeal(cardArea, gameState.credits, 0, adjustDelay(layout.getGambleDealTime())));
					}
					else if (eventCode == 33)
					{
						addGambleCardBack(cardArea, gameState.credits, layout.getDeckCell());
					}
				}
			}

			if (eventCode != 33 && eventCode != 34)
			{
				if (eventCode == 30)
				{
					// This wait is fixed at 1000 ms and is not shortened by adjustDelay; the panel
					// then slides up and is flagged.
					PausableDurationAnimator waitAnimation = new PausableDurationAnimator(getScheduler(), 1000, true);
					animChain.addElement(new Animator[]{waitAnimation, waitAnimation});

					MoveAnimator hidePopup = new MoveAnimator(getScheduler(), gamblePanel, gamblePanel.getX(), -gamblePanel.getHeight(), adjustDelay(layout.getGamblePanelMoveTime()), true);
					hidePopup.addEndListener(new GuiObjectFlagTask(gamblePanel));
					animChain.addElement(new Animator[]{hidePopup, hidePopup});
				}
			}
			else
			{
				// Events 33 and 34 show the status and the balance with the total win pending,
				// then lock the display to collect. After a 500 ms wait a count runs from
				// getStake() minus the total win, which the 2001 skip button can speed up, and the
				// panel slides out.
				if (!winSkipped)
				{
					updateStatus();
					refreshBalanceWith(totalWin);
				}

				updateButtonStates(true, true);

				PausableDurationAnimator waitAnimation = new PausableDurationAnimator(getScheduler(), adjustDelay(500), true);
				animChain.addElement(new Animator[]{waitAnimation, waitAnimation});

				resultEffect = createHandEffect(this, new GuiObject[]{statusLabel}, new GuiObject[]{balanceLabel},
						new String[]{PokerTables.expand(getOverlay().localize("${msg_status_gamble_win}"), new String[]{"<$>"})},
						new String[]{"<$>"}, new double[]{totalWin}, new double[]{getStake() - totalWin}, currentBet, totalWin,
						100, adjustDelay(15000), 8);
				resultEffect.setAfterClearable(gambleCountSound, 49.0, 191.0, 49.0, true);
				resultEffect.addEndListener(new ClearBoardRunnable(this));

				setSkipButton(true, 2001);
				animChain.addElement(new Animator[]{resultEffect, resultEffect});

				MoveAnimator hidePopup = new MoveAnimator(getScheduler(), gamblePanel, gamblePanel.getX(), -gamblePanel.getHeight(), adjustDelay(layout.getGamblePanelMoveTime()), true);
				hidePopup.addEndListener(new GuiObjectFlagTask(gamblePanel));
				animChain.addElement(new Animator[]{hidePopup, hidePopup});
			}

			Animator animStart;

			// Only a state-20 ladder at its top passes its rows on, so finishGamble cycles them.
			if (gameState.credits == gameState.gambleLevel && gameState.selectedIndex == 20)
			{
				animStart = chainAnimations(animChain, new GambleDoneTask(this, backgrounds, winTexts), false);
			}
			else
			{
				animStart = chainAnimations(animChain, new GambleDoneTask(this, null, null), false);
			}

			if (animStart != null)
			{
				if (playWinSound)
				{
					// the chain starts once the win sound has ended
					if (isAudioEnabled())
					{
						// Hand index 6 and above plays the big win sound, 1 to 5 the normal win
						// sound, and 0 or below the no-win sound.
						if (gameState.getHandIndex() >= 6)
						{
							pendingWinSound = bigWinSound;
						}
						else if (gameState.getHandIndex() > 0)
						{
							pendingWinSound = winSound;
						}
						else
						{
							pendingWinSound = noWinSound;
						}
					}
					else
					{
						// With sound off a silent clip still plays, so ResetBoardRunnable fires and
						// the chain starts.
						pendingWinSound = silentSound;
					}

					// Kept for finishWinSound. The skip button with action 2000 lets the player
					// cut the sound short.
					winAnimation = animStart;

					showStatus("winhand");
					setSkipButton(true, 2000);
					getSoundPlayer().playThen(pendingWinSound, new ResetBoardRunnable(this));
				}
				else
				{
					animStart.start();
				}
			}
			else if (gameState.credits == gameState.gambleLevel)
			{
				finishGamble(backgrounds, winTexts);
			}
			else
			{
				finishGamble((TileSprite[]) null, (TextButton[]) null);
			}
		}
		else
		{
			finishGamble((TileSprite[]) null, (TextButton[]) null);
		}
	}

	protected void addGamblePanelBackground()
	{
		layout.getEmptyOffset().toComponent(gamblePanel, getOverlay());
	}

	// start the hold marker animations and add the card buttons
	protected void showHoldControls()
	{
		// Starts every queued marker animation from the last updateCardDisplay.
		for (int i = 0; i < effectQueue.size(); i++)
		{
			((Animator) effectQueue.elementAt(i)).start();
		}

		// Transparent card buttons are placed over the five cards, carrying z-order 1009 and the
		// card index; they are disabled while the info panel is open.
		if (gameState.selectedIndex == 11 && isInLobby())
		{
			for (int i = 0; i < 5; i++)
			{
				StatefulSprite cardButton = new StatefulSprite(handLayer, layout.getCardX(i) - layout.getHandAreaX(), layout.getRowY(i) - layout.getHandAreaY(), layout.getCardButtonWidth(), layout.getCardButtonHeight());
				cardButton.setStateAndData(1009, new Integer(i));

				if (infoMode >= 0)
				{
					cardButton.setEnabled(false);
				}
			}
		}

		// In state 20 the hand name is shown over the cards.
		if (gameState.selectedIndex == 20)
		{
			layout.getHandPosition().toComponent(handLayer, getOverlay());
			layout.createHandNameMessage(gameState.getHandIndex()).toComponent(handLayer, getOverlay());
		}
	}

	// called once the cards are shown, waits for the hold markers before the pay table
	protected void onCardsShown()
	{
		showHoldControls();

		if (maxDelay <= 0)
		{
			animatePayTable();
		}
		else
		{
			// The wait uses the unadjusted maxDelay passed through adjustDelay, so fast play skips
			// it; HoldDelayDoneTask follows.
			PausableDurationAnimator timer = new PausableDurationAnimator(getScheduler(), adjustDelay(maxDelay), true);
			timer.addEndListener(new HoldDelayDoneTask(this));
			timer.start();
		}
	}

	protected void animatePayTable()
	{
		updatePayTable(true);
	}

	protected void continueToGamble()
	{
		// winSkipped is cleared only after showGamble, so that display still honours an automatic
		// take.
		showGamble();
		winSkipped = false;
	}

	// start the gamble chain that waited for the win sound
	protected void finishWinSound()
	{
		// Removes the skip button before the chain starts.
		setSkipButton(false, 0);

		Log2.checkCondition(winAnimation != null, "no win sound to finish");

		winAnimation.start();
		pendingWinSound = null;
		winAnimation = null;

		// take the win automatically
		if (instantReveal && (eventCode == 22 || eventCode == 23 || eventCode == 24))
		{
			gameState.dealt = true;
			gambleWon = true;
			disableButtons();
			send(ServerConnection.encodeValue((byte) 85, new String[0]));
			updateCardDisplay(false);
			showHoldControls();

			winSkipped = true;
		}
	}

	protected void clearResultEffect()
	{
		// Called when the gamble count ends or is cut short; it removes the skip button and
		// forgets the count.
		setSkipButton(false, 0);
		resultEffect = null;
	}

	public boolean canRaiseBet()
	{
		boolean allowed = false;

		// State 10 always passes these state checks. State 11 needs at least one card not held,
		// and it refuses a paying hand with none or all cards held.
		if ((gameState.selectedIndex == 10 || gameState.selectedIndex == 11) && (gameState.selectedIndex == 10 || !gameState.allHeld())
				&& (gameState.selectedIndex != 11 || !gameState.canPayOut(false) || !gameState.allHeld() && !gameState.noneHeld()))
		{
			double nextBet = gameState.roundChip(currentBet, true);

			// The next bet must be covered by the balance and the table maximum (the casino applet's
			// getMaxBet, as it reads marker M). In state 11 with any card held it must also stay at
			// or below dealBet.
			if (!(nextBet > getStake()) && !(nextBet > getMaxBet()) && (gameState.selectedIndex != 11 || gameState.noneHeld() || !(nextBet > dealBet)))
			{
				allowed = true;
			}
		}

		return allowed;
	}

	public boolean canLowerBet()
	{
		// The same state rules as canRaiseBet apply, and the next lower bet must not go below the
		// table minimum (the casino applet's getMinBet).
		return (gameState.selectedIndex == 10 || gameState.selectedIndex == 11) && (gameState.selectedIndex == 10 || !gameState.allHeld())
				&& (gameState.selectedIndex != 11 || !gameState.canPayOut(false) || !gameState.allHeld() && !gameState.noneHeld())
				&& !(gameState.roundChip(currentBet, false) < getMinBet());
	}

	public double getHigherBet()
	{
		// roundChip with true yields the next higher bet step; when canRaiseBet refuses, the bet
		// is returned unchanged.
		return canRaiseBet() ? gameState.roundChip(currentBet, true) : currentBet;
	}
}
