/*
 * Defines the int event types of the slot client in three groups (input, server and notices), plus
 * console panel aliases, and a base event that holds only its type. Many names are aliases of
 * another constant, so two names can reach a listener as the same number. All are compile-time
 * constants, so a listener can switch on getType, but only one name per value may appear as a
 * case.
 */
package com.rennonex.slot.client.event;

/**
 * An event of the slot client: an int type, handed through the CommandSink to its listeners.
 * Subclasses carry a payload. Names that stand for the same event share one value; several kinds
 * share the MESSAGE value and are told apart by their class.
 */
public class SlotEvent {

    // input: buttons, keys and the wrapper
    public static final int SPIN = 1;
    public static final int COLLECT = 2;
    public static final int AUTOPLAY = 3;
    public static final int START_AUTOPLAY = AUTOPLAY;
    public static final int STOP_AUTO = 4;
    public static final int STOP_AUTOPLAY = STOP_AUTO;
    /**
     * STOP_AUTO, STOP_AUTOPLAY and CANCEL are all 4, and a switch that lists two of them as cases
     * does not compile, because duplicate case labels are rejected.
     */
    public static final int CANCEL = STOP_AUTO;
    public static final int BET_PER_LINE = 5;
    public static final int LINES = 6;
    public static final int WAIT = 7;
    public static final int NEXT_PAGE = 8;
    public static final int TYPE_PREVIOUS = 9;
    public static final int GAMBLE_START = 10;
    public static final int PICK_RED = 11;
    public static final int GAMBLE_LEFT = PICK_RED;
    public static final int PICK_BLACK = 12;
    public static final int GAMBLE_RIGHT = PICK_BLACK;
    /**
     * PICK_BLACK_ALT has its own value, 13, so a check for PICK_BLACK (12) does not match it.
     */
    public static final int PICK_BLACK_ALT = 13;
    /**
     * A collect during the gamble arrives as COLLECT (2), so by type alone listeners cannot tell
     * it from a collect after a spin.
     */
    public static final int GAMBLE_COLLECT = COLLECT;
    public static final int SHOW_PAYOUT = 15;
    public static final int SHOW_GAME_SELECT = 16;
    public static final int REPLAY = 17;
    public static final int PAYOUT_FINISHED = 18;
    public static final int FORWARD = 19;
    public static final int AUTO_SPIN = 20;
    public static final int BONUS_PICK = 21;
    public static final int PENDING = 22;
    // a shake to start (SlotFeatureListener.onShake): the spin it stands for
    public static final int RESUME = SPIN;

    // from the server (client.input)
    public static final int BET = 30;
    public static final int RESULT_R = 31;
    public static final int RESULT_DEFAULT = 32;
    public static final int HOLD = 33;
    public static final int GAMBLE = 34;
    public static final int REEL_WIDTH = 35;
    public static final int REEL_HEIGHT = 36;
    public static final int INDEX = 37;

    // notices of the controller, states and view
    public static final int MESSAGE = 40;
    /**
     * STATE_CHANGE through TEXT_CHANGED all equal MESSAGE (40); a Message and a TextEvent both
     * report 40, so a listener checks instanceof before reading the payload.
     */
    public static final int STATE_CHANGE = MESSAGE;
    public static final int SETTING = MESSAGE;
    public static final int PARAMETER_EVENT = MESSAGE;
    public static final int TEXT = MESSAGE;
    public static final int TEXT_CHANGED = MESSAGE;
    public static final int AUTOPLAY_START = 41;
    public static final int AUTOPLAY_STOP = 42;
    public static final int SPINS_LEFT = 43;
    public static final int FREE_SPINS = 44;
    public static final int ROUND_END = 45;
    public static final int BET_CHANGED = 46;
    public static final int BET_UPDATED = 47;
    public static final int BET_STAKE_UPDATED = 48;
    public static final int BET_CONFIRMED = 49;
    public static final int RESET_REELS = 50;
    public static final int REEL_STOP = 51;
    public static final int REEL_STOP_ALL = 52;
    /**
     * TYPE_STOP equals SPIN (1), so a stop request and a spin press share one type, as do RESUME
     * and TOP_BAR.
     */
    public static final int TYPE_STOP = SPIN;
    public static final int REEL_STOPPED = 53;
    public static final int ALL_REELS_STOPPED = 54;
    public static final int SPIN_STARTED = 55;
    public static final int VALUE_CHANGED = 56;
    public static final int RESULT_UPDATED = 57;
    public static final int WIN_CHANGED = 58;
    public static final int WIN_UPDATE = 59;
    public static final int WIN_END = 60;
    public static final int READY_WIN = 61;
    public static final int CONTROLS_ENABLED = 62;
    public static final int CONTROLS_DISABLED = 63;
    public static final int JACKPOT_CHANGED = 64;
    public static final int DIALOG_OPENED = 65;
    public static final int DIALOG_CLOSED = 66;
    public static final int FEATURE_REQUEST = 67;
    public static final int SYMBOL_SHOWN = 68;

    // console panels (paytable.EventForwarder): a console button's event is the input it stands for
    public static final int OFFSET = LINES;
    /**
     * SPEED is the only panel constant with a value of its own, 71, which lies outside the input
     * group.
     */
    public static final int SPEED = 71;
    public static final int SELECTION = BET_PER_LINE;
    public static final int LOWER_PANEL = AUTOPLAY;
    public static final int MARKER_PANEL = STOP_AUTO;
    public static final int VAULT_PANEL = COLLECT;
    /**
     * COUNTER_PANEL takes GAMBLE (34) from the server group, while every other panel constant
     * except SPEED takes an input value.
     */
    public static final int COUNTER_PANEL = GAMBLE;
    public static final int EVENT_PANEL = PICK_BLACK;
    public static final int DIAL_PANEL = PICK_RED;
    public static final int GRID_PANEL = WAIT;
    public static final int BONUS_PANEL = NEXT_PAGE;
    public static final int TOP_BAR = SPIN;
    public static final int FRAME_PANEL = GAMBLE_START;
    public static final int HEADER_PANEL = SHOW_PAYOUT;
    public static final int INFO_PANEL = SHOW_GAME_SELECT;

    /**
     * Set once in the constructor; subclasses add their payload but cannot change the type.
     */
    private final int type;

    public SlotEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        // Prints the runtime class and the number; for example, a SlotIntEvent of type 5 gives
        // com.rennonex.slot.client.event.SlotIntEvent(5), and aliases such as BET_PER_LINE and
        // SELECTION print alike.
        return getClass().getName() + "(" + type + ")";
    }
}
