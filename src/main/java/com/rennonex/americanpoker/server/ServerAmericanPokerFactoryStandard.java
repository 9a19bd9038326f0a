package com.rennonex.americanpoker.server;

/**
 * Keeps every base default, including StandardStrategy from refreshPlayers.
 */
public class ServerAmericanPokerFactoryStandard extends ServerAmericanPokerFactoryBase {
}
