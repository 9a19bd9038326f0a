/*
 * Drives a console panel on a Group by looking up its child widgets with the static ids below and
 * pushing bet, line, stake, win and credit values into them. Named console states come from the
 * layouts table as ReelMap entries keyed by the decimal string of a state number. applyState walks
 * the child tree to hide, enable and animate children from such a map, then tells the registered
 * RowListeners. reset must run once the children exist: it hooks the ConsoleBridge to reels and
 * sprites, installs formatters, zeroes line count and stake and applies ConsoleState.IDLE.
 * Listener notifications iterate a cloned Vector, so a listener may add or remove listeners during
 * a callback.
 */
package com.rennonex.slot.client.gamepanel;

import com.rennonex.slot.client.core.ids.ConsoleState;
import com.rennonex.animation.PulsatingHighlightAnimator;
import com.rennonex.d.a.format.NumberFormatter;
import com.rennonex.graphics.RgbColor;
import com.rennonex.logging.Log2;
import com.rennonex.slot.client.MoneyFormat;
import com.rennonex.ui.widget.AnimatedValueNode;
import com.rennonex.ui.widget.CaptionedView;
import com.rennonex.ui.widget.Controllable;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.OptionSelector;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.SoundPlayer;
import com.rennonex.ui.widget.StatefulSprite;
import com.rennonex.ui.widget.TaskScheduler;
import com.rennonex.ui.widget.TextHolder;
import com.rennonex.ui.widget.ValueSpinner;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * container object for the console
 */
public class GameConsole extends Group {
	/*
	 * identifiers
	 */
	public static final int titleLabel = GuiObject.nextId();
	/**
	 * Static initializers run in textual order, so each id takes the next GuiObject.nextId() value
	 * in the order declared here; children are matched against these ids through getZOrder() and
	 * findById.
	 */
	public static final int betLabel = GuiObject.nextId();
	public static final int winLabel = GuiObject.nextId();
	public static final int balanceLabel = GuiObject.nextId();
	public static final int hintLabel = GuiObject.nextId();
	public static final int infoButton = GuiObject.nextId();
	public static final int lineCountLabel = GuiObject.nextId();
	public static final int stakeLabel = GuiObject.nextId();
	public static final int totalLabel = GuiObject.nextId();
	public static final int resultLabel = GuiObject.nextId();
	public static final int statusPanel = GuiObject.nextId();
	public static final int lampPanel = GuiObject.nextId();
	
	public static final int menuPanel = GuiObject.nextId();
	public static final int noticePanel = GuiObject.nextId();
	public static final int overlayPanel = GuiObject.nextId();
	public static final int popupPanel = GuiObject.nextId();
	public static final int idleLabel = GuiObject.nextId();
	public static final int spinButton = GuiObject.nextId();
	public static final int sideBar = GuiObject.nextId();

	public static final int topBar = GuiObject.nextId();

	public static final int upperPanel = GuiObject.nextId();

	public static final int vaultPanel = GuiObject.nextId();

	public static final int winPanel = GuiObject.nextId();

	public static final int extraPanel = GuiObject.nextId();

	public static final int extraBar = GuiObject.nextId();

	public static final int captionLabel = GuiObject.nextId();

	public static final int zonePanel = GuiObject.nextId();

	public static final int gaugePanel = GuiObject.nextId();

	public static final int bonusPanel = GuiObject.nextId();

	public static final int counterPanel = GuiObject.nextId();

	public static final int dialPanel = GuiObject.nextId();

	public static final int eventPanel = GuiObject.nextId();

	public static final int framePanel = GuiObject.nextId();

	public static final int gridPanel = GuiObject.nextId();

	public static final int headerPanel = GuiObject.nextId();

	public static final int infoPanel = GuiObject.nextId();

	public static final int bonusBoard = GuiObject.nextId();
	
	public static final int freeSpinBoard = GuiObject.nextId();

	public static final int lowerPanel = GuiObject.nextId();

	public static final int markerPanel = GuiObject.nextId();

	public static final int zoomPanel = GuiObject.nextId();

	public static final int altPanel = GuiObject.nextId();

	public static final int reelBoard = GuiObject.nextId();

	public static final int lineBoard = GuiObject.nextId();

	public static final int footerPanel = GuiObject.nextId();

	public static final int sidePanel = GuiObject.nextId();

	public static final int reelsPanel = GuiObject.nextId();

	public static final int logoPanel = GuiObject.nextId();

	public static final int badgePanel = GuiObject.nextId();

	public static final int secondReel = GuiObject.nextId();

	public static final int tickerPanel = GuiObject.nextId();

	public static final int helpPanel = GuiObject.nextId();

	/**
	 * Non-null only between setAutoPlayActive(true) and setAutoPlayActive(false), which keeps a
	 * second activation from starting a second animator.
	 */
	private PulsatingHighlightAnimator autoPlayTimer;
	/**
	 * Read from the spin button in reset and used by showWinMessage as the result colour when no
	 * result-specific colour applies.
	 */
	private RgbColor baseColor;
	private RgbColor sgColor;
	private RgbColor mgColor;
	private RgbColor bonusColor;
	/**
	 * Latest counter started by showWinMessage, kept so an instant message or stopAnimations can
	 * stop or finish it.
	 */
	private ValueCounter winAnimation;
	/**
	 * Latest counter started by showLinePayout on the bet label, handled the same way as
	 * winAnimation.
	 */
	private ValueCounter creditAnimation;
	private boolean locked;
	/**
	 * Last state number passed to applyState; setSoundEnabled and reapplyState apply it again.
	 */
	private int currentState;
	/**
	 * Gates every enable and animation flag set in applyConsoleState and the animated flag passed
	 * to notifyStateChanged.
	 */
	private boolean soundEnabled;
	/**
	 * When true, applyConsoleState hides the reelsPanel control if it offers fewer than two
	 * values.
	 */
	private boolean quickStop;
	/**
	 * lineCount and stake are multiplied by updateTotal for the total label.
	 */
	private int lineCount;
	private int stake;
	/**
	 * Payout last passed to the four-argument showLinePayout; it becomes the start value of the
	 * next counting animation.
	 */
	private int pendingWin;
	private SoundClip loopSound;
	private SoundClip winSound;
	private SoundPlayer soundPlayer;
	private double loopVolume;
	private double loopPan;
	private final TaskScheduler scheduler;
	/**
	 * Formatter shared by the numeric labels and wrapped by affixFormatter; setModel replaces it
	 * in both places.
	 */
	private NumberFormatter model;
	private final Vector listeners;
	/**
	 * Installed on the bet label in reset, so the bet text can carry a prefix, a " + payout text"
	 * infix and a suffix around the formatted number.
	 */
	private final AffixFormatter affixFormatter;
	private ConsoleBridge bridge;
	/**
	 * normalUpdate becomes the bet label's completion callback and turboUpdate the win label's,
	 * both in reset; detach clears them.
	 */
	private DeferredUpdate normalUpdate;
	private DeferredUpdate turboUpdate;
	/**
	 * Last stake given to setBetAmount; the bet label may hide only while this and pendingWin are
	 * both zero.
	 */
	private double bet;
	/**
	 * updateButtons changes the idle label only while this is true.
	 */
	private boolean indicatorVisible;
	private final Hashtable states;
	/**
	 * Starts true, so the balance label stays disabled until setDemoMode(false).
	 */
	private boolean demoMode;

	public GameConsole(Group parent, int xPos, int yPos, int width, int height, Hashtable layouts,
			ResourceContext resources) {
		super(parent, xPos, yPos, width, height);
		this.scheduler = resources.getTimer();
		this.model = new NumberFormatter();
		this.listeners = new Vector();
		this.affixFormatter = new AffixFormatter(model, "", "");
		this.bridge = new ConsoleBridge(this);
		this.normalUpdate = new DeferredUpdate(this, false);
		this.turboUpdate = new DeferredUpdate(this, true);
		this.bet = 0.0;
		this.indicatorVisible = false;
		this.states = new Hashtable();
		// A null table leaves no states, and applyState then changes nothing; keys are cast to
		// String, so other key types throw ClassCastException.
		if (layouts != null) {
			for (Enumeration en = layouts.keys(); en.hasMoreElements();) {
				String key = (String) en.nextElement();
				Object value = layouts.get(key);
				// Values that are not ReelMap are reported through Log2.checkCondition and left
				// out of the table.
				if (value instanceof ReelMap) {
					states.put(key, value);
				} else {
					Log2.checkCondition(false, "console state is wrong object");
				}
			}
		}

		demoMode = true;
	}

	/**
	 * supply counters with the given value
	 * 
	 * @param group the group to parse for counters
	 * @param value the new amount
	 */
	private void updateCounterText(Group group, int value) {
		// Recurses through nested groups and writes the value as decimal text, e.g. 7 becomes "7",
		// into each attached TextHolder whose z order equals the lineBoard id; a matching holder
		// that is also a Group is not searched further.
		for (int loop = 0; loop < group.getChildCount(); loop++) {
			GuiObject child = group.getChild(loop);
			if (child.hasParent() && child.getZOrder() == GameConsole.lineBoard && child instanceof TextHolder) {
				((TextHolder) child).setText(value + "");
			} else if (child instanceof Group) {
				updateCounterText((Group) child, value);
			}
		}
	}

	/**
	 * apply the given console state to the group's children
	 * 
	 * @param group the group to parse
	 * @param layout the console state
	 * @param animate flag to enable controls and animations
	 */
	private void applyConsoleState(Group group, ReelMap layout, boolean animate) {
		// Reads three membership sets of the ReelMap, keyed by each child's z order, to decide
		// visibility, enabling and animation.
		int total = group.getChildCount();
		for (int loop = 0; loop < total; loop++) {
			GuiObject child = group.getChild(loop);
			int symbol = child.getZOrder();
			// Children with z order -1 are skipped together with their whole subtree.
			if (symbol != -1) {
				boolean relevant = layout.containsThird(symbol);
				boolean covered = layout.containsFirst(symbol);
				// A child stays shown only if its id is in the map's third or first set; the
				// second set can show it again below.
				child.setHidden(!relevant && !covered);
				if (child instanceof Controllable) {
					((Controllable) child).setEnabled(!covered && soundEnabled && animate);
					// With quick stop on, a reelsPanel control holding only one value (for example
					// a single line option) is hidden even if the map shows it.
					if (symbol == reelsPanel && quickStop) {
						if (((Controllable) child).getValueCount() < 2) {
							child.setHidden(true);
						}
					}
				}
				if (child instanceof StatefulSprite) {
					((StatefulSprite) child).setEnabled(!covered && soundEnabled && animate);
					if (child instanceof AnimatedToggleButton) {
						// Membership in the second set forces the toggle visible and allows its
						// animation, provided sound is enabled and animate is true.
						boolean active = layout.containsSecond(symbol);
						if (active) {
							child.setHidden(false);
						}
						((AnimatedToggleButton) child).setAnimationEnabled(active && soundEnabled && animate);
					}
				}
				// Only the two boards are searched recursively; other groups are handled by the
				// one-level pass below or not at all.
				if (child instanceof Group && (symbol == GameConsole.freeSpinBoard || symbol == GameConsole.bonusBoard)) {
					applyConsoleState((Group) child, layout, animate);
				}
				// Toggles inside a controllable group get their animation set one level deep,
				// without regard to the animate flag.
				if (child instanceof Controllable && child instanceof Group) {
					for (int node = 0, count = ((Group) child).getChildCount(); node < count; node++) {
						GuiObject graphic = ((Group) child).getChild(node);
						if (graphic.getZOrder() != -1 && graphic instanceof AnimatedToggleButton) {
							boolean active = layout.containsSecond(graphic.getZOrder());
							((AnimatedToggleButton) graphic).setAnimationEnabled(active && soundEnabled);
						}
					}
				}
			}
		}
	}

	public final SoundClip getIdleSound() {
		return bridge.getMainSound();
	}

	/**
	 * Always counts the balance label to the new value with animation.
	 */
	public void setCredits(double credits) {
		GuiObject child = findById(GameConsole.balanceLabel);
		if (child != null && child instanceof AnimatedValueNode) {
			((AnimatedValueNode) child).setValue(credits, true);
		}
	}

	public void setWinAmount(double payout, boolean showText) {
		setWinAmount(payout, showText, -1);
	}

	/**
	 * A negative delay keeps the label's current delay; money formats in a sub-unit also set the
	 * label's speed to 2.
	 */
	public void setWinAmount(double payout, boolean animate, int delay) {
		GuiObject child = findById(GameConsole.winLabel);
		if (child != null && child instanceof AnimatedValueNode) {
			if (model instanceof MoneyFormat && ((MoneyFormat) model).isSubUnit()) {
				((AnimatedValueNode) child).setSpeed(2);
			}
			if (delay >= 0) {
				((AnimatedValueNode) child).setDelay(delay);
			}
			((AnimatedValueNode) child).setValue(payout, animate);
		}
	}

	public void disableControl(int symbol) {
		GuiObject child = findById(symbol);
		if (child != null) {
			if (child instanceof StatefulSprite) {
				((StatefulSprite) child).setEnabled(false);
			} else if (child instanceof Controllable) {
				((Controllable) child).setEnabled(false);
			}
		}
	}

	public void showWinMessage(int start, int end, String text, boolean instant) {
		showWinMessage(start, end, text, instant, false);
	}

	/**
	 * Writes to the result label only; the colour and the instant text depend on the text
	 * argument.
	 */
	public void showWinMessage(int start, int end, String text, boolean instant, boolean largeStyle) {
		GuiObject target = findById(resultLabel);
		if (target != null && target instanceof TextHolder) {
			if (!instant) {
				// Starts a new counter from start to end that writes through the result label's
				// TextHolder.
				winAnimation = new ValueCounter(this, scheduler, start, end, null, null, (TextHolder) target, text, largeStyle);
				winAnimation.run();
			} else {
				if (winAnimation != null) {
					winAnimation.stop();
				}
				((TextHolder) target).setText(end + " " + text);
				target.setHidden(end == 0);
			}
			if (target instanceof CaptionedView) {
				// Colour choice: "SG" takes sgColor, "MG" takes mgColor, any other text takes
				// bonusColor, each only if set; with sgColor unset, "SG" falls through to
				// bonusColor, and baseColor remains when no earlier branch matched.
				RgbColor color = baseColor;
				if (sgColor != null && "SG".equals(text)) {
					color = sgColor;
				} else if (mgColor != null && "MG".equals(text)) {
					color = mgColor;
				} else if (bonusColor != null) {
					color = bonusColor;
				}
				if (color != null) {
					((CaptionedView) target).setColor(color);
				}
			}
		}
	}

	/**
	 * Routes to the result label, starting from pendingWin, and leaves pendingWin unchanged.
	 */
	public void showLinePayout(int end, String text, boolean instant) {
		showWinMessage(pendingWin, end, text, instant);
	}

	/**
	 * Shows a payout on the bet label through affixFormatter, counting from pendingWin to end
	 * unless instant.
	 */
	public void showLinePayout(int end, String text, boolean instant, boolean largeStyle) {
		GuiObject target = findById(GameConsole.betLabel);
		if (!instant) {
			creditAnimation = new ValueCounter(
					this,
					scheduler,
					pendingWin,
					end,
					affixFormatter,
					target,
					null,
					text,
					largeStyle);

			creditAnimation.run();
		} else {
			if (creditAnimation != null) {
				creditAnimation.stop();
			}
			// E.g. end 40 and text "FS" give the infix " + 40 FS", so the bet label reads prefix,
			// bet, infix, suffix.
			if (end != 0) {
				affixFormatter.setInfix(" + " + end + " " + text);
			} else {
				affixFormatter.setInfix("");
			}
			if (target != null) {
				// Hidden only when both the bet and this payout are zero.
				target.setHidden(bet == 0.0 && end == 0);
				if (target instanceof AnimatedValueNode) {
					((AnimatedValueNode) target).refreshText();
				}
			}
		}
		updateButtons();
		// Stored after the update so the next call counts up from this payout.
		pendingWin = end;
	}

	@Override
	protected void detach(int version, boolean reset) {
		super.detach(version, reset);
		// Besides dropping listeners, the bridge becomes null here, so reset and the bridge-backed
		// sound setters and getters must not run after detach.
		listeners.setSize(0);
		bridge = null;
		normalUpdate = null;
		turboUpdate = null;
	}

	public final void setResultColors(RgbColor sgColor, RgbColor mgColor, RgbColor bonusColor) {
		this.sgColor = sgColor;
		this.mgColor = mgColor;
		this.bonusColor = bonusColor;
	}

	public final void setLoopSound(SoundClip loop, double volume, double pan, SoundPlayer player) {
		// Rejects a player given without a clip; a null player keeps the earlier one, which
		// setSpinSound shares.
		Log2.checkCondition(player == null || loop != null, "Sound player is null, but sound isn't");
		loopSound = loop;
		loopVolume = volume;
		loopPan = pan;
		if (player != null) {
			soundPlayer = player;
		}
	}

	public final void setSounds(SoundClip topSound, SoundClip bottomSound, SoundPlayer clipPlayer) {
		Log2.checkCondition(clipPlayer == null || bottomSound != null, "Sound player is null, but sound isn't");
		bridge.setTopBottomSounds(topSound, bottomSound, clipPlayer);
	}

	public final void setIdleSound(SoundClip idleSound, SoundPlayer player) {
		Log2.checkCondition(player == null || idleSound != null, "Sound player is null, but sound isn't");
		bridge.setMainSound(idleSound, player);
	}

	protected final void notifyListenersWith(StatefulSprite updatedSprite) {
		// Iterates a copy so listener callbacks may change the listener list without disturbing
		// this loop.
		Vector snapshot = (Vector) listeners.clone();
		int notifyLength = snapshot.size();
		for (int loop = 0; loop < notifyLength; loop++) {
			((RowListener) snapshot.elementAt(loop)).setStyle(updatedSprite);
		}
	}

	public final void setModel(NumberFormatter formatter) {
		this.model = formatter;
		// The bet label keeps affixFormatter, which now wraps the new formatter, while the win
		// label gets a fresh ScaledFormatter around it.
		affixFormatter.setInner(formatter);
		GuiObject target = findById(GameConsole.winLabel);
		if (target != null && target instanceof AnimatedValueNode) {
			((AnimatedValueNode) target).setFormatter(new ScaledFormatter(this.model));
		}
		target = findById(GameConsole.stakeLabel);
		if (target != null && target instanceof AnimatedValueNode) {
			((AnimatedValueNode) target).setFormatter(this.model);
		}
		target = findById(GameConsole.secondReel);
		if (target != null && target instanceof ValueSpinner) {
			((ValueSpinner) target).setFormatter(this.model);
		}
		target = findById(GameConsole.totalLabel);
		if (target != null && target instanceof AnimatedValueNode) {
			((AnimatedValueNode) target).setFormatter(this.model);
		}
		target = findById(GameConsole.balanceLabel);
		if (target != null && target instanceof AnimatedValueNode) {
			((AnimatedValueNode) target).setFormatter(this.model);
		}
	}

	/**
	 * show a key action on the component with the given id as a click shows it: an enabled, shown
	 * button is disabled and its animation stopped; the key's own event is sent by its handler
	 */
	public void trigger(int id) {
		GuiObject target = findById(id);
		// A missing id gives null, which fails the instanceof test, so the call does nothing.
		if (target instanceof StatefulSprite && !target.isHidden() && ((StatefulSprite) target).isEnabled()) {
			((StatefulSprite) target).setEnabled(false);
			if (target instanceof AnimatedToggleButton) {
				((AnimatedToggleButton) target).setAnimationEnabled(false);
			}
		}
	}

	public final void addListener(RowListener listener) {
		// Duplicates are detected with equals and ignored.
		if (!listeners.contains(listener)) {
			listeners.addElement(listener);
		}
	}

	protected final void notifyStateChanged(ReelMap layout, boolean animated) {
		Vector snapshot = (Vector) listeners.clone();
		int notifyLength = snapshot.size();
		for (int loop = 0; loop < notifyLength; loop++) {
			((RowListener) snapshot.elementAt(loop)).showSymbol(layout, animated);
		}
	}

	public void setTitle(String text) {
		GuiObject target = findById(GameConsole.titleLabel);
		if (target != null) {
			if (target instanceof TextHolder) {
				((TextHolder) target).setText(text);
			}
			// A null or empty title hides the label, and updateButtons then reconsiders the idle
			// label, which depends on its visibility.
			target.setHidden(text == null || text.equals(""));
			updateButtons();
		}
	}

	public final void setMessage(String start, String end) {
		// Takes effect on the bet label's next text refresh.
		affixFormatter.setPrefix(start);
		affixFormatter.setSuffix(end);
	}

	public final void setIndicatorVisible(boolean enabled) {
		indicatorVisible = enabled;
	}

	public void setReelStops(int[] lines, int newState) {
		GuiObject target = findById(GameConsole.reelsPanel);
		// When the reels control is missing, the count goes straight into the field; either way
		// setLineCount then updates label, control and total.
		if (target != null && target instanceof Controllable) {
			((Controllable) target).setValues(lines, newState);
		} else {
			lineCount = newState;
		}
		setLineCount(newState);
		updateTotal();
	}

	public final SoundClip getWinSound() {
		return bridge.getBonusSound();
	}

	public void setBetAmount(double stake, boolean animate) {
		setBetAmount(stake, animate, -1);
	}

	public void setBetAmount(double stake, boolean animate, int delay) {
		bet = stake;
		GuiObject target = findById(GameConsole.betLabel);
		if (target != null && target instanceof AnimatedValueNode) {
			if (model instanceof MoneyFormat && ((MoneyFormat) model).isSubUnit()) {
				((AnimatedValueNode) target).setSpeed(2);
			}
			if (delay >= 0) {
				((AnimatedValueNode) target).setDelay(delay);
			}
			// Hidden only when animating to a zero bet with no pending win; a zero bet set without
			// animation stays visible.
			if (animate && bet == 0.0 && pendingWin == 0) {
				target.setHidden(true);
			} else {
				target.setHidden(false);
			}
			// Runs before setValue, so the idle label sees the bet label's new visibility.
			updateButtons();
			((AnimatedValueNode) target).setValue(stake, animate);
		}
	}

	public void showPayout(int end, String text, boolean instant) {
		showLinePayout(end, text, instant, false);
	}

	protected void applyState(int layout, boolean animated) {
		// Recorded even when no map exists, so a later reapply uses this number.
		currentState = layout;
		// States are looked up by decimal string, e.g. state 3 uses key "3".
		ReelMap consoleState = (ReelMap) states.get(layout + "");
		if (consoleState != null) {
			applyConsoleState(this, consoleState, animated);
			// The cast throws ClassCastException if the reelBoard child is not an OptionSelector.
			OptionSelector bonus = (OptionSelector) findById(GameConsole.reelBoard);
			// A selected reelBoard value hides the bonus board; otherwise the free spin board is
			// hidden, overriding what applyConsoleState set.
			if (bonus != null && bonus.getValue() != -1) {
				GuiObject board = findById(GameConsole.bonusBoard);
				if (board != null) {
					board.setHidden(true);
				}
			} else {
				GuiObject board = findById(GameConsole.freeSpinBoard);
				if (board != null) {
					board.setHidden(true);
				}
			}
			notifyStateChanged(consoleState, animated && soundEnabled);
		}
	}

	public final void setWinSound(SoundClip clip, SoundPlayer player) {
		Log2.checkCondition(player == null || clip != null, "Sound player is null, but sound isn't");
		bridge.setBonusSound(clip, player);
	}

	public final void removeListener(RowListener listener) {
		if (listeners.contains(listener)) {
			listeners.removeElement(listener);
		}
	}

	public final void setLoopPlaying(boolean looping) {
		// Does nothing until setLoopSound has supplied both a clip and a player.
		if (soundPlayer == null || loopSound == null) {
			return;
		}
		if (looping) {
			soundPlayer.playRange(loopSound, 0.0, loopPan, loopVolume);
		} else {
			soundPlayer.stopNow(loopSound);
		}
	}

	public void setBetStops(int[] hits, int newState) {
		GuiObject target = findById(GameConsole.secondReel);
		// Mirrors setReelStops for the stake control, falling back to the stake field.
		if (target != null && target instanceof Controllable) {
			((Controllable) target).setValues(hits, newState);
		} else {
			stake = newState;
		}
		setStake(newState);
		updateTotal();
	}

	public void setBonusStops(int[] hits, int newState) {
		GuiObject target = findById(GameConsole.reelBoard);
		if (target != null && target instanceof Controllable) {
			((Controllable) target).setValues(hits, newState);
		}
		// No field fallback here; the new value only goes to the free spin board counters.
		updateCounters(newState);
	}

	public final void setBigWinSound(SoundClip clip, SoundPlayer player) {
		Log2.checkCondition(player == null || clip != null, "Sound player is null, but sound isn't");
		bridge.setRepeatSound(clip, player);
	}

	public void setControlsEnabled(boolean enabled) {
		GuiObject target = findById(GameConsole.winLabel);
		if (target != null && target instanceof CaptionedView) {
			((CaptionedView) target).setEnabled(enabled);
		}
		target = findById(GameConsole.stakeLabel);
		if (target != null && target instanceof CaptionedView) {
			((CaptionedView) target).setEnabled(enabled);
		}
		target = findById(GameConsole.totalLabel);
		if (target != null && target instanceof CaptionedView) {
			((CaptionedView) target).setEnabled(enabled);
		}
		target = findById(GameConsole.lineCountLabel);
		if (target != null && target instanceof CaptionedView) {
			((CaptionedView) target).setEnabled(enabled);
		}
		target = findById(GameConsole.balanceLabel);
		// The balance label follows demo mode instead of the argument.
		if (target != null && target instanceof CaptionedView) {
			((CaptionedView) target).setEnabled(!demoMode);
		}
	}

	public final boolean isLastReelStopped() {
		GuiObject target = findById(GameConsole.secondReel);
		if (target != null && target instanceof Controllable) {
			Controllable control = (Controllable) target;
			// True when the stake control's selected index is its last, e.g. index 4 of 5 values;
			// false when the control is missing.
			if (control.getSelectedIndex() == control.getValueCount() - 1) {
				return true;
			}
		}
		return false;
	}

	public final void setBonusSound(SoundClip clip, SoundPlayer player) {
		Log2.checkCondition(player == null || clip != null, "Sound player is null, but sound isn't");
		bridge.setFreeSpinSound(clip, player);
	}

	public void setSoundEnabled(boolean enabled) {
		soundEnabled = enabled;
		// Reapplies the current state with animation so enable and animation flags pick up the new
		// sound setting.
		applyState(currentState, true);
	}

	public final boolean isLastStopReached() {
		GuiObject target = findById(GameConsole.reelsPanel);
		if (target != null && target instanceof Controllable) {
			Controllable ctrl = (Controllable) target;
			if (ctrl.getSelectedIndex() == ctrl.getValueCount() - 1) {
				return true;
			}
		}
		return false;
	}

	public final SoundClip getSpinStart() {
		return bridge.getFreeSpinSound();
	}

	public final void setSpinSound(SoundClip clip, SoundPlayer player) {
		Log2.checkCondition(player == null || clip != null, "Sound player is null, but sound isn't");
		// Kept here, not in the bridge, and played by onWinAnimationEnd.
		winSound = clip;
		if (player != null) {
			soundPlayer = player;
		}
	}

	public void setQuickStop(boolean enabled) {
		quickStop = enabled;
	}

	public final SoundClip getStopSound() {
		return bridge.getTopSound();
	}

	public void applyStateWithAnimation(int layout) {
		applyState(layout, true);
	}

	public void setDemoMode(boolean enabled) {
		// Acts only on change; demo mode disables the balance label and hides the info button.
		if (demoMode != enabled) {
			demoMode = enabled;
			GuiObject target = findById(GameConsole.balanceLabel);
			if (target != null && target instanceof CaptionedView) {
				((CaptionedView) target).setEnabled(!enabled);
			}
			target = findById(GameConsole.infoButton);
			if (target != null) {
				target.setHidden(enabled);
			}
		}
	}

	public final SoundClip getBonusSound() {
		return bridge.getBottomSound();
	}

	public void setLineCount(int newState) {
		lineCount = newState;
		GuiObject target = findById(GameConsole.lineCountLabel);
		if (target != null && target instanceof TextHolder) {
			((TextHolder) target).setText(newState + "");
		}
		// Keeps the reels control and the line label on the same value before recomputing the
		// total.
		target = findById(GameConsole.reelsPanel);
		if (target != null && target instanceof Controllable) {
			((Controllable) target).setValue(newState);
		}
		updateTotal();
	}

	public void reset() {
		// Each reel control reports to the bridge as its listener.
		GuiObject target = findById(GameConsole.reelsPanel);
		if (target != null && target instanceof Controllable) {
			((Controllable) target).setListener(bridge);
		}
		target = findById(GameConsole.secondReel);
		if (target != null && target instanceof Controllable) {
			((Controllable) target).setListener(bridge);
		}
		target = findById(GameConsole.reelBoard);
		if (target != null && target instanceof Controllable) {
			((Controllable) target).setListener(bridge);
		}
		target = findById(winLabel);
		if (target != null && target instanceof AnimatedValueNode) {
			((AnimatedValueNode) target).setFormatter(new ScaledFormatter(model));
			((AnimatedValueNode) target).setCompletion(turboUpdate);
		}
		target = findById(stakeLabel);
		if (target != null && target instanceof AnimatedValueNode) {
			((AnimatedValueNode) target).setFormatter(model);
		}
		target = findById(totalLabel);
		if (target != null && target instanceof AnimatedValueNode) {
			((AnimatedValueNode) target).setFormatter(model);
		}
		target = findById(betLabel);
		if (target != null && target instanceof AnimatedValueNode) {
			((AnimatedValueNode) target).setFormatter(affixFormatter);
			((AnimatedValueNode) target).setCompletion(normalUpdate);
		}
		target = findById(balanceLabel);
		if (target != null && target instanceof AnimatedValueNode) {
			((AnimatedValueNode) target).setFormatter(model);
		}
		target = findById(spinButton);
		if (target != null) {
			target.setHidden(true);
			if (target instanceof CaptionedView) {
				// The spin button's colour becomes baseColor for result messages.
				baseColor = ((CaptionedView) target).getColor();
			}
		}
		// Zeroing both factors gives a total of 0.
		setLineCount(0);
		setStake(0);
		// Hides the result label, clears the payout infix and sets pendingWin to 0 without
		// animation.
		showLinePayout(0, "", true);
		showLinePayout(0, "", true, false);
		// Only direct sprite children and sprites directly inside the two boards get the bridge as
		// listener.
		int total = getChildCount();
		for (int loop = 0; loop < total; loop++) {
			if (getChild(loop) instanceof StatefulSprite) {
				((StatefulSprite) getChild(loop)).addListener(bridge);
			}
		}
		Group nested = (Group) findById(bonusBoard);
		if (nested != null) {
			for (int loop = 0, limit = nested.getChildCount(); loop < limit; loop++) {
				if (nested.getChild(loop) instanceof StatefulSprite) {
					((StatefulSprite) nested.getChild(loop)).addListener(bridge);
				}
			}
		}
		nested = (Group) findById(freeSpinBoard);
		if (nested != null) {
			for (int loop = 0, limit = nested.getChildCount(); loop < limit; loop++) {
				if (nested.getChild(loop) instanceof StatefulSprite) {
					((StatefulSprite) nested.getChild(loop)).addListener(bridge);
				}
			}
		}
		
		target = findById(infoButton);
		if (target != null) {
			target.setHidden(true);
		}
		// The idle state is applied last, after formatters and listeners are in place.
		applyStateWithAnimation(ConsoleState.IDLE);
	}

	public void setStake(int newState) {
		// The field changes first so updateTotal uses the new stake.
		stake = newState;
		GuiObject target = findById(GameConsole.stakeLabel);
		if (target != null && target instanceof AnimatedValueNode) {
			((AnimatedValueNode) target).setValue(newState, true);
		}
		target = findById(GameConsole.secondReel);
		if (target != null && target instanceof Controllable) {
			((Controllable) target).setValue(newState);
		}
		updateTotal();
	}

	public void reapplyState() {
		applyState(currentState, false);
	}

	public void updateCounters(int lineId) {
		GuiObject target = findById(GameConsole.freeSpinBoard);
		// Counters change only while the free spin board is attached and visible in the tree.
		if (target != null && target.hasParent() && target instanceof Group && !target.isHiddenInTree()) {
			updateCounterText((Group) target, lineId);
		}
	}

	public final int getLineCount() {
		return lineCount;
	}

	void onWinAnimationEnd(int value) {
		// Plays the clip set by setSpinSound, then passes the value to each listener's setDelay.
		if (winSound != null && soundPlayer != null) {
			soundPlayer.play(winSound);
		}
		notifyCount(value);
	}

	public final int getStake() {
		return stake;
	}

	protected final void notifyAmount(int offset) {
		Vector snapshot = (Vector) listeners.clone();
		int notifyLength = snapshot.size();
		for (int loop = 0; loop < notifyLength; loop++) {
			((RowListener) snapshot.elementAt(loop)).setOffset(offset);
		}
	}

	public void setAutoPlayActive(boolean active) {
		GuiObject target = findById(GameConsole.titleLabel);
		if (active) {
			// Needs an attached title label that is a Group; otherwise activation does nothing and
			// the timer stays null.
			if (autoPlayTimer == null && target != null && target.hasParent() && target instanceof Group) {
				autoPlayTimer = new PulsatingHighlightAnimator(scheduler, (Group) target);
				autoPlayTimer.start();
			}
		} else if (autoPlayTimer != null) {
			autoPlayTimer.stop();
			autoPlayTimer = null;
		}
	}

	protected final void updateTotal() {
		GuiObject target = findById(GameConsole.totalLabel);
		if (target != null && target instanceof AnimatedValueNode) {
			((AnimatedValueNode) target).setValue(stake * lineCount, true);
		}
	}

	protected final void notifyLevel(int threshold) {
		Vector snapshot = (Vector) listeners.clone();
		int notifyLength = snapshot.size();
		for (int loop = 0; loop < notifyLength; loop++) {
			((RowListener) snapshot.elementAt(loop)).selectIndex(threshold);
		}
	}

	public void setLocked(boolean lock) {
		locked = lock;
		updateButtons();
	}

	public void stopAnimations() {
		if (winAnimation != null) {
			// Finishes the latest counters instantly instead of dropping them.
			winAnimation.setInstant(true);
		}
		if (creditAnimation != null) {
			creditAnimation.setInstant(true);
		}
	}

	protected final void notifyIndex(int delay) {
		Vector snapshot = (Vector) listeners.clone();
		int notifyLength = snapshot.size();
		for (int loop = 0; loop < notifyLength; loop++) {
			((RowListener) snapshot.elementAt(loop)).setSpeed(delay);
		}
	}

	void updateButtons() {
		GuiObject target = findById(GameConsole.titleLabel);
		GuiObject otherTarget = findById(GameConsole.betLabel);
		// The idle flag holds only when both title and bet label are hidden or absent; e.g. a
		// shown title keeps the idle label hidden.
		boolean revision = (target == null || target.isHidden());
		if (revision) {
			revision = (otherTarget == null || otherTarget.isHidden());
		}
		target = findById(GameConsole.idleLabel);
		if (target != null && indicatorVisible) {
			target.setHidden(revision);
		}
		target = findById(GameConsole.spinButton);
		if (target != null) {
			// The spin button is visible only while the console is locked.
			target.setHidden(!locked);
		}
	}

	protected final void notifyCount(int amount) {
		Vector snapshot = (Vector) listeners.clone();
		int notifyLength = snapshot.size();
		for (int loop = 0; loop < notifyLength; loop++) {
			((RowListener) snapshot.elementAt(loop)).setDelay(amount);
		}
	}

	public double getBet() {
		return bet;
	}

	public final int getPendingWin() {
		return pendingWin;
	}

	protected final void notifyFinished() {
		Vector snapshot = (Vector) listeners.clone();
		int notifyLength = snapshot.size();
		for (int loop = 0; loop < notifyLength; loop++) {
			((RowListener) snapshot.elementAt(loop)).reset();
		}
	}
}
