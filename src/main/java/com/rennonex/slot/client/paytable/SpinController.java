/*
 * Drives the client side of a slot round: it owns the session model, the skin, the component tree,
 * the scheduler and the GUI state manager, and hands itself to every GUI state and listener it
 * creates. Pay tables, win effects, the win switcher and the game console are built or looked up
 * on first use and then cached, so several getters build from the skin as a side effect. Wins pass
 * from the session through insertInterimSymbols into the WinSwitcher, whose SpinDelegate routes
 * presenter requests back to createSpinPresentation and createPresenter. Components are found by
 * the id constants below.
 */
package com.rennonex.slot.client.paytable;

import com.rennonex.slot.client.BasicScatterWin;
import com.rennonex.slot.client.LineWin;
import com.rennonex.slot.client.ScatterWin2;
import com.rennonex.slot.client.SingleWin;
import com.rennonex.slot.client.SlotReelModel;
import com.rennonex.slot.client.WildLineWin;
import com.rennonex.slot.client.event.CommandSink;
import com.rennonex.slot.client.builder.LayerRegistry;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.slot.client.gamepanel.Paytable;
import com.rennonex.slot.client.gamepanel.ReelGrid;
import com.rennonex.slot.client.gamepanel.ReelLayout;
import com.rennonex.slot.client.grid.CompositeSymbolWin;
import com.rennonex.slot.client.grid.ReelController;
import com.rennonex.slot.client.grid.SymbolWinGrid;
import com.rennonex.slot.client.gui.state.GambleShowLostState;
import com.rennonex.slot.client.gui.state.GambleShowWinState;
import com.rennonex.slot.client.gui.state.GambleWaitingForServerState;
import com.rennonex.slot.client.gui.state.GuiStateAfterCollectWin;
import com.rennonex.slot.client.gui.state.GuiStateBeforeSpin;
import com.rennonex.slot.client.gui.state.GuiStateChangeBet;
import com.rennonex.slot.client.gui.state.GuiStateCollectWin;
import com.rennonex.slot.client.gui.state.GuiStateDecideGamble;
import com.rennonex.slot.client.gui.state.GuiStateFreeGamesEnd;
import com.rennonex.slot.client.gui.state.GuiStateFreeGamesMore;
import com.rennonex.slot.client.gui.state.GuiStateFreeGamesStart;
import com.rennonex.slot.client.gui.state.GuiStateGambleScreenClosing;
import com.rennonex.slot.client.gui.state.GuiStateGambleScreenOpen;
import com.rennonex.slot.client.gui.state.GuiStateGambleScreenOpening;
import com.rennonex.slot.client.gui.state.GuiStateManager;
import com.rennonex.slot.client.gui.state.GuiStateSpecialWinVisualization;
import com.rennonex.slot.client.gui.state.GuiStateSpecialWinVisualizationClosing;
import com.rennonex.slot.client.gui.state.GuiStateSpecialWinVisualizationOpening;
import com.rennonex.slot.client.gui.state.GuiStateSuperGameClosing;
import com.rennonex.slot.client.gui.state.GuiStateSuperGameOpen;
import com.rennonex.slot.client.gui.state.GuiStateSuperGameOpening;
import com.rennonex.slot.client.gui.state.GuiStateSuperGameWheelSpinning;
import com.rennonex.slot.client.gui.state.GuiStateSuperGameWheelStopping;
import com.rennonex.slot.client.gui.state.GuiStateUndefined;
import com.rennonex.slot.client.gui.state.GuiStateWinAnimations;
import com.rennonex.slot.client.gui.state.InitState;
import com.rennonex.slot.client.gui.state.PaytableClosingState;
import com.rennonex.slot.client.gui.state.PaytableNextState;
import com.rennonex.slot.client.gui.state.PaytableOpenState;
import com.rennonex.slot.client.gui.state.PaytableOpeningState;
import com.rennonex.slot.client.gui.state.ReelsSpinningState;
import com.rennonex.slot.client.gui.state.ReelsStoppingState;
import com.rennonex.slot.client.winpresent.BasePresenter;
import com.rennonex.slot.client.winpresent.GamblePresenter;
import com.rennonex.slot.client.winpresent.WinPresenter;
import com.rennonex.slot.client.winpresent.WinSwitcher;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.d.a.format.NumberFormatter;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.SoundPlayer;
import com.rennonex.ui.widget.TaskScheduler;
import com.rennonex.logging.Log2;

import java.util.Vector;

public class SpinController {
    
    /**
     * Each nextId call runs once during class initialisation, in declaration order; constants
     * assigned from another constant are aliases that share its id, so findById under either name
     * returns the same component.
     */
    public static final int REEL_CONTROLLER_ID = GuiObject.nextId();
    public static final int REEL_CONTAINER_ID = GuiObject.nextId();
    public static final int TOUCH_LAYER_ID = GuiObject.nextId();
    public static final int FPS_ANCHOR_ID = GuiObject.nextId();
    public static final int ROOT_ORDER = GuiObject.nextId();
    public static final int REEL_EXTRAS_KEY = GuiObject.nextId();
    public static final int PAYTABLE_OVERLAY_KEY = GuiObject.nextId();
    public static final int PAYTABLE_PARENT_KEY = GuiObject.nextId();
    public static final int SUPER_GAME_SCREEN_ID = GuiObject.nextId();
    public static final int SPECIAL_WIN_SCREEN_ID = GuiObject.nextId();
    public static final int REEL_GRID_ID = GuiObject.nextId();
    public static final int WIN_LAYOUT_ID = GuiObject.nextId();
    /** The win-line strip, which the states lock and unlock around the win presentation. */
    public static final int REEL_LAYOUT_ID = WIN_LAYOUT_ID;
    public static final int MARKER_LAYOUT_ID = GuiObject.nextId();
    public static final int PRESENTATION_LAYER_ID = GuiObject.nextId();
    /**
     * Alias of REEL_CONTROLLER_ID, so getWinSwitcher and playSymbolEffects look up the reel
     * controller under this name.
     */
    public static final int SYMBOL_GRID_ID = REEL_CONTROLLER_ID;
    public static final int GAME_CONSOLE_ID = GuiObject.nextId();
    public static final int PAYTABLE_ID = GuiObject.nextId();
    public static final int SLOT_KEY_BET_CONTAINER = GuiObject.nextId();
    public static final int SLOT_KEY_GAMBLE_CONTAINER = GuiObject.nextId();
    public static final int SLOT_KEY_MODAL = GuiObject.nextId();
    public static final int SLOT_KEY_OVERLAY = GuiObject.nextId();
    public static final int SLOT_KEY_REEL_GRID = GuiObject.nextId();
    public static final int PAYOUT_LABELS_ID = GuiObject.nextId();
    public static final int MESSAGE_TEXT_ID = GuiObject.nextId();
    public static final int SLOT_KEY_REEL_GROUP = GuiObject.nextId();
    public static final int SLOT_KEY_REEL_GROUP_CONTAINER = GuiObject.nextId();
    /** The container the free-games states rebuild the reel controller in. */
    public static final int SLOT_KEY_REEL_CONTROLLER = GuiObject.nextId();
    /** The free-games states look the reel layout up under this name. */
    public static final int SLOT_KEY_REEL_LAYOUT = REEL_LAYOUT_ID;
    /** The reel group and the symbol view, under the names the spinning states look them up by. */
    public static final int REELS_KEY = SLOT_KEY_REEL_GROUP;
    public static final int REEL_GRID_KEY = REEL_GRID_ID;
    /** The games' own round steps look the same parts up under these names. */
    public static final int REEL_LAYOUT_KEY = REEL_LAYOUT_ID;
    public static final int TOUCH_GROUP_ID = TOUCH_LAYER_ID;
    public static final int GRID_CONTAINER_ID = SLOT_KEY_REEL_GRID;
    public static final int CONTROLLER_CONTAINER_ID = SLOT_KEY_REEL_CONTROLLER;
    /** The skin decorators place the gamble and paytable containers under these names. */
    public static final int GAMBLE_SLOT = SLOT_KEY_GAMBLE_CONTAINER;
    public static final int PAYTABLE_SLOT = PAYTABLE_PARENT_KEY;
    public static final int SCREEN_SLOT = GuiObject.nextId();
    public static final int VALUE_SELECTOR_SLOT = GuiObject.nextId();
    public static final int SLOT_KEY_F = GuiObject.nextId();
    
    /**
     * Built on the first getWinSwitcher call, then cleared and dropped by dispose.
     */
    private WinSwitcher winSwitcher;

    /**
     * Cached by getWinDisplay; updateFromSession reads this field directly, so it is null there
     * until getWinDisplay has run once.
     */
    private GameConsole winDisplay;
    /**
     * The base table and the bonus table are each built once from the skin and cached; getPayTable
     * picks one of them on every call.
     */
    private PayTable payTable;
    private PayTable bonusPayTable;
    private ReelAnimator winEffects;
    private boolean running;
    private final SlotReelModel session;
    private DecoratorChainSkin skin;
    private final Group components;
    private final TaskScheduler renderer;

    private final GuiStateManager eventBus;
    private ResourceContext betInfo;
    /**
     * Built once in the constructor from the skin's reel metrics and passed to every WinSwitcher.
     */
    private final com.rennonex.slot.client.paytable.ReelLayout config;
    private final CommandSink eventDispatcher;
    private final NumberFormatter resultSource;


    public SpinController(SlotReelModel session, DecoratorChainSkin skin, Group components, TaskScheduler renderer, GuiStateManager eventBus, CommandSink commandSink, ResourceContext betInfo, NumberFormatter resultSource) {
        this.session = session;
        this.skin = skin;
        this.components = components;
        this.renderer = renderer;
        this.eventBus = eventBus;
        this.betInfo = betInfo;
        // Dereferences skin at once, so a null skin fails construction.
        this.config = skin.getReelMetrics().build();
        this.eventDispatcher = commandSink;
        this.resultSource = resultSource;

        // Both listener constructors only store this reference, so registering them before the
        // constructor finishes is enough; the console listener is added later by getWinDisplay.
        commandSink.addListener(new WinTextListener(this));
        commandSink.addListener(new ReelStateListener(this));
    }

    private WinPresenter createWinPresentation(SingleWin win, ReelLayout meter, SoundClip payout) {
        LayerRegistry layerRegistry = skin.getExtraOverlay();
        // A null result, from a skin without an extra overlay or a tree without the presentation
        // layer, makes createSpinPresentation fall back to a BasePresenter.
        if (layerRegistry == null) {
            return null;
        }
        Group layer = (Group) components.findById(PRESENTATION_LAYER_ID);
        if (layer == null) {
            return null;
        }
        layer.setHidden(false);
        return layerRegistry.createView(layer, win, payout, meter,
                session.isFastSpin(), resultSource, betInfo);
    }
    

    /**
     * Walks composites depth first and reapplies priorities on every SymbolWinGrid leaf. Controllers
     * of any other type are skipped. insertInterimSymbols runs again for each leaf, so each leaf
     * gets its own augmented array built from the same context.
     */
    private void applyToPresentations(ReelController controller, SingleWin[] context) {
		if (controller instanceof SymbolWinGrid) {
		    ((SymbolWinGrid)controller).reapplyPriorities(session.getReelStops(), session.getSymbolGrid(), insertInterimSymbols(context), session.getReelStrip().getLines());
        } else if (controller instanceof CompositeSymbolWin) {
            for (int i = 0; i < controller.getChildCount(); i++) {
                applyToPresentations((ReelController)controller.getChild(i), context);
            }
        }
    }

    protected SoundClip findRelativePayout(SingleWin[] values, int index) {
        PayTable table = getPayTable();
        boolean wildWin = values[index] instanceof WildLineWin;
        boolean freeWin = values[index] instanceof BasicScatterWin;
        SoundClip sound = null;

        // By operator precedence this reads as (multipliers and a wild or scatter display win) or
        // (fewer wins than getFreeSpinCount); findLinePayout still returns null when the table has
        // no multipliers.
        if (table.hasMultipliers() && (wildWin || freeWin)
                || (values.length < table.getFreeSpinCount())) {
            double weight = session.computeTotalWeight(false);
            double maxWeight = session.getReelWidth() * session.getReelHeight();
            // Ratio of total weight to grid cells: on a 5 by 3 grid with weight 6 it is 6 / 15 =
            // 0.4, the key searched in the multiplier table; a zero width or height gives an
            // infinite or NaN ratio rather than an exception.
            double ratio = weight / maxWeight;
            Log2.debug("relPayout " + ratio);
            sound = table.findLinePayout(ratio);
        }
        return sound;
    }
    
    /**
     * Builds the display-only copy that insertInterimSymbols inserts: a LineWin becomes a
     * WildLineWin with its reel index and count, a ScatterWin2 becomes a BasicScatterWin with the
     * same fields, and anything else, null included, becomes WildLineWin(0, 0). findPayout skips
     * both result types, and findRelativePayout counts them as wild or scatter wins.
     */
    protected SingleWin toDisplayedSymbol(SingleWin win) {
        SingleWin next;
        if (win != null) {
            if (win instanceof LineWin) {
                LineWin line = (LineWin) win;
                next = new WildLineWin(line.reelIndex, line.count);
            } else if (win instanceof ScatterWin2) {
                ScatterWin2 scatterWin = (ScatterWin2) win;
                next = new BasicScatterWin(scatterWin.symbol, scatterWin.startReel, scatterWin.count, scatterWin.visibleOnly);
            } else {
                next = new WildLineWin(0, 0);
            }
        } else {
            next = new WildLineWin(0, 0);
        }
        return next;
    }

    /**
     * Picks the presenter for one win in this order: a skin-provided WinPresenter, then a
     * BasePresenter with the symbol or scatter payout and its index, then one with the multiplier
     * payout, and last a plain BasePresenter keyed by an index that is 1000 when the table has no
     * jackpot clip or when there is no win.
     */
    protected BasePresenter createSpinPresentation(SingleWin[] winActions, int index, boolean hasWin) {
        int multiplierIndex = 1000;
        ReelLayout activeMeter = (ReelLayout) getComponents().findById(WIN_LAYOUT_ID);
        BasePresenter delegate;
        if (hasWin) {
            // Both payouts are looked up before the skin view is tried, because the symbol payout
            // is passed into createWinPresentation.
            SoundClip payout = findPayoutAt(winActions, index);
            SoundClip lineSound = findRelativePayout(winActions, index);
            SoundPlayer soundPlayer = betInfo.getSoundPlayer();
            WinPresenter winPresenter = createWinPresentation(winActions[index], activeMeter, payout);
            if (winPresenter != null) {
                return winPresenter;
            }
            if (payout != null) {
                // Reached only with a non-null payout; the index comes from the count table or the
                // free-spin table, and is -1 when neither has an entry.
                int count2 = findPayoutIndex(winActions, index);
                delegate = new BasePresenter(getScheduler(), activeMeter, payout, soundPlayer, count2, resultSource);
            } else if (lineSound != null) {
                delegate = new BasePresenter(getScheduler(), activeMeter, lineSound, soundPlayer, resultSource);
            } else {
                delegate = new BasePresenter(getScheduler(), getPayTable().getJackpotWin() != null ? getPayTable().getMultiplierIndex() : multiplierIndex, activeMeter, resultSource);
            }
        } else {
            delegate = new BasePresenter(getScheduler(), 1000, activeMeter, resultSource);
        }
        if (delegate != null) {
            // Only BasePresenter results reach this step; a WinPresenter returned earlier does not
            // get the session's payout meter.
            delegate.setReelLayout(getSession().getPayoutMeter());
        }
        return delegate;
    }
    
    /**
     * Adds one instance of every imported GUI state class to the state manager, each built with
     * this controller.
     */
    public void registerControllers() {
        eventBus.addState(new GuiStateAfterCollectWin(this));
        eventBus.addState(new GuiStateBeforeSpin(this));
        eventBus.addState(new GuiStateChangeBet(this));
        eventBus.addState(new GuiStateCollectWin(this));
        eventBus.addState(new GuiStateDecideGamble(this));
        eventBus.addState(new GuiStateFreeGamesEnd(this));
        eventBus.addState(new GuiStateFreeGamesMore(this));
        eventBus.addState(new GuiStateFreeGamesStart(this));
        eventBus.addState(new GuiStateGambleScreenClosing(this));
        eventBus.addState(new GuiStateGambleScreenOpen(this));
        eventBus.addState(new GuiStateGambleScreenOpening(this));
        eventBus.addState(new GambleShowLostState(this));
        eventBus.addState(new GambleShowWinState(this));
        eventBus.addState(new GambleWaitingForServerState(this));
        eventBus.addState(new PaytableClosingState(this));
        eventBus.addState(new PaytableNextState(this));
        eventBus.addState(new PaytableOpenState(this));
        eventBus.addState(new PaytableOpeningState(this));
        eventBus.addState(new ReelsSpinningState(this));
        eventBus.addState(new ReelsStoppingState(this));
        eventBus.addState(new GuiStateSuperGameClosing(this));
        eventBus.addState(new GuiStateSuperGameOpening(this));
        eventBus.addState(new GuiStateSuperGameOpen(this));
        eventBus.addState(new GuiStateSuperGameWheelSpinning(this));
        eventBus.addState(new GuiStateSuperGameWheelStopping(this));
        eventBus.addState(new InitState(this));
        eventBus.addState(new GuiStateWinAnimations(this));
        eventBus.addState(new GuiStateUndefined(this));
        eventBus.addState(new GuiStateSpecialWinVisualizationOpening(this));
        eventBus.addState(new GuiStateSpecialWinVisualization(this));
        eventBus.addState(new GuiStateSpecialWinVisualizationClosing(this));

    }
    
    public final void presentSessionWins(boolean instantMode) {
        presentWins(session.getSymbolsForReels(), instantMode);
    }
    

    /**
     * Empty hook called by setRunning with the new flag as the first argument and the previous
     * running value as the second.
     */
    public void onModeChanged(boolean running, boolean lastAnimation) {}

    public void presentWins(SingleWin[] values, boolean isSecondary) {
        // The pay table is chosen by getPayTable at this moment and attached together with the
        // sound player before the wins, widened by insertInterimSymbols, are started.
        getWinSwitcher().attach(getPayTable(), betInfo.getSoundPlayer());
        getWinSwitcher().start(insertInterimSymbols(values), session.getReelStops(), session.getSymbolGrid(), isSecondary);
    }
    
    // For pay-anywhere tables, inserts a display-only copy of the preceding win
    // once the pending base wins have been passed.
    protected SingleWin[] insertInterimSymbols(SingleWin[] values) {
        // Without both a jackpot clip and multipliers, the input array itself is returned
        // unchanged.
        SingleWin[] trimmed = values;
        if (getPayTable().getJackpotWin() != null && getPayTable().hasMultipliers()) {
            Vector<SingleWin> result = new Vector<>();
            // Limits the insertion inside the loop to one copy per call.
            boolean extPayoutFound = false;
            for (int index = 0; index < values.length; index++) {
                SingleWin source = values[index];
                if (getPayTable().isPaysAnywhere()) {
                    // The same lookup as findPayout, except that display wins such as WildLineWin
                    // are not skipped here.
                    SoundClip payout = getPayTable().findSymbolPayout(values[index].symbol, values[index].count);
                    if (payout == null && source.cash > 0.0D && session != null) {
                        payout = getPayTable().findScatterPayout(source.cash / session.getCellCount());
                    }
                    // Worked case: for values A, B, C, D with countPendingWins returning 2 and a
                    // payout for C at index 2, the result is A, B, copy of B, C, D. Index 0 never
                    // triggers, since there is no earlier win to copy.
                    if (payout != null && !extPayoutFound && index > 0) {
                        int baseWinCount = WinSwitcher.countPendingWins(values, getPayTable());
                        if (baseWinCount > 0 && index >= baseWinCount) {
                            extPayoutFound = true;
                            result.add(toDisplayedSymbol(values[index - 1]));
                        }
                    }
                }
                result.add(source);
            }
            // When no copy went in during the loop but pending wins exist, a copy of the last win
            // is appended instead, so a result with pending wins gains exactly one copy.
            if (!extPayoutFound && values.length > 0 && WinSwitcher.countPendingWins(values, getPayTable()) > 0) {
                result.add(toDisplayedSymbol(values[values.length - 1]));
            }
            trimmed = new SingleWin[result.size()];
            for (int i = 0; i < result.size(); i++) {
                trimmed[i] = result.elementAt(i);
            }
        }
        return trimmed;
    }
    
    /**
     * Returns null for the display-only WildLineWin and BasicScatterWin types; otherwise it tries
     * the symbol table, then, for positive cash, the scatter table keyed by cash per cell, so cash
     * 30 on 15 cells looks up 2.0.
     */
    public SoundClip findPayout(SingleWin win) {
        SoundClip sound = null;
        if (!(win instanceof WildLineWin) && !(win instanceof BasicScatterWin)) {
            PayTable table = getPayTable();
            if (table != null) {
                sound = table.findSymbolPayout(win.symbol, win.count);
                if (sound == null && win.cash > 0.0D && session != null) {
                    sound = table.findScatterPayout(win.cash / session.getCellCount());
                }
            }
        }
        return sound;
    }
    
    protected SoundClip findPayoutAt(SingleWin[] wins, int index) {
        return findPayout(wins[index]);
    }
    
    public void refreshBetDisplay() {
        // The object under REEL_GRID_ID must exist and be a ReelGrid; there is no null check.
        ReelGrid container = (ReelGrid) components.findById(REEL_GRID_ID);
        container.layoutReels(session.getReelStops(), session.getSymbolGrid(), session.getWinningCells());
    }
    

    public final void setRunning(boolean running) {
        // The previous value is captured before the flag changes so the hook sees both. Win
        // effects are silenced while running, and the state manager is enabled last; getWinEffects
        // may build the effects from the skin here, which needs skin and betInfo set.
        boolean wasRunning = this.running;
        this.running = running;
        getWinEffects().setSilent(running);
        onModeChanged(running, wasRunning);
        getStateManager().setEnabled(running);
    }
    
    public void playSymbolEffects(SingleWin[] values) {
        GuiObject grid = components.findById(SYMBOL_GRID_ID);
        // Anything other than a ReelController under SYMBOL_GRID_ID is ignored.
        if (grid != null && (grid instanceof ReelController)) {
            applyToPresentations((ReelController) grid, values);
        }
        
    }
    

    /**
     * Hook reached through SpinDelegate.needsPresentation; this base version asks for a
     * presentation for every set of wins.
     */
    protected boolean isAllowedToSpin(SingleWin[] values, boolean lastAnimation) {
        return true;
    }
    
    
    /**
     * Same lookup order as findPayout but over the index tables: the count table first, then, for
     * positive cash, the free-spin table by cash per cell; -1 means no index, and display wins are
     * not skipped.
     */
    protected int findPayoutIndex(SingleWin[] wins, int index) {
        PayTable payout = getPayTable();
        int sym = -1;
        if (payout != null) {
            SingleWin win = wins[index];
            sym = payout.findSymbolCount(win.symbol, win.count);
            if (sym < 0 && win.cash > 0.0D) {
                sym = payout.findCountByValue(win.cash / session.getCellCount());
            }
        }
        return sym;
    }

    /**
     * skin and betInfo are cleared, so any later first-time call to getPayTable, getWinEffects or
     * createPresenter has nothing to build from. The switcher is cleared and dropped, so the next
     * getWinSwitcher builds a new one.
     */
    public void dispose() {
		skin = null;
		betInfo = null;
		if (components.hasParent()) {
			components.remove();
        }
		if (winSwitcher != null) {
			winSwitcher.clear();
			winSwitcher = null;
        }
    }

    public final SlotReelModel getSession() {
        return session;
    }

    public final Group getComponents() {
        return components;
    }

    public final DecoratorChainSkin getSkin() {
        return skin;
    }

    public final TaskScheduler getScheduler() {
        return renderer;
    }

    public final GuiStateManager getStateManager() {
        return eventBus;
    }

    public final ResourceContext getResourceContext() {
        return betInfo;
    }

    public final CommandSink getEventDispatcher() {
        return eventDispatcher;
    }
    
    public NumberFormatter getFormatter() {
        return resultSource;
    }

	public final PayTable getPayTable() {
		PayTable table;
		// The bonus table is used only while the pay settings have a bonus that is not all matched
		// and the skin offers a bottom-bar overlay. This choice is made on every call, while each
		// table is built on the first call that needs it and then reused.
		if (session.getPaySettings().hasBonus()
				&& !session.getPaySettings().isAllMatched()
				&& getSkin().getBottomBarOverlay() != null) {
			if (bonusPayTable == null) {
				bonusPayTable = getSkin().getBottomBarOverlay().build(betInfo);
			}
			table = bonusPayTable;
		} else {
			if (payTable== null) {
				payTable = getSkin().createBottomBar().build(betInfo);
			}
			table = payTable;
		}
		return table;
	}

    public final ReelAnimator getWinEffects() {
	    if (winEffects == null) {
            winEffects = getSkin().createWinEffects().build(betInfo);
    	}
        return winEffects;
    }

    public com.rennonex.slot.client.paytable.ReelLayout getConfig() {
        return config;
    }


    public GameConsole getWinDisplay() {
        if (winDisplay == null) {
            // The first call wires the console: console events are forwarded to the dispatcher,
            // and a ResultEventListener is registered on the dispatcher. Caching the console keeps
            // both listeners from being added twice, and the console must exist under
            // GAME_CONSOLE_ID or addListener throws.
            winDisplay = (GameConsole) components.findById(GAME_CONSOLE_ID);
            EventForwarder defaultForwarder = new EventForwarder(eventDispatcher);
            winDisplay.addListener(defaultForwarder);
            eventDispatcher.addListener(new ResultEventListener(winDisplay, getResourceContext().getSoundPlayer(), session));
            
        }
        return winDisplay;
    }
    
    public void updateFromSession() {
        winDisplay.setReelStops(session.getReelStrip().getBets(), session.getReelHeight());
        winDisplay.setBetStops(session.getVisibleColumns(), session.getReelWidth());
        winDisplay.setLineCount(session.getReelHeight());
        winDisplay.setWinAmount(session.getSpent(), true);
        winDisplay.setCredits(session.getRatio());
        winDisplay.showLinePayout(session.getPayoutMeter().getMaximum(), session.getPayoutMeter().getTierLabel(),
                true);
        winDisplay.setControlsEnabled(!session.getHost().isLocked());
        winDisplay.setDemoMode(!session.getHost().isRealMoney());
        // With a ready session and a positive spin limit the counter shows getSelected; otherwise,
        // a zero limit included, it shows the spins left.
        if (session.isReady() && session.getReelStrip().getSpinLimit() > 0) {
            winDisplay.updateCounters(session.getSelected());
        } else {
            winDisplay.updateCounters(session.getSpinsLeft());
        }
    }

    public final void updateBonusDisplay() {
		Paytable paytable = (Paytable) components.findById(PAYTABLE_ID);
		// Skipped when the paytable is absent or has no children; the reel set index is the pay
		// settings' last index in bonus play and 0 otherwise.
		if (paytable != null && paytable.getChildCount() != 0) {
			paytable.setCurrentReelSet(session.getPaySettings().hasBonus() ? session.getPaySettings()
					.getLastIndex() : 0);
			paytable.setCell(session.getReelWidth(), session.getReelHeight());
			paytable.updateLimitText(session.getMaxPayout(), session.getReelStrip().getMaxBet());
			paytable.setMultiplier(session.getHost().getBonusRate());
		}
	}
	
    public WinSwitcher getWinSwitcher() {
        if (winSwitcher == null) {
            ReelController grid = (ReelController) components.findById(SYMBOL_GRID_ID);
            // The switcher is built with a new SpinDelegate, which routes createPresentation,
            // createGamble and needsPresentation back to this controller.
            winSwitcher = new WinSwitcher(renderer, config, session.getReelStrip().getLines(), grid, createSpinCallback(), -1, session);
        }
        return winSwitcher;
    }
    
    public void resetReels() {
        if (getWinSwitcher().isRunning()) {
            getWinSwitcher().skipToEnd();
            }
        refreshBetDisplay();
        ReelLayout layout = (ReelLayout) components.findById(WIN_LAYOUT_ID);
        layout.setAllVisible(false);
        ReelLayout markerLayout = (ReelLayout) components.findById(MARKER_LAYOUT_ID);
        markerLayout.setAllVisible(false);
        // Both layouts must exist and are first hidden, then markers for rows 0 to height - 1 are
        // shown again. With height 3, rows 0, 1 and 2 reappear, and unless a stop was requested
        // the current row becomes 3, one past the last marker.
        for (int row = 0; row < session.getReelHeight(); row++) {
                markerLayout.setMarkerVisible(row, true);
        }
        if (!session.isStopRequested()) {
            markerLayout.setCurrentRow(session.getReelHeight());
        }
    }
    
    public GamblePresenter createPresenter() {
        // Always uses the base pay table, building it if needed, even when getPayTable would
        // return the bonus table.
        if (payTable == null) {
            payTable = getSkin().createBottomBar().build(betInfo);
        }
        ReelLayout meter = (ReelLayout) getComponents().findById(WIN_LAYOUT_ID);
        
        // getWinDisplay may wire the console listeners here if it has not run yet; the rates come
        // from setPayouts, and the line count and count step from setLinePayout.
        GamblePresenter result = new GamblePresenter(getScheduler(), meter, payTable.getScatterPayout(), betInfo.getSoundPlayer(), resultSource, getWinDisplay(), getResourceContext());
        result.setFastRate(payTable.getFastRate());
        result.setSlowRate(payTable.getSlowRate());
        result.setEndRate(payTable.getEndRate());
        result.setTotalCount(payTable.getLineCount());
        result.setCountStep(payTable.getCountStep());
        return result;
    }

    public final boolean isActive() {
        return running;
    }

    public SpinDelegate createSpinCallback() {
        // Each call makes a new delegate; getWinSwitcher keeps the one its switcher is built with.
        return new SpinDelegate(this);
    }
}
