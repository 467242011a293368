/*
 * Parses a bracketed, comma-separated list of KEY=value pairs into a map and exposes a few fields
 * from it, returning null for absent keys.
 */
package alnera.ru.ctv.ui.debug

class DebugInfo(debug: String) {
    private val map: HashMap<String, String> = HashMap()

    init {
        // Strip the enclosing brackets, then parse "KEY=value" pairs separated by commas
        val sb = StringBuilder(debug)
        // Drops the first and last characters unchecked, so the input must be at least two
        // characters long.
        sb.deleteCharAt(0).deleteCharAt(sb.length - 1)

        sb.toString().split(",").forEach {
            try {
                val mKeyPair = it.split("=")
                // Spaces are stripped from the key only. A piece with no '=' throws and is
                // skipped, a repeated key keeps its last value, and only the text between the
                // first and second '=' is stored.
                map.put(mKeyPair.first().replace(" ", ""), mKeyPair[1])
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getIP() = map["REMOTE_IP"]

    fun getServerNameWithTime(): String? {
        val serverName = map["SERVER_NAME"]
        if (serverName != null) {
            return serverName + (map["SERVER_DATETIME"]?.let { " $it" } ?: "")
        }
        return null
    }

    fun getLocation(): String? {
        val country = map["COUNTRY"]
        val region = map["REGION"]
        val city = map["CITY"]

        if (country == null && region == null && city == null) {
            return null
        }
        // Missing parts become empty strings, so with only CITY=Moscow the result is two spaces,
        // Moscow and a trailing space.
        return "${country ?: ""} ${region ?: ""} ${city ?: ""} "
    }

    fun getServiceProvider() = map["ORG"]
}
