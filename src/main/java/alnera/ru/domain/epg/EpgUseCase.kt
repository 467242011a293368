/*
 * Declares one file-private constant, MAX_QUEUE_SIZE, set to 20.
 */
package alnera.ru.domain.epg

private const val MAX_QUEUE_SIZE = 20
