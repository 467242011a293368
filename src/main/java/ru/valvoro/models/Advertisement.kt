/*
 * Groups optional rolls by slot (pre, pause, post, mid, pre-pause, content), each null when
 * absent.
 */
package ru.valvoro.models

internal class Advertisement(
    var preRoll: Roll? = null,
    var pauseRoll: Roll? = null,
    var postRoll: Roll? = null,
    var midRoll: Roll? = null,
    var prePauseRoll: Roll? = null,
    var contentRoll: Roll? = null,
)
