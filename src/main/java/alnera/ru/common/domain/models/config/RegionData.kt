/*
 * Holds one region as an integer id, a display name, a numeric code and a string code named for
 * ISO 3166-2.
 */
package alnera.ru.common.domain.models.config

data class RegionData(
    val id: Int,
    val name: String,
    val code: Int,
    val regionIso3166_2: String,
)
