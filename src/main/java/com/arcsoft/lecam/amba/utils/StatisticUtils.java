/*
 * Records wall-clock times for the steps of user-facing operations and logs the cost of each step
 * plus a total when an operation's final step arrives. Callers call setTime with an operation type
 * and a step. A static map keyed by tag lazily creates one instance per tag, and that instance's
 * public long fields hold the latest timestamp of each step. A step's cost is its timestamp minus
 * the field of the step before it, so steps must be reported in order under the same tag. Nothing
 * is stored or timed until setLogLevel(true) has been called.
 */
package com.arcsoft.lecam.amba.utils;

import com.arcsoft.lecam.amba.Log;

import java.util.HashMap;

/**
 * Instances carry no logic of their own; each one is a bundle of timestamp fields for one tag,
 * created by setTime and looked up from the static map, with every field starting at 0.
 */
public class StatisticUtils {
    /**
     * Log tag used for every line this class writes, including the per-step and total lines.
     */
    private static final String TAG = StatisticUtils.class.getSimpleName();

    /**
     * Operations that setTime dispatches on; each constant has its own branch, and the meaning of
     * each OperationStep depends on which constant it is paired with.
     */
    public enum OperationType {
        CloudLogin,
        GetCameraList,
        UpdateCameraThumbnail,
        LivePreview,
        ShowDvrInfo,
        Rename,
        P2pLogin,
        P2pLogout,
        UpnsRegister,
        UpnsSubscription,
        ShowRecordedVideo,
        PlayRecordedVideo,
        AddNewCamera,
        DeleteCamera,
        Register,
        ChangePassword,
        ForgetPassword,
    }

    /**
     * Position of a call within an operation; an operation uses only its first few steps, and any
     * other step either logs an "Unknown step" warning or, for Register, ChangePassword and
     * ForgetPassword, is ignored without a log line.
     */
    public static enum OperationStep {
        Step1,
        Step2,
        Step3,
        Step4,
        Step5,
        Step6,
    }

    /**
     * Raw map from tag string to the StatisticUtils instance for that tag; it is created on the
     * first enabled setTime call and entries are only ever added, never removed here.
     */
    private static HashMap mStatisticTable;
    /**
     * Tag used by the overloads that take no tag, so all untagged calls share one instance and one
     * set of timestamps.
     */
    private static final String DefaultTag = "StatisticUtilsDefaultTag";
    /**
     * Gate for setTime; it is false when the class loads, so every setTime call returns early
     * until setLogLevel(true) is called.
     */
    private static boolean enabled = false;

    /**
     * Each field holds the epoch milliseconds from System.currentTimeMillis of the latest call for
     * one step, and stays 0 until that step is reported; a cost is the difference of two adjacent
     * fields, e.g. CloudLoginClick=1000 and CloudLoginStart=1250 give a cost of 250.
     */
    public long CloudLoginClick;
    public long CloudLoginStart;
    public long CloudLoginEnd;
    public long EnterCameraList;
    public long GetCameraListStart;
    public long GetCameraListEnd;
    public long UpdateThumbnailStart;
    public long UpdateThumbnailEnd;
    public long LivePreviewClick;
    public long LivePreviewEnter;
    public long LivePreviewSetUrl;
    public long LivePreviewRendering;
    public long ShowDvrInfoStart;
    public long ShowDvrInfoEnd;
    public long P2pLoginStart;
    public long P2pLoginEnd;
    public long P2pLogoutStart;
    public long P2pLogoutEnd;
    public long UpnsSubscriptionStart;
    public long UPnsSbuscriptionEnd;
    public long RenameStart;
    public long RenameEnd;
    public long ShowRecordedVideoStart;
    public long ShowRecordedVideoEnd;
    public long PlayRecordedVideoClick;
    public long PlayRecordedVideoSetUrl;
    public long PlayRecordedVideoRendering;

    /**
     * The online and XMPP receive times are alternatives; Step1 zeroes both so that Step6 can tell
     * which one arrived during the current run.
     */
    public long AddNewCameraClickDone;
    public long AddNewCameraLoginStart;
    public long AddNewCameraLoginEnd;
    public long AddNewCameraRecvXmpp;
    public long AddNewCameraRecvOnline;
    public long AddNewCameraEnd;

    /**
     * The send and receive command times are optional; Step1 zeroes them so that Step5 can tell
     * whether a command reply was seen during the current run.
     */
    public long DeleteCameraClick;
    public long DeleteCameraStart;
    public long DeleteCameraSendCmd;
    public long DeleteCameraRecvCmd;
    public long DeleteCameraEnd;

    /**
     * RegisterEnd is zeroed at Step1, so a stale end time from an earlier run is not left beside a
     * new start.
     */
    public long RegisterStart;
    public long RegisterEnd;

    /**
     * Same pattern as Register: the end field is reset when a new start is recorded.
     */
    public long ChangePasswordStart;
    public long ChangePasswordEnd;

    /**
     * Same pattern as Register: the end field is reset when a new start is recorded.
     */
    public long ForgetPasswordStart;
    public long ForgetPasswordEnd;


    /**
     * Builds "prefix:" followed by each param with a tab in front of it, e.g.
     * formatTotal("RenameTotal", 250L, 40L) gives "RenameTotal:\t250\t40"; with no params or a
     * null array it returns just "RenameTotal:".
     */
    private static String formatTotal(String prefix, Object... params) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix+":");
        // Varargs can arrive as a null array when a caller passes null explicitly, so both null
        // and empty are handled by emitting the prefix alone.
        if(params != null && params.length > 0) {
            for (Object param : params) {
                sb.append("\t" + param);
            }
        }
        return sb.toString();
    }

    /**
     * Turns timing on or off for all tags at once; the change itself is logged whether it enables
     * or disables. Disabling does not clear stored timestamps.
     */
    public static void setLogLevel(boolean log) {
        enabled = log;
        Log.v(TAG, "set log level: "+log);
    }

    /**
     * Records under the shared default tag with no comment.
     */
    public static void setTime(OperationType type, OperationStep step) {
        setTime(type, step, null);
    }

    /**
     * The comment is only printed by the UpdateCameraThumbnail steps and LivePreview Step3; every
     * other branch ignores it.
     */
    public static void setTime(OperationType type, OperationStep step, String comment) {
        setTime(DefaultTag, type, step, comment);
    }

    /**
     * Gets or creates the instance for the tag, reads the clock once, then switches on type and
     * step to store the timestamp in that step's field. It logs the timestamp and the cost since
     * the previous step's field, and at an operation's last step it also logs a total line built
     * by formatTotal.
     */
    public static void setTime(String tag, OperationType type, OperationStep step, String comment) {
        // While disabled, every call logs an info line and returns without touching any field, so
        // turning timing on in the middle of an operation leaves earlier steps at their old
        // values.
        if(!enabled) {
            Log.i(TAG, "StatisticUtils is disabled");
            return;
        }
        // The map is built on the first enabled call, not at class load.
        if(mStatisticTable == null) {
            mStatisticTable = new HashMap();
        }

        // One instance per distinct tag; HashMap also accepts a null tag as a key, which then gets
        // its own instance.
        if(!mStatisticTable.containsKey(tag)) {
            mStatisticTable.put(tag, new StatisticUtils());
        }
        StatisticUtils self = (StatisticUtils) mStatisticTable.get(tag);
        if(self == null) return;

        // A single clock read per call, so the stored field and the logged timestamp are the same
        // value.
        long timestamp = System.currentTimeMillis();
        // A null type or a null step throws NullPointerException at the enum switch, before any
        // field is written.
        switch (type) {
            case CloudLogin: {
                switch (step) {
                    case Step1: {
                        // The first step has no predecessor, so only its timestamp is logged and
                        // there is no cost.
                        self.CloudLoginClick = timestamp;
                        Log.i(TAG, String.format("CloudLoginClick: timestamp=[%s]", timestamp));
                        break;
                    }
                    case Step2: {
                        // The cost is measured from the click; if Step1 was never reported under
                        // this tag, CloudLoginClick is 0 and the cost equals the whole epoch
                        // timestamp.
                        self.CloudLoginStart = timestamp;
                        Log.i(TAG, String.format("CloudLoginStart: " +
                                        "timestamp=[%s], cost=[%s]",
                                timestamp,
                                self.CloudLoginStart - self.CloudLoginClick));
                        break;
                    }
                    case Step3: {
                        self.CloudLoginEnd = timestamp;
                        Log.i(TAG, String.format("CloudLoginEnd: " +
                                        "timestamp=[%s], cost=[%s]",
                                timestamp,
                                self.CloudLoginEnd - self.CloudLoginStart));
                        break;
                    }
                    case Step4: {
                        // The final step prints three intervals, e.g. Click 1000, Start 1250, End
                        // 1900 and Enter 2000 give "CloudLoginTotal:\t250\t650\t100".
                        self.EnterCameraList = timestamp;
                        Log.i(TAG, String.format("EnterCameraList: " +
                                        "timestamp=[%s], cost=[%s]",
                                timestamp,
                                self.EnterCameraList - self.CloudLoginEnd));
                        Log.i(TAG, formatTotal("CloudLoginTotal",
                                self.CloudLoginStart - self.CloudLoginClick,
                                self.CloudLoginEnd - self.CloudLoginStart,
                                self.EnterCameraList - self.CloudLoginEnd));
                        break;
                    }
                    default:
                        // Step5 and Step6 are not part of CloudLogin; they only warn and leave
                        // every field unchanged.
                        Log.w(TAG, String.format("Unknown step %s for CloudLogin.", step));
                        break;

                }
                break;
            }
            case GetCameraList: {
                switch (step) {
                    case Step1: {
                        self.GetCameraListStart = timestamp;
                        Log.i(TAG, String.format("GetCameraListStart: timestamp=[%s]", timestamp));
                        break;
                    }
                    case Step2: {
                        // Two-step operation, so the total line carries the same single interval
                        // as this step's cost.
                        self.GetCameraListEnd = timestamp;
                        Log.i(TAG, String.format("GetCameraListEnd: " +
                                        "timestamp=[%s], cost=[%s]",
                                timestamp,
                                self.GetCameraListEnd - self.GetCameraListStart));
                        Log.i(TAG, formatTotal("GetCameraListTotal",
                                self.GetCameraListEnd - self.GetCameraListStart));
                        break;
                    }
                    default:
                        Log.w(TAG, String.format("Unknown step %s for GetCameraList.", step));
                        break;

                }
                break;
            }
            case UpdateCameraThumbnail: {
                switch (step) {
                    case Step1: {
                        self.UpdateThumbnailStart = timestamp;
                        // The comment goes into the log through %s, so a null comment prints as
                        // "null".
                        Log.i(TAG, String.format("UpdateThumbnailStart: timestamp=[%s], comment=[%s]", timestamp, comment));
                        break;
                    }
                    case Step2: {
                        self.UpdateThumbnailEnd = timestamp;
                        Log.i(TAG, String.format("UpdateThumbnailEnd: timestamp=[%s], " +
                                        "cost=[%s], comment=[%s]",
                                timestamp,
                                self.UpdateThumbnailEnd - self.UpdateThumbnailStart, comment));
                        // The comment is folded into the prefix, so the total line reads like
                        // "UpdateCameraThumbnailTotal, comment=[x]:\t120".
                        Log.i(TAG, formatTotal(String.format("UpdateCameraThumbnailTotal, comment=[%s]", comment),
                                self.UpdateThumbnailEnd - self.UpdateThumbnailStart));
                        break;
                    }
                    default:
                        Log.w(TAG, String.format("Unknown step %s for UpdateCameraThumbnail.", step));
                        break;

                }
                break;
            }
            case LivePreview: {
                switch (step) {
                    case Step1: {
                        self.LivePreviewClick = timestamp;
                        Log.i(TAG, String.format("LivePreviewClick: timestamp=[%s]", timestamp));
                        break;
                    }
                    case Step2: {
                        self.LivePreviewEnter = timestamp;
                        Log.i(TAG, String.format("LivePreviewEnter: timestamp=[%s], " +
                                        "cost=[%s]",
                                timestamp,
                                self.LivePreviewEnter - self.LivePreviewClick));
                        break;
                    }
                    case Step3: {
                        // The cost is measured from Enter (Step2), not from the click, so each
                        // LivePreview step covers only its own stretch.
                        self.LivePreviewSetUrl = timestamp;
                        Log.i(TAG, String.format("LivePreviewSetUrl: timestamp=[%s], " +
                                        "cost=[%s], comment=[%s]",
                                timestamp,
                                self.LivePreviewSetUrl - self.LivePreviewEnter, comment));
                        break;
                    }
                    case Step4: {
                        self.LivePreviewRendering = timestamp;
                        Log.i(TAG, String.format("LivePreviewRendering: timestamp=[%s], " +
                                        "cost=[%s]",
                                timestamp,
                                self.LivePreviewRendering - self.LivePreviewSetUrl));
                        // Three intervals: click to enter, enter to URL set, and URL set to
                        // rendering.
                        Log.i(TAG, formatTotal("LivePreviewTotal",
                                self.LivePreviewEnter - self.LivePreviewClick,
                                self.LivePreviewSetUrl - self.LivePreviewEnter,
                                self.LivePreviewRendering - self.LivePreviewSetUrl));
                        break;
                    }
                    default:
                        Log.w(TAG, String.format("Unknown step %s for LivePreview.", step));
                        break;

                }
                break;
            }
            case ShowDvrInfo: {
                switch (step) {
                    case Step1: {
                        self.ShowDvrInfoStart = timestamp;
                        Log.i(TAG, String.format("ShowDvrInfoStart: timestamp=[%s]", timestamp));
                        break;
                    }
                    case Step2: {
                        // Two-step operation; the cost and the total are the same single
                        // difference.
                        self.ShowDvrInfoEnd = timestamp;
                        Log.i(TAG, String.format("ShowDvrInfoEnd: timestamp=[%s], cost=[%s]",
                                timestamp,
                                self.ShowDvrInfoEnd - self.ShowDvrInfoStart));
                        Log.i(TAG, formatTotal("ShowDvrInfoTotal",
                                self.ShowDvrInfoEnd - self.ShowDvrInfoStart));
                        break;
                    }
                    default:
                        Log.w(TAG, String.format("Unknown step %s for ShowDvrInfo.", step));
                        break;

                }
                break;
            }
            case P2pLogin: {
                // not recorded
                break;
            }
            case P2pLogout: {
                switch (step) {
                    case Step1: {
                        self.P2pLogoutStart = timestamp;
                        Log.i(TAG, String.format("P2pLogoutStart: timestamp=[%s]", timestamp));
                        break;
                    }
                    case Step2: {
                        // The cost is measured against P2pLogoutStart from Step1 under the same
                        // tag.
                        self.P2pLogoutEnd = timestamp;
                        Log.i(TAG, String.format("P2pLogoutend: timestamp=[%s], cost=[%s]",
                                timestamp,
                                self.P2pLogoutEnd - self.P2pLogoutStart));
                        Log.i(TAG, formatTotal("P2pLogoutTotal", self.P2pLogoutEnd - self.P2pLogoutStart));
                        break;
                    }
                    default:
                        Log.w(TAG, String.format("Unknown step %s for P2pLogout.", step));
                        break;

                }
                break;
            }
            case UpnsRegister: {
                // not recorded
                break;
            }
            case UpnsSubscription: {
                switch (step) {
                    case Step1: {
                        self.UpnsSubscriptionStart = timestamp;
                        Log.i(TAG, String.format("UpnsSubscriptionStart: timestamp=[%s]", timestamp));
                        break;
                    }
                    case Step2: {
                        // The end time is stored in UPnsSbuscriptionEnd and paired with
                        // UpnsSubscriptionStart for both the cost and the total.
                        self.UPnsSbuscriptionEnd = timestamp;
                        Log.i(TAG, String.format("UpnsSubscriptionEnd: timestamp=[%s], cost=[%s]",
                                timestamp,
                                self.UPnsSbuscriptionEnd - self.UpnsSubscriptionStart));
                        Log.i(TAG, formatTotal("UpnsSunscriptionTotal",
                                self.UPnsSbuscriptionEnd - self.UpnsSubscriptionStart));
                        break;
                    }
                    default:
                        Log.w(TAG, String.format("Unknown step %s for UpnsSubscription.", step));
                        break;

                }
                break;
            }
            case Rename: {
                switch (step) {
                    case Step1: {
                        self.RenameStart = timestamp;
                        Log.i(TAG, String.format("RenameStart: timestamp=[%s]", timestamp));
                        break;
                    }
                    case Step2: {
                        // Two-step operation; the cost and the total are the same single
                        // difference.
                        self.RenameEnd = timestamp;
                        Log.i(TAG, String.format("RenameEnd: timestamp=[%s], cost=[%s]", timestamp, self.RenameEnd - self.RenameStart));
                        Log.i(TAG, formatTotal("RenameTotal", self.RenameEnd - self.RenameStart));
                        break;
                    }
                    default:
                        Log.w(TAG, String.format("Unknown step %s for Rename.", step));
                        break;

                }
                break;
            }
            case ShowRecordedVideo: {
                switch (step) {
                    case Step1: {
                        self.ShowRecordedVideoStart = timestamp;
                        Log.i(TAG, String.format("ShowRecordedVideoStart: timestamp=[%s]", timestamp));
                        break;
                    }
                    case Step2: {
                        // Two-step operation; the cost and the total are the same single
                        // difference.
                        self.ShowRecordedVideoEnd = timestamp;
                        Log.i(TAG, String.format("ShowRecordedVideoEnd: timestamp=[%s], " +
                                        " cost=[%s]",
                                timestamp,
                                self.ShowRecordedVideoEnd - self.ShowRecordedVideoStart));
                        Log.i(TAG, formatTotal("ShowRecordedVideoTotal",
                                self.ShowRecordedVideoEnd - self.ShowRecordedVideoStart));
                        break;
                    }
                    default:
                        Log.w(TAG, String.format("Unknown step %s for ShowRecordedVideo.", step));
                        break;
                }
                break;
            }
            case PlayRecordedVideo: {
                switch (step) {
                    case Step1: {
                        self.PlayRecordedVideoClick = timestamp;
                        Log.i(TAG, String.format("PlayRecordedVideoClick: timestamp=[%s]", timestamp));
                        break;
                    }
                    case Step2: {
                        self.PlayRecordedVideoSetUrl = timestamp;
                        Log.i(TAG, String.format("PlayRecordedVideoSetUrl: timestamp=[%s], " +
                                        "cost=[%s]",
                                timestamp,
                                self.PlayRecordedVideoSetUrl - self.PlayRecordedVideoClick));
                        break;
                    }
                    // The last of three steps; the total holds two intervals, click to URL set and
                    // URL set to rendering.
                    case Step3: {
                        self.PlayRecordedVideoRendering = timestamp;
                        Log.i(TAG, String.format("PlayRecordedVideoRendering: timestamp=[%s], " +
                                        "cost=[%s]",
                                timestamp,
                                self.PlayRecordedVideoRendering - self.PlayRecordedVideoSetUrl));
                        Log.i(TAG, formatTotal("PlayRecordedVideoTotal",
                                self.PlayRecordedVideoSetUrl - self.PlayRecordedVideoClick,
                                self.PlayRecordedVideoRendering - self.PlayRecordedVideoSetUrl));

                        break;
                    }
                    default:
                        Log.w(TAG, String.format("Unknown step %s for PlayRecordedVideo.", step));
                        break;

                }
                break;
            }
            case AddNewCamera: {
                switch (step) {
                    case Step1: {
                        self.AddNewCameraClickDone = timestamp;
                        // Both receive fields are cleared here so Step6 bases its branch only on
                        // events from this run, not on a previous camera add.
                        self.AddNewCameraRecvOnline = 0;
                        self.AddNewCameraRecvXmpp = 0;
                        Log.i(TAG, String.format("AddNewCameraClickDone: timestamp=[%s]", timestamp));
                        break;
                    }
                    case Step2: {
                        self.AddNewCameraLoginStart = timestamp;
                        Log.i(TAG, String.format("AddNewCameraLoginStart: " +
                                        "timestamp=[%s], cost=[%s]",
                                timestamp,
                                self.AddNewCameraLoginStart - self.AddNewCameraClickDone));
                        break;
                    }
                    case Step3: {
                        self.AddNewCameraLoginEnd = timestamp;
                        Log.i(TAG, String.format("AddNewCameraLoginEnd: timestamp=[%s], " +
                                        "cost=[%s]",
                                timestamp,
                                self.AddNewCameraLoginEnd - self.AddNewCameraLoginStart));
                        break;
                    }
                    case Step4: {
                        // Step4 and Step5 both measure from LoginEnd because they are alternative
                        // arrivals, not consecutive steps.
                        self.AddNewCameraRecvOnline = timestamp;
                        Log.i(TAG, String.format("AddNewCameraRecvOnline: timestamp=[%s], " +
                                        "cost=[%s]",
                                timestamp,
                                self.AddNewCameraRecvOnline - self.AddNewCameraLoginEnd));
                        break;
                    }
                    case Step5: {
                        self.AddNewCameraRecvXmpp = timestamp;
                        Log.i(TAG, String.format("AddNewCameraRecvXmpp: timestamp=[%s], " +
                                        "cost=[%s]",
                                timestamp,
                                self.AddNewCameraRecvXmpp - self.AddNewCameraLoginEnd));
                        break;
                    }
                    // The end step picks its reference point: if an online event was recorded
                    // (nonzero), it is used even when an XMPP event also arrived; otherwise the
                    // XMPP time is used.
                    case Step6: {
                        self.AddNewCameraEnd = timestamp;
                        if (self.AddNewCameraRecvOnline > 0) {
                            Log.i(TAG, String.format("AddNewCameraEnd: timestamp=[%s], " +
                                            "cost=[%s]",
                                    timestamp,
                                    self.AddNewCameraEnd - self.AddNewCameraRecvOnline));
                            Log.i(TAG, formatTotal("AddNewCameraTotal",
                                    self.AddNewCameraLoginStart - self.AddNewCameraClickDone,
                                    self.AddNewCameraLoginEnd - self.AddNewCameraLoginStart,
                                    self.AddNewCameraRecvOnline - self.AddNewCameraLoginEnd,
                                    self.AddNewCameraEnd - self.AddNewCameraRecvOnline));
                        } else {
                            // XMPP path, e.g. LoginEnd 5000, RecvXmpp 5300 and End 5400 give a
                            // cost of 100 and a total ending "\t300\t100"; if neither event
                            // arrived, RecvXmpp is 0 and both numbers equal raw timestamps.
                            Log.i(TAG, String.format("AddNewCameraEnd: timestamp=[%s], " +
                                            "cost=[%s]",
                                    timestamp,
                                    self.AddNewCameraEnd - self.AddNewCameraRecvXmpp));
                            Log.i(TAG, formatTotal("AddNewCameraTotal",
                                    self.AddNewCameraLoginStart - self.AddNewCameraClickDone,
                                    self.AddNewCameraLoginEnd - self.AddNewCameraLoginStart,
                                    self.AddNewCameraRecvXmpp - self.AddNewCameraLoginEnd,
                                    self.AddNewCameraEnd - self.AddNewCameraRecvXmpp));
                        }
                        break;
                    }
                    default:
                        Log.w(TAG, String.format("Unknown step %s for AddNewCamera.", step));
                        break;

                }
                break;
            }
            case DeleteCamera: {
                switch (step) {
                    case Step1: {
                        self.DeleteCameraClick = timestamp;
                        // The send and receive times are cleared so Step5 can tell whether this
                        // run saw a command reply.
                        self.DeleteCameraSendCmd = 0;
                        self.DeleteCameraRecvCmd = 0;
                        Log.i(TAG, String.format("DeleteCameraClick: timestamp=[%s]", timestamp));
                        break;
                    }
                    case Step2: {
                        self.DeleteCameraStart = timestamp;
                        Log.i(TAG, String.format("DeleteCameraStart: " +
                                        "timestamp=[%s], cost=[%s]",
                                timestamp,
                                self.DeleteCameraStart - self.DeleteCameraClick));
                        break;
                    }
                    case Step3: {
                        self.DeleteCameraSendCmd = timestamp;
                        Log.i(TAG, String.format("DeleteCameraSendCmd: timestamp=[%s], " +
                                        "cost=[%s]",
                                timestamp,
                                self.DeleteCameraSendCmd - self.DeleteCameraStart));
                        break;
                    }
                    case Step4: {
                        self.DeleteCameraRecvCmd = timestamp;
                        Log.i(TAG, String.format("DeleteCameraRecvCmd: timestamp=[%s], " +
                                        "cost=[%s]",
                                timestamp,
                                self.DeleteCameraRecvCmd - self.DeleteCameraSendCmd));
                        break;
                    }
                    case Step5: {
                        self.DeleteCameraEnd = timestamp;
                        // With a reply recorded, the total shows four intervals: click to start,
                        // start to send, send to receive, and receive to end.
                        if (self.DeleteCameraRecvCmd > 0) {
                            Log.i(TAG, String.format("DeleteCameraEnd: timestamp=[%s], " +
                                            "cost=[%s]",
                                    timestamp,
                                    self.DeleteCameraEnd - self.DeleteCameraRecvCmd));
                            Log.i(TAG, formatTotal("DeleteCameraTotal",
                                    self.DeleteCameraStart - self.DeleteCameraClick,
                                    self.DeleteCameraSendCmd - self.DeleteCameraStart,
                                    self.DeleteCameraRecvCmd - self.DeleteCameraSendCmd,
                                    self.DeleteCameraEnd - self.DeleteCameraRecvCmd));
                        } else {
                            // Without a reply, the cost is taken from Start, e.g. Click 100, Start
                            // 150 and End 400 give a cost of 250 and
                            // "DeleteCameraTotal:\t50\t250".
                            Log.i(TAG, String.format("DeleteCameraEnd: timestamp=[%s], " +
                                            "cost=[%s]",
                                    timestamp,
                                    self.DeleteCameraEnd - self.DeleteCameraStart));
                            Log.i(TAG, formatTotal("DeleteCameraTotal",
                                    self.DeleteCameraStart - self.DeleteCameraClick,
                                    self.DeleteCameraEnd - self.DeleteCameraStart));
                        }
                        break;
                    }
                    default:
                        Log.w(TAG, String.format("Unknown step %s for DeleteCamera.", step));
                        break;

                }
                break;
            }
            case Register: {
                // There is no default branch here, so steps other than Step1 and Step2 do nothing
                // and log nothing.
                switch (step) {
                    case Step1: {
                        self.RegisterStart = timestamp;
                        self.RegisterEnd = 0;
                        Log.i(TAG, String.format("RegisterStart: timestamp=[%s]", timestamp));
                        break;
                    }
                    case Step2: {
                        self.RegisterEnd = timestamp;
                        // The cost is taken from RegisterStart of the same tag; the total line
                        // carries this single interval.
                        Log.i(TAG, String.format("RegisterEnd: timestamp=[%s], cost=[%s]", timestamp,
                                self.RegisterEnd - self.RegisterStart));
                        Log.i(TAG, formatTotal("RegisgerTotal",
                                self.RegisterEnd - self.RegisterStart));
                        break;
                    }
                }
                break;
            }
            case ChangePassword: {
                // Like Register, only Step1 and Step2 are handled, and other steps are ignored
                // without a warning.
                switch (step) {
                    case Step1: {
                        self.ChangePasswordStart = timestamp;
                        self.ChangePasswordEnd = 0;
                        Log.i(TAG, String.format("ChangePasswordStart: timestamp=[%s]", timestamp));
                        break;
                    }
                    case Step2: {
                        self.ChangePasswordEnd = timestamp;
                        Log.i(TAG, String.format("ChangePasswordEnd: timestamp=[%s], cost=[%s]", timestamp,
                                self.ChangePasswordEnd - self.ChangePasswordStart));
                        Log.i(TAG, formatTotal("ChangePasswordTotal",
                                self.ChangePasswordEnd - self.ChangePasswordStart));
                        break;
                    }

                }
                break;

            }
            case ForgetPassword: {
                // Like Register, only Step1 and Step2 are handled, and other steps are ignored
                // without a warning.
                switch (step) {
                    case Step1: {
                        self.ForgetPasswordStart = timestamp;
                        self.ForgetPasswordEnd = 0;
                        Log.i(TAG, String.format("ForgetPasswordStart: timestamp=[%s]", timestamp));
                        break;
                    }
                    case Step2: {
                        // The cost is measured from ForgetPasswordStart; it is the only interval
                        // in the total line.
                        self.ForgetPasswordEnd = timestamp;
                        Log.i(TAG, String.format("ForgetPasswordEnd: timestamp=[%s], cost=[%s]", timestamp,
                                self.ForgetPasswordEnd - self.ForgetPasswordStart));
                        Log.i(TAG, formatTotal("ForgetPasswordTotal",
                                self.ForgetPasswordEnd - self.ForgetPasswordStart));
                        break;
                    }
                }
                break;
            }
            // Every current OperationType constant has its own case above, so this warning is
            // reached only by a constant that lacks one.
            default:
                Log.w(TAG, String.format("Nonsupported type: %s", type));
                break;
        }

    }
}
