/*
 * Maps this class to the peer table and each field to the column named in Columns. SCHEMA is built
 * from the class once, when the class is initialized.
 */
package com.arcsoft.homelink.database;

@Table(name = "peer")
public class PeerEntry extends BaseEntry {

	public static final Schema SCHEMA = new Schema(PeerEntry.class);

	public static final class Columns {

		public static final String NAME = "name";

		public static final String P2PDEVID = "p2pdevid";

		public static final String PLATFORM = "platform";

		public static final String DEVID = "devid";

		public static final String CATEGORY = "category";

		public static final String LOCATION = "location";

	}

	@Column(name = Columns.NAME)
	public String name;

	@Column(name = Columns.P2PDEVID)
	public String p2pDevID;

	@Column(name = Columns.PLATFORM)
	public int platform;

	@Column(name = Columns.DEVID)
	public String devID;

	@Column(name = Columns.CATEGORY)
	public int category;

	@Column(name = Columns.LOCATION)
	public int location;

}
