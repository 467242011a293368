/*
 * Rewrites an ad or stream URL by swapping placeholder query values for device, app, player and
 * privacy data. replace parses the URL, keeps scheme, authority and path, and rebuilds each query
 * parameter through appendQueryParameter, which looks the original value up in paramsMap to find a
 * canonical name and then picks the matching runtime value. Player size is state held between
 * calls, so setVideoSize must run before replace for ads.w and ads.h to be nonzero. Consent state
 * is read from the consent SDK and default shared preferences on every replace call.
 */
package alnera.ru.ctv.VideoPlayer.Utils

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.preference.PreferenceManager
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

class UrlStreamParams(
    private val context: Context,
    private val ip: String,
    private val userAgent: String,
    private val deviceId: String,
    private val deviceModel: String,
    private val appName: String,
) {

    /**
     * Maps each canonical name to the placeholder spellings accepted as a query value. Matching is
     * by exact equality, so "{DID}" and "did" both resolve to ads.did while "Did" matches nothing
     * and is kept as is.
     */
    private val paramsMap = mapOf(
        "ads.app_bundle" to listOf(
            "[appBundle]", "{appBundle}", "appBundle",
            "[app_bundle]", "{app_bundle}", "app_bundle",
        ),
        "ads.did" to listOf("[DID]", "{DID}", "DID", "[did]", "{did}", "did"),
        "ads.app_store_url" to listOf("[AppStoreUrl]", "{AppStoreUrl}", "AppStoreUrl",
            "[app_store_url]", "{app_store_url}", "app_store_url"),
        "ads.app_name" to listOf("[appName]", "{appName}", "appName", "[app_name]", "{app_name}", "app_name"),
        "ads.w" to listOf("[playerWidth]", "{playerWidth}", "playerWidth",
            "[player_width]", "{player_width}", "player_width"),
        "ads.h" to listOf("[playerHeight]", "{playerHeight}", "playerHeight",
            "[player_height]", "{player_height}", "player_height"),
        "ads.gdpr_consent" to listOf("[gdprconsent]", "{gdprconsent}", "gdprconsent",
            "[gdpr_consent]", "{gdpr_consent}", "gdpr_consent"),
        "ads.gdpr" to listOf("[Gdpr]", "{Gdpr}", "Gdpr", "[gdpr]", "{gdpr}", "gdpr"),
        "ads.us_privacy" to listOf("[usPrivacy]", "{usPrivacy}", "usPrivacy",
            "[us_privacy]", "{us_privacy}", "us_privacy"),
        "is_lat" to listOf("[DNT]", "{DNT}", "DNT", "[dnt]", "{dnt}", "dnt"),
        "ads.url" to listOf("[AppDomain]", "{AppDomain}", "AppDomain",
            "[app_domain]", "{app_domain}", "app_domain"),
        "ip" to listOf("[ipAddr]", "{ipAddr}", "ipAddr", "[ip_addr]", "{ip_addr}", "ip_addr"),
        "ua" to listOf("[UserAgent]", "{UserAgent}", "UserAgent",
            "[user_agent]", "{user_agent}", "user_agent"),
        "idfa" to listOf("[idfa]", "{idfa}", "idfa"),
        "timestamp" to listOf("[timestamp]", "{timestamp}", "timestamp"),
        "device_model" to listOf("[DEVICE_MODEL]", "{DEVICE_MODEL}", "DEVICE_MODEL"),
        "device_make" to listOf("[DEVICE_MAKE]", "{DEVICE_MAKE}", "DEVICE_MAKE"),
        "os_code" to listOf("[os_code]", "{os_code}", "os_code", "[os_name]", "{os_name}", "os_name"),
        "device_type_code" to listOf("[device_type_code]", "{device_type_code}", "device_type_code", "[device_type_name]", "{device_type_name}", "device_type_name"),
        "cache_buster" to listOf("[cb]", "{cb}", "cb"),
        "output" to listOf("[output]", "{output}", "output"),
        )

    /**
     * A resolved value containing any of these characters is sent as an empty string instead.
     */
    private val forbiddenSymbols = listOf("[", "]", "{", "}")

    /**
     * Both stay zero until setVideoSize is called with a non-null player.
     */
    private var playerWidth = 0
    private var playerHeight = 0

    /**
     * Copies the player's current video size; a null player resets both dimensions, so ads.w and
     * ads.h then resolve to "0".
     */
    fun setVideoSize(exoPlayer: ExoPlayer?) {
        if (exoPlayer != null) {
            playerWidth = exoPlayer.videoSize.width
            playerHeight = exoPlayer.videoSize.height
        } else {
            playerWidth = 0
            playerHeight = 0
        }
    }

    fun replace(url: String, gaid: String): String {

        // Consent values are read once per call and shared by every parameter; the TC string is
        // fetched only when gdpr is 1, otherwise ads.gdpr_consent resolves to an empty string.
        val gdpr = getGdpr()
        val gdprConsent = if (gdpr == 1) {
            getGdprConsent()
        } else ""

        val uri = Uri.parse(url)
        // The new URI starts from scheme, authority and path only; the original query string and
        // any fragment are not carried over, and the query is re-added parameter by parameter
        // below.
        val builder =
            Uri.Builder().scheme(uri.scheme).encodedAuthority(uri.authority).encodedPath(uri.path)

        // queryParameterNames yields each distinct name once and getQueryParameter returns the
        // first decoded value, so a repeated key such as a=1&a=2 ends up as a single a=1.
        uri.queryParameterNames.forEach { queryParam ->
            appendQueryParameter(
                uriBuilder = builder,
                key = queryParam,
                value = uri.getQueryParameter(queryParam),
                gaid = gaid,
                gdpr = gdpr,
                gdprConsent = gdprConsent
            )
        }

        return builder.build().toString()
    }

    /**
     * Returns 1 only when the consent SDK reports privacy options as REQUIRED, and 0 for any other
     * status such as UNKNOWN.
     */
    fun getGdpr(): Int {
        val consentInformation = UserMessagingPlatform.getConsentInformation(context)
        return if (consentInformation.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
            1
        } else {
            0
        }
    }

    /**
     * Reads the IAB TCF consent string from default shared preferences; a missing key or a stored
     * null both give an empty string.
     */
    fun getGdprConsent(): String {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
            "IABTCF_TCString", ""
        ) ?: ""
    }

    private fun appendQueryParameter(
        uriBuilder: Uri.Builder,
        key: String,
        value: String?,
        gaid: String,
        gdpr: Int,
        gdprConsent: String
    ) {
        // A null value gives an empty string, a value matching no placeholder is kept, and a
        // matched one is replaced by its runtime value. Example: w=[playerWidth] after
        // setVideoSize on a 640-wide video becomes w=640, while w=300 stays 300.
        val finalValue = when {
            value != null -> {
                // меняем значение параметра
                val mappedValue = getParamKey(value)
                val defaultValue = if (mappedValue != null) {
                    when (mappedValue) {
                        "ads.app_bundle" -> "alnera.ru.ctv"
                        "ads.did" -> deviceId
                        "ads.app_store_url" -> "https://play.google.com/store/apps/details?id=alnera.ru.ctv"
                        "ads.app_name" -> appName
                        "ads.w" -> playerWidth.toString()
                        "ads.h" -> playerHeight.toString()
                        "ads.gdpr_consent" -> gdprConsent
                        "ads.gdpr" -> gdpr.toString()
                        "ads.us_privacy" -> "1N-N"
                        "is_lat" -> "0"
                        "ads.url" -> ""
                        "ip" -> ip
                        "ua" -> Uri.decode(userAgent)
                        "idfa" -> gaid
                        "timestamp" -> (System.currentTimeMillis() / 1000).toString()
                        "device_model" -> deviceModel
                        "device_make" -> Build.BRAND
                        "os_code" -> StreamParamsUtil.getOSCode(context)
                        "device_type_code" -> StreamParamsUtil.getDeviceTypeCode(context)
                        "cache_buster" -> StreamParamsUtil.getCacheBuster().toString()
                        "output" -> "vast"
                        else -> null
                    }
                } else value
                // Any value still holding a bracket or brace is blanked, whether an unmatched
                // literal such as [custom] or a replacement such as a user agent containing
                // braces.
                if (defaultValue != null) {
                    if (checkForbiddenSymbols(defaultValue = defaultValue)) "" else defaultValue
                } else ""
            }

            else -> ""
        }

        // Uri.Builder encodes the value here, which is why the user agent is decoded first, so it
        // ends up escaped once.
        uriBuilder.appendQueryParameter(key, finalValue)
    }


    /**
     * Returns the key of the first entry whose list holds the exact value; no spelling appears in
     * two lists, so the order of paramsMap does not change the result.
     */
    private fun getParamKey(value: String): String? {
        return paramsMap.entries.find { (_, list) ->
            list.contains(value)
        }?.key
    }

    /**
     * Returns true at the first bracket or brace found; an empty string contains none and passes.
     */
    private fun checkForbiddenSymbols(defaultValue: String): Boolean {

        forbiddenSymbols.forEach { symbol ->
            if (defaultValue.contains(symbol)) {
                return true
            }
        }

        return false
    }
}
