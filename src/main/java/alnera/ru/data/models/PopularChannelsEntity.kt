/*
 * Stores a popular channel's id and its position index.
 */
package alnera.ru.data.models

data class PopularChannelsEntity(
    val id: Int,
    val index: Int
)
