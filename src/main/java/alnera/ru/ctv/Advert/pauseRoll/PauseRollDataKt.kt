/*
 * Wait in milliseconds (30 s) before a non-archive pause roll becomes available.
 */
package alnera.ru.ctv.Advert.pauseRoll

const val onlineTimeOut = 30000L
