package ru.valvoro.models

/**
 * Параметры VPAID объекта.
 */
data class VPaidParameters(
        val width: Int,
        val height: Int,
        val bitrate: Double,
        val vpaidViewMode: VPaidViewMode,
        val creativeData: String = ""
)
