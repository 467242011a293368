/*
 * Copies a HintDto's id and title into a new HintData.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.ralvofen.kinolenta.domain.models.HintData

fun HintDto.map(): HintData {
    return HintData(
        this.id,
        this.title)
}
