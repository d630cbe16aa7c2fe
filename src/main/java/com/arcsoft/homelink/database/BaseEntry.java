/*
 * Base for table entry classes: @Column maps the _id column and clear resets it to 0, while XML
 * property setting throws unless a subclass overrides it.
 */
package com.arcsoft.homelink.database;

import org.xml.sax.Attributes;

public abstract class BaseEntry {
	public static final String[] ID_PROJECTION = new String[] { BaseColumns._ID };

	@Column(name = BaseColumns._ID)
	public long id = 0L;

	public void clear() {
		this.id = 0L;
	}

	public void setPropertyFromXml(String uri, String localName,
			Attributes attributes, String data) {
		throw new UnsupportedOperationException(
				"Entry class does not support XML parsing");
	}

}
