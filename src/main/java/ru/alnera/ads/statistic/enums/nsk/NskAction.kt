/*
 * Holds the same five events and Russian labels as DatAction, in a separate package.
 */
package ru.alnera.ads.statistic.enums.nsk

enum class NskAction(val value: String) {
    BLOCK_START("Начало блока"),
    BLOCK_END("Конец блока"),
    CREATIVE_START("Начало креатива"),
    CREATIVE_END("Конец креатива"),
    ADVERT_CLICK("Клик по рекламе")
}
