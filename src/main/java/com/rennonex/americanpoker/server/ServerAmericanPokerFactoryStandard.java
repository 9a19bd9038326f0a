package com.rennonex.americanpoker.server;

/**
 * Keeps every base default, including StandardStrategy from createStrategy.
 */
public class ServerAmericanPokerFactoryStandard extends ServerAmericanPokerFactoryBase {
}
