/*
 * Holds one genre read from JSON, with id, title, path, icon and a show flag, each taken from the
 * key of the same name.
 */
package alnera.ru.common.data.api.request.vod.config

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class GenresParser(
    val id: Int,
    val title: String,
    val path: String,
    val icon: String,
    val show: Boolean
)
