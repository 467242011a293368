package tv.alnera.hbb.player

/**
 * The page that plays the ad (pageUrl) and its background colour.
 */
data class PlayerConfig(
    var backgroundColor: String = "#00000000",
    var pageUrl: String = ""
) {
    /**
     * These are the same defaults as the constructor: fully transparent and no page. An empty
     * pageUrl is never loaded.
     */
    class Builder {
        private var backgroundColor = "#00000000"
        private var pageUrl = ""

        fun backgroundColor(backgroundColor: String) = apply { this.backgroundColor = backgroundColor }
        fun pageUrl(pageUrl: String) = apply { this.pageUrl = pageUrl }
        fun build() = PlayerConfig(backgroundColor, pageUrl)
    }
}
