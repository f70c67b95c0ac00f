/*
 * Creates the area table the first time the database is opened. A version change drops and
 * recreates the table, losing all stored rows. Areas are added one at a time and keyed by code.
 */
package com.f2c.changjiw.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local SQLite store of the areas (table land_divide: code, name, superior) in "land_divide.db".
 */
public class LandDivideDB extends SQLiteOpenHelper {

	private static final String DB_NAME = "land_divide.db";
	private static final String TABLE = "land_divide";

	public LandDivideDB(Context context) {
		// Schema version 1; raising it runs onUpgrade, which deletes every stored area.
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (code TEXT PRIMARY KEY, name TEXT, superior TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/** Stores the area, replacing any stored area with the same code. */
	public void insertAddress(LandDivide landDivide) {
		ContentValues values = new ContentValues();
		values.put("code", landDivide.getCode());
		values.put("name", landDivide.getName());
		values.put("superior", landDivide.getSuperior());
		// getWritableDatabase() opens or creates the file on first use. With code as the primary
		// key, CONFLICT_REPLACE deletes an existing row with the same code and inserts the new
		// one.
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
