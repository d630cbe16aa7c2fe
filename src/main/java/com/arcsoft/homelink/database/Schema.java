/*
 * Derives a table layout from annotations on an entry class and turns it into SQL. The constructor
 * walks the class chain once, storing columns with superclass fields first and then each class's
 * own, and builds the projection from their names in the same order, so index i of getProjection
 * and getColumnInfo names the same column. create builds a CREATE TABLE statement from that list,
 * and drop removes the table if it exists.
 */
package com.arcsoft.homelink.database;

import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Table layout of an entry class, read by reflection: the table name from its Table annotation and
 * one ColumnInfo per Column-annotated field, superclass fields (the _id of BaseEntry) first.
 * Columns flagged as key together form the table's unique key; a row inserted with the key of an
 * existing row replaces it.
 */
public final class Schema {

	/**
	 * Type codes index SQLITE_TYPES, so their order must match that array.
	 */
	public static final int TYPE_STRING = 0;
	public static final int TYPE_BOOLEAN = 1;
	public static final int TYPE_SHORT = 2;
	public static final int TYPE_INT = 3;
	public static final int TYPE_LONG = 4;
	public static final int TYPE_FLOAT = 5;
	public static final int TYPE_DOUBLE = 6;
	public static final int TYPE_BLOB = 7;

	/**
	 * Indexed by the TYPE_ codes: boolean, short, int and long map to INTEGER, float and double to
	 * REAL, String to TEXT.
	 */
	private static final String[] SQLITE_TYPES = { "TEXT", "INTEGER",
			"INTEGER", "INTEGER", "INTEGER", "REAL", "REAL", "NONE" };

	private final String mTableName;

	private final ColumnInfo[] mColumnInfo;

	private final String[] mProjection;

	public Schema(Class<? extends BaseEntry> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		// A class without a Table annotation is rejected at construction, before any column is
		// parsed.
		if (table == null) {
			throw new IllegalArgumentException(clazz.getName()
					+ " has no Table annotation");
		}
		mTableName = table.name();

		ArrayList<ColumnInfo> columns = new ArrayList<ColumnInfo>();
		parseColumns(clazz, columns);
		mColumnInfo = columns.toArray(new ColumnInfo[columns.size()]);
		mProjection = new String[mColumnInfo.length];
		for (int i = 0; i < mColumnInfo.length; i++) {
			mProjection[i] = mColumnInfo[i].name;
		}
	}

	public String getTableName() {
		return mTableName;
	}

	public ColumnInfo[] getColumnInfo() {
		return mColumnInfo;
	}

	public String[] getProjection() {
		return mProjection;
	}

	public void create(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder("CREATE TABLE ");
		sql.append(mTableName).append(" (");
		StringBuilder key = new StringBuilder();
		boolean first = true;
		for (ColumnInfo column : mColumnInfo) {
			if (!first) {
				sql.append(", ");
			}
			first = false;
			sql.append(column.name).append(' ');
			// The _id column always becomes the autoincrement primary key; the continue skips its
			// type, unique and key flags.
			if (BaseColumns._ID.equals(column.name)) {
				sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
				continue;
			}
			sql.append(SQLITE_TYPES[column.type]);
			if (column.unique) {
				sql.append(" UNIQUE");
			}
			if (column.key) {
				if (key.length() > 0) {
					key.append(", ");
				}
				key.append(column.name);
			}
		}
		// Key columns form one composite UNIQUE constraint with ON CONFLICT REPLACE: for key
		// columns a and b the statement ends with ", UNIQUE (a, b) ON CONFLICT REPLACE);". With no
		// key column no constraint is added.
		if (key.length() > 0) {
			sql.append(", UNIQUE (").append(key).append(") ON CONFLICT REPLACE");
		}
		sql.append(");");
		db.execSQL(sql.toString());
	}

	public void drop(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + mTableName + ";");
	}

	private static void parseColumns(Class<?> clazz, ArrayList<ColumnInfo> columns) {
		Class<?> parent = clazz.getSuperclass();
		// Recurses to the top of the chain first, so inherited columns come before the class's
		// own.
		if (parent != null && parent != Object.class) {
			parseColumns(parent, columns);
		}
		for (Field field : clazz.getDeclaredFields()) {
			Column column = field.getAnnotation(Column.class);
			if (column == null) {
				continue;
			}
			// Lets the Field stored in ColumnInfo read and write private fields.
			field.setAccessible(true);
			// The last argument is the column's position, equal to its index in the final array.
			columns.add(new ColumnInfo(column.name(), typeOf(field), column.key(),
					column.unique(), field, columns.size()));
		}
	}

	/**
	 * Only these primitive types, String and byte[] are accepted; boxed types such as Integer
	 * throw IllegalArgumentException.
	 */
	private static int typeOf(Field field) {
		Class<?> type = field.getType();
		if (type == String.class) {
			return TYPE_STRING;
		} else if (type == boolean.class) {
			return TYPE_BOOLEAN;
		} else if (type == short.class) {
			return TYPE_SHORT;
		} else if (type == int.class) {
			return TYPE_INT;
		} else if (type == long.class) {
			return TYPE_LONG;
		} else if (type == float.class) {
			return TYPE_FLOAT;
		} else if (type == double.class) {
			return TYPE_DOUBLE;
		} else if (type == byte[].class) {
			return TYPE_BLOB;
		}
		throw new IllegalArgumentException("Unsupported column type "
				+ type.getName() + " of field " + field.getName());
	}
}
