package ru.alnera.ads.statistic

/**
 * How far a video ad was watched.
 */
enum class Quartile(val field: String) {
    /**
     * field is the label reported to statistics; constants go in viewing order.
     */
    FIRST("досмотр 25%"),
    MIDPOINT("досмотр 50%"),
    THIRD("досмотр 75%"),
    END("досмотр 100%")
}
