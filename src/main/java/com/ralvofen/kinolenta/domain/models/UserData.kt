/*
 * Holds a user's account data: profile fields default to null, while the device, guest, editor and
 * country values must always be supplied.
 */
package com.ralvofen.kinolenta.domain.models

data class UserData(
    val uuid: String? = null,
    val name: String? = null,
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val avatarUrl: String? = null,
    val language: String? = null,
    val providerName: String? = null,
    val deviceUid: String,
    val isGuest: Boolean,
    val appUserId: Int?,
    val isEditor: Boolean,
    val country: String
)
