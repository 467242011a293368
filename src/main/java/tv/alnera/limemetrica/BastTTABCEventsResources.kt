package tv.alnera.limemetrica

/**
 * Labels for the activation event of this feature.
 */
object BastTTABCEventsResources {
    const val ttabcName = "ТТАВС"
    const val activationName = "активация"
}
