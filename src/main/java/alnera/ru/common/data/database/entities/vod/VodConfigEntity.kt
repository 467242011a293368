/*
 * Groups the VOD reference lists (services, filters, collections, categories, genres, country and
 * year filters, member types) into one value; it has no Room table annotation.
 */
package alnera.ru.common.data.database.entities.vod

data class VodConfigEntity(
    val services: List<ServiceEntity>,
    val filters: List<FilterEntity>,

    val collections: List<CollectionsEntity>,
    val categories: List<VodCategoryEntity>,
    val genres: List<GenresEntity>,
    val videoCountryFilters: List<CountryFiltersEntity>,
    val videoYearFilters: List<YearFiltersEntity>,
    val memberTypes: List<MemberTypeEntity>,
)
