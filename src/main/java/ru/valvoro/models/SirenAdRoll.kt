/*
 * Pairs a roll's params, read for its limiter, with its ad items.
 */
package ru.valvoro.models

class SirenAdRoll(
    val params: SirenAdRollParams,
    val items: List<SirenAdItem>
)
