/*
 * Fallbacks for StandaloneFactory's region, language, time zone and app name that apply until a
 * setter replaces them.
 */
package ru.alnera.ads

internal const val DEFAULT_REGION = 0

internal const val DEFAULT_LANGUAGE = "en"

internal const val DEFAULT_TIMEZONE = 0

internal const val DEFAULT_APP_NAME = "ctv"
