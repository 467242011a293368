/*
 * Names where a subscription was turned off: the subscription screen or the user profile.
 */
package tv.alnera.limemetrica.base

enum class SubsDisableSource(val value: String) {

    ScreenSubs("экран подписки") {

    },

    UserProfile("профиль пользователя") {

    }
}
