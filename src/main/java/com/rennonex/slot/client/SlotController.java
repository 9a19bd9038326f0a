/*
 * Drives the slot client by linking a GameListener model, a GuiStateManager view, a CommandSink
 * event bus and a SlotReelModel to a StateManager of client states. GUI state callbacks and
 * incoming events are forwarded to that StateManager, and the register methods attach states, data
 * handlers and message commands. Bet and line changes pass through resolveBet, are stored in the
 * SlotReelModel with setReelWidth for the bet and setReelHeight for the line count, and are then
 * sent to the model and announced on the bus. Autoplay is tracked with the model's ready flag and
 * selected counter. After dispose every reference is null.
 */
package com.rennonex.slot.client;

import com.rennonex.logging.Log2;
import com.rennonex.slot.client.input.BetCommand;
import com.rennonex.slot.client.input.GambleCommand;
import com.rennonex.slot.client.input.HoldCommand;
import com.rennonex.slot.client.input.IndexCommand;
import com.rennonex.slot.client.input.ResultCommand;
import com.rennonex.slot.client.input.SizeCommand;
import com.rennonex.slot.client.input.SpinCommand;
import com.rennonex.slot.client.input.TextCommand;
import com.rennonex.slot.client.command.TwoIntCommand;
import com.rennonex.slot.client.event.CommandSink;
import com.rennonex.slot.client.event.SlotBoolEvent;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.event.CommandListener;
import com.rennonex.slot.client.event.SlotIntEvent;
import com.rennonex.slot.client.event.Message;
import com.rennonex.slot.client.gui.state.GuiStateListener;
import com.rennonex.slot.client.gui.state.GuiStateManager;
import com.rennonex.slot.client.state.ClientStateBeforeGamble;
import com.rennonex.slot.client.state.ClientStateBeforeSpin;
import com.rennonex.slot.client.state.ClientStateChangeBet;
import com.rennonex.slot.client.state.ClientStateCheckingForOpenRound;
import com.rennonex.slot.client.state.ClientStateCollectWin;
import com.rennonex.slot.client.state.ClientStateFreeGamesBeforeSpin;
import com.rennonex.slot.client.state.ClientStateFreeGamesEnd;
import com.rennonex.slot.client.state.ClientStateSuperGames;
import com.rennonex.slot.client.state.ClientStateWinAnimations;
import com.rennonex.slot.client.state.FreeGamesMoreState;
import com.rennonex.slot.client.state.FreeGamesSpinningState;
import com.rennonex.slot.client.state.FreeGamesStartState;
import com.rennonex.slot.client.state.GambleState;
import com.rennonex.slot.client.state.InitState;
import com.rennonex.slot.client.state.PaytableState;
import com.rennonex.slot.client.state.SpecialWinVisualizationState;
import com.rennonex.slot.client.state.SpinningState;
import com.rennonex.slot.client.state.StateManager;

public class SlotController implements GuiStateListener, CommandListener {
    private GameListener model;
    private GuiStateManager view;
    private CommandSink eventBus;
    private SlotReelModel state;
    private StateManager commands;
    
    /**
     * Creates the slot controller base class.
     *
     * @param model
     * @param state
     * @param view
     * @param eventBus
     */
    public SlotController(GameListener model, SlotReelModel state, GuiStateManager view, CommandSink eventBus) {
        this.model = model;
        this.view = view;
        this.eventBus = eventBus;
        this.state = state;
        
        // Registers this controller for GUI state callbacks; the new StateManager holds no states
        // until registerCommands adds them.
        view.addListener(this);
        
        this.commands = new StateManager();
    }
    
    /*
     * Picks a multiplier so that the bet times the lines stays within the host's visible range.
     */
    private int resolveBet(int desired, int lines) {
    	// When multipliers exist and bet times lines exceeds the host maximum, the scan takes the
    	// multiplier just before the first one whose product is above the maximum. Example:
    	// multipliers {1, 2, 5, 10}, 10 lines, maximum 60 and desired 10 give 100, which is too
    	// high; 10 is the first multiplier over 60, so 5 is chosen. With no multipliers, desired
    	// is returned unchanged.
    	SlotHost local = state.getHost();
    	int max = local.getMaxVisible();
    	int min = local.getMinVisible();
    	int[] multis = state.getReelStrip().getMultipliers();
    	if (multis != null) {
    		if (desired * lines > max) {
    			for (int i = 0; i < multis.length; i++) {
    				if (multis[i] * lines > max) {
			                // The check covers the case where the very first multiplier already
			                // exceeds the maximum and no smaller one exists.
			                Log2.checkCondition(i != 0, "Can't find a bet value for " + lines + " lines.");
			                desired = multis[i - 1];
			                break;
			            }
			        }
			    }
				// A total below the host minimum is raised: scanning from the end, the first
				// multiplier whose product is below the minimum is passed over for the next one
				// up. Example: multipliers {1, 2, 5, 10}, 10 lines, minimum 30 and desired 2 give
				// 20; the backward scan stops at 2, so 5 is chosen.
				if (desired * lines < min) {
					for (int i = multis.length - 1; i >= 0; i--) {
			                if (multis[i] * lines < min) {
			                	Log2.checkCondition(i != multis.length - 1 && desired * lines <= max, "Can't find a bet value for " + lines + " lines.");
			                    desired = multis[i + 1];
			                    break;
			                }
			            }
			        }
			    }
			    
        return desired;
	}
    
    /*
     * Helper to copy array of SingleWins with cash and games values reset to zero.
     */
    private SingleWin[] resetWinAmounts(SingleWin[] wins) {
    	// LineWin and ScatterWin2 entries are rebuilt with the same symbol, reels, count, free
    	// spins and multiplier, but with cash and games set to 0; DetailsOnlyWin entries are
    	// reused as they are. Rebuilt entries are plain LineWin or ScatterWin2 objects, so
    	// subclasses such as WildLineWin lose their type, and scatter details are not carried
    	// over.
    	SingleWin[] freshWins = new SingleWin[wins.length];
    	for (int i = 0; i < freshWins.length; i++) {
    		Log2.checkCondition(wins[i] instanceof LineWin || wins[i] instanceof ScatterWin2 || wins[i] instanceof DetailsOnlyWin, 
    				"wins[" + i + "] provided by the server is neither a SingleLineWin nor a SingleScatterWin and also no SingleDetailsOnlyWin, " +
    				"but must be! If a new type of win needs to be supported then please add it to the if/else structure in the code below.");
			if (wins[i] instanceof LineWin) {
				LineWin curWin = (LineWin) wins[i];
				freshWins[i] = new LineWin(curWin.symbol, curWin.reelIndex, curWin.startReel, curWin.count, curWin.freeSpins, curWin.multiplier, 0, 0);
			} else if (wins[i] instanceof ScatterWin2) {
				ScatterWin2 curWin = (ScatterWin2) wins[i];
				freshWins[i] = new ScatterWin2(curWin.symbol, curWin.startReel, curWin.count, curWin.visibleOnly, curWin.freeSpins, curWin.multiplier, 0, 0);
			} else if (wins[i] instanceof DetailsOnlyWin) {
				freshWins[i] = wins[i];
			}
		}
    	return freshWins;
	}
    
    private void scaleMeter() {
    	// Multiplies the meter step by 10 until it reaches the bet times the line count, held as
    	// reel width and height. Example: step 1, bet 5 and 20 lines give a limit of 100, so the
    	// step goes 1, 10, 100. A step of zero or less is left as it is.
    	int calc = state.getPayoutMeter().getStep();
    	for (int limit = state.getReelWidth() * state.getReelHeight(); calc > 0 && calc < limit; calc *= 10) {
    		// multiply by 10 until the limit is reached
    	}
    	state.getPayoutMeter().setStep(calc);
    }
    
    protected void registerCommands() {
        // Every client state gets this controller; InitState is made current only after all states
        // have been added.
        this.commands.addState(new InitState(this));
        this.commands.addState(new ClientStateBeforeGamble(this));
        this.commands.addState(new ClientStateCheckingForOpenRound(this));
        this.commands.addState(new ClientStateBeforeSpin(this));
        this.commands.addState(new ClientStateChangeBet(this));
        this.commands.addState(new ClientStateCollectWin(this));
        this.commands.addState(new ClientStateFreeGamesBeforeSpin(this));
        this.commands.addState(new ClientStateFreeGamesEnd(this));
        this.commands.addState(new FreeGamesMoreState(this));
        this.commands.addState(new FreeGamesSpinningState(this));
        this.commands.addState(new FreeGamesStartState(this));
        this.commands.addState(new GambleState(this));
        this.commands.addState(new PaytableState(this));
        this.commands.addState(new SpinningState(this));
        this.commands.addState(new ClientStateWinAnimations(this));
        this.commands.addState(new ClientStateSuperGames(this));
        this.commands.addState(new SpecialWinVisualizationState(this));
        this.commands.setState(InitState.STATE_ID);
    }
    
    @Override
    public final void onStateNotFound(int state) {
        // A state id the GUI could not match is forwarded to the StateManager as a message.
        this.commands.sendMessage(state);
    }
    
    @Override
    public final void onEvent(SlotEvent event) {
        Log2.checkCondition(event != null, "SlotEvent is null");
        if (event != null) {
            // Only a positive free-spin count updates the counters, but the event still reaches
            // handleEvent either way. The cast requires FREE_SPINS events to be SlotIntEvents.
            if (event.getType() == SlotEvent.FREE_SPINS) {
            	int value = ((SlotIntEvent) event).getValue();
            	if (value > 0) {
	                setFreeSpins(value);
            	}
            } else if (event.getType() == SlotEvent.ROUND_END) {
                // ROUND_END first exits the current state and is then passed to handleEvent like
                // any other event.
                this.commands.exitState();
            }
            
            this.commands.handleEvent(event);
        }
    }
    
    public final void setAutoplay(boolean enabled) {
        setAutoplayAndNotify(enabled, true);
    } 
        
    public final void setAutoplayAndNotify(boolean enabled, boolean stopValue) {
        // Nothing happens when autoplay is already in the requested setting, so no duplicate
        // events are sent. When the host can bet, the selected count is first reset to the spins
        // left.
        if (state.isReady() != enabled) {
            if (getState().getHost().canBet()) {
                state.setSelected(this.state.getSpinsLeft());
            }
            
            state.setReady(enabled);
            this.eventBus.send(new Message(SlotEvent.SETTING, "AUTOPLAY", enabled ? "TRUE" : "FALSE"));
            
            if (state.getReelStrip().getFreeSpins() > 0) {
                this.eventBus.send(new SlotIntEvent(SlotEvent.SPINS_LEFT, state.getSpinsLeft()));
            }
            
            if (enabled) {
                this.eventBus.send(new SlotEvent(SlotEvent.AUTOPLAY_START));
            } else {
                // stopValue goes out with the stop event; setAutoplay passes true, while
                // stopAutoplay, finishSpin and tickAutoplay pass false.
                this.eventBus.send(new SlotBoolEvent(SlotEvent.AUTOPLAY_STOP, stopValue));
            }
        }
    }
    
    protected void registerSubsystems() {
        // The model gets one handler per kind of incoming data; the symbol handler receives only
        // the reel strip and payout meter, and the others receive the whole SlotReelModel.
        model.onState(new SymbolConfigHandler(state.getReelStrip(), state.getPayoutMeter()));
        model.onState(new GridSizeHandler(state));
        model.onState(new NameListHandler(state));
        model.onState(new RowSetupHandler(state));
        model.onState(new PositionHandler(state));
        model.onState(new GroupValueHandler(state));
        model.onState(new HitCountHandler(state));
        model.onState(new MultiplierHandler(state));
        model.onState(new IndexListHandler(state));
        model.onState(new EffectListHandler(state));
        model.onState(new MeterHandler(state));
        model.onState(new StateHandler(state));
        model.onState(new LabelHandler(state));
        model.onState(new FlagHandler(state));
        model.onState(new BetScaleHandler(state));
        model.onState(new TextListHandler(state));
    }
    
    @Override
    public void onStateLeft(int state) {
    }
    
    protected void registerListeners() {
        // SizeCommand is the only command given the SlotReelModel; the others receive only the
        // event bus.
        model.onMessage(new SizeCommand(eventBus, state));
        model.onMessage(new BetCommand(eventBus));
        model.onMessage(new ResultCommand(eventBus));
        model.onMessage(new HoldCommand(eventBus));
        model.onMessage(new SpinCommand(eventBus));
        model.onMessage(new GambleCommand(eventBus));
        model.onMessage(new IndexCommand(eventBus));
        model.onMessage(new TextCommand(eventBus));
    }

    @Override
    public void onStateEntered(int state) {
    }
    
    /** Disposes the slot controller: remove all references to other classes. */
    protected void dispose() {
        // The model is reset and closed and the StateManager is reset while the references still
        // exist; any later call that uses them throws NullPointerException.
        model.onReset();
        model.onClose();
        
        this.commands.reset();
        
        this.model = null;
        this.state = null;
        this.view = null;
        this.commands = null;
        this.eventBus = null;
    }
    
    public final void setLines(int lines) {
        // Win amounts are cleared first. The current per-line bet, held as reel width, is then
        // resolved again for the new line count, since the new total may leave the visible range.
        // The BET setting carries the total: a bet of 5 on 20 lines sends 100.
        state.setSymbols(resetWinAmounts(getState().getSymbolsForReels()));
        int bet = resolveBet(state.getReelWidth(), lines);
        state.setReelWidth(bet);
        state.setReelHeight(lines);
        scaleMeter();
        
        model.handle(new TwoIntCommand(bet, lines));
        Message sse = new Message(SlotEvent.SETTING, "BET", "" + (bet * lines));
        getEventBus().send(sse);
        // BET_CHANGED is sent only while the host reports an active bonus.
        if (state.getHost().isBonusActive()) {
        	getEventBus().send(new SlotEvent(SlotEvent.BET_CHANGED));
        }
    }
    
    public final void stopAutoplay() {
        // A timed host keeps autoplay running, but the current state is refreshed in either case.
        if (!state.getHost().isTimed()) {
            setAutoplayAndNotify(false, false);
        }
        this.commands.refreshState();
    }
    
    public final void setBetPerLine(int lines) {
        state.setSymbols(resetWinAmounts(getState().getSymbolsForReels()));
        // Here the parameter named lines carries the desired per-line bet, which is resolved
        // against the current line count held as reel height.
        int bet = this.resolveBet(lines, state.getReelHeight());
        this.state.setReelWidth(bet);
        scaleMeter();
        
        this.model.handle(new TwoIntCommand(bet, state.getReelHeight()));
        Message sse = new Message(SlotEvent.SETTING, "BET", "" + (bet * state.getReelHeight()));
        getEventBus().send(sse);
        if (state.getHost().isBonusActive()) {
        	getEventBus().send(new SlotEvent(SlotEvent.BET_CHANGED));
        }
    }
    
    void beginSpin() {
        this.commands.exitState();
        getEventBus().send(new SlotEvent(SlotEvent.SPIN));
    }
    
    public void setFreeSpins(int freeSpins) {
        // The spins left and the autoplay selection are both set to the new count before the count
        // is broadcast.
        this.state.setSpinsLeft(freeSpins);
        this.state.setSelected(freeSpins);
        this.eventBus.send(new SlotIntEvent(SlotEvent.SPINS_LEFT, freeSpins));
    }
    
    void finishSpin() {
        if (!state.getHost().isTimed()) {
            setAutoplayAndNotify(false, false);
        }
        // Works like stopAutoplay, except that it updates the current state rather than refreshing
        // it.
        this.commands.updateState();       
    }
    
    public final SlotReelModel getState() {
        return this.state;
    }
    
    public CommandSink getEventBus() {
        return this.eventBus;
    }
    
    public final GuiStateManager getView() {
        return this.view;
    }
    
    public final StateManager getCommands() {
        return this.commands;
    }
    
    public final GameListener getModel() {
        return this.model;
    }

    public void tickAutoplay() {
        // While autoplay is on and the reel strip has free spins, each call counts the selection
        // down by one, or turns autoplay off once it is zero. Example: a selection of 3 becomes 2,
        // and 2 is sent.
        if (this.state.isReady()) {
            if (this.state.getReelStrip().getFreeSpins() > 0) {
                if (this.state.getSelected() > 0) {
                    this.state.setSelected(this.state.getSelected() - 1);
                } else {
                    setAutoplayAndNotify(false, false);
                }            
                
                eventBus.send(new SlotIntEvent(SlotEvent.SPINS_LEFT, this.state.getSelected()));
            }
        }        
    }
    
    /** Triggers the refresh of data in the state by the attached SlotHost if given host is refreshable. */
    public void refreshState() {
    	// Only hosts implementing Refreshable are refreshed; any other host is left alone.
    	if (state.getHost() instanceof Refreshable) {
    		((Refreshable) state.getHost()).refresh();
    	}
    }
}
