/*
 * Immutable description of one table column: its name, type, key and unique flags, the reflected
 * field and its position.
 */
package com.arcsoft.homelink.database;

import java.lang.reflect.Field;

public final class ColumnInfo {

	public final String name;

	public final int type;

	public final boolean key;

	public final boolean unique;

	public final String defaultValue = "";

	public final Field field;

	public final int position;

	public ColumnInfo(String name, int type, boolean key, boolean unique,
			Field field, int position) {
		// Lowercased, so a name given as ITEMID is kept as itemid.
		this.name = name.toLowerCase();
		this.type = type;
		this.key = key;
		this.unique = unique;
		this.field = field;
		this.position = position;
	}

	public boolean isId() {
		return this.name == BaseColumns._ID;
	}

}
