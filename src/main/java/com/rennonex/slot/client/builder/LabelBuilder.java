package com.rennonex.slot.client.builder;

import com.rennonex.slot.client.reel.DelayedReelSoundTrigger;
import com.rennonex.slot.client.reel.ReelSoundTrigger;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.util.MathUtil;

import java.util.Vector;

/**
 * Describes a DelayedReelSoundTrigger: per-line sound keys, the symbol, and an optional image
 * queued at the anchor.
 */
public final class LabelBuilder extends ComponentSpec {
	

	private String imageName;
	private String symbolKey;
	private int fontSize;
	private int anchor;
	private int[] offsets;
	private int spacing;
	/** The lines. */
	private Vector lines= new Vector();
	private boolean multiline = false;

	protected LabelBuilder() {
		super();
	}

	public static LabelBuilder create() {
		return new LabelBuilder();
	}

	@Override
	public ReelSoundTrigger build(ResourceContext context) {
		DelayedReelSoundTrigger result = null;
		// With no lines, build returns null even when an image name is set.
		if(this.lines.size()>0) {
			SoundClip[] sounds = new SoundClip[lines.size()];
			for(int index=0; index<lines.size();index++) {
				String line = (String)lines.elementAt(index);
				if(line!=null) {
					// Null lines stay null in the array, so sound positions match line indices.
					sounds[index] = context.getResourceManager().getLoadedSound(line);	
				}				
			}
			SoundClip image = imageName!=null?context.getResourceManager().getLoadedSound(imageName):null;
			result = new DelayedReelSoundTrigger(this.symbolKey,sounds,context.getSoundPlayer());
			// fontSize holds the row argument and spacing the dx argument of setSymbolMetrics.
			result.setRequiredCount(fontSize);
			result.setReelFilter(spacing);
			result.setReelIndices(offsets);
			result.queueSound(this.anchor, image);
			result.setDeferred(multiline);
		}
		return result;
	}

	public LabelBuilder setSymbol(char symbol, int row) {
		// Passes -1 as dx.
		return setSymbolMetrics(symbol, row, -1);
	}
	public LabelBuilder setSymbolMetrics(char symbol, int row, int dx) {
		this.symbolKey = MathUtil.charToString(symbol);
		this.fontSize = row;
		this.spacing = dx;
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
	 * Visits the same keys as build: every non-null line, then the image.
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
		if(imageName!=null) {
			context.getResourceManager().getSound(imageName);
		}
	}

	

}
