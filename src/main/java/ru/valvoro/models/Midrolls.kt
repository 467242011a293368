/*
 * Holds midroll scheduling settings; every field is nullable and defaults to zero or null.
 */
package ru.valvoro.models

class Midrolls(
    var startTime: Double? = 0.0,
    var maxMidrolls: Int? = 0,
    var freqTime: Double? = 0.0,
    var freqPoints: Double? = 0.0,
    var skipAdv: Double? = 0.0,
    var points: List<Double>? = null
)
