/*
 * Reads the time-limited voting link from the "voting" settings element.
 */
package com.rennonex.android.shell;

import org.json.JSONObject;

public class VotingUrl extends TimedUrl {

	public VotingUrl(JSONObject aRoot) {
		super(aRoot, "voting");
	}

}
