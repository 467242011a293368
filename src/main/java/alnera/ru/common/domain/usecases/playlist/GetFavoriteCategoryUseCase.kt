/*
 * Reads the favourite category from the local favourites source and returns it unchanged, null
 * included, with no time-difference dependency.
 */
package alnera.ru.common.domain.usecases.playlist

import javax.inject.Inject
import alnera.ru.common.data.repositories.favourites.sources.local.FavouritesLocalSource
import alnera.ru.common.domain.models.playlist.CategoryData

class GetFavoriteCategoryUseCase @Inject constructor(
    private val favouritesLocalSource: FavouritesLocalSource,
) {

    suspend operator fun invoke(): CategoryData? {
        return favouritesLocalSource.getFavoriteCategory()
    }
}
