/*
 * Gives categories both as a DataState stream and as a blocking list for synchronous callers.
 */
package alnera.ru.domain.repositories

import io.reactivex.Flowable
import alnera.ru.domain.models.config.CategoriesData
import alnera.ru.domain.utils.DataState

interface CategoryRepository {
    fun getCategories(): Flowable<DataState<List<CategoriesData>>>

    fun getCategoriesBlocking(): List<CategoriesData>
}
