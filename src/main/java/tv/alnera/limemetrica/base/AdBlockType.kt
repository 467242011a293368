/*
 * Ad block placements, each carrying a fixed lowercase string value.
 */
package tv.alnera.limemetrica.base

enum class AdBlockType(val value: String) {
    Pre("pre"),
    Mid("mid"),
    Post("post"),
    Pause("pause"),
    Exit("exit");
}
