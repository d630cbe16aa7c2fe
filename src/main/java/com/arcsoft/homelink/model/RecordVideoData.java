package com.arcsoft.homelink.model;

/**
 * Description of one recorded video, local or cloud. buildUrl reads sourceType, fileType,
 * downloadUrl, thumbnailUrl, baseUrl, fileId and version from it to form the playback or thumbnail
 * path.
 */
public class RecordVideoData {
	private int type;
	private long createTime;

	private String name;

	private String url;

	/**
	 * When sourceType is zero, a value of 1 makes buildUrl return downloadUrl or thumbnailUrl as
	 * is, instead of building a file-API URL.
	 */
	private int fileType;

	private long startTime;

	private long timestamp;

	/**
	 * Stored as a double, so fractional offsets such as 5.5 can be held.
	 */
	private double timezone;

	public String getName() {
		return name;
	}

	/**
	 * Appended as "&version=" only to file-API download URLs.
	 */
	private int version;

	private String path;
	private String fileUrl;

	private String deviceId;

	/**
	 * Zero selects the cloud file-API branch in RecordVideoDao.buildUrl; any other value uses
	 * downloadUrl directly.
	 */
	private int sourceType;

	private String baseUrl;
	private String downloadUrl;
	private long fileId;
	private String thumbnailUrl;

	/**
	 * Row id in the recordvideo table; RecordedVideosPage keys cached thumbnails of videos by it.
	 */
	private int id;

	/**
	 * Id of the store holding the video (nasid column, "ArcSoftCloud" for cloud records). With the
	 * path it identifies the video: VideoViewActivity gets it as its src extra and looks the video
	 * up by both.
	 */
	private String src;

	/**
	 * Name of the camera that recorded the video (macname column).
	 */
	private String cameraName;

	/**
	 * Name of the store holding the video (nasname column), shown as the video's position.
	 */
	private String position;

	/**
	 * Length in seconds, as the cloud list reports it rounded to whole seconds.
	 */
	private long duration;

	/**
	 * Size in bytes.
	 */
	private long fileSize;

	/**
	 * Record mode: 1 manual, 2 motion detection, 3 schedule.
	 */
	private int mode;

	public void setTimezone(double timezone) {
		this.timezone = timezone;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPath() {
		return path;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public void setFileId(long fileId) {
		this.fileId = fileId;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public int getFileType() {
		return fileType;
	}

	public long getFileId() {
		return fileId;
	}

	public int getVersion() {
		return version;
	}

	public double getTimezone() {
		return timezone;
	}

	public int getSourceType() {
		return sourceType;
	}

	public int getType() {
		return type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getCameraName() {
		return cameraName;
	}

	public void setCameraName(String cameraName) {
		this.cameraName = cameraName;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

}
