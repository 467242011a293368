/*
 * Writes SDK debug messages to Android logcat, using a fixed tag for each topic. A single
 * extendedLog switch gates all of them, and it starts on. One channel, printSctePublic, is also
 * forwarded to an optional ILogPublic listener, and that forwarding ignores the switch.
 */
package dat.sdk.library.common.logs

import android.util.Log

object NLog {

    private const val DAT_ADS_TAG = "dat_ads"
    private const val DAT_CONF_TAG = "dat_conf"
    private const val DAT_RESP_TAG = "dat_response"
    private const val DAT_COMM_TAG = "dat_common"
    private const val DAT_EVENT_TAG = "dat_event"
    private const val DAT_SCTE_TAG = "dat_scte"
    private const val DAT_STUB_TAG = "dat_stub"
    private const val DAT_SCTE_LOGIC_TAG = "dat_scte_public"
    /**
     * Listener for printSctePublic. When it is null, which is the default, messages go only to
     * logcat.
     */
    private var iLogPublic : ILogPublic? = null

    /**
     * Shared gate for every print method. Calling setExtendedLog(false) silences logcat output but
     * not the listener.
     */
    private var extendedLog = true

    @JvmStatic
    fun setILogPublic(iLogPublic: ILogPublic?) {
        this.iLogPublic = iLogPublic
    }

    @JvmStatic
    fun printAdsLog(msg: String) {
        if (extendedLog) {
            Log.d(DAT_ADS_TAG, msg)
        }
    }

    @JvmStatic
    fun printConfLog(msg: String) {
        if (extendedLog) {
            Log.d(DAT_CONF_TAG, msg)
        }
    }

    @JvmStatic
    fun printResponse(msg: String) {
        if (extendedLog) {
            Log.d(DAT_RESP_TAG, msg)
        }
    }

    @JvmStatic
    fun printCommon(msg: String) {
        if (extendedLog) {
            Log.d(DAT_COMM_TAG, msg)
        }
    }

    @JvmStatic
    fun printEvent(msg: String) {
        if (extendedLog) {
            Log.d(DAT_EVENT_TAG, msg)
        }
    }

    @JvmStatic
    fun printScte(msg: String) {
        if (extendedLog) {
            Log.d(DAT_SCTE_TAG, msg)
        }
    }

    @JvmStatic
    fun printStubLog(msg: String) {
        if (extendedLog) {
            Log.d(DAT_STUB_TAG, msg)
        }
    }

    @JvmStatic
    fun printSctePublic(msg: String) {
        if (extendedLog) {
            Log.d(DAT_SCTE_LOGIC_TAG, msg)
        }
        // This line runs even when extendedLog is false, so the listener still receives messages
        // while logcat is muted.
        iLogPublic?.printSctePublic(msg)
    }

    @JvmStatic
    fun setExtendedLog(extendedLogging: Boolean) {
        NLog.extendedLog = extendedLogging
    }
}
