/*
 * Immutable pair of a bet amount and a boolean flag; the constructor stores bet and flag but not
 * win.
 */
package com.rennonex.americanpoker.client;

public final class BetAmount {
	
	private final double amount;
	private final boolean flag;
	public BetAmount(double win, double bet, boolean flag){
		amount = bet;
		this.flag = flag;
	}
	
	public double getAmount(){
		return amount;
	}
	public boolean isFlag() {
		return flag;
	}
}
