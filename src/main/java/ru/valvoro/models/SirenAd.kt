/*
 * Holds the six optional ad rolls parsed from one ad config object.
 */
package ru.valvoro.models

class SirenAd(
    val preRoll: SirenAdRoll?,
    val pauseRoll: SirenAdRoll?,
    val postRoll: SirenAdRoll?,
    val midRoll: SirenAdRoll?,
    val prePauseRoll: SirenAdRoll?,
    val contentRoll: SirenAdRoll?
)
