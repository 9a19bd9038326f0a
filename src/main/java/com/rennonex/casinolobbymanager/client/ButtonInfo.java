package com.rennonex.casinolobbymanager.client;

import com.rennonex.util.MathUtil;
import com.rennonex.util.Utils;

/** data required for the buttons. */
class ButtonInfo
{
	int index;
	int count = 0;
	int bonus;
	String config = ""; // comma-separated configuration string
	String description = "";
	String title = "";
	int state = 0;    // spin state
	int position;
	LobbyLayout holder = null;  // button data holder
	boolean visible;  // button visible?
	boolean enabled;  // button enabled?
	int timer;
	SpinTimer spinTimer;
	Integer tag;
	String label;
	
	/** digit following 'B' in the configuration, at most bonusStages-1. */
	int getBonusCount (int bonusStages)
	{
		// Only the first 'B' followed by a digit is read. Values are capped
		// only above, e.g. "B7" with 4 stages gives 3.
		int ix = config.indexOf ("B");
		while (ix >= 0 && (ix+1 >= config.length () || config.charAt (ix+1) < '0' || config.charAt (ix+1) > '9'))
			ix = config.indexOf ("B", ix+1);
		if (ix < 0) return 0;
		int x = ((int) config.charAt (ix+1))-((int) '0');
		if (x < bonusStages) return x; else return bonusStages-1;
	}
	
	String getLabel ()
	{
		// Returns the text after the first part starting with 'L'. An empty part throws on charAt.
		String [] vsParts = Utils.splitBy (config,",");
		for (int j = 0; j < vsParts.length; ++j)
			if ('L' == vsParts [j].charAt (0))
				return vsParts [j].substring (1);
		return "";
	}
	
	int getTimeout ()
	{
		String [] vsParts = Utils.splitBy (config,",");
		for (int j = 0; j < vsParts.length; ++j)
			if ('T' == vsParts [j].charAt (0))
				return MathUtil.parseInt (vsParts [j].substring (1));
		return 0;
	}
	
	boolean hasWild ()
	{
		// 'W' followed by a comma, or ending the config.
		return -1 != (config + ",").indexOf ("W,");
	}
}
