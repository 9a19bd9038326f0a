package com.rennonex.casinolobbymanager.casino;

import java.util.Vector;

	/** a list with a counter that defines, *which* entries will be counted. */
	public class CountingList
	{
		public Vector players = new Vector ();
		public Vector tables = new Vector ();
		private boolean countValid = false;
		private int cachedCount = 0;
		
		/**
		 * Counts the entries of the tables vector whose GameTable is empty. Every element must
		 * be a GameTable. The result is cached until invalidate() is called.
		 */
		public int countActive ()
		{
			if (countValid)
				return cachedCount;
			cachedCount = 0;
			for (int i = 0; i < tables.size (); ++i)
				if (((GameTable) tables.elementAt (i)).isEmpty ())
					++cachedCount;
			countValid = true;
			return cachedCount;
		}
		
		public void invalidate ()
		{
			countValid = false;
		}
	}
