/*
 * Names the subscription offer type: ad removal, channel packages or movie packages.
 */
package tv.alnera.limemetrica.base

enum class SubscriptionAction(val value: String) {

    DISABLE_ADS("отключить рекламу") {

    },

    CHANNEL_PACKAGES("пакет каналов") {

    },

    VOD_PACKAGES("пакет кино") {

    }
}
