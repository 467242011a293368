/*
 * Declares the VOD configuration queries. There are REPLACE inserts for each config table, a
 * transactional insertConfig that writes every list held by a VodConfigEntity, and suspend lookups
 * on genres, services and country filters. Room supplies the bodies of the annotated methods.
 * insertConfig is the only method written here, and it calls the inserts in a fixed order.
 */
package alnera.ru.common.data.database.daos.vod

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import alnera.ru.common.data.database.entities.vod.CollectionsEntity
import alnera.ru.common.data.database.entities.vod.CountryFiltersEntity
import alnera.ru.common.data.database.entities.vod.FilterEntity
import alnera.ru.common.data.database.entities.vod.GenresEntity
import alnera.ru.common.data.database.entities.vod.MemberTypeEntity
import alnera.ru.common.data.database.entities.vod.ServiceEntity
import alnera.ru.common.data.database.entities.vod.VodCategoryEntity
import alnera.ru.common.data.database.entities.vod.VodConfigEntity
import alnera.ru.common.data.database.entities.vod.YearFiltersEntity

@Dao
interface VodConfigDao {
    /**
     * REPLACE deletes any row whose primary key or unique constraint clashes and writes the new
     * one. Loading the same config again therefore updates rows instead of failing. The first
     * three inserts are plain blocking calls, not suspend functions.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertService(services: List<ServiceEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFilter(filters: List<FilterEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCollections(collections: List<CollectionsEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategory(categories: List<VodCategoryEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGenres(genres: List<GenresEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCountryFilters(countryFilters: List<CountryFiltersEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertYearFilters(yearFilters: List<YearFiltersEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMemberType(memberTypes: List<MemberTypeEntity>)

    @Transaction
    suspend fun insertConfig(config: VodConfigEntity) {
        insertService(config.services)
        insertFilter(config.filters)
        insertCollections(config.collections)
        insertCategory(config.categories)
        insertGenres(config.genres)
        insertCountryFilters(config.videoCountryFilters)
        insertYearFilters(config.videoYearFilters)
        insertMemberType(config.memberTypes)
    }

    @Query("select * from vodGenres")
    suspend fun getAllGenres(): List<GenresEntity>

    /**
     * Returns only genres whose show column equals 1. getAllGenres returns every row.
     */
    @Query("select * from vodGenres where show = 1")
    suspend fun getShowToGenres(): List<GenresEntity>

    @Query("select * from vodService where serviceId = :id")
    suspend fun getServiceById(id: Int): ServiceEntity

    /**
     * Room expands :ids into one placeholder per element. Ids with no matching row are simply
     * absent from the result, which can be shorter than ids.
     */
    @Query("select * from vodGenres where id in (:ids)")
    suspend fun getGenresByIds(ids: List<Int>): List<GenresEntity>

    @Query("select * from vodCountryFilter where id in (:ids)")
    suspend fun getCountryFilterByIds(ids: List<Int>): List<CountryFiltersEntity>
}
