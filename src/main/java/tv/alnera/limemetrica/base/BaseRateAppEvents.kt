/*
 * Reports an app rating along with the source that asked for it.
 */
package tv.alnera.limemetrica.base

interface BaseRateAppEvents {
    fun reportRateApp(rateAppSource: RateAppSourceCall, rating: String)
}
