/*
 * Maps the recordvideo table, which RecordVideoDao fills from DeviceDetail records. SCHEMA is
 * built from the class at initialization, and seven columns are marked key = true.
 */
package com.arcsoft.homelink.database;

@Table(name = "recordvideo")
public class RecordVideoEntry extends BaseEntry {

	public static final Schema SCHEMA = new Schema(RecordVideoEntry.class);

	public static final class Columns {

		public static final String MAC_ID = "macid";

		public static final String ITEMID = "itemid";

		public static final String MAC_NAME = "macname";

		public static final String NAS_ID = "nasid";

		public static final String FILESIZE = "filesize";

		public static final String NAS_NAME = "nasname";

		public static final String ORIGINAPATH = "originapath";

		public static final String TIMESTAMP = "timestamp";

		public static final String CREATETIME = "createtime";

		public static final String DURATION = "duration";

		public static final String NAME = "name";

		public static final String HELPPATH = "helppath";

		public static final String THUMBPATH = "thumbpath";

		public static final String MODE = "mode";

		public static final String ACCOUNT = "account";

		public static final String OWNERID = "ownerid";

		public static final String VERSION = "version";

		public static final String STARTTIME = "starttime";

		public static final String TIMEZONE = "timezone";

		public static final String FILETYPE = "filetype";

	}

	/**
	 * Together with account, it scopes the per-device queries, updates and deletes in
	 * RecordVideoDao.
	 */
	@Column(name = Columns.MAC_ID, key = true)
	public String macid;

	/**
	 * Filled from DeviceDetail.totalSize. updateTimestamp matches rows by it alone, and
	 * queryExisting matches it together with originapath.
	 */
	@Column(name = Columns.ITEMID, key = true)
	public long itemid;

	@Column(name = Columns.MAC_NAME)
	public String macname;

	@Column(name = Columns.NAS_ID, key = true)
	public String nasid;

	/**
	 * Written from expireTime and compared with it as text in isUpToDate.
	 */
	@Column(name = Columns.FILESIZE)
	public String filesize;

	@Column(name = Columns.NAS_NAME)
	public String nasname;

	@Column(name = Columns.ORIGINAPATH, key = true)
	public String originapath;

	/**
	 * The sync stamp: each save writes the batcher's timestamp here, and deleteStale removes the
	 * device's filetype-0 rows that hold any other value.
	 */
	@Column(name = Columns.TIMESTAMP, key = true)
	public long timestamp;

	@Column(name = Columns.CREATETIME)
	public long createtime;

	@Column(name = Columns.DURATION)
	public int duration;

	@Column(name = Columns.NAME)
	public String name;

	@Column(name = Columns.HELPPATH)
	public String helppath;

	@Column(name = Columns.THUMBPATH, key = true)
	public String thumbpath;

	@Column(name = Columns.MODE)
	public int mode;

	@Column(name = Columns.ACCOUNT, key = true)
	public String account;

	@Column(name = Columns.OWNERID)
	public String ownerid;

	@Column(name = Columns.VERSION)
	public int version;

	/**
	 * Start time in seconds as toValues derives it, or 0 when the description did not parse.
	 */
	@Column(name = Columns.STARTTIME)
	public long starttime;

	@Column(name = Columns.TIMEZONE)
	public double timezone;

	/**
	 * Filled from loginFlag. Only rows with value 0 are removed by deleteStale and
	 * deleteLocalFiles.
	 */
	@Column(name = Columns.FILETYPE)
	public int filetype;

}
