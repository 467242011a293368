/*
 * Holds problem-report labels; sourceName has the same text as the other source labels.
 */
package alnera.ru.ctv.Constants

class ProblemStatistic {
    companion object {
        const val problemEventName = "Сообщить о проблеме"
        const val issueName = "проблема"
        const val sourceName = "источник"
    }
}
