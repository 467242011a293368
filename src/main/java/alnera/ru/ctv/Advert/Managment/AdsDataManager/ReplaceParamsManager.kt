/*
 * Fills placeholders in ad URLs per channel id.
 */
package alnera.ru.ctv.Advert.Managment.AdsDataManager

class ReplaceParamsManager {
    companion object {
        private const val CHANNEL_ID = "{channel_id}"

        @JvmStatic
        fun replaceAdsParams(
            adsParamReplaceMap: Map<String, Map<String, String>>,
            url: String,
            id: String
        ): String {
            var replacedUrl = url
            // Channel-specific values go in first, then {channel_id}: with map {"7": {"uid":
            // "abc"}}, "a={uid}&c={channel_id}" and id "7" give "a=abc&c=7"; an unknown id only
            // gets {channel_id} filled.
            adsParamReplaceMap[id]?.forEach { (key, value) ->
                replacedUrl = replacedUrl.replace("{$key}", value)
            }
            replacedUrl = replacedUrl.replace(CHANNEL_ID, id)
            return replacedUrl
        }

        @JvmStatic
        fun isUrlContainsChannelId(url: String): Boolean {
            return url.trim().contains(CHANNEL_ID)
        }
    }

}
