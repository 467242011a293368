package tv.alnera.hbb

/**
 * Gives the player's current stream time (fts, epoch ms) so ad times follow the stream; null when
 * unknown. One abstract getter, so Java passes a method reference (this::getCurrentFts).
 */
interface FtsHelper {
    /**
     * Null is passed on as is; UrlGenerator then falls back to Time.current.
     */
    val fts: Long?
}
