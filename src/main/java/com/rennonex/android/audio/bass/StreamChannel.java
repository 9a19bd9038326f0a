/*
 * BassChannel that opens a fresh BASS file stream from its pool's path on every load, preferring
 * StorageManager's copy over the packaged asset. It frees that stream when the channel is cleared.
 */
package com.rennonex.android.audio.bass;

import android.content.Context;

import com.rennonex.android.base.FileFactory;
import com.rennonex.downloader.StorageManager;
import com.un4seen.bass.BASS;

public class StreamChannel extends BassChannel {
	
	public StreamChannel(Context context, Object source) {
		super(context, source);
	}
	
	public void loadStream(Context context) {
		// With a null context nothing is opened.
		if(context != null) {		
			
			if(StorageManager.exists(pool.path)) {				
				String filePath = StorageManager.getExistingFile(pool.path).getAbsolutePath();
				handle = BASS.BASS_StreamCreateFile(filePath, 0, 0, 0);
				if(handle == 0) {
					BassEngine.logError(pool.path, "BASS_StreamCreateFile");
				} 
			} else if(FileFactory.exists(pool.path)) {			
				// remove "/" from beginning of filename, if it does exist
				String p = pool.path;
				if(p.startsWith("/")) p = p.substring(1);
				
				// load file from assets folder
				BASS.Asset a = new BASS.Asset(context.getAssets(), p);
				handle = BASS.BASS_StreamCreateFile(a, 0, 0, 0);
				if(handle == 0) {			
					BassEngine.logError(pool.path, "BASS_StreamCreateFile");
				}
			} else {
				BassEngine.log("ERROR> media not found: " + pool.path);
			}
			
			// Fetch total playing time of sound
			lengthBytes = BASS.BASS_ChannelGetLength(handle, 0);
			lengthSeconds = BASS.BASS_ChannelBytes2Seconds(handle, lengthBytes);
		}
	}

	@Override
	protected void loadChannel(Context context, BassChannelPool pool) {
		loadStream(context);
	}
	
	@Override
	protected void clearHandle() {
		// Frees the native stream before zeroing the handle, because each load creates a new one;
		// the base version only zeroes it.
		if (handle != 0) {
			if(!BASS.BASS_StreamFree(handle)) {
				BassEngine.logError(pool.path, "BASS_StreamFree");
			} 
			handle = 0;
		}
	}
}
