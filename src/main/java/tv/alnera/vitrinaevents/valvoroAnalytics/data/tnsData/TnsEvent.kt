/*
 * Fills TNS placeholders in a string from the TnsData given at construction; being open, the class
 * can be subclassed.
 */
package tv.alnera.vitrinaevents.valvoroAnalytics.data.tnsData

open class TnsEvent(private val tnsData: TnsData) {

    companion object {
        private val TNS_PLACEHOLDER_REGEX = Regex("TNS_[A-Z]+")
    }

    /**
     * Replaces every `{{TNS_XXX}}` placeholder in [urlParamsStr] with the matching value from [tnsData].
     */
    fun generateUrl(urlParamsStr: String): String {
        // Splitting on braces isolates the names inside {{...}}: for "a={{TNS_FTS}}" the pieces
        // are "a=", "", "TNS_FTS", "", "", and only "TNS_FTS" passes the filter.
        val placeholders = urlParamsStr.split("{", "}").filter { TNS_PLACEHOLDER_REGEX.containsMatchIn(it) }
        // The map is built on each call, so changes to the mutable TnsData fields show up in the
        // next result.
        val params = mapOf(
            "fts" to tnsData.tnsFTS,
            "vts" to tnsData.tnsVTS,
            "dvtp" to tnsData.tnsDVTP,
            "advid" to tnsData.tnsADVID,
            "idfa" to tnsData.tnsIDFA,
            "dvid" to tnsData.tnsDVID,
            "mac" to tnsData.tnsMAC,
            "app" to tnsData.tnsAPP,
        )
        var result = urlParamsStr
        placeholders.forEach {
            // TNS_FTS becomes key fts, so {{TNS_FTS}} turns into the value of tnsFTS, e.g. 0; a
            // name with no map entry yields the text null.
            result = result.replace("{{$it}}", "${params[it.replace("TNS_", "").lowercase()]}")
        }
        return result
    }
}
