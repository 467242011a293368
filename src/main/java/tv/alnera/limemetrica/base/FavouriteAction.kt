/*
 * Two-constant enum, each holding a fixed Russian-language string value.
 */
package tv.alnera.limemetrica.base

enum class FavouriteAction(val value: String) {
    Add("добавить"),
    Delete("удалить")
}
