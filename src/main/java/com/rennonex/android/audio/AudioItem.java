/*
 * Common state for a playable clip: the source fixed at construction, an optional AudioInfo, the
 * asset path and a handle. equals accepts only AudioItem instances and then defers to SoundClip.
 */
package com.rennonex.android.audio;

import com.rennonex.ui.widget.SoundClip;

public abstract class AudioItem extends SoundClip {
	protected final Object source;
	protected AudioInfo info;
    public String path;
    public int handle;
    
    public static int instanceCount = 0;
    
    public AudioItem(Object source) {    	
    	this.source = source;
    }
    
    public void setInfo(AudioInfo i) {
    	info = i;
    }
    
    public void setPath(String p) {
    	path = p;
    }
    
    @Override
    public boolean equals(Object o) {
    	if(!(o instanceof AudioItem)) return false;
    	return super.equals(o);
    }
}
