package ru.valvoro.models

/**
 * Модель, которая хранит нужные данные из VAST-файла.
 */
data class VastVideoModel(
    val adId: String?,
    val videoUrl: String,
    val trackingEvents: List<TrackingEvent>,
    val extensions: List<Extension>,
    val impression: List<String>,
    val creativeDuration: Double,
    val videoClicks: List<VideoClick>,
    val errors: List<String>
)
