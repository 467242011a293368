/*
 * File-private timeout constant with the value 3.
 */
package alnera.ru.ctv.Download.Data.repository

private const val TIMEOUT = 3L
