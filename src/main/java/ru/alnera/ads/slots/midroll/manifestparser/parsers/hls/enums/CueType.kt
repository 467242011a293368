package ru.alnera.ads.slots.midroll.manifestparser.parsers.hls.enums

/**
 * Whose break a cue marks, told by the SCTE-35 unique program id (UPID) of its splice: the
 * federal and regional breaks of the broadcaster (3 and 1, as the NSK and DAT SDKs take them) and
 * the app's own (Lime) break; any other id is Undefined.
 */
sealed class CueType(
    @get:JvmName("getUniqueProgramIdValue")
    val uniqueProgramId: Int?
) {
    object Federal : CueType(3)

    object Regional : CueType(1)

    object Lime : CueType(2)

    /**
     * Keeps the raw id, which may be null; equal ids give equal values.
     */
    data class Undefined(val upid: Int? = null) : CueType(upid)

    /**
     * The JvmName on the property getter keeps it from clashing with this function's JVM name.
     */
    fun getUniqueProgramId(): Int? = uniqueProgramId

    override fun toString(): String = "${javaClass.simpleName}($uniqueProgramId)"
}
