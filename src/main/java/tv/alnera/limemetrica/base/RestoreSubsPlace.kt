/*
 * Names where restoring subscriptions was started: a window or the subscription list.
 */
package tv.alnera.limemetrica.base

enum class RestoreSubsPlace(val value: String) {

    Window("окно") {

    },

    SubsList("список подписок") {

    }
}
