@file:JvmName("LanguageDtoKt")

package com.ralvofen.kinolenta.data.api.dto

import com.ralvofen.kinolenta.domain.models.LanguageData

/**
 * Keeps the input order and size; an empty list gives an empty list.
 */
fun List<LanguageDto>.mapToLanguageData(): List<LanguageData> {
    val result = mutableListOf<LanguageData>()
    this.forEach {
        result.add(
            LanguageData(
                name = it.name,
                code = it.code
            )
        )
    }
    return result
}
