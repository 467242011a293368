package ru.alnera.ads.utils

import android.content.Context
import android.net.Uri

import kotlin.random.Random

import ru.alnera.ads.models.adsdata.FullScreenBlock

/**
 * Fills the macros of an ad tag URL (VAST, VPAID, IMA) with what is known about the device, the
 * app, the slot and the viewer. A macro the URL does not hold is left out; one whose value is
 * unknown is filled with an empty string.
 */
internal object AdsUrlTools {

    /** Ad category of the content playing, as the host app sets it. */
    private var adCategoryCode: String = ""

    /**
     * Random page id shared by every request of one slot (the ad servers' "pr"), so their answers
     * can be tied to one page view.
     */
    var prima: String = generateRandom()
        /**
         * Only generatePRIMA replaces it, so every URL filled in between carries the same value.
         */
        private set

    fun setAdCategoryCode(adCategoryCode: String) {
        this.adCategoryCode = adCategoryCode
    }

    fun generatePRIMA(): String {
        prima = generateRandom()
        return prima
    }

    /**
     * Always ten digits: from 1000000000 up to, but not including, 9999999999.
     */
    private fun generateRandom(): String = Random.nextLong(1_000_000_000L, 9_999_999_999L).toString()

    fun fillingParameters(
        fullScreenBlock: FullScreenBlock,
        context: Context,
        appName: String,
        packageName: String,
        fts: Long,
        dte: Long,
        advertisingId: String,
        userAgent: String,
        userId: Int? = null,
        channelId: Int? = null,
        throughBanner: Long? = null,
        socDem: Map<String, String>? = null,
    ): String {
        // A linked map keeps the listed order, so macros are always replaced in the same order.
        // {random} gets a new value on every call.
        val values = linkedMapOf(
            "{gaid}" to advertisingId,
            "{ifa}" to advertisingId,
            "{device.ifa}" to advertisingId,
            "{app_name}" to appName,
            "{app.name}" to appName,
            "{bundle_id}" to packageName,
            "{app.bundle}" to packageName,
            "{ua}" to userAgent,
            "{device.ua}" to userAgent,
            "{fts}" to fts.toString(),
            "{dte}" to dte.toString(),
            "{user_id}" to (userId?.toString() ?: ""),
            "{channel_id}" to (channelId?.toString() ?: ""),
            "{through_banner}" to (throughBanner?.toString() ?: ""),
            "{ad_category}" to adCategoryCode,
            "{pr}" to prima,
            "{session_id}" to prima,
            "{random}" to generateRandom(),
            "{timestamp}" to System.currentTimeMillis().toString(),
            "{tv}" to if (AdsTuning.isTvMode) "1" else "0",
            "{block_id}" to fullScreenBlock.id,
            "{lang}" to context.resources.configuration.locales[0].language
        )
        var url = fullScreenBlock.url
        for ((macro, value) in values) {
            // replace swaps every occurrence. Uri.encode escapes the braces of a value as well, so
            // an inserted value never forms another macro.
            if (url.contains(macro)) url = url.replace(macro, Uri.encode(value))
        }
        // Audience segments go as their own macros: {socdem.KEY}.
        socDem?.forEach { (key, value) -> url = url.replace("{socdem.$key}", Uri.encode(value)) }
        // Macros with no entry here, and socdem macros whose key is not given, stay in the URL as
        // written.
        return url
    }
}
