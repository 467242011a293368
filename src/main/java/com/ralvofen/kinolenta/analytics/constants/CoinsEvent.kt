/*
 * Defines coin analytics string constants and a sealed Type hierarchy that splits coin events into
 * one Buy case and the Get cases. Amounts, prices and codes are all kept as String rather than
 * numbers.
 */
package com.ralvofen.kinolenta.analytics.constants

object CoinsEvent {
    const val GET = "get"
    const val BUY = "buy"
    const val COINS = "coins"
    const val ADS = "ads"
    const val PUSH = "push"
    const val PROMO = "promo"
    const val REFER = "refer"
    const val SUB = "subs"
    const val REGS = "regs"
    const val STREAK = "streak"


    sealed interface Type {
        data class Buy(
                val pack: String,
                val coins: String,
                val price: String
        ) : Type

        /**
         * Get is itself sealed under Type, so a when can match every Get case at once or each
         * source singly.
         */
        sealed interface Get : Type {
            data class Ads(val coins: String) : Get
            data class Notify(val coins: String) : Get
            data class Regs(val coins: String) : Get
            data class Streak(val coins: String) : Get
            data class Sub(val coins: String) : Get
            /**
             * Promo alone keeps the entered code beside the coin amount.
             */
            data class Promo(val code: String, val coins: String) : Get
            data class Refer(val coins: String) : Get
        }
    }
}
