/*
 * Holds three mutable PUID values, defaulting to zero or empty.
 */
package ru.valvoro.models

class AdfoxParams(
    var PUID1: Int = 0,
    var PUID2: String = "",
    var PUID3: Int = 0
)
