/*
 * Permission state with a fixed string value; getByBoolean maps true to Positive and false to
 * Negative.
 */
package tv.alnera.limemetrica.base

enum class Allow(val value: String) {
    Positive("разрешен"),
    Negative("запрещен");

    companion object {
        fun getByBoolean(allowed: Boolean): Allow {
            return when (allowed) {
                true -> Positive
                false -> Negative
            }
        }
    }
}
