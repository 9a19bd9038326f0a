/*
 * Persists download state in two SQLite tables, files (one row per asset path) and games (one row
 * per package name), through the shared LocalFilesHelper. Each method takes the singleton helper
 * and locks on it, so calls from different threads run one at a time against the database.
 * Downloader records a game as in progress with saveGame, writes each verified file with saveFile
 * under the id from getGameId, and then marks the game ready. isGameReady, getGameHash and isEmpty
 * read that state back.
 */
package com.rennonex.downloader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles database read/write access on file basis for asset downloads
 */
public class DownloadDatabase
{

	/**
	 * Save file information to local database
	 * 
	 * @param f
	 * @param gameID
	 */
	public static void saveFile(Context context, FileEntry f, int gameID)
	{
		LocalFilesHelper localFilesHelper = LocalFilesHelper.getInstance(context);

		// A null helper or database makes the method do nothing, and the caller is not told.
		if (localFilesHelper != null)
			synchronized (localFilesHelper)
			{
				SQLiteDatabase writableDatabase = localFilesHelper.getWritableDatabase();

				if (writableDatabase != null)
				{
					Cursor query = writableDatabase.rawQuery("select * from files where path=?1", new String[] { f.path });
					// An existing row for the path is updated in place; path is UNIQUE, so a
					// second insert for the same path would be rejected.
					if (query.getCount() != 0)
					{
						// Placeholders are numbered, so ?1 is 1 (present), ?2 the path and ?3 the
						// hash; the update always marks the file present and leaves size and
						// gameID as stored.
						String args[] = { String.valueOf(1), f.path, f.hash };
						writableDatabase.execSQL("UPDATE files set present=?1, hash=?3 where path=?2", args);
					}
					else
					{
						ContentValues contentValues = new ContentValues();
						contentValues.put("path", f.path);
						contentValues.put("size", f.size);
						contentValues.put("hash", f.hash);
						// New rows start with lastmodified and shared_file at 0 and take present
						// from the entry itself.
						contentValues.put("lastmodified", 0);
						contentValues.put("present", f.present ? 1 : 0);
						contentValues.put("gameID", gameID);
						contentValues.put("shared_file", 0);
						writableDatabase.insert("files", null, contentValues);
					}
					query.close();

					writableDatabase.close();
				}
			}
	}

	public static void saveGame(Context context, String name, String hash, boolean ready)
	{
		LocalFilesHelper localFilesHelper = LocalFilesHelper.getInstance(context);
		if (localFilesHelper != null)
			synchronized (localFilesHelper)
			{
				SQLiteDatabase writableDatabase = localFilesHelper.getWritableDatabase();

				if (writableDatabase != null)
				{
					final Cursor q = writableDatabase.rawQuery("select * from games where name=?1", new String[] { name });
					// Same update-or-insert pattern as saveFile, keyed on the UNIQUE game name;
					// the update binds ready as the string "1" or "0".
					if (q != null && q.getCount() != 0)
					{
						String args[] = { hash, String.valueOf(ready ? 1 : 0), name };
						writableDatabase.execSQL("UPDATE games set hash=?1, ready=?2 where name=?3", args);
					}
					else
					{
						ContentValues v = new ContentValues();
						v.put("name", name);
						v.put("hash", hash);
						v.put("ready", ready);
						writableDatabase.insert("games", null, v);
					}
					if (q != null)
						q.close();

					writableDatabase.close();
				}
			}
	}

	/**
	 * Remove a list of files and mark the corresponding games as "not ready"
	 * 
	 * @param files
	 */
	public static void removeFiles(Context context, final List<Integer> files)
	{
		// An empty list returns at once, so no query with an empty IN list is ever built.
		if (files.size() == 0)
			return;

		LocalFilesHelper localFilesHelper = LocalFilesHelper.getInstance(context);
		if (localFilesHelper != null)
			synchronized (localFilesHelper)
			{
				SQLiteDatabase writableDatabase = localFilesHelper.getWritableDatabase();

				if (writableDatabase != null)
				{

					final ArrayList<Integer> games = new ArrayList<Integer>();
					final StringBuilder questionMarks = new StringBuilder();
					questionMarks.append("(");
					final String[] fileIds = new String[files.size()];
					// For files [4, 9] this yields "(?,?)" and fileIds {"4", "9"}, which are bound
					// to both IN queries below.
					appendPlaceholders(files, questionMarks, fileIds);

					// Select ids of games affected
					Cursor q = writableDatabase.rawQuery("select gameId from files where id in " + questionMarks.toString()
							+ " group by gameId", fileIds);
					if (q != null)
					{
						if (q.moveToFirst())
						{
							do
							{
								games.add(Integer.valueOf(q.getInt(0)));
							}
							while (q.moveToNext());
						}
						q.close();
					}

					// Game ids are read before this delete, because afterwards the rows linking
					// these files to their games are gone.
					writableDatabase.execSQL("delete from files where id in " + questionMarks.toString(), fileIds);

					final StringBuilder gameQuestionMarks = new StringBuilder();
					gameQuestionMarks.append("(");
					final String[] gameIds = new String[games.size()];
					appendPlaceholders(games, gameQuestionMarks, gameIds);
					// Guarded because with no game ids the placeholder string is only ")".
					if (gameIds.length != 0)
						writableDatabase.execSQL("update games set ready='false', hash='dummy hash' where id in "
								+ gameQuestionMarks.toString(), gameIds);
				}
			}
	}

	/**
	 * Appends one "?," per element to a builder the caller has already opened with "(", fills ids
	 * with the elements as strings in the same order, then turns the trailing comma into ")". ids
	 * needs at least elements.size() slots; an empty list turns the opening "(" itself into ")".
	 */
	protected static void appendPlaceholders(List<Integer> elements, StringBuilder questionMarks, String[] ids)
	{
		int i = 0;
		for (int e : elements)
		{
			questionMarks.append("?,");
			ids[i++] = String.valueOf(e);
		}
		questionMarks.setCharAt(questionMarks.length() - 1, ')');
	}

	/**
	 * Check whether the database is empty
	 * 
	 * @return
	 */
	public static boolean isEmpty(Context context)
	{
		// count stays 0 when the helper, database or cursor is missing, so such failures also
		// report the table as empty.
		int count = 0;

		LocalFilesHelper localFilesHelper = LocalFilesHelper.getInstance(context);
		if (localFilesHelper != null)
			synchronized (localFilesHelper)
			{
				SQLiteDatabase readableDatabase = localFilesHelper.getReadableDatabase();
				if (readableDatabase != null)
				{
					Cursor query = readableDatabase.rawQuery("SELECT count(*) from files", new String[] {});
					if (query != null)
					{
						count = query.moveToFirst() ? query.getInt(0) : 0;
						query.close();
					}

					readableDatabase.close();
				}
			}

		return count == 0;
	}

	/**
	 * Save a manifest's file entries to the local database
	 */
	public static boolean saveManifest(Context context, FileManifest manifest, String name, String hash)
	{
		// A missing game is first created as ready with the given hash, and its new id is then
		// read back for the file rows.
		int id = getGameId(context, name);
		if (id == -1)
		{
			saveGame(context, name, hash, true);
			id = getGameId(context, name);
		}

		LocalFilesHelper localFilesHelper = LocalFilesHelper.getInstance(context);
		if (localFilesHelper != null)
			synchronized (localFilesHelper)
			{
				SQLiteDatabase readableDatabase = localFilesHelper.getReadableDatabase();
				if (readableDatabase != null)
				{
					// Each manifest entry replaces any row with the same path: the old row is
					// deleted and a fresh one is inserted under this game's id, so a path held by
					// another game moves to this one.
					for (Object entry : manifest.entries.values())
					{
						FileEntry e = (FileEntry) entry;
						Cursor q = readableDatabase.rawQuery("select * from files where path=?1", new String[] { e.path });
						if (q != null)
						{

							if (q.getCount() != 0)
								readableDatabase.execSQL("DELETE from files where path=?1", new String[] { e.path });
							q.close();
						}

						ContentValues cv = new ContentValues();
						cv.put("path", e.path);
						cv.put("size", e.size);
						cv.put("hash", e.hash);
						cv.put("lastmodified", 0);
						cv.put("present", (e.present) ? 1 : 0);
						cv.put("gameID", id);
						cv.put("shared_file", 0);

						readableDatabase.insert("files", null, cv);
					}
					readableDatabase.close();
				}
			}
		// Returns true whatever happened above, including when the helper or database was null.
		return true;
	}

	/**
	 * Check whether the given game is marked "ready" in the local database
	 * 
	 * @param name
	 * @return
	 */
	public static boolean isGameReady(Context context, String name)
	{
		boolean ready = false;
		LocalFilesHelper localFilesHelper = LocalFilesHelper.getInstance(context);
		if (localFilesHelper != null)
			synchronized (localFilesHelper)
			{
				SQLiteDatabase readableDatabase = localFilesHelper.getReadableDatabase();
				if (readableDatabase != null)
				{
					final Cursor q = readableDatabase.rawQuery("select ready from games where name=?1", new String[] { name });
					// A game counts as ready only when its stored value reads as the integer 1; a
					// missing game gives false.
					if (q.getCount() != 0)
					{
						if (q.moveToFirst())
						{
							ready = (q.getInt(0) == 1);
						}
					}
					q.close();

					readableDatabase.close();
				}
			}
		return ready;
	}

	public static String getGameHash(Context context, String name)
	{
		String hash = null;
		LocalFilesHelper localFilesHelper = LocalFilesHelper.getInstance(context);
		if (localFilesHelper != null)
			synchronized (localFilesHelper)
			{
				SQLiteDatabase readableDatabase = localFilesHelper.getReadableDatabase();
				if (readableDatabase != null)
				{
					final Cursor q = readableDatabase.rawQuery("select hash from games where name=?1", new String[] { name });
					// hash stays null when the game has no row or the database is unavailable;
					// needsUpdate then falls back to the game's .hash file.
					if (q.getCount() != 0)
					{
						if (q.moveToFirst())
							hash = q.getString(0);
					}
					q.close();
					readableDatabase.close();
				}
			}

		return hash;
	}

	/**
	 * Select game id for a given package name
	 * 
	 * @param name
	 * @return
	 */
	public static int getGameId(Context context, String name)
	{
		// -1 means no row matched; since name is UNIQUE, a match has exactly one row.
		int id = -1;
		LocalFilesHelper localFilesHelper = LocalFilesHelper.getInstance(context);
		if (localFilesHelper != null)
			synchronized (localFilesHelper)
			{
				SQLiteDatabase readableDatabase = localFilesHelper.getReadableDatabase();
				if (readableDatabase != null)
				{
					final Cursor q = readableDatabase.rawQuery("SELECT id from games where name=?1", new String[] { name });

					if (q != null)
					{
						if (q.getCount() == 1)
						{
							if (q.moveToFirst())
								id = q.getInt(0);
						}
						q.close();
					}
					readableDatabase.close();
				}
			}

		return id;
	}

}
