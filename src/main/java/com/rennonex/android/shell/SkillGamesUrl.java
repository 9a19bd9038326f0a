/*
 * Reads the time-limited skill games link from the "skillgames" settings element.
 */
package com.rennonex.android.shell;

import org.json.JSONObject;

public class SkillGamesUrl extends TimedUrl {

	public SkillGamesUrl(JSONObject aRoot) {
		super(aRoot, "skillgames");
	}
	
	
}
