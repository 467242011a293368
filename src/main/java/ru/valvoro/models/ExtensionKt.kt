/*
 * Parses extension values: timeInterval turns colon-separated time into seconds, and toBool maps
 * text to a flag.
 */
@file:JvmName("ExtensionKt")

package ru.valvoro.models

/**
 * Parts are read right to left as seconds, minutes and hours. For example "01:02:03" gives 3 +
 * 2*60 + 1*3600 = 3723.0. More than three parts or a non-numeric part gives 0.0, and blank text
 * gives null.
 */
fun String.timeInterval(): Double? {
    if (this.isBlank()) return null

    val coeffs = listOf<Double>(1.0, 60.0, 60 * 60.0)
    val values = this.split(":").reversed()

    if (values.size > coeffs.size) return 0.0

    var result = 0.0

    for (index in values.indices)
        try {
            result += values[index].toDouble() * coeffs[index]
        } catch (ex: Exception) {
            ex.printStackTrace()
            return 0.0
        }

    return result
}

/**
 * Only the exact lowercase strings "1", "true" and "yes" give true, so "TRUE" gives false.
 */
fun String.toBool() = when (this) {
    "1", "true", "yes" -> true
    else -> false
}
