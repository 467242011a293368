@file:JvmName("NetworkManagerImplKt")

package ru.valvoro.ctc_android_adsdk.network

fun String.toHttpsScheme(): String = this.replaceFirst("http://", "https://")
