/*
 * An immutable width and height pair, used for the ad's sizes in dp.
 */
package ru.valvoro.ctc_android_adsdk.mraid

data class Size(val width: Int, val height: Int)
