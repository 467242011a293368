/*
 * Three-constant enum, each holding a fixed Russian-language string value.
 */
package tv.alnera.limemetrica.base

enum class FontSize(val value: String) {
    Small("маленький"),
    Middle("средний"),
    Large("большой")
}
