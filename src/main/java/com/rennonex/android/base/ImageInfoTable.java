package com.rennonex.android.base;

import com.rennonex.graphics.IntPair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * The image index, read from one or more tables; an entry of a later table replaces the earlier
 * one. Each non-blank line is "path width height scale repeatx repeaty", the flags 0 or 1. A
 * table that cannot be opened adds nothing.
 */
public class ImageInfoTable {
	HashMap infos = new HashMap();

	public ImageInfoTable(String[] tables) {
		for (int i = 0; i < tables.length; i++) {
			InputStream input;
			try {
				input = FileFactory.openStream(tables[i], false);
			} catch (IOException e) {
				continue;
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(input));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (!line.equals("")) {
						String[] entry = line.split("\\s+");
						if (entry.length != 6) {
							throw new IllegalArgumentException("Illegal image info format: " + line);
						}
						ImageInfo info = new ImageInfo();
						info.size = new IntPair(Integer.parseInt(entry[1]), Integer.parseInt(entry[2]));
						info.scale = entry[3].equals("1");
						info.c = entry[4].equals("1");
						info.d = entry[5].equals("1");
						infos.put(entry[0], info);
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
	}

	/**
	 * Returns null for a path that is not in the index.
	 */
	public ImageInfo getImageInfo(String path) {
		return (ImageInfo) infos.get(path);
	}
}
