/*
 * Choices under the More entry; toString returns each constant's Russian label rather than its
 * name.
 */
package alnera.ru.ctv.Constants.Enums

enum class MoreAction(private val value: String) {
    SCREEN_VIEWING("просмотр экрана"),
    RATE_APP("оценить приложение"),
    REPORT_PROBLEM("сообщить о проблеме"),
    SHARE_APP("поделиться приложением"),
    TELEGRAM("телеграм"),
    MAX("макс");

    override fun toString(): String {
        return value
    }
}
