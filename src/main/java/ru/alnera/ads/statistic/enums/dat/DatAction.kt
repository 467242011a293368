/*
 * Lists ad events, each paired with a Russian text label held in value.
 */
package ru.alnera.ads.statistic.enums.dat

enum class DatAction(val value: String) {
    BLOCK_START("Начало блока"),
    BLOCK_END("Конец блока"),
    CREATIVE_START("Начало креатива"),
    CREATIVE_END("Конец креатива"),
    ADVERT_CLICK("Клик по рекламе")
}
