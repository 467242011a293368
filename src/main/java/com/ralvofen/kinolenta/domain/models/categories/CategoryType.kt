/*
 * Known category types, each tied to its exact type string.
 */
package com.ralvofen.kinolenta.domain.models.categories

enum class CategoryType(val type: String) {

    MAIN("main"),
    FAVORITES("favorites");

    companion object {
        fun fromType(type: String): CategoryType? {
            // Gives null when no entry's string matches exactly.
            return entries.find { it.type == type }
        }
    }

}
