package alnera.ru.ctv.Download.Data.utils

import kotlin.jvm.JvmStatic

import alnera.ru.ctv.Analystic.Network

class UrlImaParser {

    companion object {
        private const val GAID = "{gaid}"

        private const val INRA = "inra"
        private const val NSK = "nsk"
        private const val HYPER_AUDIENCE = "hyperaudience"
        private const val RUFORM = "ruform"

        @JvmStatic
        fun parse(typeIdentity: String, defaultUserAgent: String?, appName: String, url: String, deviceId: String): String {
            try {
                // Only exact lowercase matches pick a rewriter. For example, "nsk" goes to
                // NSKUrlAdds with the "{gaid}" placeholder, while "NSK" or any unknown type
                // returns url unchanged.
                val urlParse = when(typeIdentity) {
                    RUFORM -> RuformUrlAdds.replaceUrlFromParams(defaultUserAgent, url)
                    NSK -> NSKUrlAdds.replaceUrlFromParams(url, GAID)
                    // The INRA rewriter is the only one that also gets the device IP and deviceId,
                    // read at call time.
                    INRA -> INRAUrlAdds.replaceUrlFromParams(url, Network.getIPAddress(true), deviceId, defaultUserAgent, GAID)
                    HYPER_AUDIENCE -> HyperAudienceUrlAdds.replaceUrlFromParams(defaultUserAgent, appName, url)
                    else -> url
                }
                return urlParse
            } catch (e: Exception) {
                // Any exception from a rewriter or from the IP lookup makes parse return the
                // original url, so callers always get a usable string.
                return url
            }

        }
    }
}
