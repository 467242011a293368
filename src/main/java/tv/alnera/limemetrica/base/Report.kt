/*
 * Distinguishes opening a report from sending it, each with a Russian label.
 */
package tv.alnera.limemetrica.base

enum class Report(val value: String) {

    Open("открыть") {

    },

    Send("отправить") {

    }
}
