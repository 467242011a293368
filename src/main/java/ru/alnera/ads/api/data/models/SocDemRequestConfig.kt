/*
 * Groups an API URL, a bearer token and string-to-string matching pairs into one value.
 */
package ru.alnera.ads.api.data.models

data class SocDemRequestConfig(
    val apiUrl: String,
    val bearerToken: String,
    val matchingKeys: Map<String, String>
)
