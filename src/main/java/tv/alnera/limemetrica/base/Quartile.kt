/*
 * Marks watch progress at 25, 50, 75 and 100 percent, each with a Russian label.
 */
package tv.alnera.limemetrica.base

enum class Quartile(val value: String) {

    FirstQuartile("досмотр 25%") {

    },

    MidQuartile("досмотр 50%") {

    },

    ThirdQuartile("досмотр 75%") {

    },

    CompleteQuartile("досмотр 100%") {

    }
}
