/*
 * Converts category records from the network DTO to the local entity and from the entity to the
 * domain model, copying each field one to one.
 */
package alnera.ru.data.mappers

import alnera.ru.data.models.CategoriesEntity
import alnera.ru.domain.models.config.CategoriesData
import alnera.ru.domain.models.playlist.CategoriesDto

fun CategoriesDto.mapToEntity(): CategoriesEntity = CategoriesEntity(
    id = this.id,
    identifier = this.identifier,
    ruName = this.ruName,
    enName = this.enName,
    sort = this.sort,
    type = this.type,
    icon = this.icon
)

/**
 * A null icon on the entity becomes an empty string, so CategoriesData never carries a null icon.
 */
fun CategoriesEntity.mapToData(): CategoriesData = CategoriesData(
    id = this.id,
    identifier = this.identifier,
    ruName = this.ruName,
    enName = this.enName,
    sort = this.sort,
    type = this.type,
    icon = this.icon ?: ""
)
