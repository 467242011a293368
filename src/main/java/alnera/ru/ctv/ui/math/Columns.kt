package alnera.ru.ctv.ui.math

/**
 * How many columns the channel grid has: [grid_max_columns] along the longer screen side
 * (landscape), [grid_min_columns] along the shorter one (portrait).
 */
data class Columns(
    val grid_max_columns: Int,
    val grid_min_columns: Int
)
