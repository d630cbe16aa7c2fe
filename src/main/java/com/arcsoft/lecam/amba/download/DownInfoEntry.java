/*
 * Describes one download record kept in the "download" table, with one annotated field per column.
 * Step and Status hold the int codes stored in step and status. SCHEMA, built from this class, is
 * what DownloadDBHelper creates and drops and what DownloadDataProvider maps to its downs path.
 * DownInfoHelper treats a record as finished when its step is Over and its status is anything
 * other than Cancel.
 */
package com.arcsoft.lecam.amba.download;

import com.arcsoft.homelink.database.BaseColumns;
import com.arcsoft.homelink.database.BaseEntry;
import com.arcsoft.homelink.database.Column;
import com.arcsoft.homelink.database.Schema;
import com.arcsoft.homelink.database.Table;

/**
 * a download entry
 *
 */
@Table(name = "download")
public class DownInfoEntry extends BaseEntry{
	
	/**
	 *  download step
	 */
	public static final class Step {
		public static final int Wait=0;
		public static final int Down=1;
		public static final int Convert=2;
		/**
		 * Over is 9, not 3, and DownInfoHelper's finished-record query matches this exact value.
		 */
		public static final int Over=9;
	}
	
	/**
	 *  download status
	 */
	public static final class Status{
		public static final int Done=0;
		public static final int Ready=1;
		public static final int Run=2;
		public static final int RunQuit=3;
		public static final int Pauseing=4;
		public static final int paused=5;
		public static final int Resuming=6;
		/**
		 * Records with this status are left out of DownInfoHelper's finished list even when their
		 * step is Over.
		 */
		public static final int Cancel=7;
		public static final int Error = 8;
	}
	
	/**
	 * DownloadDBHelper uses this schema to create and drop the table, and DownloadDataProvider
	 * uses it to map the downs URI.
	 */
	public static final Schema SCHEMA = new Schema(DownInfoEntry.class);
    /**
     * These names appear in queries; DownInfoHelper projects several of them and then reads the
     * cursor by position.
     */
    public static final class Columns extends BaseColumns {
    	public static final String TOKEN="d_token";
        public static final String NAME = "d_name";
        public static final String STATUS="d_status";
    	public static final String SERVERID="d_serverid";
    	public static final String TYPE="d_type";
    	public static final String STEP="d_step";
    	public static final String TOTALSIZE="d_totalsize";
    	public static final String CONVERTSIZE="d_convertsize";
    	public static final String DONESIZE="d_donesize";
    	public static final String SAVEPATH="d_savepath";
    	public static final String THUMBPATH="d_thumbpath";
    	public static final String DOWNURL="d_downurl";
    	public static final String SERVERNAME="d_servername";
    	public static final String STARTTIME="d_starttime";
    	public static final String DONETIME="d_donetime";

    }
    /**token */
    @Column(name = Columns.TOKEN)
    public String token;
    
    @Column(name = Columns.NAME)
    public String name;
    
    @Column(name =  Columns.STATUS)
    public int status;
    
    @Column(name =  Columns.SERVERID)
    public String serverID;
    
	@Column(name =  Columns.TYPE)
    public int typeFlag;
    
    @Column(name =  Columns.STEP)
    public int step;

    @Column(name =  Columns.TOTALSIZE)
    public long totalsize;
    
    @Column(name =  Columns.CONVERTSIZE)
    public long convertsize;
    
    @Column(name =  Columns.DONESIZE)
    public long donesize;
    
    @Column(name =  Columns.SAVEPATH)
    public String savepath;
    
    @Column(name =  Columns.THUMBPATH)
    public String thumbnailPath;
    
    /**
     * DownInfoHelper keys its finished map by this URL, and DownWorker derives the output file
     * name from it.
     */
    @Column(name =  Columns.DOWNURL)
    public String downUrl;
    
    @Column(name =  Columns.SERVERNAME)
    public int servername;
    
    @Column(name =  Columns.STARTTIME)
    public long starttime;
    
    @Column(name =  Columns.DONETIME)
    public long donetime;

}
