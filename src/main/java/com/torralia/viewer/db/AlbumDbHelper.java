/*
 * Records the paths of captured pictures per camera in a SQLite table, each row stamped with the
 * insert time in milliseconds.
 */
package com.torralia.viewer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The album: the pictures captured from each camera.
 */
public class AlbumDbHelper extends SQLiteOpenHelper {
	public static final String TABLE = "album";

	public AlbumDbHelper(Context context) {
		super(context, "album.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// path is required; cid and time may be null. AUTOINCREMENT keeps the ids of deleted rows
		// from being reused.
		db.execSQL("CREATE TABLE " + TABLE
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT NOT NULL, cid TEXT, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public static void insertPathToDB(Context context, String path, String cid) {
		ContentValues row = new ContentValues();
		row.put("path", path);
		row.put("cid", cid);
		// Wall-clock milliseconds, so rows sort in capture order.
		row.put("time", System.currentTimeMillis());
		AlbumDbHelper helper = new AlbumDbHelper(context);
		// Opens, inserts and closes on each call, so the caller keeps no helper open.
		helper.getWritableDatabase().insert(TABLE, null, row);
		helper.close();
	}
}
