/*
 * Hands out random ints from one shared Random, created lazily on first use.
 */
package com.rennonex.geom;

import java.util.Random;

public class RandomUtil {
	
	private static Random random = null;
	
    public static int nextInt() {
    	ensureRandom();
    	return random.nextInt();
    }
	
	private static void ensureRandom() {
		if (random == null)
			random = new Random();
	}
}
