/*
 * Bundle key for the flag that NewChannelsFragment writes and reads.
 */
package alnera.ru.ctv.ui.fragments

internal const val FAVOURITE = "favourite"
