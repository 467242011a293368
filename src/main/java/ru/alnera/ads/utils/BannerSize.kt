package ru.alnera.ads.utils

/**
 * Banner width bounds as fractions of the 320 dp base width; the config gives them in percent.
 */
internal class BannerSize(maxWidthPercent: Double, widthPercent: Double) {
    /**
     * Example: 150 percent gives 1.5, and 100 gives 1.0.
     */
    val max: Double = maxWidthPercent / 100.0
    val min: Double = widthPercent / 100.0
}
