/*
 * Collects win records from menu lines and hands them to the slot model once per packet.
 * onPacketStart empties the vector. Each select call parses one line into a SingleWin subtype,
 * chosen by its first field, and appends it. onPacketEnd copies the records into an array in
 * arrival order, swapping in jackpot-carrying line wins when the reel strip has jackpots, then
 * calls setSymbols and empties the vector again.
 */
package com.rennonex.slot.client;

import java.util.Vector;

import com.rennonex.util.Utils;

/**
 * This menu sets the wins.
 * Format is:
 * <code>
 * menu:l,c,o,:d,m
 * [show()]
 * :d,details
 * m,payout,count[,details]
 * l,symbol,startReel,symbols,multi,payout,calcCash,free,step[,details]
 * c|o,symbol,count,step,payout,calcCash,freeSpin,games[,details]
 * [hide()]
 * </code>
 */
public final class EffectListHandler extends OptionMenu {

	private final SlotReelModel slot;
	private final Vector effects;

	public EffectListHandler(SlotReelModel slot) {
		this.slot = slot;
		effects = new Vector();
	}

	/**
	 * Counts commas and adds one, so "m,2.5,3" gives 3 and "m,2.5,3,x" gives 4; select compares
	 * this with the index of the optional trailing details field to decide whether to read it or
	 * pass null.
	 */
	private int countFields(String line) {
		int count = 0;
		for (int i = 0; i < line.length(); i++) {
			if (',' == line.charAt(i))
				count++;
		}
		return count + 1;
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#select(java.lang.String)
	 */
	@Override
	public void select(String line) {
		SingleWin hit;
		String command = Utils.getCsvField(line, 0);
		if (":d".equals(command)) {
			hit = new DetailsOnlyWin(Utils.getCsvField(line, 1));
		} else if ("m".equals(command)) {
			double  payout = Utils.getDoubleField(line, 1);
			int count = Utils.getIntField(line, 2);
			String details = countFields(line) > 3 ? Utils.getCsvField(line, 3) : null;
			hit = new MultiplierWin(payout, count, details);
		} else if ("l".equals(command)) {
			char symbol = Utils.getCsvField(line, 1).charAt(0);
			int startReel = Utils.getIntField(line, 2);
			int symbols = Utils.getIntField(line, 3);
			int multi = Utils.getIntField(line, 4);
			double payout = Utils.getDoubleField(line, 5);
			double calcCash = Utils.getDoubleField(line, 6);
			int free = Utils.getIntField(line, 7);
			int step = Utils.getIntField(line, 8);
			String details = countFields(line) > 9 ? Utils.getCsvField(line, 9) : null;
			// Jackpots are passed as null here. onPacketEnd adds them from the reel strip.
			hit = new LineWin(symbol, symbols, step, startReel, multi, payout,
				calcCash, free, null, details);
		} else {
			// Any command other than ":d", "m" and "l" lands here; only "o" sets the auto flag, so
			// "c" builds the same record with auto false.
			boolean auto = "o".equals(command);
			char symbol = Utils.getCsvField(line, 1).charAt(0);
			int count = Utils.getIntField(line, 2);
			int step = Utils.getIntField(line, 3);
			double payout = Utils.getDoubleField(line, 4);
			double calcCash = Utils.getDoubleField(line, 5);
			int freeSpin = Utils.getIntField(line, 6);
			int games = Utils.getIntField(line, 7);
			String details = countFields(line) > 8 ? Utils.getCsvField(line, 8) : null;
			hit = new ScatterWin2(symbol, games, count, auto, step, payout, calcCash, freeSpin, details);
		}
		effects.addElement(hit);
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#getOptions()
	 */
	@Override
	public String[] getOptions() {
		String[] options = { "l", "c", "o", ":d", "m" };
		return options;
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#onPacketStart()
	 */
	@Override
	public void onPacketStart() {
		effects.setSize(0);
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#onPacketEnd()
	 */
	@Override
	public void onPacketEnd() {
		// Line wins are rebuilt rather than changed, so the reel strip's jackpot list is attached
		// only here, after select has stored them with null jackpots.
		int length = effects.size();
		SingleWin[] hits = new SingleWin[length];
		for (int i = 0; i < length; i++) {
			SingleWin hit = (SingleWin) effects.elementAt(i);
			// line wins get the jackpots of the reel strip
			if (slot.getReelStrip().hasJackpots() && hit instanceof LineWin) {
				hit = new LineWin(hit.symbol, ((LineWin) hit).reelIndex, hit.startReel, hit.count, hit.freeSpins,
					hit.multiplier, hit.cash, hit.games, slot.getReelStrip().getJackpots(), hit.getDetails());
			}
			hits[i] = hit;
		}
		slot.setSymbols(hits);
		// Cleared after the array is handed over, so the next packet starts with an empty vector.
		effects.setSize(0);
	}
}
