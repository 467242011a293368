/*
 * Defines RUBLE_SYMBOL, a space followed by the ruble sign, in JVM class PacksParserKt.
 */
@file:JvmName("PacksParserKt")

package alnera.ru.common.data.api.request.billing

const val RUBLE_SYMBOL = " ₽"
