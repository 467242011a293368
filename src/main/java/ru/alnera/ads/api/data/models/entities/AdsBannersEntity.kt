/*
 * Flat immutable record of banner settings mixing Int, Double, String and Boolean fields, and
 * data-class equality compares all fifteen properties.
 */
package ru.alnera.ads.api.data.models.entities

data class AdsBannersEntity(
    val id: Long,
    val url: String,
    val isOnl: Int,
    val isArh: Int,
    val typeSdk: String,
    val typeIdentity: String,
    val typeBlock: Int,
    val typeDevice: Int,
    val orientation: Int,
    val widthPercent: Double,
    val maxWidthPercent: Double,
    val code: String,
    val enableCache: Boolean,
    val window: Int,
    val sort: Int
)
