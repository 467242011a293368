/*
 * Delay in milliseconds, 5 s, before the shown midroll controls hide.
 */
package alnera.ru.ctv.Advert.Managment

internal const val SHOW_TIMEOUT = 5_000L
