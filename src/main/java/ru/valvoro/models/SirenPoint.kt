/*
 * Holds one point value with optional placeholders; either field may be null.
 */
package ru.valvoro.models

class SirenPoint(val point: Double?, val placeholders: Placeholder?)
