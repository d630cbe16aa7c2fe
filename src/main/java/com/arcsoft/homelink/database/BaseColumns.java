package com.arcsoft.homelink.database;

/**
 * This is the base columns for all table columns.
 * 
 */
public class BaseColumns {

	/**
	 * Shared primary-key column name used by BaseEntry, projections and ColumnInfo.isId.
	 */
	public static final String _ID = "_id";

}
