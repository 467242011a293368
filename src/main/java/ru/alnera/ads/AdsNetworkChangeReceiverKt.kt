/*
 * Holds the log tag used for the receiver's VPN status messages.
 */
package ru.alnera.ads

internal const val TAG_LOG = "ads_network_receiver"
