/*
 * Add and remove actions on favourites, whose toString yields a Russian verb label.
 */
package alnera.ru.ctv.Constants.Enums

enum class FavouriteAction(private val value: String) {
    ADD("добавить"),
    DEL("удалить");

    override fun toString(): String {
        return value
    }
}
