/*
 * Turns slot events into applet parameters. A STATE_CHANGE message sets one named value, through
 * setStateValue when it is persistent and through setParameter otherwise. A ButtonStateEvent is
 * packed into a single BUTTONSTATE string. Every state value passed on is also kept in states, so
 * clearStates can later blank the ones that were set and put GAME_MODE back to LOBBY.
 */
package com.rennonex.slot.client;

import com.rennonex.casinolobbymanager.client.ClientCasinoStandardApplet;
import com.rennonex.slot.client.event.ButtonStateEvent;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.event.CommandListener;
import com.rennonex.slot.client.event.Message;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.slot.client.gamepanel.ReelMap;
import com.rennonex.logging.Log2;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Forwards state and button events to the applet as wrapper variables.
 */
class AppletStateBridge implements CommandListener {

	private final ClientCasinoStandardApplet applet;

	/**
	 * Holds the last value sent for each state name. Hashtable rejects null keys and null values,
	 * so each STATE_CHANGE needs a non-null name and a non-null value.
	 */
	private final Hashtable states;

	AppletStateBridge(final ClientCasinoStandardApplet anApplet) {
		applet = anApplet;
		states = new Hashtable();
	}

	/**
	 * Maps a GameConsole panel constant to its button name. Any other value gives null, which the
	 * caller skips.
	 */
	private String stateName(final int state) {
		return state == GameConsole.topBar ? "START"
				: state == GameConsole.extraPanel ? "STOP"
						: state == GameConsole.vaultPanel ? "COLLECT"
								: state == GameConsole.winPanel ? "SKIP_COLLECT"
										: state == GameConsole.zonePanel ? "PAYTABLE"
												: state == GameConsole.bonusPanel ? "PAYTABLE_NEXT"
														: state == GameConsole.counterPanel ? "GAMBLE"
																: state == GameConsole.dialPanel ? "GAMBLE_RED"
																		: state == GameConsole.eventPanel ? "GAMBLE_BLACK"
																				: state == GameConsole.framePanel ? "GAMBLE_COLLECTHALF"
																						: state == GameConsole.lowerPanel ? "AUTOPLAY"
																								: state == GameConsole.markerPanel ? "AUTOSTOP"
																										: state == GameConsole.reelsPanel ? "LINES"
																												: state == GameConsole.secondReel ? "BETPERLINE"
																														: state == GameConsole.headerPanel ? "PAYOUT"
																																: state == GameConsole.infoPanel ? "GAME_SELECT"
																																		: null;
	}

	/**
	 * Builds NAME:1 entries from the third list, then NAME:3 entries from the second, joined with
	 * semicolons. For example, topBar in the third list and extraPanel in the second give
	 * "START:1;STOP:3". A disabled reel map publishes an empty string.
	 */
	private void publishButtons(final ReelMap reel,
			final boolean reelEnabled) {
		boolean first = true;
		String result = "";
		if (reelEnabled) {
			for (int i = 0; i < reel.getThirdCount(); i++) {
				final String newState = stateName(reel.getThird(i));
				if (newState != null) {
					if (first) {
						result = newState + ":1";
						first = false;
					} else
						result += ";" + newState + ":1";
				}
			}
			for (int i = 0; i < reel.getSecondCount(); i++) {
				final String newState = stateName(reel.getSecond(i));
				if (newState != null) {
					if (first) {
						result = newState + ":3";
						first = false;
					} else
						result += ";" + newState + ":3";
				}
			}
		} else {
			result = "";
		}
		applet.setParameter("BUTTONSTATE", result);
	}

	public void clearStates() {
		for (final Enumeration keys = states.keys(); keys.hasMoreElements();) {
			final String name = (String) keys.nextElement();
			// Resets only the names that still hold a non-empty value. GAME_MODE is skipped
			// because it gets LOBBY right after the loop.
			if (!((String) states.get(name)).equals("")
					&& !name.equals("GAME_MODE")) {
				applet.setParameter(name, "");
				Log2.debug("WRAPPER: " + name + " ''");
			}
		}
		// Emptying the map keeps the next clearStates from resetting these names again.
		states.clear();
		applet.setParameter("GAME_MODE", "LOBBY");
		Log2.debug("WRAPPER: GAME_MODE LOBBY");
	}

	@Override
	public void onEvent(final SlotEvent event) {
		if (event instanceof Message
				&& event.getType() == SlotEvent.STATE_CHANGE) {
			final Message change = (Message) event;
			final boolean enableState = change.isPersistent();
			String newValue = change.getValue();
			final String newState = change.getName();
			// In spectator or replay mode the GAME_MODE value from the message is replaced, and
			// spectator takes precedence.
			if ("GAME_MODE".equals(newState))
				if (applet.isSpectator())
					newValue = "SPECTATOR";
				else if (applet.isReplayMode())
					newValue = "REPLAY";
			states.put(newState, newValue);
			if (enableState)
				applet.setStateValue(newState, newValue);
			else
				applet.setParameter(newState, newValue);
		}
		if (event instanceof ButtonStateEvent)
			publishButtons(((ButtonStateEvent) event).getButtons(),
					((ButtonStateEvent) event).isEnabled());
	}
}
