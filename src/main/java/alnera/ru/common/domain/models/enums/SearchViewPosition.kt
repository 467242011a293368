/*
 * Gives each search view position a fixed integer index, 0 or 1, separate from the enum's built-in
 * ordinal.
 */
package alnera.ru.common.domain.models.enums

enum class SearchViewPosition(
    val index: Int,
) {
    TOOLBAR(0),
    SIDEBAR(1)
}
