/*
 * Names the screen from which an app rating was requested, with Russian labels.
 */
package tv.alnera.limemetrica.base

enum class RateAppSourceCall(val value: String) {

    PROFILE("профиль") {

    },

    SIDEBAR("сайдбар") {

    },

    OFFER_RATE("предложение оценить") {

    }

}
