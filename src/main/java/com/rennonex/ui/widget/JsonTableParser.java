/*
 * Flattens the lines of a brace-separated, JSON-like text into a flat key table. It concatenates
 * every line from the reader, splits the text at each opening brace, and turns each segment into a
 * list of tokens. The second token is read as a numeric id. Each following key/value pair is
 * stored in the caller's table under "JSON:<id>:<key>".
 */
package com.rennonex.ui.widget;

import com.rennonex.util.MathUtil;
import com.rennonex.util.Utils;

import java.util.Hashtable;

class JsonTableParser {
	private static Hashtable entryTable;

	private static Hashtable sharedTable;

	private Hashtable cachedTable;

	private Hashtable typeTable;

	public JsonTableParser() {
		JsonTableParser.entryTable = new Hashtable();
		JsonTableParser.sharedTable = new Hashtable();
	}

	public void parseInto(LineReader lineReader, Hashtable table) {
		String wholeDoc = "";
		for (int i = 0; i < lineReader.lineCount(); i++)
			wholeDoc = wholeDoc + lineReader.getLine(i);
		String[] segs = Utils.splitBy(wholeDoc, "\\{");

		String[] raws = new String[segs.length];

		JsonTableParser.entryTable = new Hashtable();
		JsonTableParser.sharedTable = new Hashtable();
		typeTable = new Hashtable();
		cachedTable = new Hashtable();
		for (int i = 0; i < segs.length; i++) {
			String seg = segs[i];
			// Longer separators are replaced before their shorter forms. For example, "id: 7,
			// name: 'Box', w: 4" becomes "id§7§ name§Box§ w§4", which trims to id 7 with name=Box
			// and w=4.
			seg = Utils.replaceAll(seg, ": '", "§");
			seg = Utils.replaceAll(seg, ": ", "§");
			seg = Utils.replaceAll(seg, "',", "§");
			seg = Utils.replaceAll(seg, ",", "§");
			String[] pairs = Utils.splitBy(seg, "§");
			for (int j = 0; j < pairs.length; j++)
				pairs[j] = pairs[j].trim();
			if (pairs.length >= 2) {
				String k = pairs[1];
				int id = MathUtil.parseInt(k, -1);
				if (id > -1) {
					// The first token is never used. A trailing key with no value, and any empty
					// key, is skipped.
					for (int j = 2; j + 1 < pairs.length; j += 2) {
						k = pairs[j];
						if (!k.equals("")) {
							table.put("JSON" + ":" + id + ":" + k, pairs[j + 1]);
						}
					}

				}
			}
		}
	}

}
