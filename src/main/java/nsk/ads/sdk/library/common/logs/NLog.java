/*
 * Static logging helpers that write debug messages to the Android log, each topic under its own
 * fixed tag, with every write gated by the shared extendedLog flag. Only the SCTE public channel
 * also forwards each message to an ILogPublic listener, which callers install through
 * setILogPublic; until one is set, that forwarding is skipped.
 */
package nsk.ads.sdk.library.common.logs;

import dat.sdk.library.common.logs.ILogPublic;
import android.util.Log;

public class NLog {
    private static final String NSK_ADS_TAG = "nsk_ads";
    private static final String NSK_CONF_TAG = "nsk_conf";
    private static final String NSK_RESP_TAG = "nsk_response";
    private static final String NSK_COMM_TAG = "nsk_common";
    private static final String NSK_EVENT_TAG = "nsk_event";
    private static final String NSK_SCTE_TAG = "nsk_scte";
    private static final String NSK_STUB_TAG = "nsk_stub";
    private static final String NSK_SCTE_LOGIC_TAG = "nsk_scte_public";

    /**
     * Process-wide listener; null means printSctePublic only writes to Log.d.
     */
    private static ILogPublic iLogPublic;
    /**
     * Every print method checks this flag before calling Log.d.
     */
    private static boolean extendedLog = true;

    public static void setILogPublic(ILogPublic iLogPublic) {
        NLog.iLogPublic = iLogPublic;
    }

    public static void printAdsLog(String log) {
        if (extendedLog) Log.d(NSK_ADS_TAG, log);
    }

    public static void printConfLog(String log) {
        if (extendedLog) Log.d(NSK_CONF_TAG, log);
    }

    public static void printResponse(String log) {
        if (extendedLog) Log.d(NSK_RESP_TAG, log);
    }

    public static void printCommon(String log) {
        if (extendedLog) Log.d(NSK_COMM_TAG, log);
    }

    public static void printEvent(String log) {
        if (extendedLog) Log.d(NSK_EVENT_TAG, log);
    }

    public static void printScte(String log) {
        if (extendedLog) Log.d(NSK_SCTE_TAG, log);
    }

    public static void printStubLog(String log) {
        if (extendedLog) Log.d(NSK_STUB_TAG, log);
    }

    public static void printSctePublic(String log) {
        if (extendedLog) Log.d(NSK_SCTE_LOGIC_TAG, log);
        // Forwarding does not depend on extendedLog, so the listener gets the message whatever the
        // flag holds.
        if (iLogPublic != null) iLogPublic.printSctePublic(log);
    }

    // extended logging always stays on, the argument is ignored
    public static void setExtendedLog(Boolean extendedLog) {
        NLog.extendedLog = true;
    }

}
