/*
 * A closed set of favourite actions, each carrying its lowercase name string.
 */
package alnera.ru.common.data.utils.playlist

sealed interface ActionFavorites {
    val name: String

    data object Add: ActionFavorites {
        override val name = "add"
    }

    data object Remove: ActionFavorites {
        override val name = "remove"
    }
}
