/*
 * Java side of a JNI binding, in which nearly every operation is a native method and the Java code
 * only routes calls and relays callbacks. Init first reads the upns_pnserver entry from the config
 * file through native AnalyzeConfFile. It resolves that entry with InetAddress and hands the
 * numeric address to InitNative together with the caller's arguments. Each public overload taking
 * an int device id or a String UID forwards to its own private native method. Native code reports
 * events through the two private JNICB methods, which relay them to the static cbMessage listener,
 * and the rest of the class declares return codes, length limits and type constants.
 */
package com.arcsoft.upns;

import java.net.InetAddress;

/**
 * The only Java field is the static listener, so every call is served from whatever state the
 * native side keeps rather than from per-instance Java fields.
 */
public class UPNS {
    /**
     * Static, so one listener serves every UPNS instance; while it is null, both JNICB methods
     * drop their events without any notice.
     */
    private static MessageCallback cbMessage = null;

    // ***********************************************************************************************************************
    // Common Interfaces
    // ***********************************************************************************************************************
    public int Init(String strConfFile,
                          String strAccount,
                          String strPassword,
                          String strProKey,
                          boolean bUseSecret,
                          String strCachePath,
                          boolean bEnableLog,
                          String strLogPath,
                          String strServerPath)
    {
        // Stays null if the config read or the address lookup throws, and in that case InitNative
        // receives null as its last argument.
        String strHostAddress = null;
        try {
            String strDomainAddress;
            // If the native lookup returns null, InetAddress.getByName yields the loopback address
            // instead of throwing, so Init then passes a loopback address on.
            strDomainAddress = AnalyzeConfFile(strConfFile, "upns_pnserver");
            // getByName accepts a host name or a literal IP; a host name causes a DNS lookup,
            // which can block and throws UnknownHostException when the name does not resolve.
            InetAddress IPAddress = InetAddress.getByName(strDomainAddress);
            strHostAddress = IPAddress.getHostAddress();
        } catch (Exception e) {
            // Any exception, from the native config read or from resolution, is only printed, and
            // initialization goes on without a host address.
            e.printStackTrace();
        }

        // Init returns the int from InitNative unchanged; it runs whether or not the address
        // lookup above succeeded.
        return InitNative(strConfFile,
                        strAccount,
                        strPassword,
                        strProKey,
                        bUseSecret,
                        strCachePath,
                        bEnableLog,
                        strLogPath,
                        strServerPath,
                        strHostAddress);
    }

    /**
     * Native call whose outcome comes back in the Result fields iRetCode, strError and strDetail,
     * all filled on the native side.
     */
    public native Result   EditDeviceInfo(int iDevID,
            String strDevName,
            String strDevRemark,
            TimeZoneSetting timezoneSetting);

    /**
     * Exists only in a numeric device id form; unlike the email and schedule calls, it has no
     * String UID overload.
     */
    public native Result
            EnableMessage(int iDevID, boolean bEnable);

    /**
     * The int form targets a device by numeric id and the String form targets it by UID; each one
     * forwards to its own native method, so they cannot share one native entry point.
     */
    public Result AddEmails(int iDevID,
            String strEmailAdress,
            boolean bEnableSend)
    {
        return AddEmailsByDevID(iDevID, strEmailAdress, bEnableSend);
    }

    /**
     * Since int cannot be null, a null first argument always selects this String overload.
     */
    public Result AddEmails(String strDevUID,
            String strEmailAdress,
            boolean bEnableSend)
    {
        return AddEmailsByUniID(strDevUID, strEmailAdress, bEnableSend);
    }

    /**
     * Arguments pass to the native side in the same order, with bEnableSend and bEnableAll as
     * separate flags.
     */
    public Result
    EditEmail(int iDevID,
            String strOldEmail,
            String strNewEmail,
            boolean bEnableSend,
            boolean bEnableAll)
    {
        return EditEmailByDevID(
                iDevID, strOldEmail, strNewEmail, bEnableSend, bEnableAll);
    }

    public Result
    EditEmail(String strDevUID,
            String strOldEmail,
            String strNewEmail,
            boolean bEnableSend,
            boolean bEnableAll)
    {
        return EditEmailByUniID(
                strDevUID, strOldEmail, strNewEmail, bEnableSend, bEnableAll);
    }

    public Result RemoveEmails(int iDevID,
                               String strEmailAdress)
    {
        return RemoveEmailsByDevID(iDevID, strEmailAdress);
    }

    public Result RemoveEmails(String strDevUID,
                               String strEmailAdress)
    {
        return RemoveEmailsByUniID(strDevUID, strEmailAdress);
    }

    public Result EnableAllEmail(int iDevID,
                               boolean bEnable)
    {
        return EnableAllEmailByDevID(iDevID, bEnable);
    }

    public Result EnableAllEmail(String strDevUID,
                                 boolean bEnable)
    {
        return EnableAllEmailByUniID(strDevUID, bEnable);
    }

    /**
     * Java never checks that iImgLength matches arrImage.length, that iImgType is one of Img_Null
     * 0, Img_JPG 1 or Img_PNG 2, or that the size stays within MAXLEN_EMAILIMAGE (1024 * 1024 =
     * 1048576).
     */
    public native Result SendEmail(int iDevID,
                                   String strEmailType,
                                   String strEmailContent,
                                   byte[] arrImage,
                                   int iImgType,
                                   int iImgLength,
                                   int iEmailFlag);

    /**
     * The answer comes back in bAllEmailAvailable next to the common code fields, so check
     * iRetCode before trusting the flag.
     */
    public Ret_AllEmailAvailable
    IsAllEmailAvailable(int iDevID)
    {
        return IsAllEmailAvailableByDevID(iDevID);
    }

    public Ret_AllEmailAvailable
    IsAllEmailAvailable(String strDevUID)
    {
        return IsAllEmailAvailableByUniID(strDevUID);
    }

    /**
     * Both overloads return Ret_EnableQuartz, which carries iQuartzID as well as the common code
     * fields.
     */
    public Ret_EnableQuartz
    EnableQuartz(int iDevID,
                String szScheduleID,
                boolean bSwitch)
    {
        return EnableQuartzDevID(iDevID, szScheduleID, bSwitch);
    }

    public Ret_EnableQuartz
    EnableQuartz(String strDevUID,
                String szScheduleID,
                boolean bSwitch)
    {
        return EnableQuartzUniID(strDevUID, szScheduleID, bSwitch);
    }

    /**
     * iFilter and szScheduleID pass through unchanged; the returned array has no count field, so
     * use arrQrtzSched.length after a null check.
     */
    public Ret_GetQrtzSchedList
    GetQrtzSchedList(int iDevID,
                    int iFilter,
                    String szScheduleID)
    {
        return GetQrtzSchedListDevID(iDevID, iFilter, szScheduleID);
    }

    public Ret_GetQrtzSchedList
    GetQrtzSchedList(String strDevUID,
                    int iFilter,
                    String szScheduleID)
    {
        return GetQrtzSchedListUniID(strDevUID, iFilter, szScheduleID);
    }

    /**
     * The caller's QrtzSchedItem object is handed directly to native code, and the reply carries a
     * szScheduleID.
     */
    public Ret_QrtzSchedAddOrEdit
    QrtzSchedAddOrEdit(int iDevID,
                        QrtzSchedItem param)
    {
        return QrtzSchedAddOrEditDevID(iDevID, param);
    }

    public Ret_QrtzSchedAddOrEdit
    QrtzSchedAddOrEdit(String strDevUID,
                       QrtzSchedItem param)
    {
        return QrtzSchedAddOrEditUniID(strDevUID, param);
    }

    /**
     * Both iQuartzID and szScheduleID go to native code; the error list includes
     * UPNS_ERR_QuartzIdScheduleIdMismatch (-52) for a pair that does not match.
     */
    public Result
    QrtzSchelDelete(int iDevID,
                   int iQuartzID,
                   String szScheduleID)
    {
        return QrtzSchelDeleteDevID(iDevID, iQuartzID, szScheduleID);
    }

    public Result
    QrtzSchelDelete(String strDevUID,
                   int iQuartzID,
                   String szScheduleID)
    {
        return QrtzSchelDeleteUniID(strDevUID, iQuartzID, szScheduleID);
    }

    /**
     * Takes only a String device id, and reports the array's count in iArrayCount.
     */
    public native Ret_GetDeviceList  GetDeviceList(String strCoreAPIDevID);

    public Ret_GetEmailList
            GetEmailList(int iDevID, String strEmailFilter)
    {
        return GetEmailListByDevID(iDevID, strEmailFilter);
    }

    public Ret_GetEmailList
            GetEmailList(String strDevUID, String strEmailFilter)
    {
        return GetEmailListByUniID(strDevUID, strEmailFilter);
    }

    /**
     * Removing and toggling related items exist only in int device id form, while the listing
     * below also has a UID overload.
     */
    public native Result  RemoveRelatedItem(int iDevID, int iItemID);
    
    public native Result  ToggleRelatedItem(int iDevID, int iItemID, boolean bEnable);
    
    /**
     * The native helpers behind this pair carry an N prefix, with DID for the numeric id and UID
     * for the String id.
     */
    public Ret_GetRelatedItemList GetDeviceRelatedItemList(int iDevID)
    {
    	return NGetDevRelatedItemListByDID(iDevID);
    }
    public Ret_GetRelatedItemList GetDeviceRelatedItemList(String strDevUID)
    {
    	return NGetDevRelatedItemListByUID(strDevUID);
    }    


    // ***********************************************************************************************************************
    // Publish Interfaces
    // ***********************************************************************************************************************

    public native Ret_RegisterDevice RegisterDevice(
            String strCoreAPIDevID,
            int iDevType,
            int iOSType,
            String strSerialNumber,
            String strDevName,
            String strDevRemark,
            int iSubscribeType,
            String strOSVersion,
            String strLocale,
            TimeZoneSetting timezoneSetting);

    /**
     * No length check in Java: strContent can exceed MAXLEN_PNMESSAGE (4096) or
     * MAXLEN_PNMESSAGE_IOS (220), and lTimeout can exceed MAXTIMEOUT_PNMESSAGE (86400), without
     * any Java-side error.
     */
    public native Ret_PublishMessage PublishOneMessage(String strCoreAPIDevID,
                                                       int iPublishType,
                                                       long lTimeout,
                                                       String strContent,
                                                       int iPropertyFlag);

    /**
     * Subs_Default 0, Subs_SetAll 1 and Subs_CancelAll 2, declared below, share this parameter's
     * name.
     */
    public native Result SetSubscribeType(int iDevID,
                                          int iSubscribeType);

    /**
     * Returns iSubscriptionID in Ret_EnableSubscription, along with the common code fields.
     */
    public native Ret_EnableSubscription EnableSubscription(int iDevID,
                                                            int iSubscriptionID,
                                                            boolean bEnable);

    /**
     * Matching NotificationItem entries come back with their count in iArrayCount.
     */
    public native Ret_QueryMessage
            QueryMessage(int iDevID, String strMessageID);

    /**
     * The int overload calls the DID native and the String overload calls the UID native.
     */
    public Ret_GetSubscriptionList
            GetSubscriptionList(int iDevID)
    {
        return GetSubscriptionListByDID(iDevID);
    }

    public Ret_GetSubscriptionList
            GetSubscriptionList(String strCoreAPIDevID)
    {
        return GetSubscriptionListByUID(strCoreAPIDevID);
    }    
    
    // ***********************************************************************************************************************
    // Login Interfaces
    // ***********************************************************************************************************************

    native public String
            GetReturnToken();

    /**
     * iTimeOption matches TimeOption_ByClient 1 and TimeOption_ByServer 2 by name, and the int
     * result matches the Login_ constants by name.
     */
    native public int
            LoginLogOn(long lLogonID, int iLogonType, int iTimeOption, String strToken, boolean bFlag);

    native public void
            LogoutLogOn(long lLogonID, boolean bFlag);

    native public void SetTimeout(int iTime);

    // ***********************************************************************************************************************
    // other Interfaces
    // ***********************************************************************************************************************

    native public String GetSDKVersion();

    // ***********************************************************************************************************************
    // JNI Callback
    // ***********************************************************************************************************************

    private void JNICBMessageEvent(String strMsgType, String strMsgBody)
    {
        // No Java code here calls this private method, and native code can reach it only through a
        // JNI lookup by name and signature, so keep both unchanged.
        if (null != cbMessage) {
            // strMsgType goes into the callback's strMessageID slot; the names differ, and only
            // the argument position decides where the value lands.
            cbMessage.HandleMessageEvent(strMsgType, strMsgBody);
        }
    }

    private void JNICBUserEvent(String strCoreAPIDevID, int IEvent)
    {
        // Uses the same null guard, and any int event is forwarded unchanged, whatever its value;
        // MessageCallback defines only User_Offline 0 and User_Online 1.
        if (null != cbMessage) {
            cbMessage.HandleUserEvent(strCoreAPIDevID, IEvent);
        }
    }

    // ***********************************************************************************************************************
    // Return Code Values
    // ***********************************************************************************************************************
    // return value
    public static final int UPNS_SUCCESS = 0;

    /**
     * The signs are mixed: -1 to -53 run without gaps, while INVALIDARG 1, CONFIGFILE 2, UNINIT 3,
     * NETWORK 4, TOOLARGEFILE 7, SECRETVERIFY 8, NEEDCOREAPIPARAMS 9 and UNEXPECTED 10000 are
     * positive, so compare against the constants and not the sign.
     */
    public static final int UPNS_ERR_USERVERIFY = -1;

    public static final int UPNS_ERR_SERVERSYSTEM = -2;

    public static final int UPNS_ERR_WRONGPROKEY = -3;

    public static final int UPNS_ERR_PROKEYNOTFOUND = -4;

    public static final int UPNS_ERR_INVALIDACCOUNT = -5;

    public static final int UPNS_ERR_INVALIDPASSWORD = -6;

    public static final int UPNS_ERR_INVALIDDEVTOKEN = -7;

    /**
     * This is positive 8 among negative neighbours, and UPNS_ERR_OSVERSION just below is -8, so
     * the two differ only in sign.
     */
    public static final int UPNS_ERR_SECRETVERIFY = 8;

    public static final int UPNS_ERR_OSVERSION = -8;

    public static final int UPNS_ERR_DEVREMARK = -9;

    /**
     * The positive values in use are 1 to 4, 7, 8 and 9; none of these constants uses 5 or 6.
     */
    public static final int UPNS_ERR_INVALIDARG = 1;

    public static final int UPNS_ERR_CONFIGFILE = 2;

    public static final int UPNS_ERR_UNINIT = 3;

    public static final int UPNS_ERR_NETWORK = 4;

    public static final int UPNS_ERR_TOOLARGEFILE = 7;

    public static final int UPNS_ERR_NEEDCOREAPIPARAMS = 9;

    public static final int UPNS_ERR_SRCDEVID = -10;

    public static final int UPNS_ERR_SRCDEVTYPENOTMATCH = -11;

    public static final int UPNS_ERR_DSTDEVID = -12;

    public static final int UPNS_ERR_DSTDEVTYPENOTMATCH = -13;

    public static final int UPNS_ERR_INVALIDDEVID = -14;

    public static final int UPNS_ERR_DEVTYPENOTMATCH = -15;

    public static final int UPNS_ERR_INVALIDMESSAGE = -16;

    public static final int UPNS_ERR_NOSUBSCRIPTION = -17;

    public static final int UPNS_ERR_MSGJSONFORMAT = -18;

    public static final int UPNS_ERR_MSGJSONCONTEXT = -19;

    public static final int UPNS_ERR_INVALIDMSGID = -20;

    public static final int UPNS_ERR_INVALDDEVUID = -21;

    public static final int UPNS_ERR_INVALIDEMAIL = -22;

    public static final int UPNS_ERR_INVALIDDEVNAME = -23;

    public static final int UPNS_ERR_EMAILJSONFORMAT = -24;

    public static final int UPNS_ERR_EMAILJSONCONTEXT = -25;

    public static final int UPNS_ERR_WRONGTIMEZONEOFFSET = -26;

    public static final int UPNS_ERR_INVALIDOLDEMAIL = -27;

    public static final int UPNS_ERR_INVALIDNEWMAIL = -28;

    public static final int UPNS_ERR_NOTENABLEALLEMAIL = -29;

    public static final int UPNS_ERR_NOEMAILRECEIVER = -30;

    public static final int UPNS_ERR_INVALIDLOCALE = -31;

    public static final int UPNS_ERR_INVALIDCOREAPIDEVID = -32;

    public static final int UPNS_ERR_DEVUIDNOTFOUND = -33;

    public static final int UPNS_ERR_MessageOutofLength = -34;

    public static final int UPNS_ERR_InvalidEmailType = -35;

    public static final int UPNS_ERR_InvalidTimeZoneID = -36;

    public static final int UPNS_ERR_FORBIDSETTZOFFSET = -37;
    
    public static final int UPNS_ERR_INVALIDRELATEDITEMID = -38;
    
    public static final int UPNS_ERR_QuartzType  = -39;
    
    public static final int UPNS_ERR_UnsupportedQuartzType = -40;
    
    public static final int UPNS_ERR_QuartzSwitch          = -41;
    
    public static final int UPNS_ERR_QuartzID              = -42;
    
    public static final int UPNS_ERR_QuartzOffAddSchedule  = -43;
    
    public static final int UPNS_ERR_OffAllDay             = -44;
    
    public static final int UPNS_ERR_FromHour              = -45;
    
    public static final int UPNS_ERR_FromMinute            = -46;
    
    public static final int UPNS_ERR_ToHour                = -47;
    
    public static final int UPNS_ERR_ToMinute              = -48;
    
    public static final int UPNS_ERR_WeekDays              = -49;
    
    public static final int UPNS_ERR_ScheduleID            = -50;
    
    public static final int UPNS_ERR_SameHourMinute        = -51;
    
    public static final int UPNS_ERR_QuartzIdScheduleIdMismatch = -52;
    
    /**
     * -53 is the lowest code, and the next one, UPNS_ERR_UNEXPECTED, jumps to 10000.
     */
    public static final int UPNS_ERR_QuartzScheduleCountExceedLimit = -53;

    // Unexpected
    public static final int UPNS_ERR_UNEXPECTED = 10000;

    /* -----------------------------------------------------------------------------------------------------------------------
     * For Custom Login Interfaces
     * -----------------------------------------------------------------------------------------------------------------------
     */
    public static final int Login_Fail = -1;
    /**
     * Login codes overlap UPNS_ERR_ values (-1 is both Login_Fail and UPNS_ERR_USERVERIFY, and 1
     * is both Login_InvalidArg and UPNS_ERR_INVALIDARG), so read an int by the method that
     * returned it.
     */
    public static final int Login_Timeout = -2;
    public static final int Login_OK = 0;
    public static final int Login_InvalidArg = 1;
    public static final int Login_NotInit = 2;
    public static final int Login_HasLogined = 3;

    public static final int Login_NotSupportLogOn = 99;

    /**
     * 10000 is also the value of UPNS_ERR_UNEXPECTED.
     */
    public static final int Login_LogOnBase = 10000;


    /* -----------------------------------------------------------------------------------------------------------------------
     * For Subscription definitions
     * -----------------------------------------------------------------------------------------------------------------------
     */
    public static final int Subs_Default = 0;

    /**
     * The Subs_ values 0, 1 and 2 match the iSubscribeType parameters of RegisterDevice and
     * SetSubscribeType by name.
     */
    public static final int Subs_SetAll = 1;

    public static final int Subs_CancelAll = 2;

    public static final int TimeOption_ByClient = 1;

    public static final int TimeOption_ByServer = 2;


    /* -----------------------------------------------------------------------------------------------------------------------
     * For Other definitions
     * -----------------------------------------------------------------------------------------------------------------------
     */
    public static final int MAXLEN_DEVICENAME = 256;

    /**
     * No Java method in this class checks any MAXLEN_ limit; the limits are only declared here for
     * callers.
     */
    public static final int MAXLEN_DEVICETOKEN = 256;

    public static final int MAXLEN_DEVICEREMARK = 256;

    /**
     * 4 * 1024 = 4096.
     */
    public static final int MAXLEN_PNMESSAGE = 4 * 1024;

    public static final int MAXLEN_DEVUID = 64;

    public static final int MAXLEN_COREAPIDEVID = 50;

    public static final int MAXLEN_COREAPIDEVNAME = 50;

    public static final int MAXLEN_EMAILADRESS = 256;

    public static final int MAXLEN_EMAILTYPE = 32;

    /**
     * 1024 * 1024 = 1048576.
     */
    public static final int MAXLEN_EMAILIMAGE = 1024 * 1024;
    
    public static final int MAXLEN_OSVERSION = 128;
    
    public static final int MAXLEN_MESSAGEID = 48;
    
    public static final int MAXLEN_LOCALE = 16;    
    
    public static final int MAXLEN_TIMEZONEID = 32;
    
    public static final int MAXLEN_TEMPLATEKEY = 64;
    
    public static final int MAXTIMEOUT_PNMESSAGE = 86400;
    
    public static final int MAXLEN_PNMESSAGE_IOS = 220;

    /* -----------------------------------------------------------------------------------------------------------------------
     * For OS type / Publish type / Device Type definitions
     * -----------------------------------------------------------------------------------------------------------------------
     */
    public static final int OS_Android = 2;

    /**
     * The OS_ values are not contiguous (2, 8, 9, 10), so code that loops over a range of them
     * misses values or hits unused ones.
     */
    public static final int OS_Android_NoGP = 8;

    public static final int OS_Android_CHN = 9;

    public static final int OS_3M = 10;

    /**
     * Email_ strings match SendEmail's strEmailType by name; each one is shorter than
     * MAXLEN_EMAILTYPE 32.
     */
    public static final String Email_Common = "common";

    public static final String Email_Motion = "motion";

    public static final String Email_Offline = "offline";

    public static final int Img_Null = 0;

    public static final int Img_JPG = 1;

    public static final int Img_PNG = 2;

    /**
     * Dev_MsgDuplex 3 equals Dev_MsgSend 1 | Dev_MsgReceive 2, with both low bits set.
     */
    public static final int Dev_MsgSend = 1;

    public static final int Dev_MsgReceive = 2;

    public static final int Dev_MsgDuplex = 3;

    //////////////////////////////////////////////////////////////////////////////
    // Native Functions Implemented by JNI
    //////////////////////////////////////////////////////////////////////////////

    private native Ret_GetSubscriptionList
            GetSubscriptionListByUID(String strCoreAPIDevID);

    /**
     * The private natives below are the targets of the public overloads above; JNI binds them by
     * class, method name and signature, so a rename on either side breaks that binding.
     */
    private native Ret_GetSubscriptionList GetSubscriptionListByDID(int iDevID);
        
    // Native initialization; strHostAddress is the resolved address of the pnserver
    private native int
            InitNative(String strConfFile,
                    String strAccount,
                    String strPassword,
                    String strProKey,
                    boolean bUseSecret,
                    String strCachePath,
                    boolean bEnableLog,
                    String strLogPath,
                    String strServerPath,
                    String strHostAddress);

    // Reads the value stored under strKey in the configuration file
    private native String
            AnalyzeConfFile(String strConfigFile, String strKey);

    /**
     * iCoreAPIDevID receives the public iDevID argument; the names differ, and only the position
     * matters.
     */
    private native Result
            AddEmailsByDevID(int iCoreAPIDevID,
                       String strEmailAdress,
                       boolean bEnableSend);

    private native Result
            AddEmailsByUniID(String strCoreAPIDevID,
                       String strEmailAdress,
                       boolean bEnableSend);

    /**
     * The parameter order matches the public EditEmail exactly, with the old address before the
     * new one and bEnableSend before bEnableAll.
     */
    private native Result
            EditEmailByUniID(String strCoreAPIDevID,
                       String strOldEmail,
                       String strNewEmail,
                       boolean bEnableSend,
                       boolean bEnableAll);

    private native Result
            EditEmailByDevID(int iCoreAPIDevID,
                       String strOldEmail,
                       String strNewEmail,
                       boolean bEnableSend,
                       boolean bEnableAll);

    private native Ret_AllEmailAvailable
            IsAllEmailAvailableByDevID(int iCoreAPIDevID);

    private native Ret_AllEmailAvailable
            IsAllEmailAvailableByUniID(String strCoreAPIDevID);

    private native Result
            EnableAllEmailByDevID(int iCoreAPIDevID,
                       boolean bEnable);

    private native Result
            EnableAllEmailByUniID(String strCoreAPIDevID,
                       boolean bEnable);

    private native Result
            RemoveEmailsByUniID(String strCoreAPIDevID,
                       String strEmailAdress);

    private native Result
            RemoveEmailsByDevID(int iCoreAPIDevID,
                       String strEmailAdress);

    private native Ret_GetEmailList
            GetEmailListByUniID(String strCoreAPIDevID,
                        String strEmailFilter);

    private native Ret_GetEmailList
            GetEmailListByDevID(int iCoreAPIDevID,
                       String strEmailFilter);


    /**
     * The quartz natives take the same arguments as their public wrappers, with the int or String
     * id first.
     */
    private native Ret_EnableQuartz
           EnableQuartzDevID(int iCoreAPIDevID,
                       String szScheduleID,
                       boolean bSwitch);

    private native Ret_EnableQuartz
           EnableQuartzUniID(String strCoreAPIDevID,
                       String szScheduleID,
                       boolean bSwitch);

    private native Ret_GetQrtzSchedList
            GetQrtzSchedListDevID(int iCoreAPIDevID,
                                  int iFilter,
                                  String szScheduleID);
    
    private native Ret_GetQrtzSchedList
            GetQrtzSchedListUniID(String strCoreAPIDevID,
                                  int iFilter,
                                  String szScheduleID);
    
    /**
     * Receives the caller's QrtzSchedItem object itself and not a copy made in Java.
     */
    private native Ret_QrtzSchedAddOrEdit
            QrtzSchedAddOrEditDevID(int iCoreAPIDevID,
                                    QrtzSchedItem param);
    
    private native Ret_QrtzSchedAddOrEdit
            QrtzSchedAddOrEditUniID(String strCoreAPIDevID,
                                    QrtzSchedItem param);
    
    private native Result
            QrtzSchelDeleteDevID(int iCoreAPIDevID,
                                 int iQuartzID,
                                 String szScheduleID);
    
    private native Result
            QrtzSchelDeleteUniID(String strCoreAPIDevID,
                                 int iQuartzID,
                                 String szScheduleID);
    
    /**
     * The N prefix sets these names apart from the public GetDeviceRelatedItemList that they
     * serve.
     */
    private native Ret_GetRelatedItemList
            NGetDevRelatedItemListByDID(int iCoreAPIDevID);
    
    private native Ret_GetRelatedItemList
            NGetDevRelatedItemListByUID(String strCoreAPIDevID);
}
