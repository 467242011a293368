/*
 * Holds paging parameters for loading one collection, defaulting to page 1 and categoryId 0.
 */
package alnera.ru.common.domain.models.collection

data class VodCollectionLoadData(
    val collectionId: Int,
    val limit: Int,
    val page: Int = 1,
    val categoryId: Int = 0
)
