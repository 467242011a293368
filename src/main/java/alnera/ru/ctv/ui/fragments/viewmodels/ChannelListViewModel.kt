package alnera.ru.ctv.ui.fragments.viewmodels

/**
 * A category with this type, or with id 0, is treated as popular or favorites.
 */
private const val POPULAR_CATEGORY_TYPE = "popular"
private const val FAVORITE_CATEGORY_ID = 0
