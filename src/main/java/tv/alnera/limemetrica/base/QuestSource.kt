/*
 * Lists quest entry points. Push and Subscription carry English labels, and the rest are Russian.
 */
package tv.alnera.limemetrica.base

enum class QuestSource(val value: String) {

    Settings("настройки") {

    },

    Banner("баннер") {

    },

    Push("push") {

    },

    Ads("рекламный блок") {

    },

    Subscription("subscription") {

    }
}
