/*
 * Decides whether Teleport should start normally or be disabled for a channel, and reports each
 * decision as a metrics event. resolveInitMode checks fallback state first and device capability
 * second, while onBehindLiveWindow counts BehindLiveWindow errors and turns on fallback once a
 * streak reaches the limit. Fallback lives in two places: an in-memory session flag cleared by
 * onChannelChanged, and a per-channel timestamp in SharedPreferences that resolveInitMode honours
 * until the configured TTL expires.
 */
package alnera.ru.ctv.ui.player.core

import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import alnera.ru.domain.models.config.TeleportData
import alnera.ru.domain.utils.LogD
import tv.alnera.limemetrica.LimeMetrica

class TeleportFallbackHelper(
    private val context: Context,
    private val tvMode: Boolean
) {

    enum class Mode {
        NORMAL,
        DISABLED
    }

    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(TELEPORT_FALLBACK_PREFS, Context.MODE_PRIVATE)
    }

    /**
     * Set only when an error streak reaches the limit and cleared by onChannelChanged, so fallback
     * lasts until the channel is switched. While it is set, resolveInitMode returns DISABLED
     * whatever cfg.errorFallbackEnabled says.
     */
    private var sessionFallbackActive = false
    private var behindLiveWindowCount = 0
    private var lastBehindLiveWindowAtMs = 0L

    fun onChannelChanged() {
        behindLiveWindowCount = 0
        lastBehindLiveWindowAtMs = 0L
        sessionFallbackActive = false
    }

    fun onNoWebView(cfg: TeleportData, domain: String) {
        emitStat(
            type = EVENT_TYPE_INIT,
            result = RESULT_DISABLED,
            reason = REASON_NO_WEBVIEW,
            cfg = cfg,
            domain = domain
        )
    }

    /**
     * The checks run in a fixed order, and each path emits exactly one init event. Fallback comes
     * before the low-device check, so a fallen-back channel reports behind_live_window or
     * remembered_ttl and never low_device. The persisted timestamp is consulted only when
     * cfg.errorFallbackEnabled is true.
     */
    fun resolveInitMode(cfg: TeleportData, channelId: String, domain: String): Mode {
        val rememberedFallback = cfg.errorFallbackEnabled &&
                isFallbackRemembered(channelId, cfg.errorFallbackTtlHours)
        if (sessionFallbackActive || rememberedFallback) {
            emitStat(
                type = EVENT_TYPE_INIT,
                result = RESULT_DISABLED,
                reason = if (sessionFallbackActive) {
                    REASON_BEHIND_LIVE_WINDOW
                } else {
                    REASON_REMEMBERED_TTL
                },
                cfg = cfg,
                domain = domain
            )
            return Mode.DISABLED
        }

        if (cfg.lowDeviceFallbackEnabled && isLowEndDevice(cfg)) {
            emitStat(
                type = EVENT_TYPE_INIT,
                result = RESULT_DISABLED,
                reason = REASON_LOW_DEVICE,
                cfg = cfg,
                domain = domain
            )
            return Mode.DISABLED
        }

        emitStat(
            type = EVENT_TYPE_INIT,
            result = RESULT_NORMAL,
            reason = REASON_OK,
            cfg = cfg,
            domain = domain
        )
        return Mode.NORMAL
    }

    fun onBehindLiveWindow(cfg: TeleportData, channelId: String, domain: String) {
        // Once fallback is active, further errors neither count nor emit more events.
        if (sessionFallbackActive) {
            return
        }

        // Errors count as one streak only while they follow each other within the streak window
        val now = System.currentTimeMillis()
        // On the first call lastBehindLiveWindowAtMs is 0, so the gap is huge and the count
        // restarts. With errors at 0 and 3 minutes the count reaches 2. With errors at 0 and 6
        // minutes the count resets and stays at 1.
        if (now - lastBehindLiveWindowAtMs > BEHIND_LIVE_WINDOW_STREAK_MS) {
            behindLiveWindowCount = 0
        }
        lastBehindLiveWindowAtMs = now
        behindLiveWindowCount++
        LogD.d(LOG_TAG, "BehindLiveWindowException with Teleport, count=$behindLiveWindowCount")

        // With a limit of 2, the second error inside one streak triggers fallback.
        if (behindLiveWindowCount < BEHIND_LIVE_WINDOW_LIMIT) {
            return
        }

        sessionFallbackActive = true
        // If the channelId is empty nothing is stored, so fallback lasts only for the session.
        persistFallback(channelId)
        LogD.d(LOG_TAG, "Teleport error fallback -> disable Teleport for channel=$channelId (persisted)")
        emitStat(
            type = EVENT_TYPE_ERROR_FALLBACK,
            result = RESULT_DISABLED,
            reason = REASON_BEHIND_LIVE_WINDOW,
            cfg = cfg,
            domain = domain
        )
    }

    private fun isLowEndDevice(cfg: TeleportData): Boolean {
        val maxRamMb = if (tvMode) cfg.lowDeviceMaxRamMbTv else cfg.lowDeviceMaxRamMbMobile
        // If the RAM query fails, getTotalRamMb returns Long.MAX_VALUE, so RAM alone never marks
        // the device as low-end. For example, a 1000 MB TV with a TV threshold of 1024 counts as
        // low-end.
        val isLowRam = getTotalRamMb() <= maxRamMb
        val isFlagged = Build.VERSION.SDK_INT <= cfg.lowDeviceMaxSdk
        return isFlagged || isLowRam
    }

    private fun getTotalRamMb(): Long {
        return try {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            // Converts bytes to MiB, so 2147483648 bytes becomes 2048.
            memoryInfo.totalMem / (1024L * 1024L)
        } catch (_: Exception) {
            Long.MAX_VALUE
        }
    }

    private fun isFallbackRemembered(channelId: String, ttlHours: Int): Boolean {
        if (channelId.isEmpty()) return false
        val ts = prefs.getLong(fallbackKey(channelId), 0L)
        // A stored value of 0 means nothing was stored for this channel.
        if (ts <= 0L) return false
        // The TTL is computed in Long arithmetic: 24 hours gives 86,400,000 ms. A TTL of zero or
        // less is never satisfied.
        return System.currentTimeMillis() - ts < ttlHours * 3600L * 1000L
    }

    private fun persistFallback(channelId: String) {
        if (channelId.isEmpty()) return
        prefs.edit().putLong(fallbackKey(channelId), System.currentTimeMillis()).apply()
    }

    /**
     * Each channel gets its own key, so fallback for one channel does not disable Teleport on
     * another.
     */
    private fun fallbackKey(channelId: String): String = "$TELEPORT_FALLBACK_TS_KEY.$channelId"

    private fun emitStat(
        type: String,
        result: String,
        reason: String,
        cfg: TeleportData,
        domain: String
    ) {
        // Every event carries the SDK level, the current RAM size and a snapshot of the fallback
        // config, so the metrics show what each decision was based on. The RAM size is queried
        // again on every call.
        LimeMetrica.reportEventOwnMetrica(
            "teleport_init",
            mapOf(
                "type" to type,
                "result" to result,
                "reason" to reason,
                "sdk_int" to Build.VERSION.SDK_INT,
                "ram_mb" to getTotalRamMb(),
                "is_tv" to tvMode,
                "domain" to domain,
                "version_teleport" to "0.8.6",
                "low_device_fallback_enabled" to cfg.lowDeviceFallbackEnabled,
                "error_fallback_enabled" to cfg.errorFallbackEnabled,
                "only_download_enabled" to cfg.onlyDownloadEnabled,
                "low_device_max_sdk" to cfg.lowDeviceMaxSdk,
                "low_device_max_ram_mb_mobile" to cfg.lowDeviceMaxRamMbMobile,
                "low_device_max_ram_mb_tv" to cfg.lowDeviceMaxRamMbTv,
                "error_fallback_ttl_hours" to cfg.errorFallbackTtlHours
            )
        )
    }

    companion object {
        internal const val LOG_TAG = "OurTeleport"

        private const val TELEPORT_FALLBACK_PREFS = "teleport_fallback_prefs"
        private const val TELEPORT_FALLBACK_TS_KEY = "teleport_fallback_ts"

        private const val BEHIND_LIVE_WINDOW_LIMIT = 2
        private const val BEHIND_LIVE_WINDOW_STREAK_MS = 5L * 60L * 1000L

        private const val EVENT_TYPE_INIT = "init"
        private const val RESULT_NORMAL = "normal"
        private const val RESULT_DOWNLOAD_ONLY = "download_only"

        private const val EVENT_TYPE_ERROR_FALLBACK = "error_fallback"

        private const val RESULT_DISABLED = "disabled"

        private const val REASON_OK = "ok"
        private const val REASON_BEHIND_LIVE_WINDOW = "behind_live_window"
        private const val REASON_LOW_DEVICE = "low_device"
        private const val REASON_REMEMBERED_TTL = "remembered_ttl"
        private const val REASON_NO_WEBVIEW = "no_webview"
    }
}
