package tv.alnera.vitrinaevents.valvoroAnalytics

internal const val ADV_MS = "adv_"
/**
 * Mediascope event codes. Stop, start, heartbeat and pause map to 0 to 3.
 */
private const val MEDIASCOPE_STOP = 0
private const val MEDIASCOPE_START = 1
private const val MEDIASCOPE_HEARTBEAT = 2
private const val MEDIASCOPE_PAUSE = 3
