package alnera.ru.common.domain.utils.ex

/**
 * true as 1, false as 0, the way the API takes flags.
 */
fun Boolean.mapBooleanToInt(): Int = if (this) 1 else 0
