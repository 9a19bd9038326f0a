package com.rennonex.downloader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Base class for file manifests used in package downloads
 */
public abstract class FileManifest
{

	protected Hashtable entries;

	public Collection values()
	{
		return this.entries.values();
	}

	/**
	 * Get a list of the files that need to be downloaded to synchronize with another (i.e.
	 * remote) index
	 *
	 * @param remote
	 * @return
	 */
	public Collection diff(FileManifest remote)
	{
		// Returns remote entries that are missing locally, differ in hash or size, or exist
		// locally without the present flag. Entries found only locally are never reported.
		Collection result = new ArrayList();
		Iterator i = remote.entries.values().iterator();
		while (i.hasNext())
		{
			FileEntry e = (FileEntry) i.next();
			if (!this.entries.containsKey(e.path))
			{
				result.add(e);
			}
			else
			{
				FileEntry l = (FileEntry) this.entries.get(e.path);
				if (!l.equals(e) || !l.present)
					result.add(e);
			}
		}
		return result;
	}

	/**
	 * Set the file entry's presence flag
	 *
	 * @param f
	 * @param present
	 */
	public void setPresent(FileEntry f, boolean present)
	{
		// Paths not in this manifest are ignored.
		if (this.entries.containsKey(f.path))
		{
			((FileEntry) this.entries.get(f.path)).present = present;
		}
	}

	/**
	 * Check whether the manifest has any entries in it
	 *
	 * @return
	 */
	public boolean hasEntries()
	{
		// A null table counts as having no entries.
		return this.entries != null && this.entries.size() > 0;
	}

}
