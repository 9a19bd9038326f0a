/*
 * Keeps the device-side file manifest, read from the files table of the local database or from a
 * manifest XML file, and writes each presence change back to that table. syncWith compares this
 * manifest with another one by path, so entries must be loaded first. Database work synchronizes
 * on the shared helper instance, and each method opens and closes its own database handle.
 */
package com.rennonex.downloader;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.SparseArray;

import com.rennonex.android.base.FileFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LocalFileIndex extends FileManifest {
	private Context context;
	
	public LocalFileIndex(Context context, Handler listener) {
		// Entries are loaded before context is stored; loading uses the parameter, not the field.
		loadFromDatabase(context);
		this.context = context;
	}
	
	public static boolean isAvailable(Context context) {
		return DownloadDatabase.isEmpty(context);
	}
	
	/**
	 * Collects every id and path from the files table while holding the helper lock. It then
	 * checks the file system after releasing the lock and removes the rows whose files no longer
	 * exist.
	 */
	public static void removeMissingFiles(Context context) {
		LocalFilesHelper dbHelper = LocalFilesHelper.getInstance(context);
		SparseArray<String> filesFound = new SparseArray<String>();
		if (dbHelper != null) {
			synchronized (dbHelper) {
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				if (db != null) {
					Cursor cursor = db.rawQuery("SELECT id, path from files", null);
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							do {
								filesFound.put(cursor.getInt(0), cursor.getString(1));
							} while (cursor.moveToNext());
						}
						cursor.close();
					}
					db.close();
				}
			}
		}

		ArrayList<Integer> filesMissing = new ArrayList<Integer>();
		for(int i = 0; i < filesFound.size(); ++i) {
			int id = filesFound.keyAt(i);
			String path = (String)filesFound.valueAt(i);
			
			if (!FileFactory.exists(path)) {
				filesMissing.add(Integer.valueOf(id));
			}
		}
		
		DownloadDatabase.removeFiles(context, filesMissing);
	}
	
	@Override
	public void setPresent(FileEntry entry, boolean present) {
		super.setPresent(entry, present);
		
		LocalFilesHelper dbHelper = LocalFilesHelper.getInstance(context);
		if (dbHelper != null) {
			synchronized (dbHelper) {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				if (db != null) {
					db.execSQL("UPDATE files set present=?1 where path=?2", new Object[] {
						String.valueOf(present ? 1 : 0),
						entry.path});
					db.close();
				}
			}
		}
	}
	
	public boolean loadFromDatabase(Context context) {
		LocalFilesHelper dbHelper = LocalFilesHelper.getInstance(context);
		if (dbHelper != null) {
			synchronized (dbHelper) {
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				if (db != null) {
					Cursor cursor = db.rawQuery("SELECT path, size, hash, present from files", null);
					if (cursor != null) {
						// The previous entries are replaced only once a cursor is obtained; if an
						// earlier step fails, the old entries stay.
						entries = new Hashtable<String, FileEntry>();
						if (cursor.moveToFirst()) {
							do {
								FileEntry entry = new FileEntry();
								entry.path = cursor.getString(0); 
								entry.size = cursor.getInt(1);
								entry.hash = cursor.getString(2);
								entry.present = cursor.getInt(3) != 0;
								entries.put(entry.path, entry);
							} while (cursor.moveToNext());
						}
						cursor.close();
					}
					db.close();
				}
			}
		}

		return false;
	}

	public boolean loadFromFile(File manifestLocation, Handler listener) {
		Document indexXml = XmlLoader.parseXmlFile(manifestLocation, listener);
		return loadFromXml(indexXml);
	}

	public boolean loadFromXml(Document indexXml) {
		if (null == indexXml)
			return false;

		// Entries are reset before the files element is checked, so a document without one leaves
		// an empty manifest and returns false.
		entries = new Hashtable<String, FileEntry>();
		NodeList files = indexXml.getElementsByTagName("files");
		if (0 == files.getLength())
			return false;

		files = ((Element) (files.item(0))).getElementsByTagName("file");
		for (int i = 0, fs = files.getLength(); i < fs; i++) {
			Element file = (Element) (files.item(i));
			FileEntry entry = new FileEntry();
			entry.path = file.getAttribute("path");
			entry.hash = file.getAttribute("hash");
			// Every entry read from a manifest file counts as present.
			entry.present = true;

			try {
				String sizeStr = file.getAttribute("size");
				// A missing size attribute leaves size untouched, while an unparsable one sets it
				// to 0.
				if (sizeStr.length() > 0)
					entry.size = Integer.parseInt(sizeStr);
			} catch (NumberFormatException e) {
				entry.size = 0;
			}

			entries.put(entry.path, entry);
		}

		return true;
	}

	public void syncWith(FileManifest anotherIndex) {
		if (anotherIndex.entries != null) {
			Enumeration<FileEntry> anotherEntries = anotherIndex.entries
					.elements();

			while (anotherEntries.hasMoreElements()) {
				FileEntry anotherEntry = anotherEntries.nextElement();

				// Only paths known locally are touched. Paths found only in the other manifest are
				// ignored, and local paths absent from it keep their flag. Each match goes through
				// setPresent, so the result also reaches the database.
				if (entries.containsKey(anotherEntry.path)) {
					FileEntry myEntry = (FileEntry) entries.get(anotherEntry.path);
					if (myEntry.equals(anotherEntry))
						setPresent(myEntry, true);
					else
						setPresent(myEntry, false);
				}
			}
		}
	}
}
