package alnera.ru.data.repository

import io.reactivex.Flowable
import alnera.ru.data.local.CategoriesDao
import alnera.ru.data.local.ChannelsDao
import alnera.ru.data.local.FavouritesDao
import alnera.ru.data.mappers.mapToData
import alnera.ru.data.models.CategoriesEntity
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.models.ConditionsData
import alnera.ru.domain.models.FavouriteData
import alnera.ru.domain.models.config.CategoriesData
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.domain.repositories.CategoryRepository
import alnera.ru.domain.utils.DataState

class CategoryRepositoryImpl(
    private val presetsRepository: PresetsRepository,
    private val conditionsData: ConditionsData,
    private val categoriesDao: CategoriesDao,
    private val favouritesDao: FavouritesDao,
    private val channelsDao: ChannelsDao,
    private val getFavouriteName: () -> String,
) : BaseRepository(presetsRepository, conditionsData), CategoryRepository {

    override fun getCategories(): Flowable<DataState<List<CategoriesData>>> {
        // combineLatest uses the latest emission of each source, so a new list appears whenever
        // any of the three DAO streams emits, once all have emitted at least once.
        return Flowable.combineLatest<List<CategoriesEntity>, List<FavouriteData>, List<ChannelData>, DataState<List<CategoriesData>>>(
            categoriesDao.getCategoriesFlowable(),
            favouritesDao.isFavoritesExists(),
            channelsDao.getChannels()
        ) { categories, isFavoritesExistsList, channels ->
            if (categories.isEmpty()) return@combineLatest DataState.Data(emptyList())
            val listToAdd = mutableListOf<CategoriesData>()
            // The favourites category is added only if the favourites table is non-empty and at
            // least one channel is marked fav.
            if (isFavoritesExistsList.isNotEmpty() && channels.any { it.fav }) {
                // Only the name is set; every other field keeps its CategoriesData default.
                val favoriteCategory = CategoriesData(
                    ruName = getFavouriteName(),
                    enName = getFavouriteName(),
                )
                listToAdd.add(favoriteCategory)
            }
            // Фильтруем и не добавляем категорию с 0 каналов.
            // Всегда возвращается Popular категория, поэтому у нее берем ее принудительно
            val availableCategories = categories.map { category -> category.mapToData() }.filter { category ->
                // проверка на наличие каналав в категории
                // проверка Popular категории с помощью поля type
                channels.any { channel -> channel.categories.contains(category.id) } ||
                        category.type == "popular"
            }
            // Favourites, when present, always comes first, followed by the categories in DAO
            // order.
            listToAdd.addAll(availableCategories)
            // Loading is emitted before the first combined result, so consumers always see it first.
            DataState.Data<List<CategoriesData>>(listToAdd)
        }.startWith(DataState.Loading)
    }

    /**
     * Synchronous DAO read with no filtering or favourites entry; it must not run on the main
     * thread.
     */
    override fun getCategoriesBlocking(): List<CategoriesData> {
        return categoriesDao.getAllCategories().map {
            it.mapToData()
        }
    }
}
