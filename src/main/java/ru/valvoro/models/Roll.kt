/*
 * Mutable roll holding its URL items and an optional promo link.
 */
package ru.valvoro.models

data class Roll(
    var urls: List<RollURLItem>,
    var promo: String? = null
)
