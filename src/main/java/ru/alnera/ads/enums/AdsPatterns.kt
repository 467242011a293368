package ru.alnera.ads.enums

/**
 * The steps of a slot pattern (ads_sequence_pre and the midroll patterns), by their config codes.
 */
enum class AdsPatterns(val code: Int) {
    INTERSTITIAL(10),
    INTERNAL_VIDEO(11),
    VALVORO(20),
    NSK(30),
    VIDEO(40),
    PIXEL(50),
    DAT(60);

    companion object {
        /**
         * The video family: dropped after a valvoro step that showed nothing, while the timeout
         * after valvoro has not passed.
         */
        val videoTimeoutPatterns = listOf(VIDEO, INTERNAL_VIDEO)

        /**
         * An unknown code gives null rather than throwing, so the caller decides what to do with
         * it.
         */
        fun fromCode(code: Int): AdsPatterns? = entries.firstOrNull { it.code == code }
    }
}
