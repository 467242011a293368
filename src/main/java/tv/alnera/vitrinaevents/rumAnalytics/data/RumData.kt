package tv.alnera.vitrinaevents.rumAnalytics.data

/**
 * Private to this file, so only code in RumData.kt can read it.
 */
private const val OS_NAME = "android"
