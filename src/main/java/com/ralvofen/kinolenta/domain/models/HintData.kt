/*
 * Pairs a hint's numeric id with its display title.
 */
package com.ralvofen.kinolenta.domain.models

data class HintData(val id: Int, val title: String)
