/*
 * Holds one string constant: the name of the premium event.
 */
package com.ralvofen.kinolenta.analytics.constants

object PremiumEvent {

    const val PREMIUM = "premium"
}
