// Stands in for ActiveAndroid's com.activeandroid.ActiveAndroid (ActiveAndroid is not on Maven
// Central): opens the app's SQLite database that the Model classes are stored in.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {

	private static final String DATABASE_NAME = "Application.db";

	private static SQLiteDatabase database;
	/** Tables already created in the open database. */
	private static final Set<String> createdTables = new HashSet<String>();

	private ActiveAndroid() {
	}

	/** Opens (creating if needed) the database; call once from Application.onCreate. */
	public static synchronized void initialize(Context context) {
		if (database != null) {
			database.close();
		}
		createdTables.clear();
		File path = context.getDatabasePath(DATABASE_NAME);
		path.getParentFile().mkdirs();
		database = SQLiteDatabase.openOrCreateDatabase(path, null);
	}

	/** The open database, with the table of type created on its first use. */
	static synchronized SQLiteDatabase getDatabase(Class<? extends Model> type) {
		if (database == null) {
			throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
		}
		// Tables are made lazily, on a model type's first use, where ActiveAndroid creates every
		// model's table as soon as the database is opened.
		if (createdTables.add(Model.tableName(type))) {
			database.execSQL(Model.createTableSql(type));
		}
		return database;
	}
}
