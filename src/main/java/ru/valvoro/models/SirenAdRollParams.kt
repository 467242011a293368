/*
 * Holds ad-roll settings; either field is null when absent from the JSON.
 */
package ru.valvoro.models

class SirenAdRollParams(
    val type: String?,
    val limiter: Int?
)
