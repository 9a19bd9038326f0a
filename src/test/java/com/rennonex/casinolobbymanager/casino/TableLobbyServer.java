package com.rennonex.casinolobbymanager.casino;

/** A lobby whose tables are plain CasinoGames: the session part every game's server shares. */
public class TableLobbyServer extends LobbyServer
{
    @Override
    public GameTable createGame(JackpotRoom room) { return new CasinoGame(); }

    @Override
    public String getVersion() { return "3.0.25"; }

    @Override
    public int getGameId() { return 234; }

    @Override
    public String getServerName() { return "AmericanPoker"; }

    /** no jackpot, as for the table games */
    @Override
    public boolean isRoomEmpty(JackpotRoom room) { return true; }
}
