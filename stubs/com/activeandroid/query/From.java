// Stands in for ActiveAndroid's com.activeandroid.query.From (ActiveAndroid is not on Maven
// Central): the table and WHERE clause of a Select or Delete, run over the app's SQLite database.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {

	private final Class<? extends Model> type;
	private final boolean delete;
	private String where;
	private String[] whereArgs;

	From(Class<? extends Model> type, boolean delete) {
		this.type = type;
		this.delete = delete;
	}

	/** An SQL condition with ? placeholders, filled in order from args. */
	public From where(String clause, Object... args) {
		where = clause;
		whereArgs = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			whereArgs[i] = args[i] == null ? null : args[i].toString();
		}
		return this;
	}

	/** All matching rows; a Delete deletes them and returns what it deleted. */
	public <T extends Model> List<T> execute() {
		List<T> rows = query(null);
		// Rows are deleted one by one and returned, where ActiveAndroid runs one DELETE statement
		// and execute returns null.
		if (delete) {
			for (T row : rows) {
				row.delete();
			}
		}
		return rows;
	}

	/** The first matching row or null; a Delete deletes only that row. */
	public <T extends Model> T executeSingle() {
		List<T> rows = query("1");
		if (rows.isEmpty()) {
			return null;
		}
		if (delete) {
			rows.get(0).delete();
		}
		return rows.get(0);
	}

	@SuppressWarnings("unchecked")
	private <T extends Model> List<T> query(String limit) {
		Cursor cursor = Model.query(type, where, whereArgs, limit);
		List<T> rows = new ArrayList<T>();
		try {
			while (cursor.moveToNext()) {
				rows.add((T) Model.fromCursor(type, cursor));
			}
		} finally {
			cursor.close();
		}
		return rows;
	}
}
