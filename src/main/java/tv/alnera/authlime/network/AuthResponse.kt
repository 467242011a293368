/*
 * Holds the auth reply: an optional public key and a required numeric valid field.
 */
package tv.alnera.authlime.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthResponse(
	@Json(name = "public_key") val publicKey: String?,
	@Json(name = "valid") val valid: Long,
) {
	/**
	 * Returning an empty string keeps the key out of logs.
	 */
	override fun toString(): String {
		return ""
	}
}
