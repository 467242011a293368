/*
 * Pairs each store with its lowercase name string in value.
 */
package tv.alnera.limemetrica.base

enum class Market(val value: String) {
    GooglePlay(value = "google play"),
    YooMoney(value = "yoomoney"),
    Huawei(value = "app gallery")
}
