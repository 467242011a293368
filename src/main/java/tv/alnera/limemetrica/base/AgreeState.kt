/*
 * Consent state carrying a fixed string value, convertible from a boolean flag.
 */
package tv.alnera.limemetrica.base

enum class AgreeState(val value: String) {
    Agree("согласен"),
    Disagree("несогласен")
    ;

    companion object {
        /**
         * Maps true to Agree and false to Disagree; the when covers both Boolean values, so it
         * needs no else branch.
         */
        fun getByBoolean(agreed: Boolean): AgreeState {
            return when (agreed) {
                true -> Agree
                false -> Disagree
            }
        }
    }
}
