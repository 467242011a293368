/*
 * Each constant pairs a viewing quartile with a text label holding its percentage.
 */
package alnera.ru.ctv.Statitics

enum class Quartile(val value: String) {
    FirstQuartile("досмотр 25%"),
    MidQuartile("досмотр 50%"),
    ThirdQuartile("досмотр 75%"),
    CompleteQuartile("досмотр 100%")
}
