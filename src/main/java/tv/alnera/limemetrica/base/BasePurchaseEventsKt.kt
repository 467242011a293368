/*
 * Helpers that build analytics level keys: nested maps from ordered names, colon-joined strings,
 * and the levels for the last viewed banner.
 */
@file:JvmName("BasePurchaseEventsKt")

package tv.alnera.limemetrica.base

/**
 * For example, [a, b, c] folds to {a={b=c}}, a single name stays a plain string, and an empty list
 * gives an empty string.
 */
fun nest(levels: List<String>): Any = when {
    levels.isEmpty() -> ""
    else -> levels.dropLast(1).foldRight<String, Any>(levels.last()) { key, acc ->
        linkedMapOf(key to acc)
    }
}

fun joinLevels(vararg levels: String?): String = levels
    .filterNotNull()
    .filter { it.isNotBlank() }
    .joinToString(":") { it.replace(":", "_") }

fun bannerLevels(lastBanner: LastViewedBanner?): List<String> {
    if (lastBanner == null) return emptyList()
    return listOfNotNull(
        joinLevels(lastBanner.type.value, lastBanner.place.value, lastBanner.id),
        lastBanner.creativeId?.takeIf { it.isNotBlank() }
    )
}
