/*
 * Rebuilds a URL from its scheme, authority, path and query, and swaps any query value that
 * exactly equals a listed SDK version placeholder for a fixed version string.
 */
package tv.alnera.scte35sdk.common.methods.urlreplaces

import android.net.Uri

class AdsParamsUtil {
    private val parametersMap = mapOf(
        "value_vpaid" to listOf("{{SDK_VERSION}}", "{SDK_VERSION}", "[SDK_VERSION]", "[[SDK_VERSION]]"),
    )

    fun replace(url: String): String {
        val uri = Uri.parse(url)
        val uriBuilder = Uri.Builder()
            .scheme(uri.scheme)
            .authority(uri.authority)
            .path(uri.path)

        // queryParameterNames holds each name once and getQueryParameter returns its first value,
        // so a repeated parameter keeps only that value.
        uri.queryParameterNames.forEach { name ->
            val queryParams: String? = uri.getQueryParameter(name)
            appendQueryParameter(uriBuilder, name, queryParams)
        }

        return uriBuilder.build().toString()
    }

    private fun getKeyByValue(value: String): String? {
        return parametersMap.entries.firstOrNull { (_, values) ->
            value in values
        }?.key
    }

    private fun appendQueryParameter(uriBuilder: Uri.Builder, key: String, value: String?) {
        // region vpaid parameter
        val searchKey = "value_vpaid"
        val replaceValue = "5.1.13"
        // Only whole values match, so "{SDK_VERSION}" becomes "5.1.13" but "v{SDK_VERSION}" is
        // kept; a missing value becomes empty.
        val replaceParam = { value: String ->
            when (getKeyByValue(value)) {
                searchKey -> replaceValue
                else -> value
            }
        }
        // endregion

        uriBuilder.appendQueryParameter(key, value?.let(replaceParam).orEmpty())
    }
}
