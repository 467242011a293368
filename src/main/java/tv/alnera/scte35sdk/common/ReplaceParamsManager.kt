/*
 * Fills URL template placeholders: each entry of the map picked by id replaces "{key}" with its
 * value, and then "{channel_id}" becomes the id.
 */
package tv.alnera.scte35sdk.common

class ReplaceParamsManager {

    companion object {

        @JvmStatic
        fun isUrlContainsChannelId(url: String): Boolean {
            return url.trim().contains(CHANNEL_ID)
        }

        @JvmStatic
        fun replaceAdsParams(
            adsParamReplaceMap: Map<String, Map<String, String>>,
            url: String,
            id: String,
        ): String {
            var newUrl = url
            for ((key, value) in adsParamReplaceMap[id].orEmpty()) {
                newUrl = newUrl.replace(
                    oldValue = "{$key}",
                    newValue = value,
                )
            }
            // This runs last, so a "{channel_id}" brought in by a map value is filled too; e.g.
            // "c={channel_id}&s={site}" with {site=7} and id "x" gives "c=x&s=7".
            if (newUrl.contains(CHANNEL_ID)) {
                newUrl = newUrl.replace(
                    oldValue = CHANNEL_ID,
                    newValue = id,
                )
            }
            return newUrl
        }

        private const val CHANNEL_ID = "{channel_id}"
    }
}
