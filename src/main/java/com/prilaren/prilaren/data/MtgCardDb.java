/*
 * Wraps a read-only SQLite card database opened from a file, answering name lookups and the raw
 * queries MtgCard uses to load itself.
 */
package com.prilaren.prilaren.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;

public class MtgCardDb {

	SQLiteDatabase db;
	
	public MtgCardDb(File f)
	{
		open(f);
	}

	public MtgCard findCardByName(String name) {
		// Case-insensitive exact match; when several rows share the name, the one with the lowest
		// setorder wins, and null means no match.
		Cursor curs = db.rawQuery("select mvid from card where cardname=? collate nocase order by setorder limit 1", new String[] {name} );
		try {
			if (!curs.moveToFirst())
				return null;
			
			return new MtgCard(this, curs.getInt(0));
		} finally {
			curs.close();
		}
	}
	
	void open(File f)
	{
		// Reopening closes any earlier handle first; an open failure surfaces as a
		// RuntimeException naming the path.
		if (db != null)
			db.close();
		
		try {
			db = SQLiteDatabase.openDatabase(f.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (Exception e)
		{
			throw new RuntimeException("Unable to open card database : " + f.getAbsolutePath(), e);
		}
	}
	
	/**
	 * Synchronized on this object; the caller owns the returned Cursor and must close it, as
	 * MtgCard.loadCard does.
	 */
	public synchronized Cursor rawQuery(String sql, String[] params)
	{
		return db.rawQuery(sql, params);
	}

	public void close() {
		Log.i(getClass().getName(), "Database closed");
		db.close();
	}
}
