/*
 * Region record with five required, non-null properties; the Json annotations map each one to a
 * JSON key, and regionIso comes from region_iso3166_2.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class RegionData(
	@Json(name="id")
	public val id: Long,
	@Json(name="name")
	public val name: String,
	@Json(name="code")
	public val code: Long,
	@Json(name="iso")
	public val iso: String,
	@Json(name="region_iso3166_2")
	public val regionIso: String,
)
