/*
 * Immutable value that bundles device, OS, app version, locale and network details with an
 * optional user. The ten leading fields must be given, and the rest default to null.
 */
package alnera.ru.common.models

data class RequestFingerprintData(
  val product: String,
  val deviceId: String,
  val deviceType: String,
  val deviceModel: String,
  val platform: String,
  val osName: String,
  val osVersion: String,
  val version: Int,
  val authorization: Boolean,
  val localTimeStamp: Long,
  val userAgent: String? = null,
  val countryIsoCode: String? = null,
  val region: String? = null,
  val city: String? = null,
  val connectionType: String? = null,
  val ip: String? = null,
  val userId: Int? = null,
  val user: User? = null,
)
