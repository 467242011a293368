/*
 * These extensions advance the shared ValvoroParams counters and copy the new values into a
 * ValvoroParamsData instance.
 */
@file:JvmName("ValvoroParamsKt")

package ru.alnera.ads.statistic.valvoro

fun ValvoroParamsData.incrementCreativeNum() {
    creativeNum = ValvoroParams.incrementCreativeNum()
}

fun ValvoroParamsData.incrementRequestNum() {
    adRequestNum = ValvoroParams.incrementAdRequestNum()
}
