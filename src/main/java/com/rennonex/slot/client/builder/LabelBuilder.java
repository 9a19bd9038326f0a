package com.rennonex.slot.client.builder;

import com.rennonex.slot.client.reel.DelayedReelSoundTrigger;
import com.rennonex.slot.client.reel.ReelSoundTrigger;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.util.MathUtil;

import java.util.Vector;

/**
 * Describes a DelayedReelSoundTrigger: per-line sound keys, the symbol, and an optional final sound
 * queued at the anchor.
 */
public final class LabelBuilder extends ComponentSpec {
	

	private String finalSoundName;
	private String symbolKey;
	private int requiredCount;
	private int anchor;
	private int[] reelIndices;
	private int reelFilter;
	/** The lines. */
	private Vector lines= new Vector();
	private boolean deferred = false;

	protected LabelBuilder() {
		super();
	}

	public static LabelBuilder create() {
		return new LabelBuilder();
	}

	@Override
	public ReelSoundTrigger build(ResourceContext context) {
		DelayedReelSoundTrigger result = null;
		// With no lines, build returns null even when a final sound name is set.
		if(this.lines.size()>0) {
			SoundClip[] sounds = new SoundClip[lines.size()];
			for(int index=0; index<lines.size();index++) {
				String line = (String)lines.elementAt(index);
				if(line!=null) {
					// Null lines stay null in the array, so sound positions match line indices.
					sounds[index] = context.getResourceManager().getLoadedSound(line);	
				}				
			}
			SoundClip finalSound = finalSoundName!=null?context.getResourceManager().getLoadedSound(finalSoundName):null;
			result = new DelayedReelSoundTrigger(this.symbolKey,sounds,context.getSoundPlayer());
			// requiredCount and reelFilter are the last two arguments of setSymbolMetrics.
			result.setRequiredCount(requiredCount);
			result.setReelFilter(reelFilter);
			result.setReelIndices(reelIndices);
			result.queueSound(this.anchor, finalSound);
			result.setDeferred(deferred);
		}
		return result;
	}

	public LabelBuilder setSymbol(char symbol, int requiredCount) {
		// Passes -1 as reelFilter.
		return setSymbolMetrics(symbol, requiredCount, -1);
	}
	public LabelBuilder setSymbolMetrics(char symbol, int requiredCount, int reelFilter) {
		this.symbolKey = MathUtil.charToString(symbol);
		this.requiredCount = requiredCount;
		this.reelFilter = reelFilter;
		return this;
	}

	/**
	 * Grows the line list as needed; skipped indices are null.
	 */
	public LabelBuilder setLine(int index, String key) {
		if(lines.size()<=index) {
			lines.setSize(index+1);
		}
		lines.setElementAt(key, index);
		return this;
	}

	/**
	 * Visits the same keys as build: every non-null line, then the final sound.
	 */
	@Override
	public void release(ResourceContext context) {
		if(lines.size()>0) {
			for(int index=0; index<lines.size();index++) {
				String line = (String)lines.elementAt(index);
				if(line!=null) {
					context.getResourceManager().getSound(line);	
				}				
			}
		}
		if(finalSoundName!=null) {
			context.getResourceManager().getSound(finalSoundName);
		}
	}

	

}
