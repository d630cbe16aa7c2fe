package com.arcsoft.homelink.database;

/**
 * An entry together with the schema of its table.
 */
final class EntryInfo {

	/**
	 * Both fields are fixed at construction; nothing here checks them for null.
	 */
	public final Schema schema;

	public final BaseEntry entry;

	public EntryInfo(Schema schema, BaseEntry entry) {
		this.schema = schema;
		this.entry = entry;
	}
}
