/*
 * Both base URLs are read from the backend.url system property on each access, with built-in
 * defaults.
 */
package alnera.ru.data.client

val URL: String get() = (System.getProperty("backend.url") ?: "https://pl.service.example/") + "api/v4/"
const val TIMEOUT = 15L
const val CALL_TIMEOUT = 30L
val INFO_URL: String get() = System.getProperty("backend.url")?.trimEnd('/') ?: "https://info.service.example"
