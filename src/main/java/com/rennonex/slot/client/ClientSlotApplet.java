package com.rennonex.slot.client;

import com.rennonex.android.base.GameLog;
import com.rennonex.android.base.Version;
import com.rennonex.android.main.GameActivity;
import com.rennonex.casinolobbymanager.client.ClientCasinoStandardApplet;
import com.rennonex.casinolobbymanager.client.skin.AppletFactory;
import com.rennonex.casinolobbymanager.client.skin.FeatureHost;
import com.rennonex.casinolobbymanager.client.layout.TableLayout;
import com.rennonex.casinolobbymanager.client.skin.TableTransform;
import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;
import com.rennonex.mux.wire.ServerConnection;
import com.rennonex.slot.client.command.Command;
import com.rennonex.slot.client.command.StringCommand;
import com.rennonex.slot.client.event.CommandSink;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.event.SlotIntEvent;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.gui.state.GambleShowLostState;
import com.rennonex.slot.client.gui.state.GambleShowWinState;
import com.rennonex.slot.client.gui.state.GuiState;
import com.rennonex.slot.client.gui.state.GuiStateGambleScreenClosing;
import com.rennonex.slot.client.gui.state.GuiStateGambleScreenOpening;
import com.rennonex.slot.client.gui.state.GuiStateManager;
import com.rennonex.slot.client.gui.state.PaytableClosingState;
import com.rennonex.slot.client.gui.state.PaytableOpeningState;
import com.rennonex.slot.client.gui.state.ReelsSpinningState;
import com.rennonex.slot.client.gui.state.ReelsStoppingState;
import com.rennonex.slot.client.skin.AbstractSkin;
import com.rennonex.slot.client.skin.ConfigurableSkin;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.slot.client.skin.SkinDecorator;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.d.a.format.FormatUtils;
import com.rennonex.d.a.format.NumberFormatter;
import com.rennonex.d.a.text.FontFace;
import com.rennonex.ui.widget.CaptionedView;
import com.rennonex.ui.widget.FpsCounter;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Localizer;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.StatefulSprite;
import com.rennonex.ui.widget.TaskScheduler;
import com.rennonex.ui.widget.TextPanel;
import com.rennonex.util.MathUtil;
import com.rennonex.util.Utils;
import com.rennonex.logging.Log2;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Base applet for slot clients.
 */
public abstract class ClientSlotApplet extends ClientCasinoStandardApplet implements GameListener {

    /**
     * Null before createLoadingGui and after releaseLoadingGui. getSlotGame asserts it is set.
     */
    private SlotController slotGame;

    /**
     * Idle timeout used by getIdleTimeout. -1 falls back to the inherited delay, and each new
     * session resets it to -1.
     */
    private int speedOverride = -1;

    private boolean showTextBorders;

    private DecoratorChainSkin skin;

    private SpinController controller;

    private SlotHost appletBridge;

    private GuiStateManager gameModel;

    private AppletStateBridge stateBridge;

    private ActionHandler keyHandler;

    private KeyActionMapper autoPlayHandler;

    /**
     * Set by setSpinEnabled. While true, shouldBlockInput reports blocked.
     */
    private boolean paused = false;

    /**
     * While true, isActionBlocked reports blocked. Every new session or loading gui clears it.
     */
    private boolean bonusActive = false;

    /**
     * Returns the game name used in the start log message.
     */
    protected abstract String getGameName();

    /**
     * Applies animation-related settings to the gui states.
     *
     * @param on Whether animations are on or off.
     */
    protected void setAnimationsEnabled(boolean on) {
        GuiState.setAnimationsEnabled(on);
    }

    /**
     * Recursively applies the flag to all captioned views below the group.
     */
    private void setFlagOnAll(Group grp, boolean b) {
        for (int i = 0; i < grp.getChildCount(); i++) {
            GuiObject o = grp.getChild(i);
            if (o instanceof CaptionedView) {
                ((CaptionedView) o).setHighlight(b);
            } else if (o instanceof Group) {
                setFlagOnAll((Group) o, b);
            }
        }
    }

    /**
     * Disposes the current slot controller, spin controller and state manager, then rebuilds all
     * of them around the given reel model. The previous objects must still be set, since they are
     * dereferenced without null checks.
     */
    private void initGameSession(final SlotReelModel spinState) {
        bonusActive = false;
        speedOverride = -1;
        slotGame.getEventBus().reset();
        slotGame.dispose();
        controller.dispose();
        gameModel.reset();
        getSoundPlayer().stopAll(200);

        if (stateBridge != null) {
            stateBridge.clearStates();
        }
        Group infoGroup = new Group(gameGui);
        infoGroup.setHidden(true);
        gameModel = new GuiStateManager();
        CommandSink cmdSink = new CommandSink();
        stateBridge = new AppletStateBridge(this);
        cmdSink.addListener(stateBridge);
        slotGame = createSlotController(this, spinState, gameModel, cmdSink);
        cmdSink.addListener(slotGame);
        cmdSink.addListener(new AppletEventHandler(this));
        AppletMoneyFormat fmt = new AppletMoneyFormat(this);
        // The spin controller is built from slotGame's state, so slotGame must be created first. The key
        // handler and action mapper need both.
        controller = createSpinController(slotGame.getState(), skin, infoGroup, getScheduler(),
                gameModel, cmdSink, getOverlay(), fmt);
        keyHandler = new ActionHandler(cmdSink, slotGame, controller);
        autoPlayHandler = new KeyActionMapper(cmdSink, slotGame, controller);
        // The spin controller runs only while music is not active. onMusicToggled keeps this in
        // sync later.
        controller.setRunning(!isMusicActive());
        // Registration runs only after every object exists, because the handlers created above
        // already reference slotGame and controller.
        controller.registerControllers();
        slotGame.registerCommands();

        slotGame.registerSubsystems();
        slotGame.registerListeners();
        // Options are written into slotGame's state, so they are applied after registration. Fast
        // spin is only ever switched on there, never off.
        applyConfigOptions();
        startLoopSounds();
    }

    private void initDefaultSkin() {
        ConfigurableSkin configurableSkin = new ConfigurableSkin(this, this);
        configurableSkin.init();
        configurableSkin.setDynScreens(isDoubleScreen());
        setSkinScreen(configurableSkin);
        applySkinSizing();
    }

    /**
     * Sizes come from the casino factory and are re-applied after each decoration step.
     */
    private void applySkinSizing() {
        skinScreen.setSlotWidth(getCasinoFactory().getContentWidth());
        skinScreen.setHeight(getCasinoFactory().getContentHeight());
    }

    private void applyConfigOptions() {
        // PAYOUTRATE is reformatted for display. Each '.' becomes the thousands separator for the
        // CCODE value, and '%' gets a thin space in front. For example, "96.5%" becomes "96", the
        // separator, "5", a thin space, then "%". Without the argument the rate is set to null.
        String rate = getVariable("PAYOUTRATE", null);
        if (rate != null) {
            String sep = getThousandsSeparator(Utils.toLowerAscii(getVariable("CCODE", "")));
            String thinSep = FormatUtils.getThinSpace();
            rate = Utils.replaceAll(rate, ".", sep);
            rate = Utils.replaceAll(rate, "%", thinSep + "%");
        }
        slotGame.getState().setPayoutRate(rate);

        // Only a present value is parsed; if the parameter is absent, the previous minimum round
        // duration is kept.
        String minDur = getArg("minimumroundduration");
        if (minDur != null) {
            int min = MathUtil.parseInt(minDur);
            slotGame.getState().setMinimumRoundDuration(min);
        }
        if (getIntProperty("fastspin", 0) == 1 || hasSkinTag("skyvegas")) {
            slotGame.getState().setFastSpin(true);
        }
        // Autoplay stops at feature screens unless the parameter is exactly "false". A missing
        // parameter or any other value means true.
        if (getArg("stopautoplayatfeaturescreens") != null &&
                getArg("stopautoplayatfeaturescreens").equals("false")) {
            slotGame.getState().setStopAutoplayAtFeatures(false);
        } else {
            slotGame.getState().setStopAutoplayAtFeatures(true);
        }
    }

    @Override
    protected final void resetPayinState() {
        super.resetPayinState();
        slotGame.beginSpin();
    }

    /**
     * Creates the slot controller. Subclasses may override this.
     *
     * @param listener Listener for controller events.
     * @param sp Reel model to use.
     * @param ig Game model to use.
     * @param cmdSink Command sink.
     * @return A new slot controller.
     */
    protected SlotController createSlotController(GameListener listener, SlotReelModel sp,
                                                 GuiStateManager ig, CommandSink cmdSink) {
        return new SlotController(listener, sp, ig, cmdSink);
    }    
    
    /**
     * Creates the reel model. Can be overwritten by sub classes.
     *
     * @param host Host to use.
     * @return Reel model to use.
     */
    protected SlotReelModel createReelModel(SlotHost host) {
        return new SlotReelModel(host);
    }    

    /**
     * Setter for the bonus state.
     *
     * @param bonus Whether bonus is active.
     */
    @Override
    public void setAutoplay(boolean bonus) {
        bonusActive = bonus;
        refreshPayin();
    }

    @Override
    protected void onIdleResume() {
        super.onIdleResume();
        slotGame.finishSpin();
    }

    @Override
    public boolean isActionBlocked() {
        return super.isActionBlocked() || bonusActive;
    }

    @Override
    protected int getIdleTimeout() {
        return speedOverride == -1 ? super.getIdleTimeout() : speedOverride;
    }

    /**
     * Maps a line key to the Vector of subscribers that onState registered for it.
     */
    private final Hashtable subscribersByKey = new Hashtable();
    /**
     * All subscribers in registration order, each notified with onPacketStart and onPacketEnd around every
     * packet.
     */
    private final Vector subscribers = new Vector();
    /**
     * Packet handlers added by onMessage, matched against the packet code in handleCommand.
     */
    private final Vector eventListeners = new Vector();
    /**
     * Screen used to apply decorators on.
     */
    private AbstractSkin skinScreen = null;

    private SkinDecorator[] decorators = null;
    private TableLayout[] extraElements = null;
    private TableTransform[] extraEffects = null;

    /**
     * Factory creating the spin controller.
     */
    protected SpinController createSpinController(
            SlotReelModel state,
            DecoratorChainSkin skin,
            Group sink,
            TaskScheduler sched,
            GuiStateManager model,
            CommandSink clientControl,
            ResourceContext context,
            NumberFormatter fmt) {
        return new SpinController(state, skin, sink, sched, model, clientControl, context, fmt);
    }

    @Override
    protected void resetView() {
        super.resetView();
        if (skinScreen != null) {
            skinScreen.init();
        }
        if (GameLog.debug) {
            GameLog.logVerbose("Slot client v2 " + getClientVersion() + " - " + getGameName() + " started");
        }
        showTextBorders = "1".equals(getArg("showtextborders"));
        skin = createSkin();
        applySkin(skin);
        // Each optional array is skipped when null. Otherwise its entries are applied in array
        // order.
        if (decorators != null) {
            for (int i = 0; i < decorators.length; i++) {
                skin.addDecorator(decorators[i]);
            }
        }
        if (extraElements != null) {
            for (int i = 0; i < extraElements.length; i++) {
                getCasinoFactory().add(extraElements[i]);
            }
        }
        if (extraEffects != null) {
            for (int i = 0; i < extraEffects.length; i++) {
                getControls().add(extraEffects[i]);
            }
        }
        // createLoadingGui and initSession pass this adapter to createReelModel.
        appletBridge = new AppletStateAdapter(this);
    }

    @Override
    protected final void handleCommand(byte cmd, String[] args) {
        super.handleCommand(cmd, args);
        // Every handler whose code equals cmd runs, in registration order; several may share one
        // code. The size is read once, so handlers added during dispatch do not run for this
        // packet.
        int size = eventListeners.size();
        for (int i = 0; i < size; i++) {
            if (((com.rennonex.slot.client.input.Command) eventListeners.elementAt(i)).getCode() == cmd) {
                ((com.rennonex.slot.client.input.Command) eventListeners.elementAt(i)).execute(args);
            }
        }
    }

    /**
     * Creates a temporary sprite, hands it to the applet and removes it again.
     */
    void createEntry(int i) {
        StatefulSprite activeState = new StatefulSprite(getGame(), 0, 0);
        activeState.setZOrder(i);
        onButtonDown(activeState);
        activeState.remove();
    }

    @Override
    protected void initFeatures(FeatureHost factory) {
        super.initFeatures(factory);
        // The default skin is created on first use, so these hooks and applySkin work in any
        // order.
        if (skinScreen == null) {
            initDefaultSkin();
        }
        skinScreen.addMenuDecorators(factory);
        applySkinSizing();
    }

    @Override
    protected void onFactoryReady(AppletFactory pf) {
        super.onFactoryReady(pf);
        if (skinScreen == null) {
            initDefaultSkin();
        }
        skinScreen.addFooterDecorators(pf);
        applySkinSizing();
    }

    /**
     * Adds a subscriber for the keys it returns in getOptions(). All subscribers are
     * notified with onPacketStart and onPacketEnd at the begin and end of each packet.
     *
     * @param s Handler for actions.
     */
    @Override
    public final void onState(OptionMenu s) {
        // A subscriber is filed under each of its option keys. Registering it twice adds it twice,
        // so it is notified twice.
        String[] opts = s.getOptions();
        for (int i = 0; i < opts.length; i++) {
            Vector v = (Vector) subscribersByKey.get(opts[i]);
            if (v == null) {
                v = new Vector();
                subscribersByKey.put(opts[i], v);
            }
            v.add(s);
        }
        // register for onPacketEnd and onPacketStart
        subscribers.addElement(s);
    }

    /**
     * Registers a handler that is executed for packets with its code.
     *
     * @param o A command to add.
     */
    @Override
    public final void onMessage(com.rennonex.slot.client.input.Command o) {
        eventListeners.addElement(o);
    }

    @Override
    public final void handle(Command command) {
        // Commands are sent only while in the lobby; otherwise they are dropped.
        if (isInLobby()) {
            send(ServerConnection.encodeValue(command.getOpcode(), command.getArgs()));
        }
    }

    protected void applySkin(DecoratorChainSkin d) {
        if (skinScreen == null) {
            initDefaultSkin();
        }
        // Sizing is re-applied after decoration, and only then do subclasses get onSkinApplied.
        skinScreen.addSkinDecorators(d);
        applySkinSizing();
        onSkinApplied(d);
    }

    public void setSkinScreen(AbstractSkin skinScreen) {
        this.skinScreen = skinScreen;
    }

    /**
     * see OptionMenu.select and onPacketEnd/onPacketStart
     */
    @Override
    protected final void onCommandArgs(String[] cmd) {
        super.onCommandArgs(cmd);

        // notify about the begin of a packet
        int subscribersSize = subscribers.size();
        for (int i = 0; i < subscribersSize; i++) {
            ((OptionMenu) subscribers.elementAt(i)).onPacketStart();
        }
        // in this step, we select all actions that have this key registered
        for (int i = 0; i < cmd.length; i++) {
            String line = cmd[i];
            // The key is the first comma-separated field. Only subscribers registered for
            // that key see the whole line through select.
            String key = Utils.getCsvField(line, 0);
            // This local hides the field only inside the loop. The onPacketEnd loop below uses the
            // field again.
            Vector subscribers = (Vector) subscribersByKey.get(key);
            if (subscribers != null) {
                for (int j = 0; j < subscribers.size(); j++) {
                    ((OptionMenu) subscribers.get(j)).select(line);
                }
            }
        }
        // notify about the end of a packet
        for (int i = 0; i < subscribersSize; i++) {
            ((OptionMenu) subscribers.elementAt(i)).onPacketEnd();
        }
    }

    @Override
    public final boolean onPropertyRequest(TextPanel target, String property, String value) {
        boolean defaultHandled = super.onPropertyRequest(target, property, value);
        if (!defaultHandled) {
            if (gameGui != null && gameGui.hasParent()) {
                // A key reaches the action mapper only if the base class left it unhandled, the
                // game gui is attached, there is no target, and the key is not the bare control or
                // shift modifier.
                if (target == null && !property.equals("control") && !property.equals("shift")) {
                    if (controller != null && !shouldBlockInput()) {
                        String action = autoPlayHandler.mapKeyToAction(property);
                        if (action != null) {
                            keyHandler.handleAction(action);
                        }
                    }
                }
            }
            // ctrl+B toggles the text borders in debug mode
            if (Log2.isDebugMode() && property.equals("B") && value.equals("ctrl")) {
                // The views are updated to the new value before the flag flips, so both stay in
                // step.
                setFlagOnAll(getGame(), !showTextBorders);
                showTextBorders = !showTextBorders;
            }
            // A key mapped to an action is still reported as unhandled.
            return defaultHandled;
        } else {
            return true;
        }
    }

    @Override
    protected void onLobbyEntered() {
        Log2.debug("activePlayer");
        if (slotGame != null) {
            // A session is rebuilt only after createLoadingGui has created the controller, and it
            // reuses the current reel model.
            initGameSession(slotGame.getState());
        }
    }

    @Override
    protected void updateJackpot() {
        super.updateJackpot();
        if (slotGame != null) {
            slotGame.getEventBus().send(new SlotEvent(
                    SlotEvent.JACKPOT_CHANGED
            ));
        }
    }

    @Override
    protected void onReady() {
        super.onReady();
    }

    @Override
    protected Hashtable buildStartupParams() {
        Hashtable params = super.buildStartupParams();
        copyIfPresent(params, "autopayin");
        copyIfPresent(params, "autorebuy");
        copyIfPresent(params, "bigbutton");
        copyIfPresent(params, "biggamble");
        copyIfPresent(params, "bigmenubutton");
        copyIfPresent(params, "bigpaytable");
        copyIfPresent(params, "bottominset");
        copyIfPresent(params, "fastspin");
        copyIfPresent(params, "hasreplay");
        copyIfPresent(params, "hidecurrencysymbols");
        copyIfPresent(params, "minimumroundduration");
        copyIfPresent(params, "mobilegamble");
        copyIfPresent(params, "pmobileconsole");
        copyIfPresent(params, "screens");
        copyIfPresent(params, "showtextborders");
        copyIfPresent(params, "stopautoplayatfeaturescreens");
        return params;
    }

    @Override
    protected void onRelease() {
        super.onRelease();
        appletBridge = null;
        skin = null;
    }

    /**
     * Can be set to true/false to block the spin.
     *
     * @param pause Whether spin is blocked.
     */
    @Override
    public final void setSpinEnabled(boolean pause) {
        this.paused = pause;
        refreshPayin();
    }

    @Override
    public final boolean shouldBlockInput() {
        return paused || super.shouldBlockInput();
    }

    @Override
    protected String getClientVersion() {
        return Version.getVersion();
    }

    @Override
    protected String transformLabel(String argument) {
        // The argument is "mode win spins" separated by single spaces, e.g. "x 12.5 1" gives mode
        // "x", win 12.5 and spins 1. With fewer than two spaces, the whole argument is the mode,
        // with win 0 and spins 100.
        int secondPayin = -1;
        int firstPayin = argument.indexOf(' ');
        if (firstPayin >= 0) {
            secondPayin = argument.indexOf(' ', firstPayin + 1);
        }

        double win = 0, spins = 100;
        String mode = argument;
        if (firstPayin >= 0 && secondPayin >= 0) {
            mode = argument.substring(0, firstPayin);
            win = MathUtil.parseDouble(argument.substring(firstPayin + 1, secondPayin));
            spins = MathUtil.parseDouble(argument.substring(secondPayin + 1));
        }

        // The localized text must contain "#0", which is replaced by the formatted payout. Without
        // it, substring throws StringIndexOutOfBoundsException.
        String text = getOverlay().localize("${lobby_payouttext}");
        String before = text.substring(0, text.indexOf("#0"));
        String after = text.substring(text.indexOf("#0") + 2, text.length());

        // The two spins flags are complementary: exactly one of them is true.
        argument = before +
                formatAmount(win, mode, spins != 1, spins == 1, true);
        argument += after;
        return argument;
    }

    protected void onSkinApplied(DecoratorChainSkin d) {
        // sub class callback
    }

    /**
     * Called at the end of the game setup. Does nothing by default.
     */
    protected void startLoopSounds() {}

    /**
     * Passes an input event to the key handler while input is enabled.
     *
     * @param key Key that was pressed.
     */
    @Override
    public void onStateChanged(String key) {
        super.onStateChanged(key);
        Log2.debug("notifyInputEvent " + key);
        if (slotGame != null && keyHandler != null) {
            if (!shouldBlockInput()) {
                keyHandler.handleAction(key);
            }
        }
    }

    /**
     * Returns the regular skin used in the applet.
     *
     * @return Skin used to display game.
     */
    public final DecoratorChainSkin getSkin() {
        return skin;
    }

    /**
     * Returns the slot game controller, which must not be null.
     */
    public final SlotController getSlotGame() {
        Log2.checkCondition(slotGame != null, "Slot game object mustn't be null!");
        return slotGame;
    }

    protected void showFpsCounter() {
        // The counter is placed at the absolute position of the FPS anchor, which must exist in
        // gameGui.
        GuiObject btn = gameGui.findById(SpinController.FPS_ANCHOR_ID);
        TextMeasurer font = getOverlay().getResourceManager().getFont("Arial",
                true, false, 0, 120, 0);
        new FpsCounter(gameGui,
                btn.getAbsoluteX(), btn.getAbsoluteY(), 40, 20, RgbColor.BLACK,
                RgbColor.WHITE, font, getScheduler());
    }

    /**
     * @return Whether the default skin is created in double screen mode.
     */
    protected boolean isDoubleScreen() {
        return false;
    }

    /**
     * Called after the skin sounds have been loaded to initialize the fonts.
     */
    protected void initFonts() {
        // Called from loadSkinSounds, after the base class has loaded the skin sounds.
        getSkin().applyLayout(getOverlay());
        FontBuilder.create().setFont(FontFace.ARIAL).setSize(100).draw(getRenderer());
    }

    /**
     * Unregister subscribers to this object.
     */
    @Override
    public final void onReset() {
        subscribersByKey.clear();
        // setSize(0) empties the vector but keeps the same instance.
        subscribers.setSize(0);
    }

    @Override
    public final void onClose() {
        eventListeners.setSize(0);
    }

    public final void sendCommand(String s) {
        // Commands are upper-cased and trimmed. An empty result is not sent.
        s = Utils.toUpperAscii(s).trim();
        if (s.length() > 0) {
            handle(new StringCommand(s));
        }
    }

    @Override
    protected final void loadSkinSounds() {
        super.loadSkinSounds();
        initFonts();
        getOverlay().getResourceManager().loadFont("Arial", true, false);
    }

    @Override
    protected final void onMusicToggled() {
        super.onMusicToggled();
        controller.setRunning(!isMusicActive());
    }

    @Override
    protected boolean handleTicketCommand(String ticketCommand) {

        // Commands the base class leaves unhandled are consumed here, so this always returns true.
        // A case-insensitive "INPUT:" prefix is stripped and passed to onStateChanged. FPSCOUNTER
        // opens the counter, and anything else is sent as a text command.
        if (!super.handleTicketCommand(ticketCommand)) {
            if (Utils.toUpperAscii(ticketCommand).startsWith("INPUT:")) {
                onStateChanged(ticketCommand.substring("INPUT:".length()));
            } else if (Utils.toUpperAscii(ticketCommand).equals("FPSCOUNTER")) {
                showFpsCounter();
            } else {
                sendCommand(ticketCommand);
            }
        }
        return true;
    }

    /**
     * Dispatches a dialog closed event.
     */
    @Override
    protected void logDialogClosed(int dialogId) {
        slotGame.getEventBus().send(
                new SlotIntEvent(SlotEvent.DIALOG_CLOSED, dialogId)
        );
    }

    /**
     * Dispatches a dialog opened event.
     */
    @Override
    protected void logDialogOpened(int dialogId) {
        slotGame.getEventBus().send(
                new SlotIntEvent(SlotEvent.DIALOG_OPENED, dialogId)
        );
    }

    @Override
    protected final void onLoadDone() {
        super.onLoadDone();
        this.slotGame.stopAutoplay();
    }

    @Override
    protected final void releaseLoadingGui() {
        // Spin is blocked first. Each object is disposed and nulled only if present, so a repeated
        // call skips them. The base release runs last.
        setSpinEnabled(false);
        if (slotGame != null) {
            slotGame.getEventBus().reset();
            slotGame.dispose();
            slotGame = null;
        }
        if (controller != null) {
            controller.dispose();
            controller = null;
        }
        if (gameModel != null) {
            gameModel.reset();
            gameModel = null;
        }
        // The bridge is cleared but kept, since initGameSession checks it for null.
        if (stateBridge != null) {
            stateBridge.clearStates();
        }
        if (getSoundPlayer() != null) {
            getSoundPlayer().stopAll();
        }
        super.releaseLoadingGui();
    }

    @Override
    protected void createLoadingGui() {
        super.createLoadingGui();
        bonusActive = false;
        speedOverride = -1;
        // Unlike initGameSession, the info group stays visible and the reel model is freshly
        // created from createReelModel.
        Group infoGroup = new Group(gameGui);
        gameModel = new GuiStateManager();
        // this sink passes client actions through the engine
        CommandSink cmdSink = new CommandSink();
        stateBridge = new AppletStateBridge(this);
        cmdSink.addListener(stateBridge);

        slotGame = createSlotController(this, createReelModel(appletBridge), gameModel, cmdSink);
        cmdSink.addListener(slotGame);
        cmdSink.addListener(new AppletEventHandler(this));
        AppletMoneyFormat fmt = new AppletMoneyFormat(this);
        controller = createSpinController(
            slotGame.getState(), skin, infoGroup, getScheduler(), gameModel, cmdSink, getOverlay(), fmt);
        keyHandler = new ActionHandler(cmdSink, slotGame, controller);
        autoPlayHandler = new KeyActionMapper(cmdSink, slotGame, controller);
        controller.setRunning(!isMusicActive());
        controller.registerControllers();
        slotGame.registerCommands();

        slotGame.registerSubsystems();
        slotGame.registerListeners();
        applyConfigOptions();

        // turboSpooling starts with ReelsSpinningState and slowSpooling with ReelsStoppingState.
        // The other five state ids are shared.
        final GameActivity debugTicket = (GameActivity) getContext();
        final int[] turboSpooling = {ReelsSpinningState.STATE_ID, PaytableOpeningState.STATE_ID, PaytableClosingState.STATE_ID, GuiStateGambleScreenOpening.STATE_ID, GuiStateGambleScreenClosing.STATE_ID, GambleShowWinState.STATE_ID, GambleShowLostState.STATE_ID};
        final int[] slowSpooling = {ReelsStoppingState.STATE_ID, PaytableOpeningState.STATE_ID, PaytableClosingState.STATE_ID, GuiStateGambleScreenOpening.STATE_ID, GuiStateGambleScreenClosing.STATE_ID, GambleShowWinState.STATE_ID, GambleShowLostState.STATE_ID};
        gameModel.addListener(new SpinStopListener(this, slowSpooling, debugTicket, turboSpooling));

        startLoopSounds();
    }

    /**
     * Recreates the game session with a new reel model.
     */
    protected void initSession() {
        // Fast spin carries over from the previous reel model into the new one.
        SlotReelModel spinState = createReelModel(appletBridge);
        spinState.setFastSpin(slotGame.getState().isFastSpin());
        initGameSession(spinState);
    }

    @Override
    protected void onDisconnectState(boolean disconnected) {
        super.onDisconnectState(disconnected);
        // Spin is blocked on disconnect. Reconnecting does not unblock it here.
        if (disconnected) {
            setSpinEnabled(true);
        }
    }

    @Override
    protected boolean isSkinFlag(String name) {
        // These flag names are claimed as custom; all others go to the base class.
        if (name.equals("doublescreen") || name.equals("playingcards") ||
                        name.equals("mobile") || name.equals("noautoplay") || name.equals("starvegas")) {
            return true;
        }
        return super.isSkinFlag(name);
    }

    /**
     * Returns a skin to use. Allows subclasses to overwrite.
     *
     * @return New skin to use.
     */
    protected DecoratorChainSkin createSkin() {
        return new DecoratorChainSkin();
    }

    /**
     * Returns the spin controller.
     *
     * @return The spin controller.
     */
    public SpinController getController() {
        return controller;
    }
}
