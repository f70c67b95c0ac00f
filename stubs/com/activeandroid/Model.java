// Stands in for ActiveAndroid's com.activeandroid.Model (ActiveAndroid is not on Maven Central):
// a row of the table named by @Table (else the class's simple name), with one column per @Column
// field plus the "Id" key; fields are read and written by reflection.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public abstract class Model {

	private static final String ID = "Id";

	private Long mId;

	public final Long getId() {
		return mId;
	}

	/** Inserts the row, or updates it once it has an id; returns the id. */
	public final Long save() {
		SQLiteDatabase db = ActiveAndroid.getDatabase(getClass());
		ContentValues values = new ContentValues();
		try {
			for (Field field : columns(getClass())) {
				putValue(values, columnName(field), field.get(this));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		if (mId == null) {
			// insertOrThrow makes a failed insert throw, where ActiveAndroid's save calls insert,
			// which returns -1 and keeps it as the id.
			mId = db.insertOrThrow(tableName(getClass()), null, values);
		} else {
			db.update(tableName(getClass()), values, ID + "=?", new String[] { mId.toString() });
		}
		return mId;
	}

	/** Deletes the saved row; an unsaved object has none. */
	public final void delete() {
		if (mId != null) {
			ActiveAndroid.getDatabase(getClass()).delete(tableName(getClass()), ID + "=?",
					new String[] { mId.toString() });
			mId = null;
		}
	}

	static String tableName(Class<?> type) {
		Table table = type.getAnnotation(Table.class);
		return table != null ? table.name() : type.getSimpleName();
	}

	static String createTableSql(Class<?> type) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type))
				.append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : columns(type)) {
			sql.append(", ").append(columnName(field)).append(' ').append(sqlType(field.getType()));
		}
		return sql.append(')').toString();
	}

	/** The rows of type's table that match where, in saving order (for the query classes). */
	public static Cursor query(Class<? extends Model> type, String where, String[] whereArgs,
			String limit) {
		return ActiveAndroid.getDatabase(type).query(tableName(type), null, where, whereArgs, null,
				null, ID, limit);
	}

	/** Builds an object of type from the cursor's current row (for the query classes). */
	public static <T extends Model> T fromCursor(Class<T> type, Cursor cursor) {
		try {
			Constructor<T> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			// Every call builds a new object, where ActiveAndroid hands back its cached instance
			// for an id it has already loaded.
			T model = constructor.newInstance();
			((Model) model).mId = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
			for (Field field : columns(type)) {
				int index = cursor.getColumnIndexOrThrow(columnName(field));
				if (!cursor.isNull(index)) {
					field.set(model, readValue(cursor, index, field.getType()));
				}
			}
			return model;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot build " + type.getName() + " from a row", e);
		}
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(Column.class) && !Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static String columnName(Field field) {
		String name = field.getAnnotation(Column.class).name();
		return name.isEmpty() ? field.getName() : name;
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		} else if (type == double.class || type == Double.class || type == float.class
				|| type == Float.class) {
			return "REAL";
		} else if (type == int.class || type == Integer.class || type == long.class
				|| type == Long.class || type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		// Only strings, numbers and booleans map to columns here, where ActiveAndroid also stores
		// Model references as foreign keys and serialises types such as Date.
		throw new IllegalArgumentException("unsupported column type " + type.getName());
	}

	private static void putValue(ContentValues values, String key, Object value) {
		if (value == null) {
			values.putNull(key);
		} else if (value instanceof Boolean) {
			values.put(key, (Boolean) value ? 1 : 0);
		} else if (value instanceof Double || value instanceof Float) {
			values.put(key, ((Number) value).doubleValue());
		} else if (value instanceof Number) {
			values.put(key, ((Number) value).longValue());
		} else {
			values.put(key, value.toString());
		}
	}

	private static Object readValue(Cursor cursor, int index, Class<?> type) {
		if (type == String.class) {
			return cursor.getString(index);
		} else if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		} else if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		}
		return cursor.getInt(index) != 0;
	}
}
