/*
 * Sets up the lobby server for roulette tables: each table gets a new RouletteGame, and every
 * other method returns a fixed value, such as 1 to 16 players and the six accepted game types.
 */
package com.rennonex.roulette.server;

import com.rennonex.casinolobbymanager.casino.GameTable;
import com.rennonex.casinolobbymanager.casino.JackpotRoom;
import com.rennonex.casinolobbymanager.casino.LobbyServer;

public class ServerRouletteFactoryBase extends LobbyServer
{
public GameTable createGame(JackpotRoom room)
{
return new RouletteGame();
}
public String getVersion()
{
return "1.6.4";
}
/**
 * Reports every room as empty, whatever its players.
 */
public boolean isRoomEmpty(JackpotRoom room)
{
return true;
}
public int getGameId()
{
return 56;
}
public String getServerName()
{
return "Roulette";
}
protected int getMaxPlayers()
{
return 16;
}
public int[] getGameTypes()
{
return new int[] { 128, 129, 192, 191, 294, 295 };
}
protected int getMinPlayers()
{
return 1;
}
protected boolean isLargeRoom()
{
return false;
}
public ServerRouletteFactoryBase()
{
}
}
