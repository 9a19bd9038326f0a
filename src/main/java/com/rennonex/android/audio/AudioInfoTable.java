/*
 * Reads a text table of asset paths and sizes into a map keyed by path. Each size is registered
 * under the .mp3, .ogg and .wav forms of the name, but only for the forms FileFactory reports as
 * existing. getInfo then looks a path up in that map.
 */
package com.rennonex.android.audio;

import com.rennonex.android.base.FileFactory;
import com.rennonex.android.base.GameLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class AudioInfoTable {
	HashMap infos;
	
	public AudioInfoTable(String table) {
		infos = new HashMap();
		InputStream input = null;
		try {
			input = FileFactory.openStream(table, false);
		} catch (IOException e) {
			e.printStackTrace();
			// If the table cannot be opened, the map stays empty and every lookup returns null.
			return;
		}
		
		BufferedReader reader = new BufferedReader(new InputStreamReader(input));
		String line;
		
		try {
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if(!line.equals("")) {
					// Splits on a single whitespace character, so two spaces between the fields
					// give three parts and the load fails with IllegalArgumentException once
					// finally has closed the reader. A non-numeric size throws
					// NumberFormatException.
					String[] entry = line.split("\\s");					
					if(entry.length != 2) {
						throw new IllegalArgumentException("Illegal file size format");
					} else {
						String path = entry[0];
						AudioInfo f = new AudioInfo();
						f.fileSize = Integer.valueOf(entry[1]);
						if (FileFactory.exists(path))
							infos.put(path, f);
						// also register the entry under the .ogg name
						path = path.replace(".mp3", ".ogg");
						if (FileFactory.exists(path))
							infos.put(path, f);
						// and under the .wav name
						path = path.replace(".ogg",".wav");
						// For "sfx/hit.mp3 2048" the keys tried are sfx/hit.mp3, sfx/hit.ogg and
						// sfx/hit.wav, and all of them share one AudioInfo object.
						if (FileFactory.exists(path))
							infos.put(path, f);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public AudioInfo getInfo(String key) {
		if(infos == null) 
			throw new NullPointerException("Audio Info has not been constructed / loaded yet");
		if(!infos.containsKey(key)) {
			if(GameLog.debug) {
				GameLog.logVerbose("AudioInfo is not present in the list. Update the list ("+key+")");
			}
			// An unknown key returns null and is logged only when GameLog.debug is set.
			return null;
		}	
		return (AudioInfo)infos.get(key);
	}
}
