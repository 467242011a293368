/*
 * Holds the transparent player page background and the TVIS log tag.
 */
@file:JvmName("TvisManagerKt")

package ru.alnera.ads

internal const val TRANSPARENT_PAGE_BACKGROUND = "#00000000"
internal const val LOG_TAG = "ads_tvis"
