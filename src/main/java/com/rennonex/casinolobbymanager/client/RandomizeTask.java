/*
 * Gives each ButtonInfo entry a random state and rerolls it over time, moving the holder logo's
 * source point to the state times the logo height. The constructor seeds a LehmerRandom from the
 * scheduler's current time and assigns every entry a starting state. step skips hidden or
 * invisible entries, always rerolls a state of 2 or 4 and others only with chance 0.1, and ends
 * the task once any holder's logo is no longer alive. tick rerolls every visible entry at once.
 */
package com.rennonex.casinolobbymanager.client;

import com.rennonex.animation.Animator;
import com.rennonex.curves.LehmerRandom;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.TaskScheduler;

import java.util.Vector;

/** randomizes buttons */
class RandomizeTask extends Animator
{
	Vector entries;
	LehmerRandom random;
	int range;
	
	/** constructor */
	RandomizeTask (TaskScheduler sch, Vector entries, int range)
	{
		super (sch, 500, false);
		this.entries = entries;
		random = new LehmerRandom (sch.now ());
		this.range = range;
		for (int i = 0; i < entries.size (); ++i)
			((ButtonInfo) entries.elementAt (i)).state = random.nextUniform (range-1)+1;
	}
	
	/** keep going as long as every attached logo is alive. otherwise return false to be removed from the queue. */
	@Override
	protected boolean step (int msec)
	{
		for (int i = 0; i < entries.size (); ++i)
		{
			ButtonInfo info = (ButtonInfo) entries.elementAt (i);
			// One dead logo stops the whole task, not just this entry.
			if (null != info.holder && !GuiObject.isAlive (info.holder.logo))
				return false;
			if (null != info.holder && info.holder.logo.isHidden ())
				continue;
			if (!info.visible)
				continue;
			if (!random.chance (0.1) && 4 != info.state && 2 != info.state)
				continue;
			int newstate = random.nextUniform (range-1)+1;
			// A roll is pushed off 2 or 4 when the old state was 2 or 4, and otherwise lowered by
			// one unless it landed on 2 or 4; e.g. old state 3 and a roll of 1 gives 0, which then
			// becomes 2.
			if ((4 == info.state || 2 == info.state) && (2 == newstate || 4 == newstate))
				++newstate;
			if (4 != info.state && 2 != info.state && 2 != newstate && 4 != newstate)
				--newstate;
			if (newstate == 0)
				newstate = 2;
			if (null != info.holder)
				info.holder.logo.setSourcePoint (0, newstate*info.holder.logo.getHeight ());
			info.state = newstate;
		}
		return true;
	}
	
	/** puts all lobby icons into random states. */
	public void tick ()
	{
		for (int i = 0; i < entries.size (); ++i)
		{
			ButtonInfo info = (ButtonInfo) entries.elementAt (i);
			if (null != info.holder && info.holder.logo.isHidden ())
				continue;
			if (!info.visible)
				continue;
			// Same reroll rules as step, but applied to every visible entry with no chance test.
			int newstate = random.nextUniform (range-1)+1;
			if ((4 == info.state || 2 == info.state) && (2 == newstate || 4 == newstate))
				++newstate;
			if (4 != info.state && 2 != info.state && 2 != newstate && 4 != newstate)
				--newstate;
			if (newstate == 0)
				newstate = 2;
			if (null != info.holder)
				info.holder.logo.setSourcePoint (0, newstate*info.holder.logo.getHeight ());
			info.state = newstate;
		}
	}
}
