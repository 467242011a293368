/*
 * Wraps a parsed VAST response and exposes shortcuts into its single ad, reading inline data
 * through vast.ad.inLine and redirect data through vast.ad.wrapper. The getters work out their
 * values on every read, so changes made by setWrapper show up in later calls to impressions. The
 * creative getter depends on creativeType, which inspects the same first creative.
 */
package tv.alnera.lime_vast.data

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable
import tv.alnera.lime_vast.data.jsonWrapper.creative.MappedCreative
import tv.alnera.lime_vast.data.jsonWrapper.impression.ImpressionWrapper
import tv.alnera.lime_vast.data.jsonWrapper.impression.toImpressionUrl
import tv.alnera.lime_vast.utils.CreativeType
import tv.alnera.lime_vast.utils.Logger

data class VastResult(
    @SerializedName("VAST") @Json(name = "VAST") val vast: Vast,
    @SerializedName("nobanner") @Json(name = "nobanner") val noBanner: String?
) : Serializable {

    val ad: Ad?
        get() {
            return vast.ad
        }

    val creative: MappedCreative?
        get() {
            val creative = vast.ad?.inLine?.creatives
            // creativeType only yields NONLINEAR or LINEAR, so each branch resolves the first
            // creative through getImpressionValue, or gives null when the inline creatives are
            // absent.
            return if (creativeType == CreativeType.NONLINEAR) {
                creative?.creative?.getImpressionValue()
            } else {
                if (creativeType == CreativeType.LINEAR && creative != null) {
                    creative.creative?.getImpressionValue()
                } else {
                    null
                }
            }
        }

    val impression: String?
        get() = vast.ad?.inLine?.impression?.getImpressionValue()

    val impressions: List<String>
        get() {
            val impressionsList = ArrayList<String>()
            // Wrapper impressions are added before inline ones, and duplicates are skipped, so
            // order is kept. For example, wrapper "a" with inline "a" and list ["b"] gives
            // ["a","b"].
            fillArrayWith(vast.ad?.wrapper?.impression, impressionsList)
            fillArrayWith(vast.ad?.inLine?.impression, impressionsList)
            return impressionsList
        }

    /**
     * Collects the string form, the object's content and each list entry's URL, dropping nulls and
     * values already in the list.
     */
    private fun fillArrayWith(impressions: ImpressionWrapper?, list: ArrayList<String>) {
        impressions?.let { impression ->

            impression.impressionString?.let { impressionValue ->
                if (!list.contains(impressionValue)) {
                    list.add(impressionValue)
                }
            }

            impression.impressionObject?.content?.let { impressionValue ->
                if (!list.contains(impressionValue)) {
                    list.add(impressionValue)
                }
            }

            impression.impressionList?.forEach {
                val impressionValue = it.toImpressionUrl()
                if (impressionValue != null && !list.contains(impressionValue)) {
                    list.add(impressionValue)
                }
            }
        }
    }

    val creativeType: CreativeType
        get() {
            val creative = vast.ad?.inLine?.creatives?.creative?.getImpressionValue()

            // A first creative with nonLinearAds counts as NONLINEAR; anything else, including no
            // creative, counts as LINEAR.
            return if (creative?.nonLinearAds != null) CreativeType.NONLINEAR else CreativeType.LINEAR
        }

    fun setWrapper(wrapper: Wrapper?) {
        if (wrapper != null) {
            // If vast.ad is null, the safe call drops the wrapper without logging.
            vast.ad?.wrapper = wrapper
        } else {
            Logger.log("set wrapper make error: wrapper is null")
        }
    }
}
