/*
 * Non-null category model; emptyCategory is the all-blank value the mapper returns for a null
 * category.
 */
package ru.welsavia.channelone.tv1player.epg.model

data class Category(
    val categoryIdInContractorEpg: String,
    val id: String,
    val title: String
) {
    companion object {
        fun emptyCategory(): Category {
            return Category("", "", "")
        }
    }
}
