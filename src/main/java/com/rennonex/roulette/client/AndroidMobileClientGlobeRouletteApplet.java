/*
 * Empty subclass that inherits all of the mobile roulette client's behavior unchanged.
 */
package com.rennonex.roulette.client;

public class AndroidMobileClientGlobeRouletteApplet extends MobileClientGlobeRouletteApplet {
	
}
