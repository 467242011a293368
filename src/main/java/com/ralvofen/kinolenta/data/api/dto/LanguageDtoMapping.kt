/*
 * Maps each LanguageDto to a LanguageData, moving code into isoName, keeping order; an empty list
 * gives an empty list.
 */
@file:JvmName("LanguageDtoKt")

package com.ralvofen.kinolenta.data.api.dto

import alnera.ru.common.domain.models.language.LanguageData

fun List<LanguageDto>.mapToLanguageData(): List<LanguageData> {
    val result = mutableListOf<LanguageData>()
    this.forEach {
        result.add(
            LanguageData(
                name = it.name,
                isoName = it.code
            )
        )
    }
    return result
}
