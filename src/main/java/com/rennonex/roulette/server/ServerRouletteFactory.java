/*
 * Uses every setting of ServerRouletteFactoryBase unchanged.
 */
package com.rennonex.roulette.server;

public class ServerRouletteFactory extends ServerRouletteFactoryBase
{
}
