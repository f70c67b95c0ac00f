// Stands in for ActiveAndroid's com.activeandroid.query.Delete (ActiveAndroid is not on Maven
// Central): the start of a query that deletes Model rows.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {

	public From from(Class<? extends Model> table) {
		return new From(table, true);
	}
}
