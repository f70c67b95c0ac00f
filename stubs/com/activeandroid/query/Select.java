// Stands in for ActiveAndroid's com.activeandroid.query.Select (ActiveAndroid is not on Maven
// Central): the start of a query that reads Model rows.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

	public From from(Class<? extends Model> table) {
		return new From(table, false);
	}
}
