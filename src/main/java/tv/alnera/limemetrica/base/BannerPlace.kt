package tv.alnera.limemetrica.base

/**
 * Where a banner was shown.
 */
enum class BannerPlace(val value: String) {
    /**
     * value is the string sent with events, kept exactly as written.
     */
    Start("старт"),
}
