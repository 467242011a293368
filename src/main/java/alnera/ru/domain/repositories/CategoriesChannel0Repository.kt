package alnera.ru.domain.repositories

import io.reactivex.Single

import alnera.ru.domain.models.Data
import alnera.ru.domain.models.playlist.CategoriesDto

/**
 * The channel categories of the API (v4/categories).
 */
interface CategoriesChannel0Repository {
    /**
     * Emits one Data; callers must handle Loading and Empty as well as Info.
     */
    fun loadCategories(): Single<Data<List<CategoriesDto>>>
}
