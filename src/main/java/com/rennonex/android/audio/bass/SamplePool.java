/*
 * Channel pool for .wav assets that loads the sample once, at construction, and gives its handle
 * to its SampleChannel instances. The file comes from StorageManager's storage when it is there,
 * and otherwise from the APK assets through FileFactory. If neither has it, the handle stays 0 and
 * the channels get no sound.
 */
package com.rennonex.android.audio.bass;

import android.content.Context;

import com.rennonex.android.base.FileFactory;
import com.rennonex.downloader.StorageManager;
import com.un4seen.bass.BASS;

public class SamplePool extends BassChannelPool {
	private int sampleHandle;
	private BASS.BASS_SAMPLE sampleInfo;
	
	public SamplePool(Context context, Object source, String path) {		
		super(context, source, path);
		loadSample(context);
	}
	
	private void loadSample(Context context) {
		if(StorageManager.exists(path)) {
			String filePath = StorageManager.getExistingFile(path).getAbsolutePath();
			sampleHandle = BASS.BASS_SampleLoad(filePath, 0, 0, 10, 0);
			if(sampleHandle == 0) {
				BassEngine.logError(path, "BASS_SampleLoad");
			}
		} else {
            if(FileFactory.exists(path)) {
                // remove "/" from beginning of filename, if it does exist
                String p = path;                                
                // Asset paths are relative to the assets root, so the leading slash must go before
                // the lookup.
                if(p.startsWith("/")) p = p.substring(1);
                
                // load file from assets folder
                BASS.Asset a = new BASS.Asset(context.getAssets(), p);
                sampleHandle = BASS.BASS_SampleLoad(a, 0, 0, 10, 0);
                if(sampleHandle == 0) {
                    BassEngine.logError(path, "BASS_SampleLoad");
                }
            } else {
			    BassEngine.log("ERROR> media not found: " + path);
            }
        }

		// Sample details are fetched only for a loaded sample, and sampleInfo is left null if the
		// query fails.
		if(sampleHandle != 0) {
			sampleInfo = new BASS.BASS_SAMPLE();
			if(!BASS.BASS_SampleGetInfo(sampleHandle, sampleInfo)) {
				sampleInfo = null;
			} 
		}
	}
	
	@Override
	public int getHandle() {
		return sampleHandle;
	}

	@Override
	protected BassChannel createChannel(Context context, Object source) {
		return new SampleChannel(context, source);
	}

}
