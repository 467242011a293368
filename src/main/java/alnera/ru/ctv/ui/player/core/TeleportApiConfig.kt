/*
 * Equal apiKey and isDrm let LimexPlayer reuse its cached TeleportApi.
 */
package alnera.ru.ctv.ui.player.core

data class TeleportApiConfig(
    val apiKey: String,
    val isDrm: Boolean,
)
