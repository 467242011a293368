package tv.alnera.hbb.utils

/**
 * Device clock shifted by timeDiff (ms), which the app sets from the user's minutes offset.
 */
object Time {
    @JvmField
    var timeDiff: Long = 0L

    /**
     * Example: a timeDiff of 60000 puts current one minute ahead of the device clock.
     */
    val current: Long
        get() = System.currentTimeMillis() + timeDiff
}
