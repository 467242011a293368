/*
 * Pairs the title and detail text of an ad error.
 */
package tv.alnera.vitrinaevents.utils

data class AdErrorData(
    val errorTitle: String,
    val errorAdv: String
)
