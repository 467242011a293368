/*
 * Immutable request parameters for loading one collection page; page defaults to 1 and categoryId
 * to 0.
 */
package alnera.ru.common.models.collection

data class VodCollectionLoadData(
    val collectionId: Int,
    val limit: Int,
    val page: Int = 1,
    val categoryId: Int = 0
)
