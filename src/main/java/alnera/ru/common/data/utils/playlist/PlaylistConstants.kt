/*
 * Holds one shared string constant for the all-category name.
 */
package alnera.ru.common.data.utils.playlist

object PlaylistConstants {
    const val CATEGORY_ALL_NAME = "category_all_name"
}
