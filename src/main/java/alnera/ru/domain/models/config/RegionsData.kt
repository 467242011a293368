/*
 * Region entry whose tz JSON key is exposed as timezones, a list of integers; all five properties
 * are non-null and required.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class RegionsData(
	@Json(name="code")
	public val code: Int,
	@Json(name="name")
	public val name: String,
	@Json(name="capital")
	public val capital: String,
	@Json(name="channel")
	public val channel: Int,
	@Json(name="tz")
	public val timezones: List<Int>,
)
