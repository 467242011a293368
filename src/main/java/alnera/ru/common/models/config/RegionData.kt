/*
 * Immutable region record with an id, a name, a numeric code and an ISO 3166-2 code string.
 */
package alnera.ru.common.models.config

data class RegionData(
    val id: Int,
    val name: String,
    val code: Int,
    val regionIso3166_2: String
)
