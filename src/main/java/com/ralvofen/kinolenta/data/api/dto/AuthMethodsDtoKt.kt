/*
 * Maps the auth methods DTO to domain data and keeps the list order.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.ralvofen.kinolenta.domain.models.AuthMethodData
import com.ralvofen.kinolenta.domain.oauth.AuthNetwork

internal fun AuthMethodsDto.mapToAuthMethodDataList(): List<AuthMethodData> {
    val dataList = ArrayList<AuthMethodData>()
    authMethods.forEach {
        // Codes match case-sensitively, and any other code skips the entry, so [google, apple]
        // gives one item.
        val authNetwork = when (it.code) {
            "google" -> AuthNetwork.Google
            "vk" -> AuthNetwork.VK
            "yandex" -> AuthNetwork.Yandex
            else -> return@forEach
        }
        dataList.add(AuthMethodData(authNetwork, it.image))
    }
    return dataList
}
