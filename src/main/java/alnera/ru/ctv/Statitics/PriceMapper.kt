/*
 * Splits a formatted price into its amount and currency text. A regex finds the first digit run,
 * its edge spaces and trailing separators are stripped, and whatever text is left becomes the
 * currency.
 */
package alnera.ru.ctv.Statitics

import kotlin.text.Regex

private val PRICE_PART = Regex("""\d[\d\s\u00A0.,]*""")

// Splits a formatted price into the numeric part and the remaining currency text
internal fun String.splitPriceAndCurrency(): Pair<String, String>? {
    val match = PRICE_PART.find(this) ?: return null
    // For "99. руб" the match "99. " trims to "99.", then to "99", leaving currency "руб".
    val amount = match.value.trimSpaces().trimEnd('.', ',').trimSpaces()
    if (amount.isEmpty()) return null
    val currency = this.removeRange(match.range).trimSpaces()
    return amount to currency
}

/**
 * trimSpaces strips only these four characters from either end.
 */
private const val SPACES = " \u00A0\u202F\t"

private fun String.trimSpaces(): String {
    var start = 0
    var end = length - 1
    while (start <= end && this[start] in SPACES) start++
    while (end >= start && this[end] in SPACES) end--
    return substring(start, end + 1)
}
