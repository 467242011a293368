/*
 * Holds one member type entry as a title and type pair.
 */
package alnera.ru.common.data.api.request.vod.config

data class MemberTypeParser(
    val title: String,
    val type: String,
)
