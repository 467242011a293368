/*
 * Lists the pack kinds, each mapped to a fixed integer code.
 */
package alnera.ru.common.domain.models.billing

enum class PackType(val numberType: Int) {
    Ads(20),
    Vod(30),
    Channel(10),
}
