package com.rennonex.slot.client;

import java.util.Vector;

import com.rennonex.util.Utils;

/**
 * This menu sets the game options (symbols, lines, jackpots, ...)
 * Lines are:
 * <code>
 * :n,name
 * :l,linepattern
 * :i,index
 * :j,symbol,value,value,text
 * :r,reelindex,string
 * :s,value
 * :u,symbols
 * :w,symbol,num,len,payout
 * :b,count,multiplier,...
 * :a,freespins,bonus
 * :g,minbet,maxbet,maxwin
 * </code>
 */
public final class SymbolConfigHandler extends OptionMenu {

	/**
	 * These vectors exist only between onPacketStart and onPacketEnd. Lines :l, :i, :j, :r and :w must arrive
	 * in that window.
	 */
	private Vector layouts; // CellSet
	private Vector symbolIndexes; // Integer
	private Vector symbolChars; // Vector of char[] per reel
	private Vector payLines; // PayoutRule
	private Vector features; // FeatureTrigger

	private final GameConfig config;
	private final PayoutMeter symbols;

	/**
	 * Create a new message handler which can construct a command/option menu.
	 * @param config the game configuration
	 * @param symbols the payout meter
	 */
	public SymbolConfigHandler(GameConfig config, PayoutMeter symbols) {
		this.config = config;
		this.symbols = symbols;
	}


	/**
	 * Convert a codepattern to a CellSet.
	 * Symbols are:
	 * - : 1
	 * _ : 2
	 * ^ : 0
	 * V : 3
	 * 1-9 : gap of that many columns
	 * a-x : type (defaults to 0)
	 * @param type the code to decode
	 * @return the CellSet description
	 */
	static CellSet parseLayout(String type) {
		// Each character takes one index. A digit n also shifts later cells n-1 columns further.
		// In "-3_", '-' is column 0 row 1, and '_' lands at column 4 row 2.
		int[] cols = new int[type.length()];
		int[] rows = new int[cols.length];
		// Counts the gap characters, which the compress step drops.
		int cellRows = 0;
		int shift = 0;
		for (int i = 0; i < cols.length; i++) {
			// basic definition - gaps must be set individually
			cols[i] = i + shift;
			switch (type.charAt(i)) {
				case ('-'):
					rows[i] = 1;
					break;
				case ('^'):
					rows[i] = 0;
					break;
				case ('_'):
					rows[i] = 2;
					break;
				case ('V'):
					rows[i] = 3;
					break;
				default: {
						int chr = type.charAt(i);
						// Any character outside these ranges keeps the default row 0 and still
						// occupies a column.
						if (chr >= '1' && chr <= '9') { // gap
							rows[i] = -1;
							chr -= '0';
							shift += chr - 1;
							cellRows++;
						} else if (chr >= 'a' && chr <= 'x') { // symbol type
							// Letters map to rows from 0 upward, e.g. 'c' gives 2.
							rows[i] = chr - 'a';
						}
					}
			}
		}
		// Gap entries are marked with row -1 and removed. Columns of later cells already include
		// the shift.
		if (cellRows > 0) { // compress
			int[] tmpCol = new int[cols.length - cellRows];
			int[] tmpRow = new int[tmpCol.length];
			int index = 0;
			for (int i = 0; i < cols.length; i++) {
				if (rows[i] != -1) {
					tmpCol[index] = cols[i];
					tmpRow[index] = rows[i];
					index++;
				}
			}
			cols = tmpCol;
			rows = tmpRow;
		}
		return new CellSet(cols, rows);
	}


	private static int countFields(String line) {
		int count = 0;
		for (int i = 0; i < line.length(); i++) {
			if (',' == line.charAt(i))
				count++;
		}
		return count + 1;
	}

	private char[] toChars(String string) {
		char[] temp = new char[string.length()];
		for (int i = 0; i < temp.length; i++) {
			temp[i] = string.charAt(i);
		}
		return temp;
	}

	@Override
	public void select(String line) {
		// Lines shorter than two characters are ignored. The key is the second character, since
		// every option starts with ':'.
		if (line == null || line.length() < 2) return;
		switch (line.charAt(1)) {
			case ('n') :
				// game name
				config.setName(Utils.getCsvField(line, 1));
				System.out.println("Initialization of slot: " + config.getName());
				break;
			case ('l') :
				// line
				CellSet layout = parseLayout(Utils.getCsvField(line, 1));
				layouts.addElement(layout);
				break;
			case ('i') :
				// Wrapped in Integer because a Vector only holds objects.
				symbolIndexes.addElement(new Integer(Utils.getIntField(line, 1)));
				break;
			case ('a') :
				// free spins
				config.setFreeSpins(Utils.getIntField(line, 1));
				config.setFreeSpinsBonus(Utils.getIntField(line, 2));
				break;
			case ('b') :
				// multipliers
				int multiCount = Math.max(0, Math.min(Utils.getIntField(line, 1), countFields(line) - 2));
				int[] multis = new int[multiCount];
				for (int i = 0; i < multis.length; i++)
					multis[i] = Utils.getIntField(line, i + 2);
				// An empty list passes null, not an empty array.
				if (multis.length != 0)
					config.setMultipliers(multis);
				else 
					config.setMultipliers(null);
				break;
			case ('j') :
				// jackpot
				char symbol = Utils.getCsvField(line, 1).charAt(0);
				int triggerReel = Utils.getIntField(line, 2);
				int triggerMatch = Utils.getIntField(line, 3);
				String text = Utils.getCsvField(line, 4);
				FeatureTrigger jack = new FeatureTrigger(symbol, triggerReel, triggerMatch, text);
				features.addElement(jack);
				break;
			case ('r') :
				// row of a reel
				int index = Utils.getIntField(line, 1);
				// Reel rows may arrive in any reel order. The vector is padded with nulls up to
				// the index, and rows for one reel append in arrival order.
				if (index >= symbolChars.size())
					symbolChars.setSize(index + 1); // add null's at end
				if (symbolChars.elementAt(index) == null) // create reel definition
					symbolChars.setElementAt(new Vector(), index);
				((Vector) symbolChars.elementAt(index)).addElement(toChars(Utils.getCsvField(line, 2)));
				break;
			case ('s') :
				// initial credit and percent
				int percent = Utils.getIntField(line, 1);
				// The same field value goes to both the config and the payout meter.
				config.setInitialCredit(percent);
				symbols.setPercent(percent);
				break;
			case ('u') :
				// symbols
				String counts = Utils.getCsvField(line, 1);
				char[] temp = new char[counts.length()];
				for (int i = 0; i < temp.length; i++)
					temp[i] = counts.charAt(i);
				config.setSymbols(temp);
				// Config and meter receive the same array instance.
				symbols.setSymbols(temp); // update
				break;
			case ('w') :
				// Holds the first character of field 1.
				char length = Utils.getCsvField(line, 1).charAt(0);
				int lines = Utils.getIntField(line, 2);
				int reach = Utils.getIntField(line, 3);
				double value = Utils.getDoubleField(line, 4);
				// a negative reach sets the flag
				boolean wild = true;
				if (reach < 0) {
					reach *= -1;
				} else {
					wild = false; 
				}
				PayoutRule line2 = new PayoutRule(length, lines, reach, value, wild, symbols);
				payLines.addElement(line2);
				break;
			case ('g') :
				config.setMinBet(Utils.getIntField(line, 1));
				config.setMaxBet(Utils.getIntField(line, 2));
				config.setMaxWin(Utils.getIntField(line, 3));
				break;
			default :
				break;
		}
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#getOptions()
	 */
	@Override
	public String[] getOptions() {
		String[] options = { ":n", ":l", ":i", ":j", ":r", ":u", ":w", ":s", ":b", ":a", ":g" };
		return options;
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#onPacketStart()
	 */
	@Override
	public void onPacketStart() {
		// Fresh vectors on each show. Values set directly on the config, such as name or bets
		// limits, are not reset here.
		layouts = new Vector();
		symbolIndexes = new Vector();
		symbolChars = new Vector();
		payLines = new Vector();
		features = new Vector();
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#onPacketEnd()
	 */
	@Override
	public void onPacketEnd() {
		// Each list is applied only when non-empty, so a menu without e.g. :l lines keeps the
		// earlier config value.
		if (layouts.size() > 0) {
			CellSet[] temp = new CellSet[layouts.size()];
			for (int i = 0; i < layouts.size(); i++) {
				temp[i] = (CellSet) layouts.elementAt(i);
			}
			config.setLines(temp);
		}
		if (symbolIndexes.size() > 0) {
			int[] temp = new int[symbolIndexes.size()];
			for (int i = 0; i < temp.length; i++) {
				temp[i] = ((Integer) symbolIndexes.elementAt(i)).intValue();
			}
			config.setBets(temp);
		}
		if (symbolChars.size() > 0) {
			// Every reel index from 0 up to the highest must have had at least one :r line, since
			// padded slots hold null.
			char[][][] temp = new char[symbolChars.size()][][];
			for (int i = 0; i < temp.length; i++) {
				Vector vector = (Vector) symbolChars.elementAt(i);
				temp[i] = new char[vector.size()][];
				for (int j = 0; j < vector.size(); j++) {
					temp[i][j] = (char[]) vector.elementAt(j);
				}
			}
			config.setReels(temp);
		}
		if (payLines.size() > 0) {
			PayoutRule[] temp = new PayoutRule[payLines.size()];
			for (int i = 0; i < temp.length; i++) {
				temp[i] = (PayoutRule) payLines.elementAt(i);
			}
			config.setFeatures(temp);
		}
		if (features.size() > 0) {
			FeatureTrigger[] temp = new FeatureTrigger[features.size()];
			for (int i = 0; i < temp.length; i++) {
				temp[i] = (FeatureTrigger) features.elementAt(i);
			}
			config.setJackpots(temp);
		}
		// Released at the packet end. The next onPacketStart creates new vectors.
		layouts = null; // reset
		symbolIndexes = null;
		symbolChars = null;
		payLines = null;
		features = null;
	}
}
