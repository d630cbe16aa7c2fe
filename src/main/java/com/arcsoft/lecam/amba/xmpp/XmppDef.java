/*
 * Integer codes for camera messages. Request codes are compared with the request and
 * responseRequest fields of incoming JSON, and response codes carry send and reply results.
 * Subrequest codes are compared between a request and its reply, and the remaining groups are
 * setting values. Some constants share a value, so a received number alone cannot tell them apart.
 */
package com.arcsoft.lecam.amba.xmpp;

public class XmppDef {
	public static final int ArcSoftNightMode_Auto = 2;
	public static final int ArcSoftNightMode_Off = 0;
	public static final int ArcSoftNightMode_On = 1;
	/**
	 * ImageFlip and ImageMirror are both 1, so the value does not say which setting it belongs to.
	 */
	public static final int PtzValue_ImageFlip = 1;
	public static final int PtzValue_ImageMirror = 1;
	public static final int PtzValue_ImageRotate0 = 0;
	public static final int PtzValue_ImageRotate180 = 180;
	public static final int PtzValue_ImageRotate270 = 270;
	public static final int PtzValue_ImageRotate90 = 90;
	public static final int PtzValue_LensPanDown = 4;
	public static final int PtzValue_LensPanLeft = 1;
	public static final int PtzValue_LensPanReset = 0;
	public static final int PtzValue_LensPanRight = 2;
	public static final int PtzValue_LensPanUp = 3;
	/**
	 * Patrol, tilt and zoom use -1 and 1 for their two directions; patrol adds 0 for toggle.
	 */
	public static final int PtzValue_LensPatrolClose = -1;
	public static final int PtzValue_LensPatrolOpen = 1;
	public static final int PtzValue_LensPatrolToggle = 0;
	public static final int PtzValue_LensTiltClockwise = 1;
	public static final int PtzValue_LensTiltCounterClockwise = -1;
	public static final int PtzValue_LensZoomIn = 1;
	public static final int PtzValue_LensZoomOut = -1;
	/**
	 * ProcessXmppMessageTask turns AutoUpdate as a responseRequest into an XmppUpdateResponse, and
	 * UpdatingStatus or StubStatus as a request into an XmppSettingsRequest.
	 */
	public static final int Request_AutoUpdate = 4097;
	/**
	 * Get, Set, TurnOn and TurnOff as a responseRequest become an XmppSettingsResponse.
	 */
	public static final int Request_Get = 1792;
	public static final int Request_Set = 1793;
	public static final int Request_StubStatus = 1813;
	public static final int Request_TurnOff = 1816;
	public static final int Request_TurnOn = 1815;
	/**
	 * Neither -1 nor optInt's missing-key default of 0 matches any request that
	 * ProcessXmppMessageTask handles.
	 */
	public static final int Request_Unknown = -1;
	public static final int Request_UpdatingStatus = 4098;
	/**
	 * NotSupport and SubNotSupport share one value.
	 */
	public static final int Response_AlreadyUpToDate = -1073741564;
	public static final int Response_AlreadyUpgrading = -1073741566;
	public static final int Response_Authentication = -1073741565;
	public static final int Response_Failed = -1;
	public static final int Response_Invalid = -1073741568;
	public static final int Response_NotSupport = -1073741567;
	/**
	 * SendXmppMessageTask uses Ok when a send without a wait succeeds and passes other send
	 * results through unchanged, so these codes share one int space with the P2P layer's return
	 * values.
	 */
	public static final int Response_Ok = 0;
	public static final int Response_SubNotSupport = -1073741567;
	/**
	 * Timeout and Unknown are made locally by SendXmppMessageTask: Timeout when no matching reply
	 * arrives in time, Unknown when the wrapper or the full peer id is missing.
	 */
	public static final int Response_Timeout = -1879048194;
	public static final int Response_Unknown = -1879048193;
	public static final int ScheduleRepeat_Everyday = 1;
	public static final int ScheduleRepeat_Monthly = 3;
	public static final int ScheduleRepeat_Once = 0;
	public static final int ScheduleRepeat_Weekly = 2;
	/**
	 * Weekday values are distinct powers of two, from 1 for Sunday to 64 for Saturday, so days
	 * combine bitwise: Monday, Wednesday and Friday give 2 + 8 + 32 = 42. ScheduleRepeat_Weekly
	 * also equals Monday's 2.
	 */
	public static final int ScheduleRepeat_WeeklyFriday = 32;
	public static final int ScheduleRepeat_WeeklyMonday = 2;
	public static final int ScheduleRepeat_WeeklySaturday = 64;
	public static final int ScheduleRepeat_WeeklySunday = 1;
	public static final int ScheduleRepeat_WeeklyThurday = 16;
	public static final int ScheduleRepeat_WeeklyTuesday = 4;
	public static final int ScheduleRepeat_WeeklyWednesday = 8;
	/**
	 * Subrequest values are all distinct, covering 1 to 35 except 14, plus -1 for Unknown.
	 */
	public static final int Subrequest_AccountInfo = 10;
	public static final int Subrequest_AlertMotion = 32;
	public static final int Subrequest_AlertOffline = 34;
	public static final int Subrequest_AlertSchedule = 35;
	public static final int Subrequest_AlertSound = 33;
	public static final int Subrequest_Alerts = 31;
	public static final int Subrequest_ArcSoftNightMode = 25;
	public static final int Subrequest_BaseInfo = 22;
	public static final int Subrequest_Description = 27;
	public static final int Subrequest_DeviceId = 8;
	public static final int Subrequest_DeviceName = 1;
	public static final int Subrequest_DevicePassword = 9;
	public static final int Subrequest_HdVideo = 30;
	public static final int Subrequest_ImageFlip = 11;
	public static final int Subrequest_ImageMirror = 12;
	public static final int Subrequest_ImageRotate = 23;
	public static final int Subrequest_Infrared = 20;
	public static final int Subrequest_Led = 19;
	public static final int Subrequest_LensPan = 5;
	public static final int Subrequest_LensPatrol = 24;
	public static final int Subrequest_LensTilt = 6;
	public static final int Subrequest_LensZoom = 7;
	public static final int Subrequest_MotionDetection = 2;
	public static final int Subrequest_MotionSensitivity = 15;
	public static final int Subrequest_NightMode = 21;
	public static final int Subrequest_PasswordAccountRecording = 13;
	public static final int Subrequest_RecordingDestination = 3;
	public static final int Subrequest_RecordingSchedule = 4;
	public static final int Subrequest_Sound = 28;
	public static final int Subrequest_SoundSensitivity = 29;
	public static final int Subrequest_TimeZone = 18;
	public static final int Subrequest_TurnOffSchedule = 26;
	public static final int Subrequest_Unknown = -1;
	public static final int Subrequest_WifiAccountInfo = 17;
	public static final int Subrequest_WifiList = 16;
	public static final int UpdatingStatus_Finished = 0;
	public static final int UpdatingStatus_Processing = 1;

}
