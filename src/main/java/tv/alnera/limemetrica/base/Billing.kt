/*
 * Billing providers, each paired with a lowercase string value.
 */
package tv.alnera.limemetrica.base

enum class Billing(val value: String) {
    Google("google"),
    Huawei("huawei")
}
