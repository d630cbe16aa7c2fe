package com.arcsoft.coreapi.sdk;

/**
 * Stand-in for the data holders of ArcSoft's core cloud SDK (com.arcsoft.coreapi.sdk), which is not
 * available. Only the fields the app reads or fills are here; CoreCloudAPI (the working
 * replacement in this folder) fills them from its local store.
 */
public class CoreCloudDef {

	/** The signed-in account, filled by CoreCloudAPI.login. */
	public static class CoreAccountInfo {
		public long ulUserID;
		public String szEmail;
		public String szUserName;
		public String szToken;
		public String szUnifiedId;
		public String szDID;
		public String szProductID;
	}

	public static class CoreLoginParam {
		public String szEmail;
		public String szPassword;
	}

	/** One file or folder of the cloud store. szFileID is a decimal number. */
	public static class CoreFileInfo {
		public String szDownloadServer;
		public String szFileID;
		public String szPathRemote;
		public String szName;
		public long lVersion;
		public int dwFileType;
		public long ulFileSize;
		public long ulCreateTime;
		public boolean bIsHidden;
	}

	/** Result of CoreCloudAPI.getFileList: pFileInfo is null when the list could not be read. */
	public static class CoreFileList {
		public CoreFileInfo[] pFileInfo;
		public boolean bHasMore;
	}

	public static class CoreGetFileListParam {
		public String szParentFileID;
		public String szLastFileID;
		public boolean bRecursion;
		public boolean bHidden;
		public boolean bOrderAscending;
		public int lPageSize;
		public String szExtra;
		public String szDeviveID;
	}

	public static class CorePreuploadParam {
		public String szRemotePath;
		public int dwBlocks;
		/** 1 replaces a file already at szRemotePath (new version, same id); 0 refuses. */
		public int eOverWriteType;
		public boolean bIsHidden;
		public int dwFileType;
		public long ulFileLength;
	}

	public static class CoreUploadParam {
		public String szLocalPath;
		public int ulBlockIndex;
		public long ulBlockStart;
		public long ulBlockSize;
		public String szUploadServer;
		public String szUUID;
	}
}
