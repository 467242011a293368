/*
 * Converts category records between layers: parser objects become database entities field for
 * field, and entities become domain data, with a missing icon turned into an empty string.
 */
package alnera.ru.data.mappers

import alnera.ru.data.models.ConfigCategoriesEntity
import alnera.ru.domain.models.config.ConfigCategoriesData
import alnera.ru.domain.models.config.parser.ConfigCategoriesParser

fun ConfigCategoriesParser.mapToEntity(): ConfigCategoriesEntity {
    return ConfigCategoriesEntity(
        id = id,
        identifier = identifier,
        ruName = ruName,
        enName = enName,
        sort = sort,
        type = type,
        icon = icon
    )
}

fun ConfigCategoriesEntity.mapToData() = ConfigCategoriesData(
    id = id,
    identifier = identifier,
    ruName = ruName,
    enName = enName,
    sort = sort,
    type = type,
    icon = icon ?: ""
)
