package com.rennonex.americanpoker.server;

import com.rennonex.curves.RandomBase;

public class AdaptedStrategy extends StandardStrategy
{
	public AdaptedStrategy(RandomBase r)
	{
		super(r);
	}
	
	
	/**
	 * @param mod1 flag handed to a newly created entry
	 * @param betUnit the stake
	 * @param hand identifies the hand
	 * @return the stat entry for stake and hand, created as CachedJackpotEntry on first use
	 */
	@Override
	protected JackpotEntry getStat(boolean mod1, long betUnit, String hand)
	{
		long position = this.normalizeStake(betUnit);
		long max = this.computeMaxStake(position);
		long min = this.computeMinStake(position);
		
		// Uses the same key and creation rule as StandardStrategy. Only the entry type differs, so
		// stakes that normalize alike still share one entry.
		JackpotEntry entry = (JackpotEntry)cache.get(position + "/" + hand);
		if(entry == null)
		{
			entry = new CachedJackpotEntry(random, mod1, position + "/" + hand, hand, position, max, min);
			cache.put(position + "/" + hand, entry);
		}
		
		return entry;
	}
}
