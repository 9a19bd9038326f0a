/*
 * Lobby server base for American Poker tables that builds and resets one game per room and sets
 * fixed limits and identifiers. Subclasses change the strategy type, whether room data is
 * requested and cheat mode. createStrategy is called once while the factory is built.
 */
package com.rennonex.americanpoker.server;

import com.rennonex.casinolobbymanager.casino.GameTable;
import com.rennonex.casinolobbymanager.casino.JackpotRoom;
import com.rennonex.casinolobbymanager.casino.LobbyServer;
import com.rennonex.logging.Log2;

public class ServerAmericanPokerFactoryBase extends LobbyServer {

	protected boolean cheatCodesEnabled = false;

	/*
	 * initialization
	 */

	public ServerAmericanPokerFactoryBase() {
		// Runs the subclass override of createStrategy before subclass field initializers have
		// run.
		createStrategy().announce();
	}

	public StandardStrategy createStrategy() {
		return new StandardStrategy(getActiveRng());
	}

	@Override
	public GameTable createGame(JackpotRoom jackpotRoom) {
		ServerAmericanPokerGame game = new ServerAmericanPokerGame(this);

		// Each game is reset before the lobby receives it.
		game.reset();

		return game;
	}

    @Override
    public JackpotRoom createRoom(String roomName) {

        if (roomName != null && !roomName.equals("")) {
        }

        return super.createRoom(roomName);
    }

	@Override
	public String getVersion() {
		return "3.0.25";
	}

	/*
	 * configuration
	 */

	@Override
	public boolean isRoomEmpty(JackpotRoom game) {
		return true;
	}

	@Override
	public int getGameId() {
		return 234;
	}

	@Override
	public String getServerName() {
		return "AmericanPoker";
	}

	@Override
	protected int getMaxPlayers() {
		return 35;
	}

	public boolean requestRoomData() {
		return false;
	}

	public boolean isCheatMode() {
		// The message prints at most once per factory because the flag stays set, while the result
		// follows debug mode on every call.
		if (!cheatCodesEnabled && Log2.isDebugMode()) {
			cheatCodesEnabled = true;
			System.out.println("> cheat codes ENABLED... (----->>>>> should NOT appear on LIVE SERVERS <<<<<-----)");
		}

		return Log2.isDebugMode();
	}
}
