/*
 * Abstract applet that connects to a game server through a MuxClient, loads skin configuration and
 * resources behind a progress bar or splash screen, builds a table lobby from factory descriptors,
 * and hands control to a game GUI built by subclasses. resetView starts everything: it reads the
 * parameters, creates the config, builds the loading panel and calls connectToServer, which sends
 * the start and login packets. Loading progress flows through onFocusChanged and onResize into
 * onLoadingComplete, which sets ready. Server packets reach handleCommand through onPacket, and it
 * acts only while a connection is active or a recording is playing. Lobby button presses arrive in
 * onButtonDown and answer the server with encoded command packets; recording and replay hook into
 * the connection, the event dispatcher and the scheduler.
 */
package com.rennonex.casinolobbymanager.client;

import com.rennonex.casinolobbymanager.client.skin.AppletFactory;
import com.rennonex.recording.RecordFileInput;
import com.rennonex.recording.RecordFileOutput;
import com.rennonex.recording.RecordingPlayer;
import com.rennonex.recording.RecordingSync;
import com.rennonex.recording.RecordingWriter;
import com.rennonex.graphics.Point2;
import com.rennonex.graphics.Rectangle;
import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;
import com.rennonex.mux.clientlib.MuxClient;
import com.rennonex.mux.clientlib.PacketFilter;
import com.rennonex.mux.clientlib.PacketListener;
import com.rennonex.mux.clientlib.ProxyConnection;
import com.rennonex.mux.wire.ServerConnection;
import com.rennonex.d.a.actions.GuiObjectCommitTask;
import com.rennonex.animation.KeyframeAnimator;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.ColorFillDescriptor;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor2;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.TextAreaDescriptor;
import com.rennonex.ui.event.MouseEvent;
import com.rennonex.ui.event.MouseWheelEvent;
import com.rennonex.ui.event.MouseWheelListener;
import com.rennonex.d.a.format.FormatUtils;
import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.ui.widget.ColorTransformation;
import com.rennonex.ui.widget.ConfigFile;
import com.rennonex.ui.widget.DropDownBox;
import com.rennonex.ui.widget.GameGuiApplet;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.ProgressBar2;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.ResourceProvider;
import com.rennonex.ui.widget.Selection;
import com.rennonex.ui.widget.ShapeLayer;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.StatefulSprite;
import com.rennonex.ui.widget.TextButton;
import com.rennonex.ui.widget.TextPanel;
import com.rennonex.ui.widget.TexturedQuad;
import com.rennonex.ui.widget.TileSprite;
import com.rennonex.ui.widget.WrappedText;
import com.rennonex.util.Callback;
import com.rennonex.util.CallbackTask;
import com.rennonex.util.MathUtil;
import com.rennonex.util.Utils;
import com.rennonex.logging.Log2;
import com.rennonex.logging.LogChannel;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Subclasses supply getClientVersion and getClientType. They may override hooks such as
 * onFactoryReady, onLobbyEntered, onSetupComplete and onLoadDone, which do nothing here.
 */
public abstract class ClientCasinoApplet extends GameGuiApplet implements
		MouseWheelListener, Callback, PacketFilter, PacketListener {
	private static final LogChannel log = Log2.getChannel("casino");
	/**
	 * Ids drawn from Utils.nextId when the class loads. SPLASH_CONTROL_ID becomes the splash
	 * overlay's z-order so onButtonDown can recognise presses on it. The two text ids tag the text
	 * areas of buildSplashLayout so showStateMessage can find them.
	 */
	public static final int SPLASH_CONTROL_ID = Utils
			.nextId();
	public static final int TOP_TEXT_CONTROL_ID = Utils
			.nextId();
	public static final int BOTTOM_TEXT_CONTROL_ID = Utils
			.nextId();
	/**
	 * Set by releaseLoadingGui and cleared by clearLobbyPanels or command 15; while it is set,
	 * command 6 game updates are dropped.
	 */
	boolean suppressGameUpdate;
	boolean errorDialogShown;
	boolean splashShown;
	Group rootPanel;
	Group dialogPanel;
	Group lobbyPanel;
	protected Group gameGui;
	Group secondaryGui;
	TableLobbyPanel tableView;
	/**
	 * Height captured right after the table view is created in buildLobby; resizeTableContainers
	 * restores this height or shrinks it.
	 */
	int tableViewHeight;
	ScrollableButtonPanel seatPanel;
	/**
	 * Table chosen by the user or by command 33; command 2 passes it to enterTable when the lobby
	 * is rebuilt and then clears it.
	 */
	ButtonInfo pendingEntry;
	Selection topScroll;
	Selection bottomScroll;
	int topScrollHeight;
	/**
	 * Scroll positions and filter index saved before the lobby is torn down, -1 meaning nothing
	 * saved; buildLobby and command 2 reapply them.
	 */
	int pendingTopSelection;
	int selectedFilter;
	int pendingBottomSelection;
	StatefulSprite lobbyBackdrop;
	StatefulSprite lobbyFrame;
	StatefulSprite expandOn;
	StatefulSprite expandOff;
	StatefulSprite zoomInOn;
	StatefulSprite zoomInOff;
	StatefulSprite payinButton;
	StatefulSprite soundOffIcon;
	StatefulSprite soundOnIcon;
	StatefulSprite splashOverlay;
	/**
	 * Server version from command 8, for example 2.5.4 gives 2, 5 and 4; buildLobby uses the
	 * filter bar only from that version on.
	 */
	int versionMajor;
	int versionMinor;
	int versionPatch;
	protected ConfigFile config;
	public TranslationTable translations;
	ProgressBar2 progressBar;
	WrappedText disclaimerText;
	boolean connectionActive;
	/**
	 * Counts resource failures reported to onMessage; onFocusChanged(true) resets it, and onResize
	 * completes loading only while it is zero or less.
	 */
	int errorCount;
	/**
	 * Raised by each onFocusChanged call; times three it gives the progress floor in percent, so
	 * step 4 starts at 12%.
	 */
	int loadStep;
	/**
	 * Set by onLoadingComplete; until then filter returns true for every packet.
	 */
	boolean ready;
	int lastActivityTime;
	/**
	 * Null until a close is requested. Once it is non-null, onLost shows the closing text and
	 * opens this value in the control frame instead of showing a lost-connection dialog.
	 */
	String closeUrl;
	boolean autoFullscreen;
	private Group splashPanel;
	String password;
	String host;
	int port;
	String routing;
	boolean cryptoEnabled;
	int sendDelay;
	int receiveDelay;
	String[] skins;
	String[] zones;
	boolean noLobby;
	boolean demoMode;
	boolean showSplash;
	boolean hideProgressBar;
	ImageAsset splashImage;
	WrappedText splashMessage;
	SoundClip[] lobbySounds;
	TextMeasurer textMeasurer;
	AppletFactory factory;
	TextPanel searchPanel;
	DropDownBox tableFilter;
	TextButton ticketsValue;
	TextButton jackpotValue;
	TextButton jackpotTitle;
	/**
	 * Key/value pairs from command 11, read through getOverride; TICKETS set to 4 turns on ticket
	 * mode.
	 */
	Hashtable configOverrides;
	double chipValue;
	double jackpotMultiplier;
	double maxBet;
	/**
	 * Set by command 10; buildLobby adds the jackpot display only after chip data has arrived.
	 */
	boolean chipsReceived;
	/**
	 * Key/value pairs from command 7, read through getVariable, for example CURRENCY,
	 * CURRENCYFACTOR and TICKETS.
	 */
	Hashtable variables;
	/**
	 * Lobby tables as ButtonInfo, indexed by table number; gaps stay null until command 3 or 9
	 * fills them.
	 */
	Vector entries;
	/**
	 * One int pair per subroom, filled by commands 34 and 35.
	 */
	Vector seatRows;
	boolean inLobby;
	String lobbyArg;
	boolean leaveRequested;
	boolean displayFlag = false;
	DisplayToggle displayToggle;
	/**
	 * Rows of {round id, time, step index as text}, built by command 13.
	 */
	Vector roundList;
	String[] lastCommandArgs;
	/**
	 * Millisecond timestamps that drive the demo-mode timeout in accept.
	 */
	int demoStartTime;
	int seatIndex;
	String roomId;
	String playerId;
	private boolean connectionConfigMode;
	private WrappedText messageText;
	private boolean notifyPending;
	private RecordingWriter recordingWriter;
	private RecordingPlayer recordingPlayer;
	/**
	 * Last value sent for each key by setStateValue, so a repeated value is not forwarded again.
	 */
	Hashtable pendingState;
	double jackpotBaseValue;
	/**
	 * Command bytes for which filter returns false even while input is blocked; the constructor
	 * adds 2 and -2.
	 */
	private byte[] ignoredCommands;
	MuxClient connection;

	/**
	 * The MuxClient is built with the applet's lock, and the applet registers itself as packet
	 * filter and listener, so incoming packets reach filter and onPacket.
	 */
	public ClientCasinoApplet() {
		pendingTopSelection = -1;
		selectedFilter = 0;
		pendingBottomSelection = -1;
		pendingState = new Hashtable();
		jackpotBaseValue = 0.0D;
		ignoredCommands = new byte[0];
		ignoreCommand((byte) 2);
		ignoreCommand((byte) -2);
		connection = new MuxClient(getLock());
		connection.setFilter(this);
		connection.addListener(this);
	}

	private ButtonInfo createEntry(int index) {
		ButtonInfo entry = new ButtonInfo();
		entry.tag = new Integer(index);
		return entry;
	}

	/**
	 * Copies optional fields by position; fields[0], the table index, is handled by the caller.
	 * The previous count moves into timer before fields[1] replaces it, so count 3 and fields[1]
	 * "5" leave timer 3 and count 5. The description in fields[4] is taken only with reliability
	 * on, and the label is then passed through transformLabel.
	 */
	private void applyEntryFields(ButtonInfo entry, String[] fields) {
		if (fields.length > 1) {
			entry.timer = entry.count;
			entry.count = MathUtil.parseInt(fields[1]);
		}

		if (fields.length > 2) {
			entry.config = fields[2];
		}

		if (fields.length > 3) {
			entry.title = fields[3];
		}

		if (fields.length > 4 && this.isReliabilityEnabled()) {
			entry.description = fields[4];
		}

		entry.label = this.transformLabel(entry.getLabel());
	}

	/**
	 * Creates the jackpot title and value controls. The animation and its DisplayToggle exist only
	 * when the factory supplies an animation descriptor.
	 */
	private void initTablePanels(Group parent) {
		ImageDescriptor2 descriptor = this.factory.getJackpotAnimationDescriptor();
		jackpotTitle = (TextButton) this.factory.getJackpotTitleDescriptor()
				.toComponent(parent, this.getOverlay());
		jackpotValue = (TextButton) this.factory.getJackpotValueDescriptor()
				.toComponent(parent, this.getOverlay());
		if (descriptor != null) {
			displayToggle = new DisplayToggle(this, (TileSprite) descriptor.toComponent(
					parent, this.getOverlay()), jackpotTitle,
					jackpotValue);
			this.displayToggle.start();
		}

	}

	/**
	 * Shows a short-lived text and removes any earlier one first. It goes on the secondary game
	 * group when that is alive, otherwise on the lobby. Nothing appears before onLoadingComplete
	 * has built textMeasurer. The text is handed to a GuiObjectCommitTask that the scheduler runs
	 * 2000 ms later.
	 */
	private void showMessage(String text) {
		if (messageText != null && messageText.hasParent()) {
			messageText.remove();
		}

		Group target;
		if (GuiObject.isAlive(secondaryGui)) {
			target = secondaryGui;
		} else {
			target = this.lobbyPanel;
		}

		if (target != null && this.textMeasurer != null) {
			messageText = new WrappedText(target, target.getWidth() / 2, 0, 1,
					text, this.textMeasurer, RgbColor.BLACK, 1, RgbColor.WHITE);
			this.getScheduler().enqueueAfter(
					new GuiObjectCommitTask(messageText), 2000);
		}

	}

	/**
	 * Sets the time of the first round row whose id and step text both match, for example name r1
	 * and key "2" update the row with step 2 of r1; when nothing matches, nothing changes.
	 */
	void updateRoundTime(String name, String key, String value) {
		for (int i = 0; i < roundList.size(); ++i) {
			String[] fields = (String[]) roundList.elementAt(i);
			if (fields[0].equals(name) && fields[2].equals(key)) {
				fields[1] = value;
				break;
			}
		}

	}

	/**
	 * With full set, the table view and top scroll get back the heights saved in buildLobby.
	 * Otherwise both lose the seat panel's height, so 400 and a 60 px seat panel give 340. The
	 * table view is refreshed afterwards.
	 */
	private void resizeTableContainers(boolean full) {
		log.logInfo("resizecontainertables " + topScrollHeight);
		if (full) {
			tableView.onPosition(tableView.getWidth(), tableViewHeight);
			topScroll.onPosition(topScroll.getWidth(), topScrollHeight);
		} else {
			tableView.onPosition(tableView.getWidth(), tableViewHeight
					- seatPanel.getHeight());
			topScroll.onPosition(topScroll.getWidth(), topScrollHeight
					- seatPanel.getHeight());
		}

		tableView.refresh();
	}

	/**
	 * True only when the types match and both ids agree up to and including the second '.' (char
	 * 46). "2.5.3" against "2.5.9" compares "2.5." and matches; against "2.6.0" it does not. An id
	 * with fewer than two dots, or an other id shorter than that prefix, gives false.
	 */
	private static boolean sameRoomPrefix(String type, String id,
			String otherType, String otherId) {
		boolean same = false;
		if (type.equals(otherType)) {
			int dot = id.indexOf(46);
			if (dot >= 0) {
				++dot;
				int secondDot = id.indexOf(46, dot);
				if (secondDot >= 0) {
					++secondDot;
					if (id.length() >= secondDot && otherId.length() >= secondDot) {
						same = id.substring(0, secondDot).equals(
								otherId.substring(0, secondDot));
					}
				}
			}
		}

		return same;
	}

	/**
	 * inLobby becomes true unless some flag starts with 'O' (79); a flag of two or more characters
	 * that starts with 'A' (65) sets lobbyArg from its CSV field 1. onLobbyEntered fires only on a
	 * change from outside the lobby to inside it, so parsing the same flags twice calls it at most
	 * once.
	 */
	private void parseFlags(String[] flags) {
		boolean wasInLobby = this.inLobby;
		this.inLobby = true;

		for (int i = 0; i < flags.length; ++i) {
			String flag = flags[i];
			if (flag.length() > 0 && flag.charAt(0) == 79) {
				this.inLobby = false;
			}

			if (flag.length() > 1 && flag.charAt(0) == 65) {
				this.lobbyArg = Utils.getCsvField(flag, 1);
			}
		}

		if (!wasInLobby && this.inLobby) {
			this.onLobbyEntered();
		}

	}

	/**
	 * Ends loading, either right away or beside the splash screen. The tooltip font is built here,
	 * so showMessage works only from now on. Replay is reset and recording switched on before
	 * ready is set; ready then stops filter from returning true for every packet.
	 */
	private void onLoadingComplete() {
		this.textMeasurer = this.factory.getTooltipFont().build(
				this.getOverlay().getResourceManager());
		this.showTooltip(this.rootPanel, this.textMeasurer,
				this.config.getInt("maxtooltipwidth", 200));
		if (this.recordingPlayer != null) {
			this.recordingPlayer.reset();
		}

		if (this.recordingWriter != null) {
			this.recordingWriter.setRecording(true);
		}

		this.ready = true;
		this.onSetupComplete();
	}

	/**
	 * Tears down all panels and sounds and puts up a black panel. Only a non-empty first text adds
	 * the centred text layout; the second text fills the other line when given, and STATE gets
	 * both joined by a newline, or just the first. Dropping progressBar makes later partial
	 * onResize calls skip the bar. resetView calls this with an empty text to get a bare
	 * dialogPanel for the progress bar.
	 */
	private void showStateMessage(String first, String second) {
		this.clearLobbyPanels();
		this.setPaused(false);
		this.stopAllSounds();
		this.progressBar = null;
		this.dialogPanel = new Group(this.rootPanel);
		new TexturedQuad(this.dialogPanel, RgbColor.BLACK);
		if (first != null && !first.equals("")) {
			Group layout = (Group) this.buildSplashLayout().toComponent(
					this.dialogPanel, this.getOverlay());
			((TextButton) layout.findById(TOP_TEXT_CONTROL_ID)).setText(first);
			if (second != null) {
				((TextButton) layout.findById(BOTTOM_TEXT_CONTROL_ID)).setText(second);
			}

			layout.alignToOrigin();
			this.dialogPanel.alignToOrigin();
			this.rootPanel.alignToOrigin();
			String combined = first + "\n" + second;
			this.setParameter("STATE", second != null ? combined : first);
		}

	}

	/**
	 * Reads applet parameters into fields, with getLocalizedString and getIntProperty supplying
	 * the defaults shown. Without a playerid, the id comes from the clock as time modulo 1000 plus
	 * 1000, so 123456 gives 1456. Replay mode forces noLobby on, and autoFullscreen is on only
	 * when its value is exactly 1.
	 */
	private void loadConfig() {
		boolean flag = true;
		this.roomId = this.getLocalizedString("roomid", "1");
		this.playerId = this.getLocalizedString("playerid",
				"" + (this.getTimeMillis() % 1000 + 1000));
		this.password = this.getLocalizedString("password", "");
		// forcemux wins over hostname, which in turn falls back to getPrefix.
		this.host = this.getLocalizedString("forcemux",
				this.getLocalizedString("hostname", this.getPrefix()));
		if (Utils.equalsIgnoreCase("testserver", host)) {
			host = "192.168.1.9";
		}
		this.port = this.getIntProperty("port", 300);
		this.routing = this.getArg("tcprouting");
		this.cryptoEnabled = this.getIntProperty("crypto", 0) != 0;
		// Each skin name that isSkinFlag does not mark becomes a config file in resetView; zone
		// entries are used as file names unchanged.
		this.skins = Utils.splitBy(
				this.getLocalizedString("skin", "german"), ",.:; ");
		this.zones = Utils.splitBy(
				this.getLocalizedString("zones", ""), ";");
		this.sendDelay = this.getIntProperty("senddelay", 0);
		this.noLobby = this.getIntProperty("nolobby", 0) != 0;
		this.showSplash = this.getIntProperty("splashscreen", 0) != 0;
		this.demoMode = this.getIntProperty("demomode", 0) != 0;
		this.noLobby = this.noLobby || this.isReplayMode();
		this.hideProgressBar = this.getIntProperty("hideprogressbar", 0) != 0;
		this.autoFullscreen = this.getIntProperty("autofullscreen", 1) == 1 ? flag : false;
	}

	/**
	 * True when the showsubrooms value starts with '1' (49); the default is "1".
	 */
	private boolean isShowSubrooms() {
		return this.getLocalizedString("showsubrooms", "1").charAt(0) == 49;
	}

	/**
	 * Rebuilds the whole lobby from factory descriptors, and each toComponent call attaches its
	 * control to lobbyPanel in creation order. The saved scroll positions and filter are reapplied
	 * here. The seat panel starts hidden until command 2 or 35 decides whether to show it.
	 */
	private void buildLobby() {
		clearLobbyPanels();
		this.setStateValue("GAME_MODE", "LOBBY");
		new TexturedQuad(rootPanel, RgbColor.BLACK);
		// The lobby height covers the content plus the top and bottom margins. The panel sits the
		// left margin to the right, which is why onEventInt adds that margin back when hit-testing
		// the table view.
		int totalHeight = this.factory.getContentHeight() + this.factory.getTopMargin()
				+ this.factory.getBottomMargin();
		this.lobbyPanel = new Group(rootPanel, this.factory.getLeftMargin(), 0,
				this.factory.getContentWidth(), totalHeight);
		this.factory.getLobbyBackgroundDescriptor().toComponent(this.lobbyPanel, this.getOverlay());
		if (this.chipsReceived) {
			this.initTablePanels(this.lobbyPanel);
		}

		this.lobbyBackdrop = (StatefulSprite) this.factory.getBackdropDescriptor().toComponent(
				lobbyPanel, this.getOverlay());
		this.lobbyFrame = (StatefulSprite) this.factory.getFrameDescriptor().toComponent(lobbyPanel,
				this.getOverlay());
		// The expand icons show opposite states: expandOn is hidden in fullscreen and expandOff is
		// hidden otherwise.
		if (this.supportsOverlay()) {
			this.expandOn = (StatefulSprite) this.factory.getExpandOnDescriptor().toComponent(
					lobbyPanel, this.getOverlay());
			this.expandOff = (StatefulSprite) this.factory.getExpandOffDescriptor().toComponent(
					lobbyPanel, this.getOverlay());
			this.expandOn.setHidden(this.isFullscreen());
			this.expandOff.setHidden(!this.expandOn.isHidden());
		}

		boolean zoomed;
		// zoomed here means the game ratio is still 1.0, which shows zoomInOn; the ZOOM_BUTTON
		// branch of onButtonDown flips both icons.
		if (this.factory.isZoomSupported()) {
			if (this.getGameRatio() == 1.0D) {
				zoomed = true;
			} else {
				zoomed = false;
			}

			this.zoomInOn = (StatefulSprite) this.factory.getZoomInOnDescriptor().toComponent(
					lobbyPanel, this.getOverlay());
			this.zoomInOff = (StatefulSprite) this.factory.getZoomInOffDescriptor().toComponent(
					lobbyPanel, this.getOverlay());
			this.zoomInOn.setHidden(!zoomed);
			this.zoomInOff.setHidden(zoomed);
		}

		this.payinButton = (StatefulSprite) this.factory.getPayinButtonDescriptor()
				.toComponent(lobbyPanel, this.getOverlay());
		this.soundOffIcon = (StatefulSprite) this.factory.getSoundOffDescriptor().toComponent(
				lobbyPanel, this.getOverlay());
		this.soundOnIcon = (StatefulSprite) this.factory.getSoundOnDescriptor().toComponent(lobbyPanel,
				this.getOverlay());
		this.updateLobbyButtons();
		this.tableView = (TableLobbyPanel) this.factory.getTableViewDescriptor().toComponent(
				lobbyPanel, this.getOverlay());
		this.tableViewHeight = this.tableView.getHeight();
		if (this.factory.getLobbyOverlayDescriptor() != null) {
			this.factory.getLobbyOverlayDescriptor().toComponent(lobbyPanel, this.getOverlay());
		}

		// The view gets the shared entries vector, so later commands 3 and 9 update the same
		// ButtonInfo objects it shows.
		this.tableView.setTables(entries);
		this.seatPanel = (ScrollableButtonPanel) this.factory.getSeatPanelDescriptor()
				.toComponent(lobbyPanel, this.getOverlay());
		this.seatPanel.setHidden(true);
		int width = this.tableView.getWidth();
		// The gradient spans the table view plus the seat panel height, so it still fills the area
		// when the seat panel is shown.
		int height = this.tableView.getHeight() + this.seatPanel.getHeight();
		RgbColor background = this.factory.getTableBackground().getColor();
		ColorBuilder colorBuilder = this.factory.getTableGradientColor();
		ShapeLayer shape = new ShapeLayer(lobbyPanel,
				this.factory.getTableX(), this.tableView.getY(), width,
				height);
		// vertical gradient behind the table list
		shape.addTexturedPolygon(new double[] { 0.0D, 0.0D, 0.0D,
				(double) height, (double) width, 0.0D, (double) width,
				(double) height }, new RgbColor[] {
				background,
				colorBuilder != null ? colorBuilder.getColor()
						: (new ColorTransformation(25)).apply(background) },
				new double[] { 0.0D, 0.0D, 0.0D, (double) height });
		shape.moveToFront(false);
		this.topScroll = (Selection) this.factory.getTopScrollDescriptor().toComponent(lobbyPanel,
				this.getOverlay());
		this.topScrollHeight = this.topScroll.getHeight();
		this.tableView.setScrollBar(this.topScroll);
		// A negative value means no position was saved.
		if (this.pendingTopSelection >= 0) {
			this.tableView.setScrollValue(this.pendingTopSelection);
		}

		this.bottomScroll = (Selection) this.factory.getBottomScrollDescriptor().toComponent(seatPanel,
				this.getOverlay());
		this.seatPanel.attachScrollBar(this.bottomScroll);
		if (this.pendingBottomSelection >= 0) {
			this.seatPanel.scrollTo(this.pendingBottomSelection);
		}

		this.ticketsValue = (TextButton) this.factory.getTicketsDescriptor().toComponent(lobbyPanel,
				this.getOverlay());
		this.updateTickets();
		// Servers from version 2.5.4 on get the filter bar. Older ones get a drop-down whose index
		// 0 holds the tablefiltermsgall text and index 1 the tablefiltermsgfree text, starting at
		// the saved filter.
		if (Utils.isAtLeast(this.versionMajor, this.versionMinor,
				this.versionPatch, 2, 5, 4)) {
			this.factory.getFilterBarDescriptor().toComponent(this.lobbyPanel,
					this.getOverlay());
		} else {
			this.tableFilter = (DropDownBox) this.factory.getTableFilterDescriptor().toComponent(
					lobbyPanel, this.getOverlay());
			Vector filterNames = new Vector();
			filterNames.addElement(this.config
					.getStringOrEmpty("tablefiltermsgall"));
			filterNames.addElement(this.config
					.getStringOrEmpty("tablefiltermsgfree"));
			this.tableFilter.setItems(filterNames, selectedFilter);
			this.tableFilter.addListener(this.tableView);
		}

		if (this.isTicketMode()) {
			this.factory.getTicketPanelDescriptor().toComponent(this.lobbyPanel,
					this.getOverlay());
		}

		// Every attached child except the BACKGROUND one moves down by the factory's vertical
		// offset. The black quad added to rootPanel is not a child of lobbyPanel and so stays
		// where it is.
		for (int i = 0; i < this.lobbyPanel.getChildCount(); ++i) {
			GuiObject child = this.lobbyPanel.getChild(i);
			if (child.hasParent() && child.getZOrder() != AppletFactory.BACKGROUND) {
				child.setPosition(child.getX(), child.getY()
						+ this.factory.getVerticalOffset());
			}
		}

	}

	/**
	 * Plays every loaded lobby clip from position 0 with its own loop bounds.
	 * lobby<i>looprepeatend and lobby<i>looprepeatstart in the config override the factory
	 * defaults, for example lobby2looprepeatend for slot 2. It expects lobbySounds to be filled,
	 * and loadSkinSounds fills it only when the lobby is used.
	 */
	private void startLoopSounds() {
		for (int i = 0; i < this.lobbySounds.length; ++i) {
			if (this.lobbySounds[i] != null) {
				this.getSoundPlayer().playRange(this.lobbySounds[i], 0.0D,
						this.config.hasValue("lobby" + i + "looprepeatend") ? 
								this.config.getDouble("lobby" + i + "looprepeatend") : this.factory.getLoopRepeatEnd(),
								this.config.hasValue("lobby" + i + "looprepeatstart") ? 
										this.config.getDouble("lobby" + i + "looprepeatstart") : this.factory.getLoopRepeatStart());
			}
		}

	}

	/**
	 * Checks for null, so it can run before loadSkinSounds or when there is no lobby.
	 */
	private void stopLoopSounds() {
		if (this.lobbySounds != null) {
			for (int i = 0; i < this.lobbySounds.length; ++i) {
				if (this.lobbySounds[i] != null) {
					this.getSoundPlayer().stop(this.lobbySounds[i]);
				}
			}
		}

	}

	/**
	 * Subclasses override this to supply their own factory; resetView calls it just before
	 * onFactoryReady.
	 */
	protected AppletFactory createFactory() {
		return new AppletFactory();
	}

	@Override
	protected final boolean isAudioEnabled() {
		// Sound is on unless the issound parameter is 0.
		return this.getIntProperty("issound", 1) != 0;
	}

	/**
	 * Maps a currency factor onto the boolean form. Any factor other than 1 splits off hundredths,
	 * the second flag is also forced on when the factor is below 1, and the last flag passes
	 * through as the currency prefix switch.
	 */
	public final String formatAmount(double value, String currency,
			double factor, boolean flagA, boolean flagB) {
		return this.formatAmount(value, currency, factor != 1.0D, flagA
				|| factor < 1.0D, flagB);
	}

	/**
	 * Builds sign, optional translated currency prefix and number. Negative values are made
	 * positive and get a minus after the prefix. With flagA the value is read in hundredths: 12345
	 * becomes 123 and 45, and 1205 becomes 12 and "05". flagB drops the hundredths when they are
	 * zero, so 1200 shows as 12. flagC adds the prefix only for a non-empty currency code. The
	 * whole part goes through MathUtil.formatNumber with a thin space.
	 */
	public final String formatAmount(double value, String currency,
			boolean flagA, boolean flagB, boolean flagC) {
		String sign = "";
		if (value < 0.0D) {
			value = -value;
			sign = "-";
		}

		String prefix;
		if (flagC && currency.length() >= 1) {
			prefix = this.translations.translate(currency)
					+ FormatUtils.getThinSpace();
		} else {
			prefix = "";
		}

		int cents = 0;
		if (flagA) {
			double floor = Math.floor(value / 100.0D);
			cents = (int) (value - floor * 100.0D);
			value = floor;
		}

		// The text between the whole part and the hundredths comes from getThousandsSeparator,
		// using the CCODE variable in lower case.
		String separator = this.getThousandsSeparator(Utils
				.toLowerAscii(this.getVariable("CCODE", "")));
		String thinSpace = FormatUtils.getThinSpace();
		return flagA && (!flagB || cents != 0) ? "" + prefix + sign
				+ MathUtil.formatNumber(value, thinSpace) + separator
				+ (cents >= 10 ? "" + cents : "0" + cents) : prefix + sign
				+ MathUtil.formatNumber(value, thinSpace);
	}

	/**
	 * The full start-up sequence, run on every view reset. Playback and recording are wired first,
	 * so the connection sink, mouse event routing and time warp are in place before any packet or
	 * input. Then come the factory, config files, viewport, loading panel and progress bar, and
	 * connectToServer starts the login last.
	 */
	@Override
	protected void resetView() {
		super.resetView();
		String playRecord = this.getArg("playrecord");
		// playrecord replays a recording through a ServerMessageListener and switches the
		// connection to direct mode.
		if (playRecord != null) {
			ServerMessageListener listener = new ServerMessageListener(this,
					false);
			this.recordingPlayer = new RecordingPlayer(new RecordFileInput(
					playRecord), listener);
			this.connection.setDirect(true);
		}

		String recordPath = this.getArg("record");
		if (recordPath != null) {
			this.recordingWriter = new RecordingWriter(new RecordFileOutput(
					recordPath), this.buildStartupParams());
			this.connection.setSink(this.recordingWriter);
			this.recordingWriter.enable();
		}

		// While recording, every mouse event type listed is also routed into the recorder.
		if (this.recordingWriter != null) {
			this.getEventDispatcher().registerAll(
					new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_CLICKED, MouseEvent.MOUSE_DRAGGED,
							MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_MOVED, MouseWheelEvent.MOUSE_WHEEL },
					this.recordingWriter);
		}

		this.getEventDispatcher().register(MouseWheelEvent.MOUSE_WHEEL, this);
		if (this.recordingWriter != null || this.recordingPlayer != null) {
			this.getScheduler().setTimeWarp(
					new RecordingSync(this.recordingWriter,
							this.recordingPlayer));
		}

		// On every frame, the framerate callback in accept lets the connection deliver packets for
		// the current time.
		this.getScheduler().addFrameTask(new CallbackTask(this, "framerate"));
		this.setParameter("CLIENTVERSION", getClientVersion());
		this.setParameter("GAME_MODE", "LOADING");
		Log2.print("Version Casino-Lobby-Manager 2.5.3");
		this.factory = this.createFactory();
		this.onFactoryReady(this.factory);
		Group root = this.getGame();
		root.clearChildren();
		this.rootPanel = new Group(root);
		ResourceProvider provider = this.createRenderer();
		provider.loadFont("Arial", true, false);
		TextMeasurer font = provider.getFont("Arial", true, false, 0, 80, 0);
		this.loadConfig();
		this.loadStep = 0;
		this.splashShown = false;
		this.ready = false;
		Vector files = new Vector();

		int i;
		// The config files are english.txt first, then one .txt file per skin name that isSkinFlag
		// does not mark, then the zone entries as given. Skins {german, chartwell} yield
		// english.txt and german.txt.
		for (i = 0; i < this.skins.length; ++i) {
			if (!isSkinFlag(this.skins[i])) {
				files.addElement(this.skins[i] + ".txt");
			}
		}

		for (i = 0; i < this.zones.length; ++i) {
			files.addElement(this.zones[i]);
		}

		String[] fileList = new String[files.size() + 1];
		fileList[0] = "english.txt";

		for (i = 0; i < files.size(); ++i) {
			fileList[i + 1] = (String) files.elementAt(i);
		}

		this.config = this.createMenu(
				fileList, new String[] { "english.txt", "english.txt" });
		this.getOverlay().setConfig(this.config);
		this.translations = new TranslationTable();
		this.entries = new Vector();
		this.seatRows = new Vector();
		this.variables = new Hashtable();
		this.configOverrides = new Hashtable();
		this.closeUrl = null;
		// The viewport totals include the margins: content 800x600 with every margin 10 gives
		// 820x620, with the content offset by the left and top margins.
		int d1 = this.factory.getLeftMargin();
		int e1 = this.factory.getRightMargin();
		int w = this.factory.getTopMargin();
		int x = this.factory.getBottomMargin();
		int u = this.factory.getContentWidth();
		int f1 = this.factory.getContentHeight();
		this.setViewport(u + d1 + e1, f1 + w + x, d1, w, u, f1);
		this.rootPanel.onPosition(e1 + (u + d1), x + (f1 + w));
		// An empty first text only clears the screen and creates dialogPanel, which the progress
		// bar and the disclaimer text attach to.
		this.showStateMessage("", (String) null);
		ResourceContext context = new ResourceContext(
				this.createRenderer(), null, null);
		if (!this.hideProgressBar) {
			this.progressBar = (ProgressBar2) this.factory.getProgressBarDescriptor()
					.toComponent(this.dialogPanel, context);
			this.progressBar.start(this);
			this.disclaimerText = new WrappedText(this.dialogPanel,
					root.getWidth() / 2, root.getHeight() - 20, 9, "", font,
					RgbColor.WHITE);
		}

		this.chipsReceived = false;
		// If the config has already finished loading, the completion step of onFocusChanged runs
		// directly.
		if (this.config.isFinished()) {
			this.onFocusChanged(true);
		}

		// Demo mode starts polling its timeout once a second.
		if (this.isDemoMode()) {
			this.postDelayed(new CallbackTask(this, "demomode"),
					1000);
		}

		this.leaveRequested = false;
		this.errorDialogShown = false;
		this.resetLobbyState();
		this.connectToServer(false);
	}

	/**
	 * Grows the array by one on each call and keeps duplicates.
	 */
	protected void ignoreCommand(byte command) {
		byte[] grown = new byte[this.ignoredCommands.length + 1];
		System.arraycopy(this.ignoredCommands, 0, grown, 0,
				this.ignoredCommands.length);
		grown[grown.length - 1] = command;
		this.ignoredCommands = grown;
	}

	/**
	 * Dispatches a server packet by its command byte. Nothing happens unless isStartupPending
	 * holds, meaning a live connection or a playing recording, and unknown commands are ignored.
	 * Most lobby commands do nothing when noLobby is set; command 1 instead closes through
	 * closeToLobbyUrl.
	 */
	protected void handleCommand(byte command, String[] args) {
		String message = null;
		// flag is reused per case: as the button choice for showErrorDialog, as the wanted hidden
		// state of the seat panel, and as whether a table entry is new.
		boolean flag = true;
		// index stays 0 unless it serves as a loop counter in commands 7 and 11 or as the hidden
		// flag in command 35; it also acts as a zero fallback in commands 8 and 33.
		int index = 0;
		if (this.isStartupPending()) {
			switch (command) {
			// Kick: explicit text in args[1] wins, otherwise kickreason<code> from the config is
			// used. Reason 5 passes false to showErrorDialog, which hides cancel and reconnect;
			// every other case passes true, which hides the close button.
			case -2:
				int kickFlag;
				if (args.length > 1 && args[1].length() > 0) {
					message = args[1];
					kickFlag = 0;
				} else if (args.length > 0 && args[0].length() > 0) {
					message = this.config.getStringOrEmpty("kickreason"
							+ args[0]);
					if (args[0].equals("5")) {
						kickFlag = 1;
					} else {
						kickFlag = 0;
					}
				} else {
					kickFlag = 0;
				}

				this.stopLoopSounds();
				this.showErrorDialog(message, kickFlag != 0 ? false : flag);
				this.setParameter("KICK_REASON", args[0]);
				this.setParameter("ERROR_DESCRIPTION", message);
				this.setParameter("GAME_MODE", "ERROR");
				this.disconnectAndClose();
				break;
			// Login error text, in order of priority: code 8 uses loginerror8, then a LOGINERROR_
			// key from args[2], then literal text in args[1], then loginerror<code>, and finally
			// the invalidlogin text.
			case -1:
				String loginMessage;
				if (args.length > 0 && args[0].equals("8")) {
					loginMessage = this.config.getString("loginerror8", "");
				} else if (args.length > 2 && args[2].length() > 0) {
					loginMessage = this.config.getStringOrEmpty("LOGINERROR_"
							+ args[2]);
				} else if (args.length > 1 && args[1].length() > 0) {
					loginMessage = args[1];
				} else if (args.length > 0 && args[0].length() > 0) {
					loginMessage = this.config.getStringOrEmpty("loginerror"
							+ args[0]);
				} else {
					loginMessage = this.config.getString("invalidlogin",
							"Invalid login");
				}

				this.showStateMessage(loginMessage, (String) null);
				this.setParameter("ERROR_DESCRIPTION", loginMessage);
				this.setParameter("CLOSE", "ERR_LOGINFAILED");
				this.stopLoopSounds();
				this.disconnectAndClose();
				break;
			// The lobby is reset before the table list is sent again; scroll positions are saved
			// so buildLobby can restore them.
			case 1:
				if (this.noLobby) {
					this.closeToLobbyUrl();
					break;
				}
				this.resetLobbyState();
				this.entries.setSize(0);
				if (GuiObject.isAlive(this.topScroll)) {
					this.pendingTopSelection = this.topScroll.getScrollPosition();
				}

				if (GuiObject.isAlive(this.bottomScroll)) {
					this.pendingBottomSelection = this.bottomScroll.getScrollPosition();
				}
				break;
			// Lobby complete: the game GUI is dropped, the lobby is rebuilt from the stored
			// entries and seat rows, and the pending table is entered with the saved scroll
			// position and filter.
			case 2:
				if (!this.noLobby) {
					this.leaveRequested = false;
					this.stopAllSounds();
					this.releaseLoadingGui();
					this.buildLobby();
					this.startLoopSounds();
					this.seatPanel.buildButtons(this.seatRows, this.seatIndex);
					if (GuiObject.isAlive(this.jackpotTitle)
							&& GuiObject.isAlive(this.jackpotValue)) {
						this.updateJackpotLabels(this.jackpotTitle,
								this.jackpotValue);
					}

					// flag still holds true here and means hidden; the panel and the container
					// heights change only when the wanted state differs from the current one.
					boolean hidden = this.seatPanel.isHidden();
					// the seat panel is shown only when several subrooms exist
					if (this.seatRows.size() > 1 && this.isShowSubrooms()) {
						flag = false;
					}
					if (hidden != flag) {
						this.seatPanel.setHidden(flag);
						this.resizeTableContainers(flag);
					}

					this.tableView.enterTable(this.pendingEntry,
							this.pendingTopSelection, this.selectedFilter);
					this.pendingEntry = null;
					// In ticket mode the table views are hidden and quick seat is disabled.
					if (this.isTicketMode()) {
						this.tableView.hideViews();
						StatefulSprite seatButton = (StatefulSprite) this.lobbyPanel
								.findById(AppletFactory.QUICK_SEAT_BUTTON);
						if (GuiObject.isAlive(seatButton)) {
							seatButton.setEnabled(false);
						}
					}
				}
				break;
			// Table update: the index in args[0] is raised to at least 0, and the vector grows to
			// hold it, so index 7 with 5 entries grows it to 8 with a null gap. flag stays true
			// only for a newly created entry.
			case 3:
			case 9:
				if (!this.noLobby) {
					int entryIndex;
					if (args.length > 0) {
						entryIndex = MathUtil.parseInt(args[0]);
					} else {
						entryIndex = 0;
					}

					if (entryIndex < 0) {
						entryIndex = 0;
					}

					if (this.entries.size() <= entryIndex) {
						this.entries.setSize(entryIndex + 1);
					}

					ButtonInfo entry = (ButtonInfo) this.entries.elementAt(entryIndex);
					if (entry == null) {
						entry = this.createEntry(entryIndex);
						this.entries.setElementAt(entry, entryIndex);
					} else {
						flag = false;
					}

					// The entry's position field takes the current time in milliseconds.
					entry.position = this.getTimeMillis();
					this.applyEntryFields(entry, args);
					// Only command 9 touches the view, and the list is refreshed for a new entry
					// only while the first filter choice is selected.
					if (command == 9 && GuiObject.isAlive(this.tableView)) {
						this.tableView.onTableTapped(entry);
						if (flag && GuiObject.isAlive(this.tableFilter)
								&& this.tableFilter.getSelectedIndex() == 0) {
							this.tableView.refresh();
						}

						if (this.isTicketMode()) {
							this.tableView.hideViews();
							StatefulSprite seatButton = (StatefulSprite) this.lobbyPanel
									.findById(AppletFactory.QUICK_SEAT_BUTTON);
							if (GuiObject.isAlive(seatButton)) {
								seatButton.setEnabled(false);
							}
						}
					}
				}
				break;
			// Game update. With no live game GUI, one is created first, the flags are parsed so
			// inLobby is right, and GAMEGUICREATED is reported. In both paths onCommandArgs,
			// traceStep and onLoadDone follow.
			case 6:
				if (this.suppressGameUpdate) {
					log.logVerbose("suppress game update");
					break;
				}

				this.lastCommandArgs = args;
				this.lastActivityTime = this.getTimeMillis();
				// Runs the post-start hook after a reconnect only if a game GUI already exists, so
				// a GUI created just below waits for the next update.
				this.notifyGameStart();
				if (!GuiObject.isAlive(this.gameGui)) {
					this.stopLoopSounds();
					this.parseFlags(args);
					this.createLoadingGui();
					this.setParameter("GAMEGUICREATED", "");
					this.onCommandArgs(args);
					this.traceStep();
					this.onLoadDone();
					break;
				}

				this.onCommandArgs(args);
				this.traceStep();
				this.onLoadDone();
				break;
			// Variables are replaced, not merged. Pairs are read two at a time and a trailing odd
			// element is ignored, so {CURRENCY, X, TICKETS} keeps only CURRENCY.
			case 7:
				this.variables = new Hashtable();

				for (; index + 1 < args.length; index += 2) {
					this.variables.put(args[index], args[index + 1]);
				}

				this.updateTickets();
				break;
			case 8:
				Log2.print("Server version received:");

				for (int i = 0; i + 2 < args.length; i += 3) {
					Log2.print(args[i] + " " + args[i + 1] + " " + args[i + 2]);
				}

				int dot = args[1].indexOf(".");
				if (dot >= 0) {
					this.versionMajor = MathUtil.parseInt(args[1].substring(0, dot));
					int dot2 = args[1].indexOf(".", dot + 1);
					if (dot2 > dot) {
						this.versionMinor = MathUtil.parseInt(args[1].substring(dot + 1, dot2));
						if (args[1].length() > dot2) {
							String rest = args[1].substring(dot2 + 1);
							this.versionPatch = MathUtil.parseInt(rest.indexOf(46) >= 0 ? rest
									.substring(0, rest.indexOf(46)) : rest);
						}
					}
				}

				// reject servers whose major.minor version differs from the client's
				int bad = args.length > 1
						&& !sameRoomPrefix("0", "2.5.3", args[0], args[1]) ? 1 : index;
				// The client's own type and version must likewise match args[3] and args[4].
				// index, still 0, served above as the no-mismatch value.
				bad = args.length > 4
						&& !sameRoomPrefix("" + this.getClientType(), this.getClientVersion(),
								args[3], args[4]) ? 1 : bad;
				if (bad != 0) {
					this.showStateMessage(this.config.getString("loginerror8", ""),
							(String) null);
					this.setParameter("CLOSE", "CommandID.SERVERVERSION");
					this.disconnectAndClose();
				}
				break;
			// Chip data: each value present overwrites the old one, and chipsReceived lets
			// buildLobby add the jackpot display.
			case 10:
				if (args.length > 0) {
					this.chipsReceived = true;
					this.chipValue = MathUtil.parseDouble(args[0]);
					if (args.length > 1) {
						this.jackpotMultiplier = MathUtil.parseDouble(args[1]);
					}

					if (args.length > 2) {
						this.maxBet = MathUtil.parseDouble(args[2]);
					}

					if (args.length > 3) {
						this.jackpotBaseValue = MathUtil.parseDouble(args[3]);
					}

					this.updateJackpot();
				}
				break;
			// Overrides are replaced pair by pair as in command 7. A lobby already on screen is
			// rebuilt so ticket mode and the layout follow the new values.
			case 11:
				this.configOverrides.clear();

				for (; index + 1 < args.length; index += 2) {
					this.configOverrides.put(args[index], args[index + 1]);
				}

				if (this.lobbyPanel != null) {
					this.buildLobby();
				}
				break;
			case 12:
				if (args.length >= 2) {
					this.translations.add(args[0], args[1]);
				}
				break;
			// Round history: each (id, time, count) triple expands to count rows, and only the
			// first row keeps the time. {r1, t, 3} gives {r1, t, "0"}, {r1, "", "1"} and {r1, "",
			// "2"}.
			case 13:
				this.roundList = new Vector();

				for (int i = 0; i + 2 < args.length; i += 3) {
					int count = MathUtil.parseInt(args[i + 2]);

					for (int j = 0; j < count; ++j) {
						this.roundList.addElement(new String[] { args[i],
								j == 0 ? args[i + 1] : "", "" + j });
					}
				}

				this.onRoundHistoryReceived();
				break;
			case 14:
				this.updateRoundTime(args[0], args[1], args[2]);
				this.onRoundTimeChanged();
				break;
			case 15:
				this.suppressGameUpdate = false;
				break;
			// Enter table: the entry is remembered for command 2. When the lobby is on screen, an
			// entry whose count is 0 is selected, scroll and filter state are saved, and the view
			// scrolls to the entry.
			case 33:
				if (args.length != 0) {
					int tableIndex = MathUtil.parseInt(args[0]);
					if (tableIndex >= 0 && tableIndex < this.entries.size()) {
						log.logInfo("ENTERTABLE " + tableIndex);
						ButtonInfo entry = (ButtonInfo) this.entries.elementAt(tableIndex);
						this.pendingEntry = entry;
						if (this.tableView != null && this.tableView.hasParent()) {
							if (entry != null && entry.count == 0) {
								this.tableView.onTableSelected(entry);
							}

							this.pendingTopSelection = this.topScroll.getScrollPosition();
							this.pendingBottomSelection = this.bottomScroll.getScrollPosition();
							this.selectedFilter = GuiObject.isAlive(this.tableFilter) ? this.tableFilter
									.getSelectedIndex() : index;
							this.tableView.scrollToTable(entry);
						}
					}
				}
				break;
			// Subroom list as (seat, a, b) triples followed by the selected seat in the last
			// argument. {0, 5, 2, 1, 3, 1, 1} stores rows 0 and 1 and selects seat 1. Rows beyond
			// the number of triples are cut off. Only command 35 rebuilds the buttons and may show
			// or hide the seat panel.
			case 34:
			case 35:
				if (!this.noLobby) {
					int lastSeat = -1;

					// wasHidden first steps through the triples and later holds the panel's hidden
					// state as 0 or 1.
					int wasHidden;
					for (wasHidden = 0; wasHidden + 2 < args.length; wasHidden += 3) {
						int seat = MathUtil.parseInt(args[wasHidden + 0]);
						int valueA = MathUtil.parseInt(args[wasHidden + 1]);
						int valueB = MathUtil.parseInt(args[wasHidden + 2]);
						if (this.seatRows.size() <= seat + 1) {
							this.seatRows.setSize(seat + 1);
						}

						int[] seatValues = (int[]) ((int[]) this.seatRows.elementAt(seat));
						if (seatValues == null) {
							int[] newValues = new int[] { valueA, valueB };
							this.seatRows.setElementAt(newValues, seat);
						} else {
							seatValues[0] = valueA;
							seatValues[1] = valueB;
						}

						++lastSeat;
					}

					if (this.seatRows.size() > lastSeat + 1) {
						this.seatRows.setSize(lastSeat + 1);
					}

					this.seatIndex = MathUtil.parseIntOr(args[args.length - 1], 0);
					if (command == 35) {
						this.seatPanel.buildButtons(this.seatRows, this.seatIndex);
						wasHidden = this.seatPanel.isHidden() ? 1 : 0;
						// index 1 means the panel should be hidden: there is at most one row, or
						// subrooms are switched off.
						if (this.seatRows.size() <= 1 || !this.isShowSubrooms()) {
							index = 1;
						}

						if (wasHidden != index) {
							this.seatPanel.setHidden(index != 0);
							this.resizeTableContainers(index != 0);
						}
					}
				}
			}

		}
	}

	/**
	 * Loading progress callback, with index of count items done. index equal to a positive count
	 * ends a phase. The first time a splash is wanted, the progress display is swapped for the
	 * splash, and the skin sounds and lobby resources load as a second phase. Otherwise, with no
	 * resource errors, loading completes. Partial calls move the progress bar, but not while a
	 * splash is still pending.
	 */
	@Override
	protected final void onResize(int count, int index) {
		if (index == count && count > 0) {
			double ratio;
			if (this.showSplash && !this.splashShown) {
				this.splashShown = true;
				((ProgressBar2) this.progressBar).stop();
				GuiObject.destroy(this.dialogPanel.getChild(0));
				// The splash image is scaled to the dialog height and centred: a 400 px high image
				// in a 600 px panel gives ratio 1.5, so an 800 px wide image becomes 1200 px.
				ratio = (double) this.dialogPanel.getHeight()
						/ (double) this.splashImage.getPixelHeight();
				int scaledWidth = (int) ((double) this.splashImage
						.getPixelWidth() * ratio);
				this.splashPanel = new Group(this.getGame());
				this.splashPanel.moveToIndex(this.dialogPanel.getIndex());
				new TexturedQuad(this.splashPanel, RgbColor.BLACK);
				new TileSprite(this.splashPanel,
						(this.getGame().getWidth() - scaledWidth) / 2, 0,
						scaledWidth, (int) ((double) this.splashImage
						.getPixelHeight() * ratio), this.splashImage, 0,
						0, this.splashImage.getPixelWidth(),
						this.splashImage.getPixelHeight());
				this.splashOverlay = new StatefulSprite(this.splashPanel, 0,
						0, this.splashPanel.getWidth(),
						this.splashPanel.getHeight());
				// onButtonDown checks this z-order; the overlay stays disabled until
				// activatesplashscreen runs.
				this.splashOverlay.setZOrder(SPLASH_CONTROL_ID);
				this.splashOverlay.setEnabled(false);
				this.loadSkinSounds();
			} else {
				Log2.print("Build: "
						+ this.config.getString("buildtime", "unknown"));
				Log2.print("Branch: "
						+ this.config.getString("branchname", "unknown"));
				Log2.print("Revision: "
						+ this.config.getString("revision", "unknown"));
				// After any failed resource, the error text from onMessage stays on screen and
				// loading does not complete.
				if (this.errorCount <= 0) {
					this.setParameter("LOADING_PROGRESS", "100");
					GuiObject.destroy(this.progressBar);
					if (this.showSplash) {
						this.splashPanel.moveToFront(true);
						this.onLoadingComplete();
						// The splash becomes clickable 2500 ms later through activatesplashscreen.
						this.getScheduler().enqueueAfter(
								new CallbackTask(this,
										"activatesplashscreen"), 2500);
						this.splashMessage = (WrappedText) this.factory.getSplashMessageDescriptor()
								.toComponent(this.splashPanel, this.getOverlay());
					} else {
						this.onLoadingComplete();
					}
				}
			}
		} else if (this.progressBar != null && count > 1
				&& (!this.showSplash || this.splashShown)) {
			// Progress starts at the floor reached by onFocusChanged and covers the rest in a
			// straight line: loadStep 2, count 11 and index 5 give 6 + 94 * 5 / 10 = 53 in integer
			// arithmetic.
			int base = this.loadStep * 3;
			int percent = base + (100 - base) * index / (count - 1);
			this.progressBar.setProgress(percent);
			this.setParameter("LOADING_PROGRESS", "" + percent);
		}

	}

	/**
	 * Wheel input over the table view scrolls the table list. The view's bounds are shifted by the
	 * left margin because lobbyPanel sits that far right. Integer.MAX_VALUE and MIN_VALUE jump to
	 * either end; any other value scrolls by that amount.
	 */
	@Override
	public void onEventInt(Point2 point, int value) {
		super.onEventInt(point, value);
		if (GuiObject.isAlive(this.tableView)) {
			Rectangle bounds = this.tableView.getBounds();
			bounds.setLocation(bounds.x + this.factory.getLeftMargin(), bounds.y);
			if (bounds.contains(point) && this.topScroll != null) {
				if (value == Integer.MAX_VALUE) {
					this.topScroll.scrollToEnd(false);
				} else if (value == Integer.MIN_VALUE) {
					this.topScroll.scrollToEnd(true);
				} else {
					this.topScroll.scrollBy(value);
				}
			}
		}

	}

	/**
	 * Hook called by resetView right after createFactory.
	 */
	protected void onFactoryReady(AppletFactory f1) {
	}

	/**
	 * Picks the jackpot stake as the largest 1, 2, 3, 4 or 5 times a power of ten whose cost stays
	 * within maxBet. CURRENCYFACTOR 1 counts stakes directly; other factors are divided by 100
	 * first, so 100 gives unit 1. With maxBet 250 and unit 1, the stake steps through 5, 50 and
	 * then 200 at scale 100, and the loop stops at scale 1000. If maxBet is below one unit, the
	 * stake stays 1.
	 */
	void updateJackpotLabels(TextButton title, TextButton value) {
		String currency = this.getVariable("CURRENCY", "");
		double factor = MathUtil.parseDouble(this.getVariable(
				"CURRENCYFACTOR", "100"));
		double unit;
		if (factor == 1.0D) {
			unit = factor;
		} else {
			unit = factor / 100.0D;
		}

		double jackpot = 1.0D;
		double scale = 1.0D;

		// largest 1/2/3/4/5 * 10^n step that stays within the maximum bet
		while (scale * unit <= this.maxBet) {
			if (1.0D * scale * unit <= this.maxBet) {
				jackpot = scale * 1.0D;
			}

			if (2.0D * scale * unit <= this.maxBet) {
				jackpot = scale * 2.0D;
			}

			if (3.0D * scale * unit <= this.maxBet) {
				jackpot = scale * 3.0D;
			}

			if (4.0D * scale * unit <= this.maxBet) {
				jackpot = scale * 4.0D;
			}

			jackpot = 5.0D * scale * unit <= this.maxBet ? scale * 5.0D : jackpot;
			scale *= 10.0D;
		}

		title.setText(this.config.formatSingle("jackpotlobbytext",
				this.formatAmount(jackpot, currency, factor, false, true)));
		// The value label shows floor(chipValue times the stake) plus the stake times the base
		// win.
		double base = this.getJackpotBaseWin();
		value.setText(this.formatAmount(
				Math.floor(this.chipValue * jackpot) + jackpot * base, currency,
				factor, false, true));
	}

	/**
	 * Handles a press on any control, recognised by its z-order against the factory's constants.
	 * Each test is separate, so the checks run one after another. Table, quick seat and subroom
	 * presses need isReady, which is false in ticket mode.
	 */
	@Override
	protected void onButtonDown(StatefulSprite button) {
		super.onButtonDown(button);
		this.refreshBannerIfStale();
		// Exit closes through closeToLobbyUrl, which disconnects.
		if (button.getZOrder() == AppletFactory.EXIT_BUTTON) {
			this.clearLobbyPanels();
			this.setPaused(false);
			this.stopLoopSounds();
			this.closeToLobbyUrl();
		}

		// Close or cancel shows the closing text and sets closeUrl, so a later onLost treats the
		// disconnect as a close.
		if (button.getZOrder() == AppletFactory.CLOSE_BUTTON
				|| button.getZOrder() == AppletFactory.CANCEL_BUTTON) {
			this.clearLobbyPanels();
			this.setPaused(false);
			this.stopLoopSounds();
			this.showStateMessage(
					this.config != null ? this.config.getString("closing", "Closing...")
							: "Closing...", (String) null);
			this.closeUrl = this.getLocalizedString("closeurl",
					this.getLocalizedString("relativecloseurl", ""));
			this.onPropertyChanged("controlframe", this.closeUrl);
			this.handleErrorState();
		}

		// Reconnect is ignored while FormatUtils.isFallbackEnabled is true; otherwise it starts
		// 100 ms later through startreconnect.
		if (button.getZOrder() == AppletFactory.RECONNECT_BUTTON
				&& !FormatUtils.isFallbackEnabled()) {
			this.hideErrorDialog();
			this.getScheduler().enqueueAfter(
					new CallbackTask(this, "startreconnect"), 100);
		}

		// Table pick: the table index in the button's user data selects the entry and is sent as
		// command 2. Scroll and filter state are saved for the lobby rebuild.
		if (button.getZOrder() == AppletFactory.TABLE_BUTTON) {
			if (!this.isReady()) {
				return;
			}

			ButtonInfo entry = pendingEntry = (ButtonInfo) this.entries
					.elementAt(((Integer) button.getUserData()).intValue());
			this.pendingTopSelection = this.topScroll.getScrollPosition();
			this.pendingBottomSelection = this.bottomScroll.getScrollPosition();
			this.selectedFilter = GuiObject.isAlive(this.tableFilter) ? this.tableFilter
					.getSelectedIndex() : 0;
			boolean wasFullscreen = this.isFullscreen();
			// Only the first table pick may switch to fullscreen. The lobby is cleared unless it
			// is already fullscreen, setPaused(true) is called as the fullscreen button does
			// outside fullscreen, and autoFullscreen is then switched off.
			if (this.autoFullscreen) {
				if (!wasFullscreen) {
					this.lobbyPanel.clearChildren();
				}

				this.setPaused(true);
			}

			this.autoFullscreen = false;
			Vector args = new Vector();
			args.addElement(button.getUserData().toString());
			this.send(ServerConnection.encodeValue((byte) 2, args));
			// After a switch to fullscreen the lobby was cleared above, so the rest is skipped.
			if (this.isFullscreen() && !wasFullscreen) {
				return;
			}

			this.tableView.scrollToTable(entry);
			this.seatPanel.resetButtons();
			StatefulSprite seatButton = (StatefulSprite) this.lobbyPanel
					.findById(AppletFactory.QUICK_SEAT_BUTTON);
			if (GuiObject.isAlive(seatButton)) {
				seatButton.setEnabled(false);
			}
		}

		// A splash press shows the waiting text and schedules the removesplashscreen callback 1000
		// ms later.
		if (button.getZOrder() == SPLASH_CONTROL_ID) {
			this.splashMessage.setText(this.config
					.getStringOrEmpty("waitsplashscreen"));
			this.getScheduler().enqueueAfter(
					new CallbackTask(this, "removesplashscreen"),
					1000);
		}

		if (button.getZOrder() == AppletFactory.PAYIN_BUTTON) {
			this.openPayinPage();
		}

		if (button.getZOrder() == AppletFactory.HELP_BUTTON) {
			this.openHelpPage();
		}

		// After the toggle, loop sounds restart when sound is now playing, and the icons are
		// updated.
		if (button.getZOrder() == AppletFactory.SOUND_BUTTON) {
			this.toggleSound();
			if (this.getSoundPlayer().isPlaying()) {
				this.startLoopSounds();
			}

			this.updateLobbyButtons();
		}

		// Switches fullscreen on when it is off and off when it is on; a manual switch also
		// cancels the automatic one.
		if (button.getZOrder() == AppletFactory.FULLSCREEN_BUTTON) {
			this.setPaused(!this.isFullscreen());
			if (this.expandOn != null) {
				this.expandOn.setHidden(this.isFullscreen());
				this.expandOff.setHidden(!this.expandOn.isHidden());
			}

			this.autoFullscreen = false;
		}

		// Toggle: at ratio 1.0 the factory zoom factor is applied, otherwise zoom returns to 1.0.
		if (button.getZOrder() == AppletFactory.ZOOM_BUTTON) {
			boolean zoomed;
			if (this.getGameRatio() == 1.0D) {
				zoomed = true;
			} else {
				zoomed = false;
			}

			this.setZoom(zoomed ? this.factory.getZoomFactor() : 1.0D);
			this.zoomInOff.setHidden(!zoomed);
			this.zoomInOn.setHidden(zoomed);
		}

		// Quick seat sends the single byte 29, with the same first-use fullscreen handling as a
		// table pick.
		if (button.getZOrder() == AppletFactory.QUICK_SEAT_BUTTON) {
			if (!this.isReady()) {
				return;
			}

			boolean wasFullscreen = this.isFullscreen();
			if (this.autoFullscreen) {
				if (!wasFullscreen) {
					this.lobbyPanel.clearChildren();
				}

				this.setPaused(true);
			}

			this.autoFullscreen = false;
			this.send(new byte[] { 29 });
			if (this.isFullscreen() && !wasFullscreen) {
				return;
			}

			button.setEnabled(false);
			this.tableView.hideViews();
			this.seatPanel.resetButtons();
		}

		// Subroom: the button's user data, a String, goes out as command 31, and the table list
		// scrolls back to the top.
		if (button.getZOrder() == AppletFactory.SUBROOM_BUTTON
				&& this.isReady()) {
			this.pendingBottomSelection = this.bottomScroll.getScrollPosition();
			this.tableView.setScrollValue(0);
			this.send(ServerConnection.encodeValue((byte) 31, new String[] { (String) button
					.getUserData() }));
			button.setEnabled(false);
			this.tableView.hideViews();
			StatefulSprite seatButton = (StatefulSprite) this.lobbyPanel
					.findById(AppletFactory.QUICK_SEAT_BUTTON);
			if (GuiObject.isAlive(seatButton)) {
				seatButton.setEnabled(false);
			}

			this.seatPanel.resetButtons();
		}

	}

	/**
	 * Does nothing once onRelease has dropped the connection.
	 */
	public void setProxy(ProxyConnection proxy) {
		if (this.connection != null) {
			this.connection.setProxy(proxy);
		}

	}

	/**
	 * Callback target for the tagged CallbackTasks this class schedules; the tag string picks the
	 * action, and unknown tags do nothing.
	 */
	@Override
	public void accept(Object target) {
		if ("framerate".equals(target)) {
			if (this.connection != null) {
				this.connection.deliver(this.getTimeMillis());
			}
		} else if ("deletegui".equals(target)) {
			// deletegui drops the game GUI and then sends the single byte 28.
			this.releaseLoadingGui();
			this.send(new byte[] { 28 });
		} else {
			// Demo timeout, polled every second. It keeps waiting while at most 80000 ms have
			// passed since the demo start, the player is outside the lobby, and either the last
			// activity or the start lies within 15000 ms. With start 0 and activity 10000, time
			// 20000 keeps waiting and time 30000 ends the demo.
			if ("demomode".equals(target)) {
				if (!this.isDemoMode()) {
					return;
				}

				int now = this.getTimeMillis();
				if (now - this.demoStartTime <= 80000
						&& !this.isInLobby()
						&& (now - this.lastActivityTime <= 15000 || now
						- this.demoStartTime <= 15000)) {
					this.postDelayed(new CallbackTask(this, "demomode"),
							1000);
				} else {
					// A black quad is animated over the game; at the end it is committed and
					// deletegui runs. The demo timer restarts and polling resumes after 5000 ms.
					TexturedQuad quad = new TexturedQuad(
							this.getGame(), RgbColor.BLACK);
					int[][] frames = new int[][] { { 1000, 0, 255 } };
					KeyframeAnimator animator = new KeyframeAnimator(
							this.getScheduler(), quad, true, frames);
					animator.addEndListener(new GuiObjectCommitTask(quad));
					animator.addEndListener(new CallbackTask(this,
							"deletegui"));
					animator.start();
					this.demoStartTime = this.getTimeMillis();
					this.postDelayed(new CallbackTask(this, "demomode"),
							5000);
				}
			}

			if ("activatesplashscreen".equals(target)) {
				this.splashOverlay.setEnabled(true);
				this.splashMessage.setText(this.config
						.getStringOrEmpty("touchsplashscreen"));
			}

			if ("startreconnect".equals(target)) {
				this.connectToServer(true);
			}

		}
	}

	/**
	 * Command 8 with the round id, the round number and the flag as "1" or "0".
	 */
	protected final void sendReplayRequest(String roundId, int round,
			boolean flag) {
		log.logInfo("send req replayround");
		Vector args = new Vector();
		args.addElement(roundId);
		args.addElement("" + round);
		args.addElement(flag ? "1" : "0");
		this.send(ServerConnection.encodeValue((byte) 8, args));
	}

	/**
	 * Command 5 carrying one key and one value.
	 */
	public final void sendPair(String key, String value) {
		this.send(ServerConnection.encodeValue(
				(byte) 5, new String[] { key, value }));
	}

	/**
	 * With showerrordialog on, flag true hides the close button and keeps cancel and reconnect;
	 * false hides cancel and reconnect. The content is centred between the side margins: a 1000 px
	 * dialog, margins of 100 and content 400 wide give x = (1000 - 200 - 400) / 2 + 100 = 300.
	 * When the dialog is off, only the STATE parameter carries the text.
	 */
	protected void showErrorDialog(String text, boolean flag) {
		this.stopAllSounds();
		if (this.shouldShowErrorDialog()) {
			Group dialog = (Group) this.factory.getErrorDialogDescriptor().toComponent(
					rootPanel, this.getOverlay());
			if (flag) {
				dialog.findById(AppletFactory.CLOSE_BUTTON).setHidden(
						true);
			} else {
				dialog.findById(AppletFactory.CANCEL_BUTTON).setHidden(
						true);
				dialog.findById(AppletFactory.RECONNECT_BUTTON).setHidden(
						true);
			}

			Group content = (Group) dialog.findById(AppletFactory.DIALOG_CONTENT);
			content.setPosition(
					(dialog.getWidth()
							- (this.factory.getLeftMargin() + this.factory.getRightMargin()) - content
							.getWidth()) / 2 + this.factory.getLeftMargin(),
							(dialog.getHeight() - content.getHeight()) / 2);
			((TextButton) dialog.findById(AppletFactory.DIALOG_TEXT)).setText(text);
			// Focus goes to the dialog, and hideErrorDialog clears it again.
			this.rootPanel.setFocusChild(dialog);
			this.errorDialogShown = true;
		} else {
			this.setParameter("STATE", text);
		}

	}

	/**
	 * Copies an applet argument into the table only when it is set.
	 */
	protected void copyIfPresent(Hashtable table, String key) {
		String value = this.getArg(key);
		if (value != null) {
			table.put(key, value);
		}

	}

	/**
	 * Drops the data without error once the connection is gone.
	 */
	public void send(byte[] data) {
		if (this.connection != null) {
			this.connection.send(data);
		}

	}

	/**
	 * The default parses the flags; a subclass that overrides this decides itself whether inLobby
	 * is updated.
	 */
	protected void onCommandArgs(String[] args) {
		this.parseFlags(args);
	}

	/**
	 * Wheel events go to onEventInt with their rotation, and false is returned in every case.
	 */
	@Override
	public boolean handle(MouseWheelEvent event) {
		if (event.getType() == MouseWheelEvent.MOUSE_WHEEL) {
			this.onEventInt(new Point2(event.getX(), event.getY()),
					event.getWheelRotation());
		}

		return false;
	}

	/**
	 * Key handler, where first is the key name and second the modifiers; keys are written to the
	 * recorder while one runs. Ctrl or shift with t opens a search field, and enter passes its
	 * text to handleTicketCommand. The remaining keys work only with debug logging on. Returns
	 * true when the key was consumed.
	 */
	@Override
	public boolean onPropertyRequest(TextPanel source, String first, String second) {
		boolean result = true;
		if (first != null && second != null) {
			int width;
			int height;
			if (this.recordingWriter != null) {
				this.recordingWriter.writeKeyPressed(first, second);
			}

			// A search panel that has been removed is forgotten, so the shortcut can open a new
			// one.
			if (this.searchPanel != null && !this.searchPanel.hasParent()) {
				this.searchPanel = null;
			}

			if (this.searchPanel == null
					&& Utils.equalsIgnoreCase(first, "t")
					&& this.rootPanel != null
					&& (second.indexOf("ctrl") >= 0 || second
					.indexOf("shift") >= 0)) {
				// 800 by 30, centred horizontally at half the panel height.
				width = 800;
				height = 30;
				this.searchPanel = new TextPanel(
						this.rootPanel, (this.rootPanel.getWidth() - width) / 2,
						this.rootPanel.getHeight() / 2, width, height,
						FontBuilder.create().setFont(FontFace.DEFAULT).setSize(100)
						.build(this.getRenderer()), RgbColor.GRAY,
						RgbColor.WHITE);
			} else if (this.searchPanel != null && first.equals("enter")) {
				this.handleTicketCommand(this.searchPanel.getText().trim());
				this.searchPanel.remove();
			} else if (first.equals("f7") && Log2.isDebugEnabled()) {
				// f7 drops the connection and reports the key as not consumed.
				this.stopLoopSounds();
				if (this.connection != null) {
					this.connection.disconnect();
				}
				result = false;
			} else {
				if (first.equals("f2") && Log2.isDebugEnabled()) {
					this.onProperty("balance", "11455");
				}

				if (first.equals("f3") && Log2.isDebugEnabled()) {
					this.onProperty("sound", "true");
				}

				if (first.equals("f4") && Log2.isDebugEnabled()) {
					this.onProperty("sound", "false");
				}

				// Ctrl or shift with d toggles connection configuration. While it is on, the arrow
				// keys change send and receive delays in 500 ms steps, never below 0, and s, r and
				// d set the disconnect triggers.
				if (Utils.equalsIgnoreCase(first, "d")
						&& ("shift".equals(second) || "ctrl".equals(second))
						&& Log2.isDebugEnabled()) {
					this.connectionConfigMode = !this.connectionConfigMode;
					if (this.connectionConfigMode) {
						this.showMessage("Connection configuration ON");
					} else {
						this.showMessage("Connection configuration OFF");
					}
				} else if (this.connectionConfigMode && this.connection != null) {
					if (first.equals("right") && Log2.isDebugEnabled()) {
						this.sendDelay += 500;
						this.connection.setSendOffset(this.sendDelay);
						this.showMessage("Send delay " + this.sendDelay);
					} else if (first.equals("left") && Log2.isDebugEnabled()) {
						this.sendDelay -= 500;
						if (this.sendDelay < 0) {
							this.sendDelay = 0;
						}

						this.connection.setSendOffset(this.sendDelay);
						this.showMessage("Send delay " + this.sendDelay);
					} else if (first.equals("up") && Log2.isDebugEnabled()) {
						this.receiveDelay += 500;
						this.connection.setReceiveOffset(this.receiveDelay);
						this.showMessage("Receive delay " + this.receiveDelay);
					} else if (first.equals("down") && Log2.isDebugEnabled()) {
						this.receiveDelay -= 500;
						if (this.receiveDelay < 0) {
							this.receiveDelay = 0;
						}

						this.connection.setReceiveOffset(this.receiveDelay);
						this.showMessage("Receive delay " + this.receiveDelay);
					} else if (Utils.equalsIgnoreCase(first, "s")
							&& Log2.isDebugEnabled()) {
						this.connection.setCloseFlags(true, false);
						this.showMessage("Disconnect at send");
					} else if (Utils.equalsIgnoreCase(first, "r")
							&& Log2.isDebugEnabled()) {
						this.connection.setCloseFlags(false, true);
						this.showMessage("Disconnect at receive");
					} else if (Utils.equalsIgnoreCase(first, "d")
							&& Log2.isDebugEnabled()) {
						this.connection.setCloseFlags(false, false);
						this.showMessage("Disable disconnect triggers");
					}

					// Every key in this mode counts as consumed.
					return result;
				}

				if (Log2.isDebugEnabled() && first.equals("S")
						&& second.equals("ctrl") && this.recordingWriter != null) {
					this.recordingWriter.writeScreenShot(this.saveState());
				} else {
					result = false;
				}
			}
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Until ready, every packet gets true. After that, without force and while shouldBlockInput
	 * holds, false comes back as soon as any Byte in the vector is among ignoredCommands, and true
	 * otherwise. All other cases give false.
	 */
	@Override
	public boolean filter(Vector vector, boolean force) {
		boolean result = false;
		if (!this.ready) {
			result = true;
		} else {
			if (!force && this.shouldBlockInput()) {
				for (int i = 0; i < vector.size(); ++i) {
					byte byteValue = (Byte) vector.elementAt(i);
					for (int j = 0; j < this.ignoredCommands.length; ++j) {
						if (byteValue == this.ignoredCommands[j]) {
							return result;
						}
					}
				}

				result = true;
			}

		}
		return result;
	}

	void onRoundHistoryReceived() {
	}

	void onRoundTimeChanged() {
	}

	/**
	 * Runs onPostStart once after markNotifyPending, and only while a game GUI exists; otherwise
	 * the pending flag waits for a later call.
	 */
	void notifyGameStart() {
		log.logVerbose("notify gs:" + this.notifyPending);
		if (this.notifyPending && GuiObject.isAlive(this.gameGui)) {
			this.onPostStart();
			this.notifyPending = false;
		}

	}

	void markNotifyPending() {
		this.notifyPending = true;
	}

	/**
	 * 0 before command 13 has arrived.
	 */
	final int getRoundCount() {
		return this.roundList != null ? this.roundList.size() : 0;
	}

	/**
	 * Removes everything under rootPanel and nulls the panel references; it also lifts the
	 * game-update suppression and stops the loop sounds.
	 */
	protected final void clearLobbyPanels() {
		if (GuiObject.isAlive(this.rootPanel)) {
			this.rootPanel.setFocusChild((Group) null);
			this.rootPanel.clearChildren();
			this.errorDialogShown = false;
		}

		this.suppressGameUpdate = false;
		this.dialogPanel = null;
		this.gameGui = null;
		this.lobbyPanel = null;
		this.stopLoopSounds();
	}

	/**
	 * Reports whether command 10 has delivered chip data.
	 */
	public boolean isLobbyBuilt() {
		return this.chipsReceived;
	}

	void updateLobbyButtons() {
		if (GuiObject.isAlive(this.lobbyPanel)) {
			if (this.getSoundPlayer().isPlaying()) {
				this.soundOnIcon.setHidden(true);
				this.soundOffIcon.setHidden(false);
			} else {
				this.soundOnIcon.setHidden(false);
				this.soundOffIcon.setHidden(true);
			}

		}
	}

	protected void onLobbyEntered() {
	}

	/**
	 * Called at start-up and by command 1.
	 */
	protected void resetLobbyState() {
		this.notifyPending = false;
		this.inLobby = false;
		this.lobbyArg = null;
		this.notifyPending = false;
	}

	protected void updateJackpot() {
		if (GuiObject.isAlive(this.jackpotTitle)
				&& GuiObject.isAlive(this.jackpotValue)) {
			this.updateJackpotLabels(this.jackpotTitle, this.jackpotValue);
		}

	}

	/**
	 * The TICKETS variable formatted as currency, 0 by default.
	 */
	protected void updateTickets() {
		if (GuiObject.isAlive(this.ticketsValue)) {
			this.ticketsValue.setText(this.formatCurrency(MathUtil
					.parseDouble(this.getVariable("TICKETS", "0"))));
		}

	}

	/**
	 * Only the first request counts, until command 2 or resetView resets leaveRequested. With a
	 * lobby and outside demo mode, the server is asked with command 3; otherwise the applet
	 * closes.
	 */
	public final void requestLeaveGame() {
		if (!this.leaveRequested) {
			log.logVerbose("requestleavegame");
			this.leaveRequested = true;
			if (!this.noLobby && !this.demoMode) {
				this.send(ServerConnection.encodeValue((byte) 3, new Vector()));
			} else {
				this.closeToLobbyUrl();
			}

		}
	}

	public final boolean isLeaveRequested() {
		return this.leaveRequested;
	}

	protected final void stopAllSounds() {
		this.getSoundPlayer().stopAll(100);
	}

	/**
	 * Once connected, the automatic fullscreen on the first table pick is dropped.
	 */
	@Override
	protected void onReady() {
		if (this.connectionActive) {
			this.autoFullscreen = false;
		}

	}

	void toggleSound() {
		boolean on;
		if (!this.getSoundPlayer().isPlaying()) {
			on = true;
		} else {
			on = false;
		}

		// both audio engines take the flag as sound on, as their constructors take the setting
		this.getSoundPlayer().setPaused(on);
		this.sendPair("issound", on ? "1" : "0");
		this.setParameter("SOUND", on ? "TRUE" : "FALSE");
	}

	/**
	 * True only for the exact value 10.
	 */
	public final boolean isReliabilityEnabled() {
		return this.getVariable("RELIABILITY", "0").equals("10");
	}

	/**
	 * Any value not starting with '0' (48) counts as true.
	 */
	public boolean isDeepWallet() {
		return this.getVariable("ISDEEPWALLET", "0").charAt(0) != 48;
	}

	/**
	 * Without payinurl, a fixed relative page is opened in the control frame.
	 */
	protected void openPayinPage() {
		this.setPaused(false);
		String url = this.getLocalizedString("payinurl", "");
		if (url != null && url.length() >= 1) {
			this.onPropertyChanged("controlframe", url);
		} else {
			this.onPropertyChanged("controlframe",
					"open.asp?open_w=payin.htm");
		}

	}

	protected void openHelpPage() {
		this.setPaused(false);
		String url = this.getLocalizedString("helpurl", "");
		if (url != null && url.length() >= 1) {
			this.onPropertyChanged("controlframe", url);
		} else {
			this.onPropertyChanged("controlframe",
					"open.asp?open_w=help_icons.htm");
		}

	}

	protected void onLoadDone() {
	}

	/**
	 * Gate for handleCommand.
	 */
	public boolean isStartupPending() {
		return this.connectionActive || this.recordingPlayer != null;
	}

	final boolean isErrorDialogShown() {
		return this.errorDialogShown;
	}

	public boolean hasSplashPanel() {
		return GuiObject.isAlive(this.splashPanel);
	}

	public Group getSplashPanel() {
		return this.splashPanel;
	}

	protected void onSetupComplete() {
	}

	protected final AppletFactory getCasinoFactory() {
		return this.factory;
	}

	public final boolean isInLobby() {
		return this.inLobby;
	}

	public final double getChipValue() {
		return this.chipValue;
	}

	/**
	 * A positive base from command 10 wins over lobbyjackpotbasewin in the config.
	 */
	public final double getJackpotBaseWin() {
		return this.jackpotBaseValue > 0.0D ? this.jackpotBaseValue
				: this.config.getDouble("lobbyjackpotbasewin");
	}

	protected final double getTickets() {
		return MathUtil.parseDouble(this.getVariable("TICKETS", "0"));
	}

	/**
	 * Ticket mode is the override TICKETS equal to 4; it also makes isReady false.
	 */
	protected final boolean isTicketMode() {
		return MathUtil.parseInt(this.getOverride("TICKETS", "0")) == 4;
	}

	@Override
	public boolean isReady() {
		return super.isReady() && !this.isTicketMode();
	}

	/**
	 * Command 9 with no arguments, sent only while inLobby.
	 */
	protected final void sendLeaveIfInLobby() {
		if (this.isInLobby()) {
			this.send(ServerConnection.encodeValue((byte) 9, new String[0]));
		}

	}

	final void sendLobbyRequest() {
		this.send(new byte[] { 10 });
	}

	/**
	 * Resolves closeUrl from closeurl, then relativecloseurl, then an empty string, so it is never
	 * null afterwards and onLost takes the closing branch.
	 */
	void closeToLobbyUrl() {
		if (this.closeUrl == null) {
			this.closeUrl = this.getLocalizedString("closeurl",
					(String) null);
		}

		if (this.closeUrl == null) {
			this.closeUrl = this.getLocalizedString("relativecloseurl",
					(String) null);
		}

		if (this.closeUrl == null) {
			this.closeUrl = "";
		}

		this.disconnectAndClose();
	}

	/**
	 * connectionActive is cleared before disconnecting, so onLost reports a close and not a lost
	 * connection.
	 */
	void disconnectAndClose() {
		this.connectionActive = false;
		this.connection.disconnect();
	}

	/**
	 * True when the value starts with '1' (49) or equals true in any case.
	 */
	boolean shouldShowErrorDialog() {
		String value = this.getLocalizedString("showerrordialog", "1");
		return value.charAt(0) == 49 || Utils.equalsIgnoreCase(value, "true");
	}

	/**
	 * Layout used by showStateMessage: a colour fill and two centred text areas tagged
	 * TOP_TEXT_CONTROL_ID and BOTTOM_TEXT_CONTROL_ID. loadSkinSounds also loads it ahead when
	 * there is no lobby.
	 */
	protected ContainerDescriptor buildSplashLayout() {
		return ContainerDescriptor
				.create()
				.setLocation(0, 0)
				.addChild2(
						ColorFillDescriptor.create().setPosition(0, 0)
								.setColor(ColorBuilder.create().setPresetI()))
				.addChild2(
						TextAreaDescriptor
								.create()
								.setZOrder(TOP_TEXT_CONTROL_ID)
								.setFont2(
										FontBuilder.create().setFont(FontFace.VERDANA)
												.setBold().setSize(150))
								.setTextColor(ColorBuilder.create().setPresetD())
								.setText2("")
								.setLocation(0, 0)
								.setPadding(0, 0, 0, 50)
								.setVerticalAlign(VerticalAlign.CENTER)
								.setHorizontalAlign(HorizontalAlign.CENTER))
				.addChild2(
						TextAreaDescriptor
								.create()
								.setZOrder(BOTTOM_TEXT_CONTROL_ID)
								.setFont2(
										FontBuilder.create().setFont(FontFace.VERDANA)
												.setBold().setSize(150))
								.setTextColor(ColorBuilder.create().setPresetD())
								.setText2("")
								.setLocation(0, 0)
								.setPadding(0, 0, 50, 0)
								.setVerticalAlign(VerticalAlign.CENTER)
								.setHorizontalAlign(HorizontalAlign.CENTER));
	}

	/**
	 * Arguments stored with a new recording: skin, nolobby, issound and showerrordialog, each only
	 * when set.
	 */
	protected Hashtable buildStartupParams() {
		Hashtable hashtable = new Hashtable();
		this.copyIfPresent(hashtable, "skin");
		this.copyIfPresent(hashtable, "nolobby");
		this.copyIfPresent(hashtable, "issound");
		this.copyIfPresent(hashtable, "showerrordialog");
		return hashtable;
	}

	/**
	 * Replay mode needs a replay value of at least two characters.
	 */
	public final boolean isReplayMode() {
		return this.getLocalizedString("replay", "").length() > 1;
	}

	public final boolean isDemoMode() {
		return this.demoMode;
	}

	/**
	 * Stops recording, disposes of and drops the connection, clears all panels and releases the
	 * config and fonts; after this, send and setProxy calls do nothing.
	 */
	@Override
	protected void onRelease() {
		Log2.print("User initiated game stop");
		super.onRelease();
		if (this.recordingWriter != null) {
			this.recordingWriter.stop();
		}

		if (GuiObject.isAlive(this.progressBar)) {
			this.progressBar.clearChildren();
		}

		if (this.connection != null) {
			this.connection.dispose();
			this.connection = null;
		}

		this.connectionActive = false;
		this.clearLobbyPanels();
		this.config = null;
		this.releaseLoadingGui();
		this.rootPanel = null;
		this.textMeasurer = null;
		this.errorDialogShown = false;
		Log2.print("Game stopped");
	}

	/**
	 * From now on handleCommand processes packets, since isStartupPending becomes true.
	 */
	@Override
	public final void onEstablished() {
		log.traceLocation();
		this.connectionActive = true;
		if (!this.isAttached()) {
		}

	}

	/**
	 * A failed connection attempt shows the no-connection text, and handleErrorState runs only
	 * when exitprogramonconnectionerror is set.
	 */
	@Override
	public final void onNotEstablished() {
		log.traceLocation();
		if (this.isAttached()) {
			this.showStateMessage(
					this.config.getString("noconnection", "No connection..."),
					(String) null);
			this.setParameter("ERROR_DESCRIPTION", "NO CONNECTION");
			this.setParameter("GAME_MODE", "ERROR");
			if (this.getIntProperty("exitprogramonconnectionerror", 0) != 0) {
				this.handleErrorState();
			}

		}
	}

	/**
	 * Three outcomes while attached. A pending close shows the closing text and opens closeUrl
	 * when it is not empty. A connection still marked active shows a lost-connection dialog
	 * without the close button. Anything else is a quiet close. A lost connection exits only with
	 * exitprogramonconnectionerror, while a close always goes through handleErrorState.
	 */
	@Override
	public final void onLost() {
		boolean lost;
		if (this.isAttached()) {
			lost = false;
			if (this.closeUrl != null) {
				this.showStateMessage(
						this.config != null ? this.config.getString("closing",
								"Closing...") : "Closing...", (String) null);
				if (this.closeUrl.length() > 0) {
					this.onPropertyChanged("controlframe", this.closeUrl);
				}
			} else if (this.connectionActive) {
				this.showErrorDialog(
						this.config != null ? this.config.getString(
								"connectionlost", "Connection lost...")
								: "Connection lost...", true);
				lost = true;
			}

			this.connectionActive = false;
			this.onDisconnectState(lost);
			if (lost) {
				this.setParameter("ERROR_DESCRIPTION", "DISCONNECTED");
				this.setParameter("GAME_MODE", "ERROR");
				if (this.getIntProperty("exitprogramonconnectionerror", 0) != 0) {
					this.handleErrorState();
				}
			} else {
				this.setParameter("GAME_MODE", "CLOSED");
				this.handleErrorState();
			}

		}
	}

	public MuxClient getConnection() {
		return this.connection;
	}

	/**
	 * Removes the dialog built by showErrorDialog, found by its ERROR_DIALOG id.
	 */
	protected void hideErrorDialog() {
		GuiObject.destroy(this.rootPanel.findById(AppletFactory.ERROR_DIALOG));
		this.rootPanel.setFocusChild((Group) null);
		this.errorDialogShown = false;
	}

	/**
	 * filter uses this: input counts as blocked while the scheduler is blocked or the cursor is
	 * under control.
	 */
	public boolean shouldBlockInput() {
		return this.getScheduler().isBlocked() || this.hasCursorControl();
	}

	public void onPause() {
	}

	@Override
	protected void onSuspend() {
		super.onSuspend();
		this.onPause();
	}

	/**
	 * Sent in the start packet and compared with the server's values in command 8.
	 */
	protected abstract String getClientVersion();

	protected String transformLabel(String s1) {
		return s1;
	}

	/**
	 * Falls back when the table is missing or holds no value for the key.
	 */
	public String getVariable(String key, String fallback) {
		if (this.variables != null) {
			String value = (String) this.variables.get(key);
			if (value != null) {
				fallback = value;
			}
		}

		return fallback;
	}

	@Override
	public final void onPacket(byte command, String[] args) {
		this.handleCommand(command, args);
	}

	/**
	 * Sent in the start packet only when positive.
	 */
	protected abstract int getClientType();

	public String getOverride(String key, String fallback) {
		if (this.configOverrides != null) {
			String value = (String) this.configOverrides.get(key);
			if (value != null) {
				fallback = value;
			}
		}

		return fallback;
	}

	/**
	 * Second load phase after the config. With a lobby it fills ten sound slots: slot 0 starts
	 * with the factory sound, and the config keys sound_lobby0 to sound_lobby9 replace any slot,
	 * including 0. Without a lobby, only the splash layout and ticket panel resources are loaded.
	 */
	protected void loadSkinSounds() {
		int i = 0;
		if (this.config == null) {
			Log2.print("Undefined skin");
		} else {
			this.factory.getTooltipFont().draw(
					this.getOverlay().getResourceManager());
			if (!this.noLobby) {
				this.lobbySounds = new SoundClip[10];
				if (this.factory.getLobbySound() != null) {
					this.lobbySounds[0] = this.loadSound(this.factory.getLobbySound());
				}

				for (; i < this.lobbySounds.length; ++i) {
					String key = "sound_lobby" + i;
					if (this.config.hasValue(key)) {
						this.lobbySounds[i] = this
								.loadSound(this.config.getStringOrEmpty(key));
					}
				}

				this.factory.loadLobbyResources(this
						.getOverlay());
			} else {
				Log2.print("do not load lobby-gfx");
				this.buildSplashLayout().load(this.getOverlay());
				this.factory.getTicketPanelDescriptor().load(
						this.getOverlay());
			}

		}
	}

	@Override
	protected void onButtonHover(StatefulSprite button) {
		this.refreshBannerIfStale();
	}

	/**
	 * SOUND set to true or false, in any case, toggles sound only when the current state differs.
	 * Loop sounds restart only while the lobby is on screen.
	 */
	@Override
	public void onProperty(String key, String value) {
		super.onProperty(key, value);
		if (Utils.toUpperAscii(key).equals("SOUND")) {
			if (Utils.toUpperAscii(value).equals("TRUE")
					&& !this.getSoundPlayer().isPlaying()) {
				this.toggleSound();
				if (GuiObject.isAlive(this.lobbyPanel)) {
					this.startLoopSounds();
				}

				this.updateLobbyButtons();
			} else if (Utils.toUpperAscii(value).equals("FALSE")
					&& this.getSoundPlayer().isPlaying()) {
				this.toggleSound();
				this.updateLobbyButtons();
			}
		}

	}

	final String getRoundId(int index) {
		return ((String[]) this.roundList.elementAt(index))[0];
	}

	/**
	 * A failed resource shows its text and is counted, which stops onResize from completing
	 * loading.
	 */
	@Override
	protected final void onMessage(String text) {
		Log2.print("Resoure failed: " + text);
		this.showStateMessage(
				this.config != null ? this.config.getString("couldnotload",
						"Error. Could not load: ") : "Error. Could not load: ", text);
		++this.errorCount;
		this.setParameter("ERROR_DESCRIPTION", "RESOURCE:" + text);
		this.setParameter("GAME_MODE", "ERROR");
	}

	public void setStateValue(String key, String value) {
		// Forwards only changed values, and the first value for a key is always forwarded.
		if (!value.equals(this.pendingState.get(key))) {
			this.pendingState.put(key, value);
			this.setParameter(key, value);
		}

	}

	/**
	 * CURRENCYFACTOR 1 shows whole units. Any other factor scales the value to hundredths first
	 * and always shows two digits after the separator. Factor 100 turns 1234 into 12 and 34;
	 * factor 1000 turns 1234 into 123.4, shown as 1 and 23.
	 */
	public final String formatCurrency(double value) {
		String currency = this.getVariable("CURRENCY", "");
		double factor = MathUtil.parseDouble(this.getVariable(
				"CURRENCYFACTOR", "100"), 100.0D);
		return factor == 1.0D ? this.formatAmount(value, currency, false,
				true, true) : this.formatAmount(value / (factor / 100.0D),
				currency, true, false, true);
	}

	/**
	 * Empty text while no rounds exist.
	 */
	final String getRoundTime(int index) {
		return this.roundList.size() > 0 ? ((String[]) this.roundList
				.elementAt(index))[1]
				: "";
	}

	@Override
	protected void onPostStart() {
	}

	/**
	 * Skin entries that are options rather than skin files; resetView skips them when building the
	 * config file list.
	 */
	protected boolean isSkinFlag(String flag) {
		return flag.equals("chartwell") || flag.equals("deepwalletuser") || flag.equals("notopbuttons");
	}

	final int getRoundStep(int index) {
		return MathUtil.parseInt(((String[]) this.roundList
				.elementAt(index))[2]);
	}

	/**
	 * Removes both game groups and sets suppressGameUpdate until clearLobbyPanels or command 15
	 * lifts it.
	 */
	protected void releaseLoadingGui() {
		if (GuiObject.isAlive(this.gameGui)) {
			this.gameGui.clearChildren();
			this.gameGui.remove();
		}

		this.gameGui = null;
		if (GuiObject.isAlive(this.secondaryGui)) {
			this.secondaryGui.clearChildren();
			this.secondaryGui.remove();
		}

		this.secondaryGui = null;
		this.suppressGameUpdate = true;
	}

	/**
	 * Connects and then sends two packets in order. Command 33 carries the protocol version, the
	 * client version and a positive client type. The login carries room, player and password. In
	 * replay it adds the player and the second replay field, or the first if there is no second,
	 * and goes out as command 11. Otherwise showsubrooms is added, and the command is 12 in demo
	 * mode, 7 without a lobby and 1 for the lobby.
	 */
	protected void connectToServer(boolean reconnect) {
		log.traceLocation();
		if (reconnect) {
			// A reconnect arms notifyGameStart, so the game is told once the next update arrives
			// with a GUI in place.
			this.markNotifyPending();
		}

		Log2.print("Connecting to: " + this.host + ":" + this.port + " type="
				+ (this.cryptoEnabled ? "crypted" : "plain") + " routing="
				+ this.routing);
		this.connectionActive = false;
		this.connection.setEncrypted(this.cryptoEnabled);
		this.connection.setSendOffset(this.sendDelay);
		// A positive connectionlosterrortimeout, given in seconds, is passed on in milliseconds.
		int timeout = this.getIntProperty("connectionlosterrortimeout", -1);
		if (timeout > 0) {
			this.connection.setSendDelay(timeout * 1000);
		}

		this.connection.connect(this.host, this.port - 300);
		Vector startArgs = new Vector();
		startArgs.addElement("2.5.3");
		startArgs.addElement(this.getClientVersion());
		if (this.getClientType() > 0) {
			startArgs.addElement("" + this.getClientType());
		}

		this.connection.send(ServerConnection.encodeValue(
				(byte) 33, startArgs));
		Vector loginArgs = new Vector();
		loginArgs.addElement("" + this.roomId);
		loginArgs.addElement("" + this.playerId);
		loginArgs.addElement(this.password);
		if (this.isReplayMode()) {
			String[] replayParts = Utils.splitBy(
					this.getLocalizedString("replay", ""), ",");
			if (replayParts.length >= 1) {
				loginArgs.addElement(this.playerId);
				if (replayParts.length >= 2) {
					loginArgs.addElement(replayParts[1]);
				} else {
					loginArgs.addElement(replayParts[0]);
				}

				this.connection.send(ServerConnection.encodeValue(
						(byte) 11, loginArgs));
			}
		} else {
			loginArgs.addElement(this.getLocalizedString("showsubrooms",
					"1"));
			if (this.demoMode) {
				this.connection.send(ServerConnection.encodeValue(
						(byte) 12, loginArgs));
			} else if (this.noLobby) {
				this.connection.send(ServerConnection.encodeValue(
						(byte) 7, loginArgs));
			} else {
				this.connection.send(ServerConnection.encodeValue(
						(byte) 1, loginArgs));
			}
		}

	}

	/**
	 * Prefixes match in any case, while the rest keeps its case and goes out as command 30 or 32,
	 * so "addtickets 5" sends "5". Returns false for anything else.
	 */
	protected boolean handleTicketCommand(String command) {
		boolean handled = true;
		if (Utils.toUpperAscii(command).startsWith("ADDTICKETS ")) {
			this.send(ServerConnection.encodeValue(
					(byte) 30,
					new String[] { command
							.substring("ADDTICKETS ".length()) }));
		} else if (Utils.toUpperAscii(command).startsWith("ADDSESSIONTICKETS ")) {
			this.send(ServerConnection.encodeValue(
					(byte) 32,
					new String[] { command
							.substring("ADDSESSIONTICKETS ".length()) }));
		} else {
			handled = false;
		}

		return handled;
	}

	/**
	 * ch, li and mx get a dot; every other code uses commaseperator from the config.
	 */
	protected String getThousandsSeparator(String code) {
		return code.equals("ch") ? "." : (code.equals("li") ? "." : (code
				.equals("mx") ? "." : this.config.getStringOrEmpty("commaseperator")));
	}

	/**
	 * New game and secondary groups replace the lobby. In demo mode a black quad over the game is
	 * animated and committed at the end.
	 */
	protected void createLoadingGui() {
		log.traceLocation();
		this.clearLobbyPanels();
		this.gameGui = new Group(this.rootPanel);
		this.secondaryGui = new Group(this.rootPanel);
		if (this.isDemoMode()) {
			TexturedQuad quad = new TexturedQuad(this.getGame(),
					RgbColor.BLACK);
			int[][] frames = new int[][] { { 1000, 255, 0 } };
			KeyframeAnimator animator = new KeyframeAnimator(
					this.getScheduler(), quad, true, frames);
			animator.addEndListener(new GuiObjectCommitTask(quad));
			animator.start();
		}

	}

	/**
	 * false raises the progress floor to loadStep times 3 and shows the disclaimer text named by
	 * the disclaimer argument. true resets errorCount, lets the config force noLobby, starts
	 * loading the splash image or the skin sounds, and starts the demo timers.
	 */
	@Override
	protected void onFocusChanged(boolean focused) {
		boolean done = false;
		++this.loadStep;
		if (!focused) {
			int progress = this.loadStep * 3;
			if (GuiObject.isAlive(this.progressBar)) {
				this.progressBar.setProgress(progress);
			}

			String disclaimer;
			if (GuiObject.isAlive(this.disclaimerText)
					&& (disclaimer = this.getArg("disclaimer")) != null) {
				this.disclaimerText.setText(this.config.getString("disclaimer_"
						+ disclaimer, ""));
			}

			this.setParameter("LOADING_PROGRESS", "" + progress);
		} else {
			this.errorCount = 0;
			this.noLobby = this.noLobby
					|| this.config.getInt("nolobby", 0) != 0 ? true : done;
			if (this.showSplash && !this.splashShown) {
				this.splashImage = this.loadImage("splashscreen.jpg");
			} else {
				this.loadSkinSounds();
			}

			this.demoStartTime = this.getTimeMillis();
			this.lastActivityTime = this.demoStartTime;
		}

	}

	/**
	 * Null when there is no config or the key is absent.
	 */
	public final ImageAsset loadSkinImage(String key) {
		return this.config != null && this.config.hasValue(key) ? this
				.loadImage(this.config.getStringOrEmpty(key)) : null;
	}

	protected void traceStep() {
		log.traceLocation();
	}

	protected void onDisconnectState(boolean lost) {
		log.traceLocation();
	}

	/**
	 * A null or empty name gets an empty image from the renderer instead of being parsed.
	 */
	public ImageAsset loadImage(String name) {
		ImageAsset image;
		if (name != null && name.length() != 0) {
			ImageDescriptor descriptor = ImageDescriptor.create()
					.parse(name);
			descriptor.applyTo(this.getRenderer());
			image = descriptor.loadImage(this.getRenderer());
		} else {
			image = this.getRenderer().getImage("", 0, 0, false);
		}

		return image;
	}

	/**
	 * The spec is parsed at scale 1.0 and prepared on the renderer before the font is built.
	 */
	public TextMeasurer loadFont(String name) {
		FontBuilder builder = FontBuilder.create().parseSpec(name, 1.0D);
		builder.draw(this.getRenderer());
		return builder.build(this.getRenderer());
	}
}
