/*
 * Runs the standard table flow on top of the casino applet: payin dialogs and automatic payin,
 * server-reported limits, reality-check reminders, round replay browsing and inactivity timeouts.
 * Server data arrives through onCommandArgs, as startup tokens keyed by their first letter, and
 * through handleCommand, as typed packets; both update the shared balance, round and limit fields.
 * onLoadDone and checkTimedPayin then decide which dialog, if any, to show, through tryAutoPayin,
 * showLimitDialog and the reality-check methods. Button presses route through onButtonDown by
 * z-order id. While the balance is ready in the lobby, each send rearms a single 130-minute
 * timeout that comes back to accept as an id.
 */
package com.rennonex.casinolobbymanager.client;

import com.rennonex.casinolobbymanager.client.skin.FeatureHost;
import com.rennonex.casinolobbymanager.client.skin.SkinFeatures;
import com.rennonex.mux.wire.ServerConnection;
import com.rennonex.d.a.actions.GuiObjectCommitTask;
import com.rennonex.d.a.actions.GuiObjectPlaceTask;
import com.rennonex.animation.EaseCurve;
import com.rennonex.animation.MoveAnimator;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.d.a.text.ButtonState;
import com.rennonex.ui.widget.ColorTransformation;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.SliderPanel;
import com.rennonex.ui.widget.StatefulSprite;
import com.rennonex.ui.widget.TextButton;
import com.rennonex.util.CallbackTask;
import com.rennonex.util.MathUtil;
import com.rennonex.util.Utils;
import com.rennonex.logging.Log2;
import com.rennonex.logging.LogChannel;

import java.util.Hashtable;

/**
 * Subclasses supply the game itself; hooks such as startRound, stopSpinTimer, onIdleResume and
 * onBalanceLoaded do nothing here and are called at fixed points of the flow below.
 */
public abstract class ClientCasinoStandardApplet extends ClientCasinoApplet {

	private static final LogChannel logger = Log2.getChannel("casino");

	/**
	 * Settings panel built from the skin's main panel descriptor; the settings button shows and
	 * hides it, and while it is visible isAutoStartActive is true, which holds back payin dialogs
	 * through isPayinBlocked.
	 */
	CasinoPanel mainPanel;

	CasinoPanel secondaryPanel;

	/**
	 * Shown while the settings panel is hidden, with stopButton as its counterpart shown while the
	 * panel is open; both exist only when the skin has an extra button, and refreshButtons copies
	 * startButton's enabled state to stopButton.
	 */
	StatefulSprite startButton;

	StatefulSprite stopButton;

	StatefulSprite forwardButton;

	StatefulSprite backButton;

	/**
	 * Smallest payin allowed, from the M startup token; autoPayin refuses amounts below it and
	 * canAutoRebuy compares the tickets against it.
	 */
	int minPayin;

	/**
	 * Payin limit and the amount already used against it, from the M token (payinSpent can also
	 * come from packet type 30); a limit of 0 or less means none, see hasPayinLimit.
	 */
	int payinLimit;

	int payinSpent;

	String entitySessionId;

	String entityParticipationId;

	boolean roundOpen;

	/**
	 * The current limit type, 0 if no limit was reported.
	 */
	int limitType;

	/**
	 * limitPeriod selects the limit_period text, and limitTotal minus limitCurrent is the
	 * remaining amount shown for limit types 2 and 3.
	 */
	int limitPeriod;

	int limitTotal;

	int limitCurrent;

	/**
	 * When true, the limit dialog keeps OK and hides Leave; when false, only Leave remains.
	 */
	boolean limitActive;

	/**
	 * Both are reset to empty on each onCommandArgs call; a non-empty value after loading opens
	 * the payin error message.
	 */
	String errorCode;

	String infoMessage;

	/**
	 * During replay, points to the currently visible round.
	 */
	int roundIndex;

	/**
	 * The win-amount in cents.
	 */
	int winCents;

	/**
	 * Set by an X token; while it is set, send puts the measured packet gap in front of outgoing
	 * packets.
	 */
	boolean autoRepeat;

	Group payinDialogContainer;

	Group watcherContainer;

	Group timeoutContainer;

	/**
	 * Parent group the replay panel is built into, whose height decides which edge the replay
	 * slides in from and out to; roundContainer is the live replay panel, and its having a parent
	 * is what isRoundViewOpen tests.
	 */
	Group roundTemplate;

	Group roundContainer;

	/**
	 * Payin dialog controller; isPayinDialogOpen requires it to be alive and ready.
	 */
	PlaceholderPanel payinController;

	/**
	 * Set when round timeout is pending.
	 */
	Runnable roundTimeoutTask;

	/**
	 * Set when idle timeout is pending.
	 */
	Runnable idleTimeoutTask;

	/**
	 * Set when payin timeout is pending.
	 */
	Runnable payinTimeoutTask;

	TextButton roundNumberText;

	StatefulSprite fastForwardButton;

	StatefulSprite replayButton;

	SliderPanel roundSlider;

	TextButton statusText;

	double stakeAmount;

	double currencyFactor;

	String currencyCode;

	boolean balanceReceived;

	boolean deepWallet;

	double limitAmount;

	String limitCurrency;

	double limitMinimum;

	/**
	 * Play time in seconds, as reported by the server.
	 */
	int sessionSeconds;

	/**
	 * Amount bet, as reported by the server.
	 */
	double betAmount;

	/**
	 * Amount won, as reported by the server.
	 */
	double wonAmount;

	String gameId;

	/**
	 * Time at which the next timed reality check is due, or 0 if disabled.
	 */
	int nextAutoPayinTick;

	/**
	 * Number of rounds finished since the last reality check.
	 */
	int roundsSinceRealityCheck;

	/**
	 * Stores the time interval (in milliseconds) at which reality check should
	 * occur, or 0 to disable.
	 */
	int realityCheckIntervalTicks;

	/**
	 * Stores the round interval at which reality check should occur, or 0 to
	 * disable.
	 */
	int realityCheckIntervalRounds;

	/**
	 * If "true", reality checks are enabled.
	 */
	boolean realityCheckEnabled;

	/**
	 * Set when a payin request goes out; onLoadDone uses it with pendingStake to judge whether the
	 * payin took effect, then clears it.
	 */
	boolean awaitingBetConfirm;

	boolean payinReady;

	/**
	 * Balance at the time the last payin request was sent.
	 */
	double pendingStake;

	int minBetOverride;

	int maxBetOverride;

	TextButton roundAmountText;

	boolean musicActive;

	/**
	 * The layout model of the current skin.
	 */
	FeatureHost viewFactory;

	/**
	 * Either flag blocks input through isActionBlocked; actionPending is set when a replay request
	 * goes out and cleared when packet type 6 arrives with the replay open.
	 */
	boolean requestPending;

	boolean actionPending;

	/**
	 * Time of the last packet sent or received.
	 */
	int lastTick;

	/**
	 * Scheduled in createLoadingGui and cancelled in releaseLoadingGui.
	 */
	ConnectionWatchdog idleTimer;

	/**
	 * Stores time diff between the previous packet and the next received one.
	 */
	int tickDelta;

	/**
	 * Set once the payin dialog has been offered while the balance is known.
	 */
	boolean payinDismissed;

	boolean forceRealityCheck;

	/**
	 * Enables the start button when payin is not blocked, or the settings panel or replay is open,
	 * and only with no input block and no pending action; both panels are stopped on every call.
	 */
	private void refreshButtons() {
		if (GuiObject.isAlive(startButton)) {
			startButton.setEnabled((isPayinBlocked() == false || isAutoStartActive()
					|| isRoundViewOpen())
					&& !shouldBlockInput() && !isActionBlocked());
			stopButton.setEnabled(startButton.isEnabled());
		}
		if (GuiObject.isAlive(mainPanel) == true) {
			mainPanel.stop();
		}
		if (GuiObject.isAlive(secondaryPanel) == true) {
			secondaryPanel.stop();
		}
	}

	/**
	 * Records the balance before the request so onLoadDone can compare it with the balance that
	 * comes back.
	 */
	private void sendPayin(double amount) {
		awaitingBetConfirm = true;
		pendingStake = stakeAmount;
		send(ServerConnection.encodeValue((byte) 25,
				new String[] { MathUtil.toAmountString(amount) }));
	}

	private void setReplayControlsEnabled(boolean open) {
		// Does nothing unless the replay is open with at least one round. Example: index 2 of 7
		// rounds with open true enables Back and Next, opens the slider and shows 3/7; at index 6,
		// Next and fast forward are disabled.
		if (isRoundViewOpen() && getRoundCount() > 0) {
			backButton.setEnabled(open && roundIndex > 0);
			fastForwardButton
					.setEnabled(open && roundIndex < getRoundCount() - 1);
			forwardButton
					.setEnabled(open && roundIndex < getRoundCount() - 1);
			if (GuiObject.isAlive(roundSlider)) {
				roundSlider
						.setOpen(open == true && getRoundCount() > 1 ? true
								: false);
			}
			if (GuiObject.isAlive(replayButton) == true) {
				replayButton.setEnabled(open);
			}
			roundNumberText.setText(roundIndex + 1 + "/" + getRoundCount());
			roundAmountText.setText(formatTime(
					getRoundTime(roundIndex), true));
		}
	}

	/**
	 * Pops up a reality check dialog
	 * 
	 * @param container
	 *            the container to hold the new dialog
	 * @param factory
	 *            the descriptor used to create the dialog
	 * @param time
	 *            the play time in seconds
	 * @param bet
	 *            the amount bet
	 * @param win
	 *            the amount won
	 * @param force
	 *            if <i>true</i>, show dialog even if reality checks are
	 *            currently off, otherwise obey user's configuration
	 * 
	 * @return <i>true</i> if dialog was created, <i>false</i> if RC dialog
	 *         suppressed.
	 */
	private boolean showRealityCheckDialog(Group container,
			BaseDescriptor2 factory, int time, double bet, double win,
			boolean force) {
		boolean ok = false;
		if (realityCheckEnabled == true || force == true) {
			ok = true;
			container.clearChildren();
			Group dialog = (Group) factory.toComponent(container, getOverlay());
			dialog.setPosition(
					container.getWidth() / 2 - dialog.getWidth() / 2,
					dialog.getY());
			// Splits the play seconds into hours and minutes. Example: 3725 seconds is 62 whole
			// minutes, so minutes 2 and hours 1, shown as 1:02.
			int minutes = (time / 60) % 60;
			int hours = (time / 60) / 60;
			String timeMessage = config
					.formatSingle("realitycheckmessage1", "" + hours + ":"
							+ (minutes < 10 ? "0" : "") + minutes);
			// Each text field is optional in the skin; a missing one is skipped through the
			// isAlive check.
			TextButton t = (TextButton) container
					.findById(FeatureHost.ID_REALITYCHECK_TIME);
			if (GuiObject.isAlive(t) == true) {
				t.setText(timeMessage);
			}
			String roundsMessage = config.formatSingle("realitycheckmessage4",
					"" + realityCheckIntervalRounds);
			t = (TextButton) container
					.findById(FeatureHost.ID_REALITYCHECK_ROUNDS);
			if (GuiObject.isAlive(t) == true) {
				t.setText(roundsMessage);
			}
			String playMessage = formatAmount(bet, false);
			String wonMessage = formatAmount(win, false);
			t = (TextButton) container
					.findById(FeatureHost.ID_REALITYCHECK_AMOUNTS);
			if (GuiObject.isAlive(t)) {
				t.setText(config.formatPair("realitycheckmessage2", playMessage,
						wonMessage));
			}
			// A forced dialog drops the on/off toggle and its label, so it offers no way to switch
			// checks off; otherwise the toggle shows the current setting.
			if (!force) {
				StatefulSprite toggle = (StatefulSprite) container
						.findById(FeatureHost.ID_REALITYCHECK_TOGGLE);
				if (GuiObject.isAlive(toggle)) {
					updateRealityCheckToggle(toggle);
				}
			} else {
				GuiObject.destroy(container
						.findById(FeatureHost.ID_REALITYCHECK_TOGGLE));
				GuiObject.destroy(container
						.findById(FeatureHost.ID_REALITYCHECK_TOGGLE_TEXT));
			}
		}
		return ok;
	}

	/**
	 * Truncates toward zero, so 12.9 gives 12 and -3.7 gives -3; a positive input whose cast comes
	 * out negative is mapped to Integer.MAX_VALUE.
	 */
	private int toIntClamped(double x) {
		int result = (int) x;
		if (result < 0 && x > 0.0) {
			result = Integer.MAX_VALUE;
		}
		return result;
	}

	private void showPayinMessage(String detail, boolean useBuy) {
		// Builds a message dialog from the limit panel descriptor after closing the payin dialog;
		// with useBuy the Leave button is hidden and OK stays, otherwise only Leave remains.
		// Returns quietly if the container is not attached.
		if (payinDialogContainer == null
				|| payinDialogContainer.hasParent() == false) {
			return;
		}
		closePayinDialog();
		Group dialog = payinDialogContainer;
		dialog.clearChildren();
		Group panel = (Group) viewFactory.getLimitPanel().toComponent(dialog, getOverlay());
		panel.setPosition(dialog.getWidth() / 2 - panel.getWidth() / 2,
				panel.getY());
		TextButton t = (TextButton) dialog
				.findById(FeatureHost.ID_MESSAGE_TEXT);
		t.setText(detail);
		if (useBuy) {
			dialog.findById(FeatureHost.ID_MESSAGE_LEAVE)
					.setHidden(true);
		} else {
			dialog.findById(FeatureHost.ID_MESSAGE_OK)
					.setHidden(true);
		}
		rootPanel.setFocusChild(secondaryGui);
	}

	private void updateRealityCheckToggle(StatefulSprite toggle) {
		// The primary state index is reset to 0; the secondary index is 0 while checks are enabled
		// and 1 while they are disabled.
		toggle.setStateIndex(ButtonState.PRIMARY, 0);
		if (realityCheckEnabled == true) {
			toggle.setStateIndex(ButtonState.SECONDARY, 0);
		} else {
			toggle.setStateIndex(ButtonState.SECONDARY, 1);
		}
		toggle.notifyChanged();
	}

	private void closeMessageDialog() {
		// Reads the first child's z-order before clearing, since the child is gone afterwards; the
		// container must hold at least one child here.
		int zOrder = payinDialogContainer.getChild(0).getZOrder();
		payinDialogContainer.clearChildren();
		rootPanel.setFocusChild((Group) null);
		refreshButtons();
		logDialogClosed(zOrder);
	}

	/**
	 * Hands each pending timeout task to cancel with false and clears its field. Every place that
	 * arms a new timeout calls this first, so each field holds at most one task.
	 */
	private void cancelTimeouts() {
		if (idleTimeoutTask != null) {
			cancel(idleTimeoutTask, false);
			idleTimeoutTask = null;
		}
		if (roundTimeoutTask != null) {
			cancel(roundTimeoutTask, false);
			roundTimeoutTask = null;
		}
		if (payinTimeoutTask != null) {
			cancel(payinTimeoutTask, false);
			payinTimeoutTask = null;
		}
	}

	private void showWatcherInfo() {
		// Shows the info bar only when neither the info container nor the timeout container
		// already holds something; demo text wins over replay text, which wins over the default
		// watcher text, because later checks overwrite msg.
		if (GuiObject.isAlive(watcherContainer) == true
				&& watcherContainer.getChildCount() <= 0
				&& timeoutContainer.getChildCount() <= 0) {
			String msg = config.getStringOrEmpty("watcherinfotext");
			if (isRoundViewOpen()) {
				msg = config.getStringOrEmpty("replayinfotext");
			}
			if (isDemoMode()) {
				msg = config.getStringOrEmpty("demoinfotext");
			}
			Group dialog = (Group) viewFactory.getToolbar().toComponent(watcherContainer,
					getOverlay());
			dialog.onVisibility(true, null);
			TextButton t = (TextButton) dialog
					.findById(FeatureHost.ID_INFO_TEXT);
			t.setText(msg);
		}
	}

	/**
	 * Shows the reality check once the configured time interval has passed.
	 */
	private void showTimedRealityCheck() {
		if (payinDialogContainer != null
				&& payinDialogContainer.hasParent() == true
				&& nextAutoPayinTick > 0
				&& getTimeMillis() >= nextAutoPayinTick) {
			// The next due time is rearmed before the dialog is tried, so a suppressed dialog
			// still waits a full interval. Example: interval 900000 at time 1000000 gives 1900000;
			// an interval of 0 turns further timed checks off.
			nextAutoPayinTick = realityCheckIntervalTicks > 0 ? getTimeMillis()
					+ realityCheckIntervalTicks : 0;
			closePayinDialog();
			if (showRealityCheckDialog(payinDialogContainer,
					viewFactory.getRealityCheckPanel(), sessionSeconds, betAmount, wonAmount,
					forceRealityCheck) == true) {
				rootPanel.setFocusChild(secondaryGui);
				refreshButtons();
				logDialogOpened(payinDialogContainer.getChild(0).getZOrder());
			}
		}
	}

	/**
	 * Shows the reality check once the configured number of rounds was played.
	 */
	private void showRoundsRealityCheck() {
		if (payinDialogContainer != null
				&& payinDialogContainer.hasParent() == true
				&& realityCheckIntervalRounds > 0
				&& roundsSinceRealityCheck >= realityCheckIntervalRounds
				&& roundsSinceRealityCheck > 0) {
			// The counter restarts even when the dialog is suppressed, so counting begins again
			// either way.
			roundsSinceRealityCheck = 0;
			closePayinDialog();
			if (showRealityCheckDialog(payinDialogContainer,
					viewFactory.getRealityCheckPanel(), sessionSeconds, betAmount,
					wonAmount, forceRealityCheck) == true) {
				rootPanel.setFocusChild(secondaryGui);
				refreshButtons();
				logDialogOpened(payinDialogContainer.getChild(0).getZOrder());
			}
		}
	}

	private void showLimitDialog() {
		if (payinDialogContainer == null
				|| payinDialogContainer.hasParent() == false) {
			return;
		}
		closePayinDialog();
		Group dialog = payinDialogContainer;
		dialog.clearChildren();
		Group panel = (Group) viewFactory.getLimitPanel().toComponent(dialog, getOverlay());
		panel.setPosition(dialog.getWidth() / 2 - panel.getWidth() / 2,
				panel.getY());
		// Example: limitType 2 and limitPeriod 1 use the limit_reached2 text filled with the
		// limit_period1 text; when active, total 10000 and current 7500 append the limit_detail
		// text with formatStake(2500).
		String detail = config.formatSingle("limit_reached" + limitType,
				config.getStringOrEmpty("limit_period" + limitPeriod));
		if (limitActive && (limitType == 3 || limitType == 2)) {
			detail += "\r\n" + "\n\n";
			detail += config
					.formatSingle("limit_detail",
							formatStake(limitTotal - limitCurrent));
		}
		TextButton t = (TextButton) dialog
				.findById(FeatureHost.ID_MESSAGE_TEXT);
		t.setText(detail);
		if (limitActive) {
			dialog.findById(FeatureHost.ID_MESSAGE_LEAVE)
					.setHidden(true);
		} else {
			dialog.findById(FeatureHost.ID_MESSAGE_OK)
					.setHidden(true);
		}
		rootPanel.setFocusChild(secondaryGui);
		logDialogOpened(dialog.getChild(0).getZOrder());
	}

	private void showPayinDescriptionError() {
		String t = config.getStringOrEmpty("payindescriptionerrortext");
		// A server info message wins over the generic text; an error code starting with RETRY
		// LATER swaps in the retry text, which is shown only when there is no info message.
		if (errorCode.startsWith("RETRY LATER")) {
			t = config.getStringOrEmpty("errortext_retrylater");
		}
		showPayinMessage(infoMessage.length() > 0 ? infoMessage : t, true);
	}

	private String buildNetBetWonText() {
		// Net is won minus bet, so bet 20 and won 15 give Net formatted from -5.
		return "[Net:" + formatStake(wonAmount - betAmount) + " Bet:"
				+ formatStake(betAmount) + " Won:" + formatStake(wonAmount) + "]";
	}

	private void showPayinDialog() {
		// In the lobby it also arms a 600000 ms (10 minute) payin timeout, replacing any other
		// pending timeout; accept closes the dialog when that timeout fires.
		setParameter("GAME_MODE", "PAYIN");
		payinController.setEnabled(payinReady);
		rootPanel.setFocusChild(secondaryGui);
		refreshButtons();
		if (isInLobby()) {
			cancelTimeouts();
			payinTimeoutTask = new CallbackTask(this, "payintimeout");
			postDelayed(payinTimeoutTask, 600 * 1000);
		}
		logDialogOpened(FeatureHost.ID_PAYINDIALOG);
	}

	private void closePayinDialog() {
		// Acts only when the dialog is open, so callers may call it unconditionally before showing
		// another dialog.
		if (isPayinDialogOpen() == true) {
			payinController.restart();
			rootPanel.setFocusChild((Group) null);
			refreshButtons();
			logDialogClosed(FeatureHost.ID_PAYINDIALOG);
		}
	}

	/**
	 * Opens the replay pop up dialog.
	 */
	protected void showReplay() {
		// Any earlier replay panel is destroyed and the index reset, so each call rebuilds the
		// panel; the loading GUI is created on demand because roundTemplate and
		// payinDialogContainer are made there.
		GuiObject.destroy(roundContainer);
		roundIndex = 0;
		if (gameGui == null) {
			createLoadingGui();
		}
		payinDialogContainer.clearChildren();
		rootPanel.setFocusChild((Group) null);
		payinDismissed = false;
		roundContainer = (Group) viewFactory.getPlayerPanel().toComponent(roundTemplate,
				getOverlay());
		replayButton = (StatefulSprite) roundContainer.findById(FeatureHost.ID_REPLAY_CLOSE);
		forwardButton = (StatefulSprite) roundContainer.findById(FeatureHost.ID_REPLAY_NEXT);
		backButton = (StatefulSprite) roundContainer.findById(FeatureHost.ID_REPLAY_PREVIOUS);
		fastForwardButton = (StatefulSprite) roundContainer
				.findById(FeatureHost.ID_REPLAY_FAST_FORWARD);
		roundSlider = (SliderPanel) roundContainer.findById(FeatureHost.ID_REPLAY_SLIDER);
		if (GuiObject.isAlive(roundSlider)) {
			// Placeholder range until the history arrives in onRoundHistoryReceived, which sets 0 to
			// count - 1.
			roundSlider.getTrack().setRange(0, 1);
			roundSlider.getTrack().setValue(1);
			roundSlider.getTrack().addListener(
					new AppletEventAdapter(this));
			roundSlider.setOpen(false);
		}
		if (GuiObject.isAlive(replayButton) == true) {
			replayButton.setEnabled(false);
		}
		// Navigation stays disabled until onRoundHistoryReceived supplies the rounds.
		forwardButton.setEnabled(false);
		backButton.setEnabled(false);
		fastForwardButton.setEnabled(false);
		roundNumberText = (TextButton) roundContainer.findById(FeatureHost.ID_REPLAY_ROUND_NUMBER);
		roundAmountText = (TextButton) roundContainer.findById(FeatureHost.ID_REPLAY_ROUND_AMOUNT);
		if (isReplayMode() == false) {
			MoveAnimator animator = new MoveAnimator(getScheduler(),
					roundContainer, roundContainer.getX(), roundContainer
							.getY(), 200, true);
			// Outside replay mode the animator targets the panel's laid-out position and a
			// placement task at a point just past the nearer edge of roundTemplate runs at start,
			// so the panel moves in from off screen over 200 units. Example: template height 600
			// and panel height 100 at y 400 start at 701; at y 100 they start at -101.
			int animationTopTarget = -roundContainer.getHeight() - 1;
			int animationBottomTarget = roundTemplate.getHeight()
					+ roundContainer.getHeight() + 1;
			animationTopTarget = roundContainer.getY() > roundTemplate
					.getHeight() / 2 ? animationBottomTarget
					: animationTopTarget;
			animator.addStartListener(new GuiObjectPlaceTask(roundContainer,
					roundContainer.getX(), animationTopTarget));
			animator.setEase(EaseCurve.EASE_OUT);
			animator.start();
		}
		if (viewFactory.isAvailable() == true) {
			rootPanel.setFocusChild(secondaryGui);
		}
		refreshButtons();
		showWatcherInfo();
		logDialogOpened(roundContainer.getZOrder());
	}

	/**
	 * Closes the replay popup.
	 */
	private void closeReplay() {
		if (isRoundViewOpen() == true) {
			// Asks the server for the table state again, disables navigation, then moves the panel
			// out to the nearer edge with the same off-screen targets as showReplay; the end
			// listener gets the panel when the 200-unit move finishes.
			stopSpinTimer();
			sendLobbyRequest();
			forwardButton.setEnabled(false);
			backButton.setEnabled(false);
			fastForwardButton.setEnabled(false);
			int animationTopTarget = -roundContainer.getHeight() - 1;
			int animationBottomTarget = roundTemplate.getHeight()
					+ roundContainer.getHeight() + 1;
			animationTopTarget = roundContainer.getY() > roundTemplate
					.getHeight() / 2 ? animationBottomTarget
					: animationTopTarget;
			MoveAnimator animator = new MoveAnimator(getScheduler(),
					roundContainer, roundContainer.getX(), animationTopTarget,
					200, true);
			animator.setEase(EaseCurve.LINEAR);
			animator.addEndListener(new GuiObjectCommitTask(roundContainer));
			animator.start();
			rootPanel.setFocusChild((Group) null);
			gameGui.setFilter((ColorTransformation) null);
			refreshButtons();
			logDialogClosed(FeatureHost.ID_REPLAYDIALOG);
		}
	}

	private void tryAutoPayin() {
		// Skipped outside the lobby, in replay mode, or while an error dialog is up.
		if (isInLobby() == false || isReplayMode() == true || isErrorDialogShown()) {
			return;
		}
		// payinDismissed limits low-balance handling to once per ready balance: the first pass
		// with a known balance sets it, and later passes fall to the auto-rebuy branch until a
		// round opens, the replay opens or the lobby state resets. While the balance is unknown it
		// runs on every call.
		if (needsPayin() == true
				&& (payinDismissed == false || isBalanceReady() == false)) {
			if (isBalanceReady() == true) {
				payinDismissed = true;
			}
			// Deep wallet games never get the payin dialog here and only publish TOOLITTLEMONEY
			// once the balance is known; otherwise an exhausted limit (remaining below minPayin)
			// gives a message, then auto payin is tried, then the dialog.
			if (isDeepWallet() == false) {
				if (hasPayinLimit() == true && getPayinRemaining() < minPayin) {
					showPayinMessage(config.getStringOrEmpty("error_maxpayinreached"),
							false);
				} else if (isAutoPayinOn() == true) {
					autoPayin();
				} else {
					showPayinDialog();
				}
			} else if (isBalanceReady() == true) {
				setParameter("TOOLITTLEMONEY", "" + getStake());
			}
		} else if (isAutoRebuyOn() == true && canAutoRebuy() == true
				&& isDeepWallet() == false) {
			autoPayin();
		}
	}

	/**
	 * Shows the net, bet and won amounts of the last round.
	 */
	private void updateNetBetWonText() {
		// The bottom label is created on first use and reused afterwards.
		if (isReliabilityEnabled() == true && isDemoMode() == false
				&& GuiObject.isAlive(gameGui) == true && config != null) {
			String detail = buildNetBetWonText();
			if (!GuiObject.isAlive(statusText)) {
				statusText = (TextButton) viewFactory.getBottomLabel().toComponent(
						gameGui, getOverlay());
			}
			statusText.setText(detail);
		}
	}

	/**
	 * Returns <code>true</code> if automatic payin feature is on.
	 */
	protected boolean isAutoPayinOn() {
		return getIntProperty("autopayin", 0) == 1;
	}

	private boolean isAutoRebuyOn() {
		return getIntProperty("autorebuy", 0) == 1;
	}

	private boolean isRealityCheckBeforeLeaving() {
		return getIntProperty("showrealitycheckbeforeleaving", 0) != 0;
	}

	/**
	 * Called after a balance packet; closes an open payin dialog, marks the game ready and stops
	 * waiting for a payin confirmation.
	 */
	protected void resetPayinState() {
		logger.traceLocation();
		refreshButtons();
		if (isPayinDialogOpen()) {
			closePayinDialog();
			setParameter("GAME_MODE", "READY");
			awaitingBetConfirm = false;
		}
	}

	/**
	 * Creates the user's preferred layout model.
	 * 
	 * @return The new layout model.
	 */
	protected FeatureHost createControls() {
		return new FeatureHost();
	}

	/**
	 * Returns an empty string until a currency code is known, so callers may format before the
	 * balance arrives.
	 */
	public final String formatAmount(double amount, boolean upToFiveCents) {
		if (currencyCode == null) {
			return "";
		}
		return formatAmount(amount, currencyCode, currencyFactor,
				upToFiveCents, true);
	}

	@Override
	protected void onSetupComplete() {
		super.onSetupComplete();
		// Reality-check minutes are turned into milliseconds, so 15 gives 900000 and 0 leaves
		// timed checks off; music and reality checks default to on, forced checks to off.
		musicActive = getIntProperty("ismusicactive", 1) == 0 ? false : true;
		realityCheckIntervalTicks = getIntProperty(
				"realitycheckintervalminutes", 0) * 60 * 1000;
		realityCheckIntervalRounds = getIntProperty(
				"realitycheckintervalrounds", 0);
		realityCheckEnabled = getIntProperty("realitycheck", 1) == 0 ? false
				: true;
		forceRealityCheck = getIntProperty("forcerealitycheck", 0) != 0;
		idleTimer = new ConnectionWatchdog(this);
		payinDismissed = false;
	}

	@Override
	protected void handleCommand(byte type, String[] tokens) {
		// Packet type 6 with the replay open ends the pending replay action and unblocks input.
		if (type == 6 && isRoundViewOpen()) {
			actionPending = false;
		}
		int currentTick = getTimeMillis();
		// Only the first packet received after a send records the gap, because send resets
		// tickDelta to 0. Example: last send at 10000 and a packet at 10750 give 750; later
		// packets keep 750 until the next send.
		if (tickDelta <= 0) {
			tickDelta = currentTick - lastTick;
		}
		lastTick = currentTick;
		super.handleCommand(type, tokens);
		switch (type) {
		case 29:
			// Acts only on a real change from open to closed: counts the round for the reality
			// check and switches to the 130-minute (7800000 ms) idle timeout.
			if (roundOpen) {
				roundOpen = false;
				if (GuiObject.isAlive(gameGui)) {
					onIdleResume();
				}
				if (isInLobby() == true) {
					roundsSinceRealityCheck++;
					cancelTimeouts();
					idleTimeoutTask = new CallbackTask(this, "idletimeout");
					postDelayed(idleTimeoutTask, 130 * 60 * 1000);
				}
			}
			break;
		case 32:
			if (tokens.length != 1) {
				break;
			}
			setParameter("INCREASEWIN", tokens[0]);
			break;
		case 31:
			if (tokens.length != 1) {
				break;
			}
			setParameter("INCREASESTAKE", tokens[0]);
			break;
		case 30:
			// Applied only once the balance is ready and at least three tokens arrived; a fourth
			// token, when present, updates payinSpent.
			if (isBalanceReady() == false) {
				break;
			}
			if (tokens.length < 3) {
				break;
			}
			stakeAmount = MathUtil.parseCents(tokens[0]);
			currencyCode = tokens[1];
			currencyFactor = MathUtil.parseRate(tokens[2]);
			if (tokens.length >= 4) {
				payinSpent = MathUtil.parseCents(tokens[3]);
			}
			setParameter("BALANCE", MathUtil.toAmountString(stakeAmount));
			showStateMessage(MathUtil.toCents(stakeAmount), winCents, gameId,
					currencyCode);
			resetPayinState();
			break;
		default:
			break;
		}
	}

	/**
	 * Assigns features to the selected controls host. Default implementation adds
	 * skin support.
	 * 
	 * @param controls
	 *            The new controls host.
	 */
	protected void initFeatures(FeatureHost controls) {
		new SkinFeatures(this).addFeatures(controls);
	}

	@Override
	protected void onButtonDown(StatefulSprite button) {
		// Every id is checked in turn rather than stopping at the first match, so one press runs
		// each branch whose id equals the button's z-order; branches that return when not
		// interactive also skip super.onButtonDown.
		if (button.getZOrder() == FeatureHost.ID_MESSAGE_OK) {
			closeMessageDialog();
		}
		if (button.getZOrder() == FeatureHost.ID_MESSAGE_LEAVE) {
			payinDialogContainer.clearChildren();
			rootPanel.setFocusChild((Group) null);
			releaseLoadingGui();
			requestLeaveGame();
		}
		if (button.getZOrder() == FeatureHost.ID_REALITYCHECK_TOGGLE) {
			realityCheckEnabled = realityCheckEnabled == false;
			updateRealityCheckToggle(button);
			sendPair("realitycheck", realityCheckEnabled ? "1" : "0");
		}
		if (button.getZOrder() == FeatureHost.ID_PAYIN_CONFIRM) {
			if (isInteractive() == false) {
				return;
			}
			// Sends the amount from the payin controller, then disposes the controller.
			sendPayin(payinController.getProgress());
			payinController.dispose();
		}
		if (button.getZOrder() == FeatureHost.ID_PAYIN_CANCEL) {
			closePayinDialog();
		}
		// Closing the payin dialog this way also leaves the game.
		if (button.getZOrder() == FeatureHost.ID_PAYIN_CLOSE) {
			logger.logVerbose("btton closepayin-pressed");
			closePayinDialog();
			releaseLoadingGui();
			requestLeaveGame();
		}
		if (button.getZOrder() == FeatureHost.ID_PAYIN_CASHIER) {
			if (isInteractive() == false) {
				return;
			}
			openPayinPage();
		}
		if (button.getZOrder() == FeatureHost.ID_PAYIN_CASHIER_ALT) {
			if (isInteractive() == false) {
				return;
			}
			openPayinPage();
		}
		if (button.getZOrder() == FeatureHost.ID_PLAY
				|| button.getZOrder() == FeatureHost.ID_PLAY_ALT) {
			onPlayPressed();
		}
		if (button.getZOrder() == FeatureHost.ID_MUSIC
				|| button.getZOrder() == FeatureHost.ID_MUSIC_ALT) {
			toggleMusic();
		}
		// Opening the replay closes any message dialog, marks an action pending, leaves the lobby
		// if in it and resets both panels; a second press closes the replay.
		if (button.getZOrder() == FeatureHost.ID_REPLAY) {
			if (isInteractive() == false) {
				return;
			}
			if (isRoundViewOpen() == false) {
				if (isPayinDialogShown() == true) {
					closeMessageDialog();
				}
				actionPending = true;
				sendLeaveIfInLobby();
				showReplay();
				mainPanel.reset();
				if (GuiObject.isAlive(secondaryPanel) == true) {
					secondaryPanel.reset();
				}
			} else {
				closeReplay();
			}
		}
		if (button.getZOrder() == FeatureHost.ID_REPLAY_CLOSE) {
			closeReplay();
			// In replay mode, closing the replay also leaves the game.
			if (isReplayMode() == true) {
				releaseLoadingGui();
				requestLeaveGame();
			}
		}
		if (button.getZOrder() == FeatureHost.ID_REPLAY_NEXT) {
			if (isInteractive() == false) {
				return;
			}
			// Relies on setReplayControlsEnabled having disabled Next at the last round;
			// actionPending keeps input blocked until the reply arrives.
			roundIndex++;
			if (GuiObject.isAlive(roundSlider)) {
				roundSlider.getTrack().setValue(roundIndex);
			}
			sendReplayRequest(getRoundId(roundIndex), getRoundStep(roundIndex), true);
			actionPending = true;
			setReplayControlsEnabled(false);
		}
		// Example: with 5 rounds at index 4, the index becomes 5, which is not below 5, so the
		// lobby request goes out in place of a replay request.
		if (button.getZOrder() == FeatureHost.ID_REPLAY_FAST_FORWARD) {
			if (isInteractive() == false) {
				return;
			}
			stopSpinTimer();
			roundIndex++;
			if (GuiObject.isAlive(roundSlider)) {
				roundSlider.getTrack().setValue(roundIndex);
			}
			// Fast forward past the last round asks for the table's own state again instead of a round.
			if (roundIndex < getRoundCount()) {
				sendReplayRequest(getRoundId(roundIndex), getRoundStep(roundIndex),
						false);
			} else {
				sendLobbyRequest();
			}
			actionPending = true;
			setReplayControlsEnabled(false);
		}
		if (button.getZOrder() == FeatureHost.ID_REPLAY_PREVIOUS) {
			if (isInteractive() == false) {
				return;
			}
			stopSpinTimer();
			// Relies on Back being disabled at index 0.
			roundIndex--;
			if (GuiObject.isAlive(roundSlider)) {
				roundSlider.getTrack().setValue(roundIndex);
			}
			sendReplayRequest(getRoundId(roundIndex), getRoundStep(roundIndex), false);
			actionPending = true;
			setReplayControlsEnabled(false);
		}
		if (button.getZOrder() == FeatureHost.ID_LEAVE) {
			// If the settings panel is open, startButton is first passed back through
			// onButtonDown. The leaving reality check is skipped when a message dialog with a
			// Leave button is already showing or the player is a spectator; when that dialog
			// shows, leaving waits for it.
			if (isAutoStartActive() == true) {
				onButtonDown(startButton);
			}
			boolean temp = false;
			if (isPayinDialogShown() == true) {
				temp = payinDialogContainer
						.findById(FeatureHost.ID_MESSAGE_LEAVE) != null ? true
						: false;
			}
			if (isRealityCheckBeforeLeaving() && temp == false
					&& isSpectator() == false) {
				if (showRealityCheckDialog(payinDialogContainer,
						viewFactory.getRealityCheckContinuePanel(), sessionSeconds, betAmount, wonAmount,
						true) == true) {
					rootPanel.setFocusChild(secondaryGui);
					refreshButtons();
					logDialogOpened(payinDialogContainer.getChild(0)
							.getZOrder());
				}
			} else {
				releaseLoadingGui();
				requestLeaveGame();
			}
		}
		if (button.getZOrder() == FeatureHost.ID_CASHIER) {
			openPayinPage();
		}
		if (button.getZOrder() == FeatureHost.ID_HELP) {
			openHelpPage();
		}
		if (button.getZOrder() == FeatureHost.ID_FULLSCREEN
				|| button.getZOrder() == FeatureHost.ID_FULLSCREEN_ALT) {
			setPaused(isFullscreen() == false);
			refreshButtons();
		}
		if (button.getZOrder() == FeatureHost.ID_NEW_PAYIN) {
			if (isInteractive() == false) {
				return;
			}
			// In the lobby, closes the settings panel if open, sends the one-byte packet 27 and
			// opens the payin dialog.
			if (isInLobby() == true) {
				if (isAutoStartActive()) {
					onButtonDown(startButton);
				}
				send(new byte[] { 27 });
				showPayinDialog();
			}
		}
		if (button.getZOrder() == FeatureHost.ID_ZOOM
				|| button.getZOrder() == FeatureHost.ID_ZOOM_ALT) {
			// Switches between a ratio of 1.0 and the factory's zoom factor.
			setZoom(getGameRatio() == 1.0 ? getCasinoFactory().getZoomFactor() : 1.0);
			refreshButtons();
		}
		if (button.getZOrder() == FeatureHost.ID_SETTINGS) {
			// Hiding the panel shows startButton and clears focus on the panel's grandparent;
			// showing it swaps the buttons and focuses the panel's parent.
			if (mainPanel.isHidden() == false) {
				stopButton.setHidden(true);
				startButton.setHidden(false);
				mainPanel.getParent().getParent().setFocusChild((Group) null);
				mainPanel.setHidden(true);
				logDialogClosed(mainPanel.getZOrder());
			} else {
				stopButton.setHidden(false);
				startButton.setHidden(true);
				mainPanel.setHidden(false);
				mainPanel.getParent().getParent().setFocusChild(
						mainPanel.getParent());
				logDialogOpened(mainPanel.getZOrder());
			}
		}
		super.onButtonDown(button);
	}

	@Override
	public void accept(Object id) {
		super.accept(id);
		if ("removesplashscreen".equals(id)) {
			GuiObject.destroy(getSplashPanel());
			// Removing the splash screen is the first point at which auto payin is tried.
			tryAutoPayin();
		}
		// Timeout ids are honored only in the lobby while startup is pending: a payin timeout
		// closes the dialog and leaves only if the balance is still unknown, a round timeout goes
		// to the lobby URL, an idle timeout leaves.
		if (isInLobby() && isStartupPending()) {
			if ("payintimeout".equals(id)) {
				logger.logVerbose("payintimeout");
				if (isPayinDialogOpen()) {
					closePayinDialog();
					if (isBalanceReady() == false) {
						releaseLoadingGui();
						requestLeaveGame();
					}
				}
			} else if ("roundtimeout".equals(id)) {
				logger.logVerbose("roundtimeout");
				closeToLobbyUrl();
			} else if ("idletimeout".equals(id)) {
				logger.logVerbose("idletimeout");
				releaseLoadingGui();
				requestLeaveGame();
			}
		}
	}

	@Override
	public void send(byte[] bytes) {
		// The gap packet goes out only when an X token was received, the balance is ready, the
		// game is in the lobby and a gap was recorded since the last send.
		if (isBalanceReady() && isInLobby() && autoRepeat == true
				&& tickDelta > 0) {
			// send the time diff since the previous packet
			super.send(ServerConnection.encodeValue((byte) 24,
					new String[] { "" + tickDelta }));
		}
		super.send(bytes);
		lastTick = getTimeMillis();
		// Each such send restarts the 130-minute timeout: the round timeout while a round is open,
		// the idle timeout otherwise.
		if (isBalanceReady() && isInLobby() && isLeaveRequested() == false) {
			refreshPayin();
			if (isRoundOpen()) {
				cancelTimeouts();
				roundTimeoutTask = new CallbackTask(this, "roundtimeout");
				postDelayed(roundTimeoutTask, 130 * 60 * 1000);
			} else {
				cancelTimeouts();
				idleTimeoutTask = new CallbackTask(this, "idletimeout");
				postDelayed(idleTimeoutTask, 130 * 60 * 1000);
			}
		}
		// Clearing tickDelta lets handleCommand record the gap to the next packet received.
		tickDelta = 0;
	}

	@Override
	protected void onCommandArgs(String[] params) {
		super.onCommandArgs(params);
		// Each call starts from defaults (currency from the applet variables, limit amount -1, no
		// deep wallet, no balance, empty messages, zero win and stake, empty game id) and keeps
		// the previous values to detect changes below.
		currencyFactor = MathUtil.parseRate(getVariable("CURRENCYFACTOR", "100.0"));
		currencyCode = getVariable("CURRENCY", "");
		limitAmount = -1.0;
		deepWallet = false;
		boolean prevBalanceReady = balanceReceived;
		balanceReceived = false;
		boolean prevOpen = roundOpen;
		infoMessage = "";
		errorCode = "";
		int oldWin = winCents;
		winCents = 0;
		double oldStake = stakeAmount;
		stakeAmount = 0.0;
		String oldId = gameId;
		gameId = "";
		autoRepeat = false;
		for (int n = 0; n < params.length; n++) {
			String token = params[n];
			if (token.length() < 1) {
				continue;
			}
			switch (token.charAt(0)) {
			case 'B':
				infoMessage = token.substring(1);
				break;
			case 'C':
				currencyFactor = Utils.getDoubleField(token, 1);
				currencyCode = Utils.getCsvField(token, 2);
				balanceReceived = true;
				// A zero factor falls back to 100.
				if (currencyFactor == 0.0) {
					currencyFactor = 100.0;
				}
				String deepWalletFlag = Utils.getCsvField(token, 3);
				// Without a fourth field the ISDEEPWALLET variable decides; any first character
				// other than '0' means deep wallet.
				if (deepWalletFlag.length() == 0) {
					deepWalletFlag = getVariable("ISDEEPWALLET", "0");
				}
				deepWallet = deepWalletFlag.charAt(0) == '0' ? false : true;
				break;
			case 'X':
				autoRepeat = true;
				break;
			case 'H':
				// Type and period are single digits read from their first characters; a type of 0
				// means no limit, see hasLimit.
				limitType = Utils.getCsvField(token, 1).charAt(0) - '0';
				limitPeriod = Utils.getCsvField(token, 2).charAt(0) - '0';
				limitTotal = Utils.getIntField(token, 3);
				limitCurrent = Utils.getIntField(token, 4);
				limitActive = Utils.getCsvField(token, 5).charAt(0) == '0' ? false
						: true;
				break;
			case 'I':
				logger.logVerbose("hasopenround:" + token);
				// A non-zero second character opens the round, and a third character other than
				// '0' closes it again. Example: I1 and I10 are open, I11 is closed.
				roundOpen = token.charAt(1) == '0' ? false : true;
				if (token.length() > 2) {
					roundOpen = roundOpen && token.charAt(2) == '0';
				}
				break;
			case 'L':
				limitAmount = Utils.getDoubleField(token, 1);
				limitMinimum = Utils.getDoubleField(token, 2);
				limitCurrency = Utils.getCsvField(token, 3);
				break;
			case 'M':
				// These fields are read from the token without its leading M.
				String value = token.substring(1);
				minBetOverride = Utils.getIntField(value, 1);
				maxBetOverride = Utils.getIntField(value, 2);
				minPayin = Utils.getIntField(value, 3);
				payinLimit = Utils.getIntField(value, 4);
				payinSpent = Utils.getIntField(value, 5);
				break;
			case 'D':
				errorCode = token.substring(1);
				break;
			case 'E':
				entitySessionId = token.substring(1);
				setParameter("ENTITYSESSIONID", entitySessionId);
				break;
			case 'P':
				entityParticipationId = token.substring(1);
				setParameter("ENTITYPARTICIPATIONID", entityParticipationId);
				break;
			case 'R':
				gameId = token.substring(1);
				break;
			case 'S':
				stakeAmount = MathUtil.parseRate(token.substring(1));
				break;
			case 'T':
				sessionSeconds = Utils.getIntField(token, 1);
				betAmount = Utils.getDoubleField(token, 2);
				wonAmount = Utils.getDoubleField(token, 3);
				break;
			case 'W':
				winCents = MathUtil
						.parseCents(Utils.getCsvField(token, 1));
				break;
			}
		}
		// Each transition below cancels earlier timeouts before arming its own, so when several
		// apply in one call the last armed wins; a first balance together with a newly opened
		// round leaves the round timeout.
		if (!prevBalanceReady && balanceReceived) {
			onBalanceLoaded();
		}
		if (isInLobby() == true) {
			if (prevBalanceReady == false && balanceReceived == true) {
				cancelTimeouts();
				idleTimeoutTask = new CallbackTask(this, "idletimeout");
				postDelayed(idleTimeoutTask, 130 * 60 * 1000);
			}
			if (prevOpen == true && roundOpen == false) {
				roundsSinceRealityCheck++;
				cancelTimeouts();
				idleTimeoutTask = new CallbackTask(this, "idletimeout");
				postDelayed(idleTimeoutTask, 130 * 60 * 1000);
			}
			if (prevOpen == false && roundOpen == true) {
				payinDismissed = false;
				cancelTimeouts();
				roundTimeoutTask = new CallbackTask(this, "roundtimeout");
				postDelayed(roundTimeoutTask, 130 * 60 * 1000);
			}
		}
		if (balanceReceived) {
			// STATE is republished only when win, stake or game id changed or the balance just
			// arrived; the other parameters are set on every call that has a balance.
			if (winCents != oldWin || !prevBalanceReady
					|| stakeAmount != oldStake || !gameId.equals(oldId)) {
				showStateMessage(MathUtil.toCents(stakeAmount), winCents,
						gameId, currencyCode);
			}
			setParameter("GAME_ID", gameId);
			setParameter("CURRENCY", currencyCode);
			setParameter("BALANCE", MathUtil.toAmountString(stakeAmount));
		}
		if (isSpectator()) {
			setParameter("GAME_MODE", "SPECTATOR");
		}
	}

	@Override
	final void onRoundHistoryReceived() {
		super.onRoundHistoryReceived();
		if (isRoundViewOpen() == false) {
			showReplay();
		}
		int count = getRoundCount();
		logger.logVerbose("roundhistoryreceived:" + count);
		// The default is the most recent round. In replay mode it starts at the first round, or at
		// the round whose id equals the second comma-separated field of the localized replay
		// string, so a value a,1234 selects the round with id 1234.
		roundIndex = count - 1;
		if (isReplayMode() == true && count > 0) {
			roundIndex = 0;
			String replay = getLocalizedString("replay", "");
			String[] params = Utils.splitBy(replay, ",");
			String roundNumber = params.length > 1 ? params[1] : "";
			if (roundNumber.length() > 0) {
				for (int n = 0; n < getRoundCount(); n++) {
					if (getRoundId(n).equals(roundNumber)) {
						roundIndex = n;
						break;
					}
				}
			}
		}
		if (GuiObject.isAlive(roundSlider)) {
			roundSlider.getTrack().setRange(0, count - 1);
			roundSlider.getTrack().setValue(roundIndex);
		}
		setReplayControlsEnabled(false);
		if (count > 0) {
			stopSpinTimer();
			// A selected round with id 0 closes the replay in place of a replay request.
			if (getRoundId(roundIndex).equals("0")) {
				closeReplay();
			} else {
				sendReplayRequest(getRoundId(roundIndex), getRoundStep(roundIndex),
						false);
			}
			actionPending = true;
		} else {
			// With no rounds, a normal game just closes the replay, while replay mode removes the
			// panel and shows the noroundhistory error.
			if (isReplayMode() == false) {
				closeReplay();
			} else {
				replayButton.setEnabled(true);
				if (GuiObject.isAlive(watcherContainer) == true) {
					watcherContainer.clearChildren();
				}
				GuiObject.destroy(roundContainer);
				showErrorDialog(config.getStringOrEmpty("noroundhistory"), false);
			}
			actionPending = false;
		}
	}

	@Override
	final void onRoundTimeChanged() {
		roundAmountText.setText(formatTime(
				getRoundTime(roundIndex), true));
	}

	@Override
	final void notifyGameStart() {
		super.notifyGameStart();
	}

	@Override
	void updateLobbyButtons() {
		super.updateLobbyButtons();
		refreshButtons();
	}

	@Override
	protected void resetLobbyState() {
		super.resetLobbyState();
		// Clears balance, win and pending flags, sets the currency back from the applet variables
		// and allows low-balance handling in tryAutoPayin again.
		stakeAmount = 0.0;
		winCents = 0;
		autoRepeat = false;
		requestPending = false;
		actionPending = false;
		currencyFactor = MathUtil.parseRate(getVariable("CURRENCYFACTOR", "100.0"));
		currencyCode = getVariable("CURRENCY", "");
		payinDismissed = false;
	}

	@Override
	protected void updateTickets() {
		super.updateTickets();
		if (GuiObject.isAlive(mainPanel)) {
			mainPanel.reset();
		}
		if (GuiObject.isAlive(secondaryPanel)) {
			secondaryPanel.reset();
		}
		// After a ticket change, auto rebuy takes precedence over an open payin dialog; otherwise
		// an open dialog is closed and built again.
		if (isAutoRebuyOn() == true && canAutoRebuy() == true
				&& isBalanceReady() == true && isReplayMode() == false
				&& isInLobby() == true && isDeepWallet() == false) {
			if (isPayinDialogOpen() == true) {
				closePayinDialog();
			}
			autoPayin();
		} else if (isPayinDialogOpen() == true) {
			closePayinDialog();
			showPayinDialog();
		}
	}

	@Override
	public final boolean isDeepWallet() {
		// The deep wallet flag from the C token counts only once the balance is ready.
		return isBalanceReady() ? deepWallet : super.isDeepWallet();
	}

	void updateReplayControls() {
		if (isRoundViewOpen() == true) {
			setReplayControlsEnabled(!shouldBlockInput() && !isActionBlocked());
		}
	}

	protected void createAudioPlayerUnused() {
	}

	@Override
	protected Hashtable buildStartupParams() {
		// Carries the reality-check and music settings into the startup parameters;
		// onSetupComplete reads the same keys.
		Hashtable result = super.buildStartupParams();
		copyIfPresent(result, "realitycheckintervalminutes");
		copyIfPresent(result, "realitycheckintervalrounds");
		copyIfPresent(result, "showrealitycheckbeforeleaving");
		copyIfPresent(result, "realitycheck");
		copyIfPresent(result, "ismusicactive");
		return result;
	}

	@Override
	protected void onRelease() {
		super.onRelease();
		mainPanel = null;
		secondaryPanel = null;
		payinController = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		checkTimedPayin();
		refreshPayin();
	}

	@Override
	protected void onButtonCancel(StatefulSprite button) {
		super.onButtonCancel(button);
	}

	public final int getMaxBet() {
		double factor = getCurrencyFactorOrDefault();
		// An M-token override above 0 wins; otherwise the base of 10000 is scaled with the
		// CURRENCYFACTOR variable through Utils.toPercent and MathUtil.toCents.
		return maxBetOverride > 0 ? maxBetOverride : MathUtil.toCents(Utils
				.toPercent(getMaxBetBase(), factor));
	}

	protected int getMaxBetBase() {
		return 10000;
	}

	public final boolean isBalanceReady() {
		return balanceReceived && isStartupPending();
	}

	/**
	 * Returns <code>true</code> if game is displaying the payin dialog.
	 */
	public final boolean isPayinDialogOpen() {
		return GuiObject.isAlive(payinController)
				&& payinController.isReady();
	}

	public final boolean isRoundViewOpen() {
		return roundContainer != null
				&& roundContainer.hasParent() == true;
	}

	/**
	 * Gets this game's layout controller.
	 */
	protected final FeatureHost getControls() {
		return viewFactory;
	}

	protected void onIdleResume() {
	}

	/**
	 * Returns <code>true</code> if the balance is unknown or below the table
	 * minimum bet.
	 */
	public boolean needsPayin() {
		return !isBalanceReady() || getStake() < getMinBet();
	}

	/**
	 * Returns <code>true</code> only if player's balance is sufficient for auto
	 * rebuy.
	 */
	public boolean canAutoRebuy() {
		return getTickets() >= minPayin;
	}

	/**
	 * Read-only boolean property that is set to <code>true</code> if a round is
	 * running.
	 */
	public final boolean isRoundOpen() {
		return roundOpen && isBalanceReady();
	}

	public final void onRoundOpened() {
		logger.traceLocation();
		// Opening a round allows low-balance handling in tryAutoPayin again and switches to the
		// round timeout.
		roundOpen = true;
		refreshButtons();
		if (isInLobby() == true) {
			payinDismissed = false;
			cancelTimeouts();
			roundTimeoutTask = new CallbackTask(this, "roundtimeout");
			postDelayed(roundTimeoutTask, 130 * 60 * 1000);
		}
	}

	public final void onRoundClosed() {
		// The guard keeps a repeated close from rearming the idle timeout or calling onIdleResume
		// twice.
		if (roundOpen == true) {
			logger.traceLocation();
			roundOpen = false;
			refreshButtons();
			if (isInLobby()) {
				cancelTimeouts();
				idleTimeoutTask = new CallbackTask(this, "idletimeout");
				postDelayed(idleTimeoutTask, 130 * 60 * 1000);
				onIdleResume();
			}
		}
	}

	/**
	 * Returns <code>true</code> if the player is neither in the lobby nor
	 * viewing the replay.
	 */
	public final boolean isSpectator() {
		return !isInLobby() && !isRoundViewOpen();
	}

	public boolean isActionBlocked() {
		return requestPending || actionPending;
	}

	/**
	 * Buttons act only when neither the scheduler or the cursor holds the input nor a request or
	 * action is pending; the same condition enables the replay controls in updateReplayControls.
	 */
	final boolean isInteractive() {
		return !shouldBlockInput() && !isActionBlocked();
	}

	int getLastTick() {
		return lastTick;
	}

	/**
	 * Shows the timeout message.
	 */
	void showTimeoutMessage() {
		logger.traceLocation();
		// Clears the info bar as well, so showWatcherInfo cannot stack on the timeout message.
		timeoutContainer.clearChildren();
		watcherContainer.clearChildren();
		String msg = config.getStringOrEmpty("timeoutmessage");
		Group dialog = (Group) viewFactory.getToolbar().toComponent(timeoutContainer,
				getOverlay());
		dialog.onVisibility(true, null);
		TextButton t = (TextButton) timeoutContainer
				.findById(FeatureHost.ID_INFO_TEXT);
		t.setText(msg);
	}

	void hideTimeoutMessage() {
		timeoutContainer.clearChildren();
		// The info container should be empty here, since showTimeoutMessage cleared it; replay
		// info comes back only while the replay is open.
		Log2.checkCondition(watcherContainer.getChildCount() == 0,
				"no children in container");
		if (isRoundViewOpen()) {
			showWatcherInfo();
		}
	}

	/**
	 * Gets the entity session id received from the server.
	 */
	public String getEntitySessionId() {
		return entitySessionId;
	}

	public String getEntityParticipationId() {
		return entityParticipationId;
	}

	protected int getIdleTimeout() {
		return 5000;
	}

	public final double getStake() {
		return stakeAmount;
	}

	public final int getStakeCents() {
		return toIntClamped(stakeAmount);
	}

	public final double getCurrencyFactor() {
		return currencyFactor;
	}

	public final double getCurrencyFactorOrDefault() {
		// Reads the applet variable, not the currencyFactor field, so it does not depend on the
		// balance token; 100.0 is the fallback passed to parseOr.
		return MathUtil.parseOr(getVariable("CURRENCYFACTOR", "100"),
				100.0);
	}

	public final String getCurrencyCode() {
		return currencyCode;
	}

	public final double getLimitAmount() {
		return limitAmount;
	}

	public final String getGameId() {
		return gameId == null ? "" : gameId;
	}

	/**
	 * Publishes the balance and the last win, formatted in the given currency, as the STATE
	 * parameter, followed by the game id when there is one.
	 */
	void showStateMessage(int balanceCents, int winCents, String id, String currency) {
		setParameter("STATE", formatAmount(balanceCents, currency, currencyFactor, false, true)
				+ "\n" + formatAmount(winCents, currency, currencyFactor, false, true)
				+ (id.length() > 0 ? "\n" + id : ""));
	}

	/**
	 * Stops the presentation of the replayed round on screen before another round is requested
	 * or the replay closes; games that animate replayed rounds override it.
	 */
	protected void stopSpinTimer() {
	}

	/**
	 * Starts a round from the panel's play button; games that start rounds there override it.
	 */
	protected void startRound() {
	}

	protected void onPlayPressed() {
		startRound();
		refreshButtons();
	}

	protected void toggleMusic() {
		// Toggles only while the sound player is playing; the new setting is sent to the server
		// before the hook runs.
		if (getSoundPlayer().isPlaying()) {
			musicActive = !musicActive;
			sendPair("ismusicactive", musicActive ? "1" : "0");
			onMusicToggled();
			refreshButtons();
		}
	}

	public final boolean isMusicActive() {
		return musicActive;
	}

	protected void onBalanceLoaded() {
	}

	/**
	 * Sends an automatic payin request.
	 */
	void autoPayin() {
		Log2.checkCondition(isAutoPayinOn(), "autopayin not activated");
		// A factor other than 1.0 is divided by 100, so 100 becomes 1.0 and 150 becomes 1.5.
		double factor = MathUtil.parseRate(getVariable("CURRENCYFACTOR", "100"));
		if (factor != 1.0) {
			factor /= 100.0;
		}
		// The amount is the ticket count, capped by the remaining payin limit when one is set.
		double amount = Math
				.min(hasPayinLimit() ? getPayinRemaining() : getTickets(),
						getTickets());
		if (amount < minPayin) {
			onInsufficientMoney();
		} else {
			// Finds the largest bet whose cost, rounded up, fits the amount. Example: amount 1000
			// and factor 1.5 give 1000/1.5 rounded up to 667; 667*1.5 rounds up to 1001, too much,
			// so 666 (cost 999) is sent.
			double bet = Math.ceil(amount / factor);
			while ((Math.ceil(bet * factor) > amount) && bet > 0.0) {
				bet--;
			}
			sendPayin(bet);
		}
	}

	protected void onInsufficientMoney() {
		logger.traceLocation();
		setParameter("TOOLITTLEMONEY", "" + getStake());
		showPayinDialog();
	}

	public void refreshPayin() {
		if (GuiObject.isAlive(gameGui) == true) {
			refreshButtons();
			if (isRoundViewOpen() == true) {
				setReplayControlsEnabled(!shouldBlockInput() && !isActionBlocked());
			}
		}
	}

	public void checkTimedPayin() {
		if (GuiObject.isAlive(gameGui) == false || isInLobby() == false
				|| isBalanceReady() == false || isRoundOpen() == true) {
			return;
		}
		// isPayinBlocked is asked again before each step because a step that opens a dialog blocks
		// the next ones; a timed reality check shown here holds back the rounds check and auto
		// payin until it closes.
		if (shouldBlockInput() == false) {
			if (isPayinBlocked() == false) {
				showTimedRealityCheck();
			}
			if (isPayinBlocked() == false) {
				showRoundsRealityCheck();
			}
			if (isPayinBlocked() == false) {
				tryAutoPayin();
			}
		}
	}

	/**
	 * Returns <code>true</code> if a limit was reported by the server.
	 */
	protected final boolean hasLimit() {
		return limitType != 0;
	}

	/**
	 * Tells if any part of the GUI that precludes user from managing his payin is
	 * visible.
	 * 
	 * @return <code>true</code> if user cannot interact with settings panel.
	 */
	public final boolean isPayinBlocked() {
		return isPayinDialogShown() || isPayinDialogOpen() || isRoundViewOpen()
				|| isAutoStartActive() || isErrorDialogShown();
	}

	/**
	 * Returns <code>true</code> if a message dialog is visible to the user.
	 */
	public final boolean isPayinDialogShown() {
		return payinDialogContainer != null
				&& payinDialogContainer.hasParent()
				&& payinDialogContainer.getChildCount() > 0;
	}

	/**
	 * Returns <code>true</code> if current game settings panel is visible to the
	 * user and available.
	 */
	public final boolean isAutoStartActive() {
		return GuiObject.isAlive(startButton) && GuiObject.isAlive(mainPanel)
				&& !mainPanel.isHidden();
	}

	public final String getCurrencyDisplay() {
		return currencyCode == null || currencyCode.length() < 1 ? ""
				: translations.translate(currencyCode);
	}

	public final String formatLimit() {
		return formatAmount(limitAmount, limitCurrency, limitMinimum,
				true, true);
	}

	public final int getMinBet() {
		double factor = getCurrencyFactorOrDefault();
		return minBetOverride > 0 ? minBetOverride : MathUtil.toCents(Utils
				.toPercent(getMinBetBase(), factor));
	}

	protected int getMinBetBase() {
		return 10;
	}

	/**
	 * Tells if a payin limit is set.
	 */
	final boolean hasPayinLimit() {
		return payinLimit > 0;
	}

	/**
	 * Gets the remaining amount of the payin limit.
	 */
	public final int getPayinRemaining() {
		// Example: limit 5000 with 1200 spent leaves 3800.
		return payinLimit - payinSpent;
	}

	protected void logDialogOpened(int dialogId) {
		String type;
		// Ids other than the five named dialog ids are logged as unknown; some callers pass a
		// child's z-order, which gets a name only if it equals one of these ids.
		if (dialogId == FeatureHost.ID_GAMEMENUDIALOG)
			type = "ID_GAMEMENUDIALOG";
		else if (dialogId == FeatureHost.ID_ERRORDIALOG)
			type = "ID_ERRORDIALOG";
		else if (dialogId == FeatureHost.ID_PAYINDIALOG)
			type = "ID_PAYINDIALOG";
		else if (dialogId == FeatureHost.ID_REALITYCHECKDIALOG)
			type = "ID_REALITYCHECKDIALOG";
		else if (dialogId == FeatureHost.ID_REPLAYDIALOG)
			type = "ID_REPLAYDIALOG";
		else
			type = " unknown dialog";
		String message = "OPENED " + type;
		logger.logInfo(message);
	}

	@Override
	protected void onButtonRelease(StatefulSprite button) {
		if (button.getZOrder() == FeatureHost.ID_DRAG_HANDLE) {
			Group parent = button.getParent();
			// User data, when present, is the number of levels to climb: the ancestor n levels
			// above the button is moved, so 3 moves the button's great-grandparent.
			if (button.getUserData() != null) {
				for (int n = (Integer) button.getUserData(); n > 1; n--) {
					parent = parent.getParent();
				}
			}
			Group newParent = parent.getParent();
			// The button's drag offset is folded into the ancestor's position and the button
			// returns to 0,0; an axis that would leave the enclosing group keeps its old value.
			// Example: ancestor at x 50, width 200, in a group 300 wide: offset 30 gives 80,
			// offset 60 would end at 310 so x stays 50.
			int newX = button.getX() + parent.getX();
			int newY = parent.getY() + button.getY();
			if (newX < 0
					|| parent.getWidth() + newX > newParent.getWidth()) {
				newX = parent.getX();
			}
			if (newY < 0
					|| parent.getHeight() + newY > newParent.getHeight()) {
				newY = parent.getY();
			}
			parent.setPosition(newX, newY);
			button.setPosition(0, 0);
		}
		super.onButtonRelease(button);
	}

	@Override
	protected void resetView() {
		super.resetView();
		// A new layout model is built on each call and its features are added before resources
		// load; the player panel is preloaded only in replay mode.
		viewFactory = createControls();
		initFeatures(viewFactory);
		if (config != null) {
			viewFactory.loadResources(getOverlay());
			if (isReplayMode()) {
				viewFactory.getPlayerPanel().load(getOverlay());
			}
		}
	}

	protected void logDialogClosed(int dialogId) {
		String type;
		if (dialogId == FeatureHost.ID_GAMEMENUDIALOG)
			type = "ID_GAMEMENUDIALOG";
		else if (dialogId == FeatureHost.ID_ERRORDIALOG)
			type = "ID_ERRORDIALOG";
		else if (dialogId == FeatureHost.ID_PAYINDIALOG)
			type = "ID_PAYINDIALOG";
		else if (dialogId == FeatureHost.ID_REALITYCHECKDIALOG)
			type = "ID_REALITYCHECKDIALOG";
		else if (dialogId == FeatureHost.ID_REPLAYDIALOG)
			type = "ID_REPLAYDIALOG";
		else
			type = " unknown dialog";
		String message = "CLOSED " + type;
		logger.logInfo(message);
	}

	@Override
	protected void onButtonPress(StatefulSprite button) {
		super.onButtonPress(button);
	}

	@Override
	public void onProperty(String key, String value) {
		super.onProperty(key, value);
		logger.logVerbose("setproperty");
		// The key is matched case-insensitively and acted on only for a ready deep wallet outside
		// replay with no open round; an unparsable value becomes -1 and is ignored, and any other
		// value differing from the stake sends packet 27.
		if (Utils.toUpperAscii(key).equals("BALANCE")
				&& isBalanceReady() == true && isReplayMode() == false
				&& isDeepWallet() == true && !isRoundOpen()) {
			logger.logVerbose("property balance received");
			double balance = MathUtil.parseOr(value, -1.0);
			if (balance != -1.0 && balance != getStake()) {
				send(new byte[] { 27 });
			}
		}
	}

	protected void onMusicToggled() {
	}

	@Override
	protected void traceStep() {
		logger.traceLocation();
	}

	public final String formatStake(double amount) {
		return formatAmount(amount, false);
	}

	@Override
	protected void releaseLoadingGui() {
		super.releaseLoadingGui();
		// Stops the watchdog and the pending timeouts so none of them fires after the game GUI is
		// released.
		idleTimer.cancel();
		cancelTimeouts();
	}

	@Override
	protected void createLoadingGui() {
		super.createLoadingGui();
		// Builds the containers the dialog methods fill; the settings panel and its start and stop
		// buttons exist only when the skin has an extra button, and they start hidden.
		payinDialogContainer = new Group(secondaryGui);
		watcherContainer = new Group(secondaryGui);
		timeoutContainer = new Group(secondaryGui);
		roundTemplate = new Group(secondaryGui);
		payinController = new PlaceholderPanel(this, secondaryGui);
		mainPanel = (CasinoPanel) viewFactory.getMainPanel().toComponent(
				new Group(secondaryGui), getOverlay());
		mainPanel.setApplet(this);
		BaseDescriptor2 factory = viewFactory.getExtraPanel();
		if (factory != null) {
			secondaryPanel = (CasinoPanel) factory.toComponent(
					new Group(secondaryGui), getOverlay());
			secondaryPanel.setApplet(this);
		}
		if (viewFactory.getExtraButton() != null) {
			startButton = (StatefulSprite) viewFactory.getExtraButton().toComponent(
					mainPanel.getParent(), getOverlay());
			stopButton = (StatefulSprite) viewFactory.getExtraOverlay().toComponent(
					mainPanel.getParent(), getOverlay());
			stopButton.setHidden(true);
			mainPanel.setHidden(true);
		}
		// Restarts the reality-check schedule and round count, and clears balance and round state
		// so the next onCommandArgs sees them arrive as new.
		nextAutoPayinTick = realityCheckIntervalTicks > 0 ? getTimeMillis()
				+ realityCheckIntervalTicks : 0;
		roundsSinceRealityCheck = 0;
		idleTimer.schedule();
		balanceReceived = false;
		roundOpen = false;
	}

	final void selectRound(int n) {
		roundIndex = n;
		setReplayControlsEnabled(true);
	}

	@Override
	protected void onLoadDone() {
		super.onLoadDone();
		mainPanel.start();
		if (GuiObject.isAlive(secondaryPanel) == true) {
			secondaryPanel.start();
		}
		updateNetBetWonText();
		if (isInLobby() == true && !isRoundViewOpen()) {
			if (GuiObject.isAlive(watcherContainer)) {
				watcherContainer.clearChildren();
			}
		} else {
			showWatcherInfo();
		}
		// A payin counts as confirmed only if one was awaited, the balance equals the snapshot
		// taken when it was sent, and no error or info message came back.
		payinReady = awaitingBetConfirm == true
				&& pendingStake == stakeAmount
				&& errorCode.length() == 0 && infoMessage.length() == 0;
		if (payinReady) {
			logger.logVerbose("tab:" + pendingStake);
			logger.logVerbose("set:" + stakeAmount);
		}
		if (awaitingBetConfirm) {
			setParameter("GAME_MODE", "READY");
			closePayinDialog();
		}
		awaitingBetConfirm = false;
		// Auto payin is tried while the balance is unknown or after a confirmed payin, and never
		// while a round is open.
		if ((isBalanceReady() == false || payinReady == true)
				&& !isRoundOpen()) {
			tryAutoPayin();
		}
		payinReady = false;
		// With nothing else blocking, a reported limit takes precedence over error and info
		// messages.
		if (isInLobby() == true && isPayinBlocked() == false) {
			if (hasLimit() == true) {
				showLimitDialog();
			} else if (errorCode.length() > 0 || infoMessage.length() > 0) {
				showPayinDescriptionError();
			}
		}
		refreshButtons();
	}

	final void showIndexRound(int priority) {
		// Takes the index from the slider track, so dragging the slider selects the round to
		// request.
		roundIndex = roundSlider.getTrack().getValue();
		stopSpinTimer();
		sendReplayRequest(getRoundId(roundIndex), getRoundStep(roundIndex), false);
		setReplayControlsEnabled(false);
	}

	public boolean hasSkinTag(String skin) {
		boolean ok = false;
		// Splits the localized skin string with the separator set ",.:; " and compares each tag
		// case-insensitively, stopping at the first match.
		String[] skinTags = Utils.splitBy(getLocalizedString("skin", ""), ",.:; ");
		for (int n = 0; n < skinTags.length; n++) {
			if (Utils.equalsIgnoreCase(skinTags[n], skin)) {
				ok = true;
				break;
			}
		}
		return ok;
	}

	@Override
	public void onStateChanged(String state) {
		// LEAVE_GAME is honored only when no round is open or the game is outside the lobby, and
		// neither the payin dialog nor the replay is open.
		if ("LEAVE_GAME".equals(state)
				&& (!isRoundOpen() || !isInLobby())
				&& !isPayinDialogOpen() && !isRoundViewOpen()) {
			requestLeaveGame();
		}
	}
}
