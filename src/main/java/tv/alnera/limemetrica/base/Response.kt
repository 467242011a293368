/*
 * Labels a result as success or error.
 */
package tv.alnera.limemetrica.base

enum class Response(val value: String) {

    Positive("успешно") {

    },

    Negative("ошибка") {

    };

    companion object {
        /**
         * A value of true gives Positive, and false gives Negative.
         */
        fun getByBoolean(isPositive: Boolean) =
            if (isPositive) Positive else Negative
    }
}
