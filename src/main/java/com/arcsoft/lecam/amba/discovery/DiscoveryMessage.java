/*
 * Collects the numeric codes of the discovery protocol: device types, header command codes,
 * configuration read and write commands with their item codes, and schedule repeat modes with a
 * weekly day bitmask. Several message classes here put these command values, or the same literals,
 * into their headers.
 */
package com.arcsoft.lecam.amba.discovery;

public class DiscoveryMessage {

	public static final int DEVICETYPE_PC = 0x000;
	public static final int DEVICETYPE_CAMERA = 0x001;
	public static final int DEVICETYPE_NAS = 0x002;
	public static final int DEVICETYPE_MOBILE = 0x003;

	/**
	 * The headers of DiscoveryMessage$AccountInfo, DiscoveryMessage$SearchDeviceMessage,
	 * DiscoveryMessage$DeviceInfo and DiscoveryMessage$NasInfo carry codes 0, 1, 2 and 3 in that
	 * order.
	 */
	public static final int CMD_SET_ACCOUNT = 0x00000000;
	public static final int CMD_SEARCH = 0x00000001;
	public static final int CMD_ADD_DEVICE = 0x00000002;
	public static final int CMD_SET_SETTING = 0x00000003;
	public static final int CMD_DEVICE_OFFLINE = 0x00000004;

	public static final int GET_DEVICE_CONFIGURATION = 0x00003700;
	public static final int SET_DEVICE_CONFIGURATION = 0x00003701;

	public static final int DEVICE_CONFIGURATION_NAME = 0x00000001;
	public static final int DEVICE_CONFIGURATION_MOTION_DETECTION = 0x00000002;
	public static final int DEVICE_CONFIGURATION_WIFI_NETWORK = 0x00000003;
	public static final int DEVICE_CONFIGURATION_WIFI_ACCOUNT = 0x00000004;
	public static final int DEVICE_CONFIGURATION_ACCOUNT_WIFI_ACCOUNT = 0x00000005;
	public static final int DEVICE_CONFIGURATION_TIMEZONE = 0x00000006;

	/**
	 * 0x3702 is the 14082 that DiscoveryMessage$GetDeviceThumb writes as a literal.
	 */
	public static final int CMD_GET_DEVICE_THUMB = 0x00003702;

	public static final int DEVICE_SCHEDULE_REPEAT_ONCE = 0x00000000;
	public static final int DEVICE_SCHEDULE_REPEAT_EVERYDAY = 0x00000001;
	public static final int DEVICE_SCHEDULE_REPEAT_WEEKLY = 0x00000002;
	public static final int DEVICE_SCHEDULE_REPEAT_MONTHLY = 0x00000003;

	// One-bit represent one-day, begin with Sunday 0x01
	public static final int DEVICE_SCHEDULE_REPEAT_WEEKLY_SUNDAY = 0x00000001;
	/**
	 * Days combine with bitwise OR: Monday plus Friday is 0x02 | 0x20 = 0x22, and all seven days
	 * give 0x7F.
	 */
	public static final int DEVICE_SCHEDULE_REPEAT_WEEKLY_MONDAY = 0x00000002;
	public static final int DEVICE_SCHEDULE_REPEAT_WEEKLY_TUESDAY = 0x00000004;
	public static final int DEVICE_SCHEDULE_REPEAT_WEEKLY_WEDNESDAY = 0x00000008;
	public static final int DEVICE_SCHEDULE_REPEAT_WEEKLY_THURSDAY = 0x00000010;
	public static final int DEVICE_SCHEDULE_REPEAT_WEEKLY_FRIDAY = 0x00000020;
	public static final int DEVICE_SCHEDULE_REPEAT_WEEKLY_SATURDAY = 0x00000040;

}
