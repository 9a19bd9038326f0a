/*
 * Opens local_files.db at schema version 1 through one process-wide helper instance, which
 * DownloadDatabase also locks on. It creates the files and games tables on first use and rebuilds
 * them on a version change.
 */
package com.rennonex.downloader;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rennonex.android.base.GameLog;

class LocalFilesHelper extends SQLiteOpenHelper
{

	private LocalFilesHelper(Context context)
	{
		super(context, "local_files.db", null, 1);
	}

	private static LocalFilesHelper instance;

	/**
	 * The first call's context builds the instance; later calls return it and ignore their
	 * argument.
	 */
	public static LocalFilesHelper getInstance(Context context)
	{
		if (instance == null)
			instance = new LocalFilesHelper(context);
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db
				.execSQL("CREATE TABLE files (id INTEGER PRIMARY KEY, path TEXT UNIQUE, size INTEGER NOT NULL, hash TEXT NOT NULL, present INTEGER, lastmodified TIMESTAMP, gameID INTEGER NOT NULL, shared_file INTEGER );");
		db
				.execSQL("CREATE TABLE games (id INTEGER PRIMARY KEY, name TEXT UNIQUE, hash TEXT NOT NULL, ready INTEGER);");

		GameLog.logVerbose("Creating local database");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		GameLog.logVerbose("Upgrading database from version " + oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		// Dropping both tables discards every stored file and game record before onCreate rebuilds
		// the schema.
		db.execSQL("DROP TABLE IF EXISTS files");
		db.execSQL("DROP TABLE IF EXISTS games");
		this.onCreate(db);
	}

}
