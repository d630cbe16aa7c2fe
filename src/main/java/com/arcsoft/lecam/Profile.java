/*
 * Camera settings record: schedule sets, motion regions, identity and network strings, and level
 * values and on/off switches for recording, light, sound, detection and alerts.
 */
package com.arcsoft.lecam;

public class Profile
{

    /**
     * Each schedule field holds its own Schedules object; these and the motion regions are null
     * until filled.
     */
    public Schedules cScheduleCloudRecord;
    public Schedules cScheduleInfraredLight;
    public Schedules cScheduleMute;
    public Schedules cScheduleNightVisionOn;
    public Schedules cScheduleNotSendAlerts;
    public Schedules cScheduleNotUpload;
    public Schedules cScheduleTurnOff;
    public SETTING_MotionRegions cMotionRegions;

    public String sDeviceId;
    public String sTitle;
    public String sDescription;
    public String sDeviceType;
    public String sTimeZone;
    public String sMacAddress;
    public String sWifiNetWork;
    public String sVideoQuality;
    public String sRecordTo;
    public String sDVRPlan;
    /**
     * Levels and modes are ints, while on/off switches are booleans.
     */
    public int iStatus;
    public int iAntiFlicker;
    public int iCloudRecord;
    public int iCameraImageRotate;
    public int iInfraredLight;
    public int iZoomScale;
    public int iNightVision;
    public int iVolumeMute;
    public int iMotionSensitivity;
    public int iSoundSensitivity;
    public int iFaceSensitivity;
    public boolean bStatusLight;
    public boolean bMotionDetection;
    public boolean bSoundDetection;
    public boolean bFaceDetection;
    public boolean bCameraSound;
    public boolean bBackgroundAudioStreaming;
    public boolean bSendAlerts;
    public boolean bSendSoundAlerts;
    public boolean bSendMotionAlerts;
    public boolean bSendOfflineAlerts;
    public boolean bHDVideo;

}
