/*
 * Rewrites an ad URL based on an identity type string, passing each helper only the parameters it
 * uses. An unknown type returns the URL as given. Any exception from a helper is swallowed, and
 * the original URL is returned.
 */
package alnera.ru.data.utils

import alnera.ru.domain.utils.Network

class UrlImaParser {
    companion object {
        private const val RUFORM = "ruform"
        private const val NSK = "nsk"
        private const val INRA = "inra"
        private const val HYPER_AUDIENCE = "hyperaudience"
        /**
         * Literal placeholder token handed to the NSK and INRA helpers as an argument.
         */
        private const val GAID = "{gaid}"

        @JvmStatic
        fun parse(typeIdentity: String, defaultUserAgent: String?, appName: String, url: String, deviceId: String, applicationId: String): String {
            try {
                // Matching is exact and case-sensitive, so for example "NSK" falls through to the
                // else branch.
                return when (typeIdentity) {
                    RUFORM -> {
                        RuformUrlAdds.replaceUrlFromParams(defaultUserAgent, url, applicationId)
                    }

                    NSK -> {
                        NSKUrlAdds.replaceUrlFromParams(url, GAID)
                    }

                    INRA -> {
                        // INRA is the only branch that also reads the device IP address, through
                        // Network.getIPAddress(true).
                        INRAUrlAdds.replaceUrlFromParams(url, Network.getIPAddress(true), deviceId, defaultUserAgent, GAID, applicationId)
                    }

                    HYPER_AUDIENCE -> {
                        HyperAudienceUrlAdds.replaceUrlFromParams(defaultUserAgent, appName, url, applicationId)
                    }

                    else -> url
                }
            } catch (e: Exception) {
                // On any failure the unmodified url is returned
            }
            return url
        }
    }
}
