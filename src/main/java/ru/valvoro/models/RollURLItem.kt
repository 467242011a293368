package ru.valvoro.models

/** Position in the content, in seconds. */
typealias Second = Double

/**
 * One ad URL of a roll with its kind.
 */
data class RollURLItem(val url: String, val type: RollItemType)
