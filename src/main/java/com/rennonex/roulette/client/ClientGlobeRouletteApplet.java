package com.rennonex.roulette.client;

import com.rennonex.casinolobbymanager.client.ClientCasinoStandardApplet;
import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;
import com.rennonex.mux.wire.ServerConnection;
import com.rennonex.roulette.bets.Bet;
import com.rennonex.roulette.bets.BetList;
import com.rennonex.roulette.client.controls.ClearTask;
import com.rennonex.roulette.client.controls.GameLayout;
import com.rennonex.roulette.client.controls.WheelAnimation;
import com.rennonex.roulette.client.controls.WheelPanel;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.SpriteNode;
import com.rennonex.ui.widget.StatefulSprite;
import com.rennonex.ui.widget.TextButton;
import com.rennonex.ui.widget.WrappedText;
import com.rennonex.util.MathUtil;
import com.rennonex.util.Utils;

import java.util.Vector;

/**
 * Roulette client: bet table, chips, balls, wheel and result history over the casino session.
 * Bets go to the table server as packets 67 (place), 72 (remove), 69 (remove one), 68 (clear),
 * 70 (balls), 66 (spin) and 71 (forced result); the server answers 49 (bets), 48 (balls), 50
 * (replayed results) and the state marker entries h, s, w, a, n, p, c and b.
 */
public class ClientGlobeRouletteApplet extends ClientCasinoStandardApplet
{
	// The table limits as ClientCasinoStandardApplet reads them from marker M: getMinBet() is the
	// smallest stake the table takes, getMaxBet() the largest.

	// action ids of the table fields and chips; the skin's buttons use their z-order ids
	static final int ACTION_FIELD = 3000;
	static final int ACTION_CHIP = 3001;

	// the bet table: 3 x 12 numbers, zero on the left, outside fields around them
	static final int TABLE_X = 160, TABLE_Y = 300, CELL_W = 70, CELL_H = 60;

	// gui layers
	protected Group gameLayer;
	protected Group tableLayer;
	protected Group interfaceLayer;
	protected Group overlayLayer;
	protected Group kesselBalls;             // result history
	protected WrappedText messageLabel;

	protected GameLayout skinFactory;
	protected StatefulSprite[] chipButtons;
	protected StatefulSprite[] ballSelectors;
	protected StatefulSprite[] fieldButtons;
	protected Bet[] fields;
	protected WheelAnimation wheelController;
	protected WheelPanel wheelPanel;

	protected TextMeasurer fontNumberHistory;
	protected TextMeasurer fontArial30;
	protected ImageAsset imageWheel, imageBall, imageWheelBackground, imageWheelHilite;
	public ImageAsset imageFrameBall, imageFrameBallGreen, imageFrameBallRed;
	public ImageAsset[] imageArrowsBig;
	public SoundClip soundBallFast, soundBallSkip;
	protected SoundClip soundChip;

	// game state from the server
	protected BetList bets = new BetList();
	protected BetList lastBets = new BetList();
	protected Vector placedChips = new Vector();  // the chips sent this round, the last on top
	protected boolean sameBets = false;          // the bets are the last round's, repeated
	public int[] numberPicks = new int[]{-1};
	protected int historyCount = 0;
	protected int ballCount = 1;
	protected int tableState = 1;            // 1 bets open, 2 spinning, 3 round shown (and open again)
	protected long winAmount = -1;
	protected boolean repeatFlag = false;
	protected boolean removeMode = false;
	protected boolean waiting = false;
	protected double[] chipValues = new double[0];
	protected int shownMaxBet = -1, shownMinBet = -1;  // getMaxBet() and getMinBet() the chips were made for
	protected int chipIndex = 0;
	protected int defaultStatus = 0;
	protected int status = 0;

	@Override
	protected int getClientType()
	{
		return 56;
	}

	@Override
	protected String getClientVersion()
	{
		return "1.6.4";
	}

	public int getStatus()
	{
		return status;
	}

	/**
	 * 1 while bets can be placed: the wheel rests, no spin is pending and the round is closed;
	 * otherwise the pending input state is reset and 0 returned.
	 */
	public int getDefaultMode()
	{
		if (ballSelectors == null || wheelController == null || isNoMoreBets() || isWheelTurning() || !isInLobby() || isLastRoundOpen())
		{
			resetState();
			return 0;
		}
		return 1;
	}

	/**
	 * While a spin is on its way, the server spins or the ball still runs. The server opens the
	 * next round right after it sends the shown round (state 3), so 3 takes bets again.
	 */
	public boolean isNoMoreBets()
	{
		return waiting || tableState == 2 || (wheelController != null && wheelController.isInFlight());
	}

	/** Whether the wheel is still turning. */
	protected boolean isWheelTurning()
	{
		return wheelController.isInFlight();
	}

	/** Whether the server has not closed the last round yet. */
	protected boolean isLastRoundOpen()
	{
		return isRoundOpen();
	}

	protected void resetState()
	{
		removeMode = false;
	}

	public TextMeasurer createFont(String name, boolean bold, boolean italic, int size, int outline, int shadow)
	{
		// outline and shadow: the callers pass 0, no effect
		FontBuilder builder = FontBuilder.create().parseSpec(name, 1.0D).setSize(size * 10);
		if (bold)
		{
			builder.setBold();
		}
		if (italic)
		{
			builder.setItalic();
		}
		builder.draw(getRenderer());
		return builder.build(getRenderer());
	}

	@Override
	public void loadSkinSounds()
	{
		super.loadSkinSounds();
		skinFactory = new GameLayout();
		skinFactory.load(getOverlay());
		fontArial30 = createFont("arial", true, false, 30, 0, 0);
		fontNumberHistory = loadFont("arial?style=bold&width=250");
		imageWheel = loadImage("globe/wheel.png");
		imageWheelBackground = loadImage("globe/wheel_background.png");
		imageWheelHilite = loadImage("globe/wheel_hilite.png");
		imageBall = loadImage("globe/ball.png");
		imageFrameBall = loadImage("globe/frame_ball.png");
		imageFrameBallGreen = loadImage("globe/frame_ball_green.png");
		imageFrameBallRed = loadImage("globe/frame_ball_red.png");
		imageArrowsBig = new ImageAsset[]{loadImage("globe/marker_green.png"), loadImage("globe/marker_red.png"), loadImage("globe/marker_black.png")};
		soundBallFast = loadSound("globe/ball_fast.mp3");
		soundBallSkip = loadSound("globe/ball_skip.mp3");
		soundChip = loadSound("globe/chip.mp3");
	}

	@Override
	protected void createLoadingGui()
	{
		super.createLoadingGui();
		// the big wheel; a small screen hides it and shows the result in the wheel panel
		gameLayer = new Group(gameGui);
		tableLayer = new Group(gameGui);
		interfaceLayer = new Group(gameGui);
		kesselBalls = new Group(gameGui);
		overlayLayer = new Group(gameGui);
		messageLabel = new WrappedText(gameGui, 440, 58, 1, getOverlay().localize("${msg_placebets}"), fontArial30, RgbColor.WHITE, 1, null);

		Group wheelLayer = new Group(gameLayer, 760, 20, 500, 500);
		SpriteNode wheel = new SpriteNode(wheelLayer, 0, 0, imageWheel.getPixelWidth(), imageWheel.getPixelHeight(), imageWheel, 0.0, 0.0, 0, 0);
		SpriteNode ball = new SpriteNode(wheelLayer, 0, 0, imageBall.getPixelWidth(), imageBall.getPixelHeight(), imageBall, 0.5, 0.5, 0, 0);
		wheelController = new WheelAnimation(this, wheel, ball, wheelLayer, imageArrowsBig, 250, 250);
		// each spin starts without the last one's markers (its first step runs inside start)
		wheelController.addStartListener(new ClearTask(wheelController));
		wheelPanel = new WheelPanel(this, gameGui, 760, 20, 500, 500, imageWheelBackground, imageWheel, imageWheelHilite, wheelController);

		buildTable();
		refreshButtons();
		updateChips(false);
		showBetLimits();
	}

	// the table fields: numbers 0..36, then rows, twelves, halves, colours and parity
	protected void buildTable()
	{
		Vector v = new Vector();
		Vector at = new Vector();
		v.addElement(new Bet(Bet.BET_STRAIGHT_UP, 0));
		at.addElement(new int[]{TABLE_X - CELL_W, TABLE_Y, CELL_W, 3 * CELL_H});
		for (int n = 1; n <= 36; n++)
		{
			v.addElement(new Bet(Bet.BET_STRAIGHT_UP, n));
			at.addElement(new int[]{TABLE_X + (n - 1) / 3 * CELL_W, TABLE_Y + (2 - (n - 1) % 3) * CELL_H, CELL_W, CELL_H});
		}
		for (int r = 0; r < 3; r++)
		{
			v.addElement(new Bet(Bet.BET_ROW, r));
			at.addElement(new int[]{TABLE_X + 12 * CELL_W, TABLE_Y + (2 - r) * CELL_H, CELL_W, CELL_H});
			v.addElement(new Bet(Bet.BET_COLUMN, r));
			at.addElement(new int[]{TABLE_X + r * 4 * CELL_W, TABLE_Y + 3 * CELL_H, 4 * CELL_W, CELL_H});
		}
		int[][] outside = {{Bet.BET_HIGH, 0}, {Bet.BET_PARITY, 0}, {Bet.BET_COLOUR, 0}, {Bet.BET_COLOUR, 1}, {Bet.BET_PARITY, 1}, {Bet.BET_HIGH, 1}};
		for (int i = 0; i < outside.length; i++)
		{
			v.addElement(new Bet(outside[i][0], outside[i][1]));
			at.addElement(new int[]{TABLE_X + i * 2 * CELL_W, TABLE_Y + 4 * CELL_H, 2 * CELL_W, CELL_H});
		}

		tableLayer.clearChildren();
		fields = new Bet[v.size()];
		fieldButtons = new StatefulSprite[v.size()];
		for (int i = 0; i < fields.length; i++)
		{
			int[] r = (int[]) at.elementAt(i);
			fields[i] = (Bet) v.elementAt(i);
			fieldButtons[i] = new StatefulSprite(tableLayer, r[0], r[1], r[2], r[3]);
			fieldButtons[i].setStateAndData(ACTION_FIELD, new Integer(i));
		}
		updateBetLabels();
	}

	// the text of a field: its name and the stake on it
	protected String getFieldText(Bet field)
	{
		String name;
		switch (field.getType())
		{
			case Bet.BET_STRAIGHT_UP:
				name = "" + field.getNumber();
				break;
			case Bet.BET_ROW:
				name = "2:1";
				break;
			default:
				name = getOverlay().localize("${field_" + field.getType() + "_" + field.getNumber() + "}");
				break;
		}
		Bet placed = bets.find(field);
		return placed != null ? name + "\n" + formatStake(placed.getAmount()) : name;
	}

	protected void refreshButtons()
	{
		interfaceLayer.clearChildren();
		skinFactory.buildSpinButton().toComponent(interfaceLayer, getOverlay());
		skinFactory.buildQuickSpinButton().toComponent(interfaceLayer, getOverlay());
		skinFactory.buildClearBetsButton().toComponent(interfaceLayer, getOverlay());
		skinFactory.buildSameBetButton().toComponent(interfaceLayer, getOverlay());
		skinFactory.buildChipPanel().toComponent(interfaceLayer, getOverlay());
		skinFactory.buildCurrentChipsText().toComponent(interfaceLayer, getOverlay());
		skinFactory.buildCurrentBetText().toComponent(interfaceLayer, getOverlay());
		skinFactory.buildCurrentWinText().toComponent(interfaceLayer, getOverlay());
		skinFactory.smallStartButton().toComponent(interfaceLayer, getOverlay());
		ballSelectors = new StatefulSprite[]{
				(StatefulSprite) skinFactory.buildMinusButton().toComponent(interfaceLayer, getOverlay()),
				(StatefulSprite) skinFactory.buildPlusButton().toComponent(interfaceLayer, getOverlay())};
		updateButtons(false);
	}

	/**
	 * Chips from the table minimum up to the maximum in steps of 1, 2 and 5, at most ten (the cells
	 * of chips.png).
	 */
	protected void updateChips(boolean beingRedrawn)
	{
		Vector v = new Vector();
		int[] steps = {1, 2, 5};
		for (double m = Math.max(getMinBet(), 1); v.size() < 10 && m <= getMaxBet(); m *= 10)
		{
			for (int i = 0; i < steps.length && v.size() < 10 && m * steps[i] <= getMaxBet(); i++)
			{
				v.addElement(new Double(m * steps[i]));
			}
		}
		chipValues = new double[v.size()];
		if (chipButtons != null)
		{
			for (int i = 0; i < chipButtons.length; i++)
			{
				chipButtons[i].remove();
			}
		}
		chipButtons = new StatefulSprite[chipValues.length];
		for (int i = 0; i < chipValues.length; i++)
		{
			chipValues[i] = ((Double) v.elementAt(i)).doubleValue();
			chipButtons[i] = new StatefulSprite(interfaceLayer, TABLE_X + i * CELL_W, TABLE_Y + 5 * CELL_H + 10, CELL_W - 6, CELL_H - 6);
			chipButtons[i].setStateAndData(ACTION_CHIP, new Integer(i));
			chipButtons[i].setLabel(formatStake(chipValues[i]));
			chipButtons[i].setEnabled(i != chipIndex);
		}
		chipIndex = Math.max(0, Math.min(chipIndex, chipValues.length - 1));
	}

	protected void updateButtons(boolean beingRedrawn)
	{
		boolean open = !isNoMoreBets();
		for (int i = 0; fieldButtons != null && i < fieldButtons.length; i++)
		{
			fieldButtons[i].setEnabled(open);
		}
		for (int i = 0; ballSelectors != null && i < ballSelectors.length; i++)
		{
			ballSelectors[i].setEnabled(open);
		}
		setButtonEnabled(GameLayout.SPIN_BUTTON_ID, open && bets.count() > 0);
		setButtonEnabled(GameLayout.QUICK_SPIN_BUTTON_ID, open && bets.count() > 0);
		setButtonEnabled(GameLayout.CLEAR_BETS_BUTTON_ID, open && bets.count() > 0);
		setButtonEnabled(GameLayout.CHIP_PANEL_ID, open && bets.count() > 0);
		setButtonEnabled(GameLayout.SAME_BET_BUTTON_ID, open && bets.count() == 0 && lastBets.count() > 0);
		setButtonEnabled(GameLayout.toolbarId, open && bets.count() > 0);
	}

	private void setButtonEnabled(int id, boolean enabled)
	{
		GuiObject button = gameGui.findById(id);
		if (button instanceof StatefulSprite)
		{
			((StatefulSprite) button).setEnabled(enabled);
		}
	}

	// the table limits next to the table
	protected void showBetLimits()
	{
		skinFactory.buildMaxBetMessage().toComponent(interfaceLayer, getOverlay());
		skinFactory.buildMinBetMessage().toComponent(interfaceLayer, getOverlay());
		setLabel(GameLayout.MAX_BET_MESSAGE_ID, formatStake(getMaxBet()));
		setLabel(GameLayout.MIN_BET_MESSAGE_ID, formatStake(getMinBet()));
	}

	protected void updateBetLabels()
	{
		for (int i = 0; fieldButtons != null && i < fieldButtons.length; i++)
		{
			fieldButtons[i].setLabel(getFieldText(fields[i]));
		}
		setLabel(GameLayout.CURRENT_BET_ID, formatStake(bets.totalAmount() * ballCount));
		setLabel(GameLayout.CURRENT_CHIPS_ID, formatStake(getStake()));
		setLabel(GameLayout.CURRENT_WIN_ID, winAmount > 0 ? formatStake(winAmount) : "");
	}

	private void setLabel(int id, String text)
	{
		GuiObject label = gameGui.findById(id);
		if (label instanceof TextButton)
		{
			((TextButton) label).setText(text);
		}
	}

	/**
	 * Sends the bet if it keeps the total within the table maximum and, for all balls, within the
	 * balance; the server keeps the same limits.
	 */
	protected boolean placeBet(Bet b)
	{
		double total = (bets.totalAmount() + b.getAmount()) * ballCount;
		if (isNoMoreBets() || bets.totalAmount() + b.getAmount() > getMaxBet() || total > getStake())
		{
			messageLabel.setText(getOverlay().localize("${msg_maxbet}"));
			return false;
		}
		getSoundPlayer().play(soundChip);
		sameBets = false;
		placedChips.addElement(b);
		sendBetsCommand(ServerConnection.encodeStrings((byte) 67, new String[]{b.serialize()}));
		return true;
	}

	protected void sendBetsCommand(byte[] packet)
	{
		send(packet);
		updateButtons(false);
	}

	/** Forces the next result (the server takes it in debug mode only). */
	public void sendForcedResult(String s)
	{
		sendBetsCommand(ServerConnection.encodeStrings((byte) 71, new String[]{s}));
	}

	/** Spins the balls; the first field tells the server whether the bets repeat the last round's. */
	protected void spin(boolean quick)
	{
		// the server spins only what the balance covers for every ball
		if (bets.totalAmount() * ballCount > getStake())
		{
			messageLabel.setText(getOverlay().localize("${msg_maxbet}"));
			return;
		}
		// no more bets until the server's state comes back
		waiting = true;
		lastBets = bets.copyAll();
		placedChips.removeAllElements();
		status = quick ? 1 : defaultStatus;
		sendBetsCommand(ServerConnection.encodeStrings((byte) 66, new String[]{sameBets ? "1" : "0", "" + ballCount}));
	}

	/** Takes the last chip placed off its field again (at most what is still on it). */
	protected void removeLastChip()
	{
		while (placedChips.size() > 0)
		{
			Bet chip = (Bet) placedChips.lastElement();
			placedChips.removeElementAt(placedChips.size() - 1);
			Bet placed = bets.find(chip);
			if (placed != null)
			{
				Bet b = chip.copy();
				b.setAmount(Math.min(chip.getAmount(), placed.getAmount()), getMaxBet(), 0);
				sameBets = false;
				sendBetsCommand(ServerConnection.encodeStrings((byte) 72, new String[]{b.serialize()}));
				return;
			}
		}
	}

	@Override
	protected void onButtonDown(StatefulSprite button)
	{
		if (button.getZOrder() == ACTION_FIELD && !isNoMoreBets())
		{
			Bet b = fields[((Integer) button.getUserData()).intValue()].copy();
			Bet placed = bets.find(b);
			if (removeMode)
			{
				// the bet on the field comes off whole
				if (placed != null)
				{
					sameBets = false;
					sendBetsCommand(ServerConnection.encodeStrings((byte) 69, new String[]{"" + b.getType(), "" + b.getNumber()}));
				}
			}
			else
			{
				b.setAmount(chipValues[chipIndex], getMaxBet(), getMinBet());
				placeBet(b);
			}
		}
		else if (button.getZOrder() == ACTION_CHIP)
		{
			chipIndex = ((Integer) button.getUserData()).intValue();
			updateChips(true);
		}
		else
		{
			handleSkinButton(button);
		}
	}

	/** The skin's buttons: spin, quick spin, clear, repeat, remove mode, remove last chip and balls. */
	protected void handleSkinButton(StatefulSprite button)
	{
		int id = button.getZOrder();
		if (getDefaultMode() == 0)
		{
			super.onButtonDown(button);
		}
		else if (id == GameLayout.SPIN_BUTTON_ID || id == GameLayout.QUICK_SPIN_BUTTON_ID)
		{
			spin(id == GameLayout.QUICK_SPIN_BUTTON_ID);
		}
		else if (id == GameLayout.CLEAR_BETS_BUTTON_ID)
		{
			sameBets = false;
			sendBetsCommand(ServerConnection.encodeStrings((byte) 68, new String[0]));
		}
		else if (id == GameLayout.SAME_BET_BUTTON_ID)
		{
			String[] s = new String[lastBets.count()];
			for (int i = 0; i < s.length; i++)
			{
				s[i] = lastBets.get(i).serialize();
			}
			sendBetsCommand(ServerConnection.encodeStrings((byte) 67, s));
			sameBets = true;
		}
		else if (id == GameLayout.toolbarId)
		{
			removeLastChip();
		}
		else if (id == GameLayout.CHIP_PANEL_ID)
		{
			removeMode = !removeMode;
		}
		else if (id == GameLayout.PLUS_BUTTON_ID || id == GameLayout.MINUS_BUTTON_ID)
		{
			int n = Math.max(1, Math.min(10, ballCount + (id == GameLayout.PLUS_BUTTON_ID ? 1 : -1)));
			sendBetsCommand(ServerConnection.encodeStrings((byte) 70, new String[]{"" + n}));
		}
		else
		{
			super.onButtonDown(button);
		}
	}

	protected void goBack()
	{
		requestLeaveGame();
	}

	@Override
	protected void onButtonHover(StatefulSprite button)
	{
		super.onButtonHover(button);
		onTouchMove(button, button.getX(), button.getY());
	}

	/** Marks the numbers the field under the pointer covers. */
	public void onTouchMove(GuiObject go, int stageX, int stageY)
	{
		overlayLayer.clearChildren();
		overlayLayer.setHidden(false);
		if (go instanceof StatefulSprite && ((StatefulSprite) go).getZOrder() == ACTION_FIELD)
		{
			Bet field = fields[((Integer) ((StatefulSprite) go).getUserData()).intValue()];
			for (int n = 0; n <= 36; n++)
			{
				if (field.covers(n))
				{
					StatefulSprite cell = fieldButtons[n];
					new WrappedText(overlayLayer, cell.getX(), cell.getY(), 1, "" + n, fontArial30, RgbColor.GREEN, 1, null);
				}
			}
		}
	}

	@Override
	protected void handleCommand(byte command, String[] args)
	{
		switch (command)
		{
			case 48:
				waiting = false;
				ballCount = MathUtil.parseInt(args[0]);
				updateBetLabels();
				updateButtons(false);
				break;
			case 49:
				waiting = false;
				bets = new BetList();
				bets.setMaxBet(getMaxBet());
				for (int i = 0; i < args.length; i++)
				{
					bets.add(Bet.fromString(args[i]));
				}
				updateBetLabels();
				updateButtons(false);
				break;
			case 50:
				// a replayed round: its results go round the wheel
				setResults(Utils.splitBy(args[0], ","));
				startWheel(true);
				break;
			default:
				super.handleCommand(command, args);
				break;
		}
	}

	@Override
	protected void onCommandArgs(String[] args)
	{
		super.onCommandArgs(args);
		// the table limits (marker M) set the chips and the limit labels
		if (getMaxBet() != shownMaxBet || getMinBet() != shownMinBet)
		{
			shownMaxBet = getMaxBet();
			shownMinBet = getMinBet();
			updateChips(false);
			setLabel(GameLayout.MAX_BET_MESSAGE_ID, formatStake(getMaxBet()));
			setLabel(GameLayout.MIN_BET_MESSAGE_ID, formatStake(getMinBet()));
		}
		int previousState = tableState;
		BetList placed = new BetList();
		placed.setMaxBet(getMaxBet());
		for (int i = 0; i < args.length; i++)
		{
			String entry = args[i];
			String value = entry.length() > 0 ? entry.substring(1) : "";
			if (entry.startsWith("h"))
			{
				kesselBalls.clearChildren();
				historyCount = 0;
				String[] history = Utils.splitBy(value, ";");
				for (int j = 0; j < history.length; j++)
				{
					addHistoryNumber(MathUtil.parseInt(history[j]));
				}
			}
			else if (entry.startsWith("s"))
			{
				setResults(Utils.splitBy(value, ","));
			}
			else if (entry.startsWith("w"))
			{
				winAmount = MathUtil.parseLong(value);
			}
			else if (entry.startsWith("a"))
			{
				tableState = MathUtil.parseInt(value);
			}
			else if (entry.startsWith("n"))
			{
				ballCount = MathUtil.parseInt(value);
			}
			else if (entry.startsWith("c"))
			{
				repeatFlag = value.equals("1");
			}
			else if (entry.startsWith("b"))
			{
				placed.add(Bet.fromString(value));
			}
		}
		waiting = false;
		bets = placed;
		// the spin's results and win are in: the ball goes round, or they show at once on a quick
		// spin
		if (tableState == 3 && previousState != 3)
		{
			startWheel(status != 1);
		}
		updateBetLabels();
		updateButtons(false);
	}

	private void setResults(String[] results)
	{
		Vector v = new Vector();
		for (int i = 0; i < results.length; i++)
		{
			if (MathUtil.parseInt(results[i]) >= 0)
			{
				v.addElement(new Integer(MathUtil.parseInt(results[i])));
			}
		}
		numberPicks = new int[v.size()];
		for (int i = 0; i < numberPicks.length; i++)
		{
			numberPicks[i] = ((Integer) v.elementAt(i)).intValue();
		}
	}

	/** The results go to the wheel: the ball runs and stops on them, or on a quick spin they show at once. */
	private void startWheel(boolean animated)
	{
		if (numberPicks.length > 0)
		{
			Vector v = new Vector();
			for (int i = 0; i < numberPicks.length; i++)
			{
				v.addElement(new Integer(numberPicks[i]));
			}
			if (!animated)
			{
				wheelController.setResult(numberPicks[0], v);
				onWheelStopped();
				return;
			}
			wheelPanel.accept(new Integer(1));
			wheelController.start();
			wheelController.setResult(numberPicks[0], v);
			messageLabel.setText(getOverlay().localize("${msg_nomorebets}"));
		}
	}

	/** The wheel has stopped: the results join the history and the win is shown. */
	public void onWheelStopped()
	{
		for (int i = 0; i < numberPicks.length; i++)
		{
			addHistoryNumber(numberPicks[i]);
		}
		wheelPanel.accept(new Integer(0));
		status = defaultStatus;
		messageLabel.setText(winAmount > 0 ? formatStake(winAmount) : getOverlay().localize("${msg_placebets}"));
		updateBetLabels();
		updateButtons(false);
	}

	@Override
	public void accept(Object target)
	{
		if ("number".equals(target))
		{
			messageLabel.setText(numberPicks.length > 0 ? "" + numberPicks[0] : "");
		}
		else
		{
			super.accept(target);
		}
	}

	/** Adds one result to the history row, newest on the right. */
	protected void addHistoryNumber(int d)
	{
		if (d < 0)
		{
			return;
		}
		if (historyCount >= 16)
		{
			kesselBalls.getChild(0).remove();
			historyCount--;
		}
		RgbColor bg = d == 0 ? RgbColor.GREEN : Bet.isBlack(d) ? RgbColor.BLACK : RgbColor.RED;
		new WrappedText(kesselBalls, 0, 629, 1, "" + d, fontNumberHistory, bg, 1, null);
		historyCount++;
		for (int i = 0; i < kesselBalls.getChildCount(); i++)
		{
			kesselBalls.getChild(i).setPosition(160 + i * 60, 629);
		}
	}
}
