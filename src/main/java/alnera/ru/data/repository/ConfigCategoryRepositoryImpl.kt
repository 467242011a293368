/*
 * Serves domain categories from the local database, and every result passes through mapToData. A
 * live stream merges stored categories, favourites and channels into a filtered list. Two blocking
 * reads return all categories or a single one by id.
 */
package alnera.ru.data.repository

import io.reactivex.Flowable

import alnera.ru.common.domain.usecases.language.LanguageUseCase
import alnera.ru.data.local.ChannelsDao
import alnera.ru.data.local.ConfigCategoriesDao
import alnera.ru.data.local.FavouritesDao
import alnera.ru.data.mappers.mapToData
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.models.ConditionsData
import alnera.ru.domain.models.config.ConfigCategoriesData
import alnera.ru.domain.repositories.ConfigCategoryRepository
import alnera.ru.domain.utils.DataState

class ConfigCategoryRepositoryImpl(
    private val presetsRepository: PresetsRepository,
    private val languageUseCase: LanguageUseCase,
    private val conditionsData: ConditionsData,
    private val configCategoriesDao: ConfigCategoriesDao,
    private val favouritesDao: FavouritesDao,
    private val channelsDao: ChannelsDao,
) : BaseRepository(presetsRepository, conditionsData), ConfigCategoryRepository {

    /**
     * Emits whenever any of the three sources emits, once each has emitted, using the latest item from each.
     */
    override fun getConfigCategories(): Flowable<DataState<List<ConfigCategoriesData>>> {
        return Flowable.combineLatest(
            configCategoriesDao.getCategoriesFlowable(),
            favouritesDao.isFavoritesExists(),
            channelsDao.getChannels(),
        ) { categoriesFlowable, isFavoritesExistsFlowable, channels ->
            if (categoriesFlowable.isEmpty()) {
                // An empty category table yields Loading, whatever the favourites and channels
                // sources hold.
                DataState.Loading
            } else {
                val list = mutableListOf<ConfigCategoriesData>()
                // A non-empty favourites result puts a synthetic entry first, with id 0 and type
                // favorite. Its ruName holds the name for the current language, Russian only when
                // isoName is ru.
                if (isFavoritesExistsFlowable.isNotEmpty()) {
                    list.add(
                        ConfigCategoriesData(
                            ruName = if (languageUseCase.getLanguage().isoName == "ru") "Избранное" else "Favorites"
                        )
                    )
                }
                val categories = categoriesFlowable.map { entity -> entity.mapToData() }
                // A category stays only if some channel's categories list holds its id, or if its
                // type is popular, and the DAO order is kept. For example, channels listing ids 3
                // and 5, with categories 3, 4 and popular 7, keep 3 and 7.
                list.addAll(
                    categories.filter { category ->
                        channels.any { channel -> channel.categories.contains(category.id) } || category.type == "popular"
                    }
                )
                DataState.Data(list)
            }
        }
    }

    /**
     * Reads all categories synchronously, with no favourites entry and no channel filter.
     */
    override fun getCategoriesBlocking(): List<ConfigCategoriesData> {
        return configCategoriesDao.getAllCategories().map { entity ->
            entity.mapToData()
        }
    }

    /**
     * A null id is passed on to the DAO unchanged, and a missing row gives null.
     */
    override fun getConfigCategoryById(categoryId: Int?): ConfigCategoriesData? {
        return configCategoriesDao.getCategoryById(categoryId)?.mapToData()
    }
}
