package alnera.ru.ctv.Statitics

/**
 * Where the copyright holders screen was opened from. The screen gets it as its ordinal in the
 * fragment arguments; the label is what the statistics report.
 */
enum class CopyrightSource(val value: String) {
    SIDEBAR("сайдбар");

    companion object {
        /**
         * An ordinal out of range gives null rather than throwing.
         */
        @JvmStatic
        fun getSource(ordinal: Int): CopyrightSource? = entries.getOrNull(ordinal)
    }
}
