/*
 * Holds the launch values read from a Bundle (game id, room id, online flag, rebuy) and builds the
 * string arguments handed to an applet. buildAppletArgs merges three sources into the same bundle:
 * the ShellConfig item carried in it, user preferences from Settings, and the display size and
 * screen layout taken from GameActivity. The other callbacks are empty hooks for subclasses, and
 * isEnabled just reports the online flag.
 */
package com.rennonex.android.main;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;

import com.rennonex.android.base.Settings;
import com.rennonex.android.base.model.Environment2;
import com.rennonex.android.base.model.ServiceClient;
import com.rennonex.android.shell.ShellConfig.Item;

public abstract class AppletSessionBase {

	protected String gameId;

	protected String roomId;

	protected boolean online;

	protected long rebuy;

	/**
	 * Missing keys fall back to the Bundle defaults: null for the two ids, false for ONLINE and 0
	 * for REBUY.
	 */
	public AppletSessionBase(Bundle args) {
		gameId = args.getString("gameid");
		roomId = args.getString("roomid");
		online = args.getBoolean("ONLINE", false);
		rebuy = args.getLong("REBUY");
	}

	/**
	 * Fills and returns the bundle it is given. That bundle must already hold a ShellConfig.Item
	 * under "appletconfigparcelable", because the item's fields are read without a null check.
	 * Every value is stored as a string; most flags use "1"/"0", but the two mp2 booleans use
	 * "true"/"false".
	 */
	public Bundle buildAppletArgs(Bundle args) {
		Item item = (Item) args
				.getParcelable("appletconfigparcelable");

		// Online sessions get only autopayin. Offline sessions get a fixed player id, and also
		// debug when the environment is not LIVE.
		if (online) {
			args.putString("autopayin", "1");
		} else {
			args.putString("playerid", "10");

			if (ServiceClient.getEnvironment() != Environment2.LIVE) {
				args.putString("debug", "1");
			}
		}

		args.putString("loglevel", "2");
		args.putString("roomid", roomId);
		args.putString("nolobby", "1");
		args.putString("closeonexit", "");
		args.putString("LOADING_SPLASH", item.loadingSplash);
		args.putString("menubox", Integer.toString(item.menuBox));
		args.putString("slotname", Integer.toString(item.slotName));
		args.putString("gameid", item.gameId);
		args.putString("issound",
				com.rennonex.android.base.Settings.isSoundEnabled() ? "1"
						: "0");
		args.putString("reelspeed", Integer
				.toString(com.rennonex.android.base.Settings.getSpeed()));
		args.putString("reelrunduration", Integer
				.toString(com.rennonex.android.base.Settings
						.getReelRunDuration()));
		args.putString("reelstopdelay", Integer
				.toString(com.rennonex.android.base.Settings
						.getReelStopDelay()));

		// Needs a live GameActivity instance to read the display and configuration.
		Display dis = GameActivity.getInstance().getWindowManager()
				.getDefaultDisplay();

		int width = 0;
		int height = 0;
		// Display.getSize exists only from API 13 (HONEYCOMB_MR2); older devices use the
		// deprecated getWidth and getHeight.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();

			dis.getSize(size);
			
			width = size.x;
			height = size.y;
		} else {
		width = dis.getWidth();
		height = dis.getHeight();
		}

		Configuration c = GameActivity.getInstance().getResources().getConfiguration();
		
		// The masked size is compared as a number, so SMALL, NORMAL and UNDEFINED layouts all fall
		// below LARGE.
		if( ((c.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) ){
			// smaller screens get the enlarged paytable and banner
			args.putString("bigpaytable", "1");
			args.putString("bigbanner", "1");
		}
		
		// 320*480 is 153600 pixels. A 480x320 display qualifies; an 800x480 display (384000) does
		// not.
		if(height*width<=320*480){
			args.putString("biggamble", "1");
		}
		
		args.putString("bigbutton", "1");

		args.putString("mobilegamble", "1");

		args.putString("mobilepaytable", "1");

		args.putString("showerrordialog", "0");

		args.putString("usenativeevents", "1");

		args.putString("notooltip", "1");
		
		args.putString("hideprogressbar", "1");

		// The popup flag is "1" only on the first globeroulette start with a width under 1100 (for
		// example 1080). The stored flag is cleared right after it is read.
		if(item.gameId.contains("globeroulette") && width < 1100){
			args.putString("showgloberoulettepopup", Settings.isFirstGloberouletteStart() ? "1" : "0");
			Settings.setFirstGloberouletteStart(false);
		}
		
		
		float pmobileconsole = 0.0f;
		
		// NORMAL and LARGE layouts give 0.2 and XLARGE gives 0.14. Small or undefined layouts keep
		// 0, so the key is left out.
		switch (c.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			pmobileconsole = 0.2f;
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			pmobileconsole = 0.2f;
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			pmobileconsole = 0.14f;
			break;
		}
		
		if(pmobileconsole > 0.0f)
			args.putString("pmobileconsole", Float.toString(pmobileconsole));
		
		args.putString("mp2DeckSpeed", Float.toString(Settings.getMp2DeckSpeed()));
		args.putString("mp2AutoHold", Boolean.toString(Settings.isMp2AutoHold()));
		args.putString("mp2Gambler", Boolean.toString(Settings.isMp2Gambler()));

		return args;
	}

	public void onAttach(PanZoomController controller) {

	}

	public void onStart() {
	}

	public void onNotice(String string) {
	}

	public void onEvent(String string) {
	}

	/**
	 * Online sessions count as enabled.
	 */
	public boolean isEnabled() {
		return online;
	}
}
