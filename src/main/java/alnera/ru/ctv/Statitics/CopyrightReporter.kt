package alnera.ru.ctv.Statitics

import tv.alnera.limemetrica.LimeMetrica

/**
 * Statistics of the copyright holders screen: its opening and, with isContactUs, the user going
 * on to write to the copyright address; both carry where the screen was opened from.
 */
object CopyrightReporter {

    private const val EVENT_NAME = "Правообладателям"

    @JvmStatic
    @JvmOverloads
    fun sendEvent(source: CopyrightSource, isContactUs: Boolean = false) {
        // Failures are printed and swallowed, so statistics never break the screen.
        try {
            // The action is the attribute key and the source label its value, e.g. {"открыть":
            // "сайдбар"}.
            val action = if (isContactUs) "связаться" else "открыть"
            LimeMetrica.reportEvent(EVENT_NAME, mapOf(action to source.value))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
