/*
 * Holds compile-time string and boolean constants shared across the app: relative API paths, the
 * scheme and host kept apart from them, header names, query, form and preference keys, and
 * absolute endpoints for banners, feedback and technical data. They live in a companion object, so
 * callers reach them through the class name without creating an instance.
 */
package alnera.ru.ctv.Values

class Brakepoints {

    companion object {
        const val estimateBaseUrl = "api/v1/rating"
        const val epgBrakepointBaseUrl = "api/v1/epg"
        const val playlistBrakpointBaseUrl = "api/v2/playlist"
        const val premium_info = "http://images.mediacdn.example/docs/instructions/ctv_pdp.html"
        const val clientSettingsBaseUrl = "api/v1/client-settings"
        const val terms_of_use = "https://static.policycdn.example/static/policy/term-of-use.html"
        const val privacy_policy_url = "https://static.policycdn.example/static/policy/privacypolicy.html"
        /**
         * The relative paths above carry no scheme, host or leading slash; schemeType and
         * mainDomain hold those parts separately.
         */
        const val schemeType = "https"
        const val mainDomain = "api.tvservice.example"
        const val secondHeader = "X-LHD-Agent"
        const val xSessionId = "X-Session-ID"
        const val devAuth = "api/v1/dev-auth"

        const val USER_REGION_CS = "region"
        const val USER_REGION_CODE = "region_code"
        const val USER_TIME_ZONE = "tz"
        const val USER_INSTALL_TS = "installts"

        const val ID = "id"
        const val ISSUE_MAIL = "email"
        const val ISSUE_MESSAGE = "comment"
        const val DEFAULT_TIME_ZONE = "3"

        const val USER_AGENT = "User-Agent"
        const val needToSendAppUserAgentInHeader = true

        /**
         * The string ends in an empty except= parameter, so text appended directly to it becomes
         * that parameter's value.
         */
        const val BANNERS_URL = "https://api.tvservice.example/api/v1/banner?except="
        const val ISSUE_REPORT_URL = "https://api.tvservice.example/api/v4/feedback"
        const val TECH_DATA_URL = "http://info.techservice.example/tech.php"

        const val CURDATE_PARAM = "curdate"
        const val CURDATE_PARAM_VALUE = "1"
    }
}
