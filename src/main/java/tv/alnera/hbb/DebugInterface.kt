package tv.alnera.hbb

/**
 * Receives debug lines of the scanner, player and tracking, e.g. for an on-screen log.
 */
interface DebugInterface {
    /**
     * The default tag is "hbb". Java callers have to pass both arguments.
     */
    fun addRow(row: String, tag: String = "hbb")
}
