/*
 * Two mappers. One turns RequestFingerprintData into a JSON payload whose local timestamp has a
 * colon in its zone offset. The other builds a UserEntity from login data, replacing a missing
 * username or avatar with an empty string.
 */
package alnera.ru.mappers

import java.text.SimpleDateFormat
import java.util.Date

import alnera.ru.common.data.api.request.authorization.login.LoginSocialDataParser
import alnera.ru.common.data.database.entities.user.UserEntity
import alnera.ru.common.domain.models.RequestFingerprintData

import org.json.JSONException
import org.json.JSONObject

@Throws(JSONException::class)
fun RequestFingerprintData.toJsonObject(): JSONObject {
    val date = Date(localTimeStamp)
    // SimpleDateFormat without an explicit locale uses the default locale and time zone. The
    // result ends like "…00.000+0300".
    val timeStamp = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(date)
    val list = timeStamp.toMutableList()
    // Z prints the offset as +0300, and as +0000 for UTC. Putting ':' before the last two characters gives +03:00.
    val index = list.size - 2
    list.add(index, ':')

    val correctTimeStamp = list.joinTo(
        StringBuilder(),
        prefix = "",
        postfix = "",
        separator = ""
    ).toString()

    // "app" repeats product. With org.json, put(name, null) removes the key rather than storing
    // null. So "interests" is never sent, and age or gender is omitted when user or the field is
    // null.
    return JSONObject().apply {
        put("product", product)
        put("device_id", deviceId)
        put("device_type", deviceType)
        put("device_model", deviceModel)
        put("ip", ip)
        put("platform", platform)
        put("user_agent", userAgent)
        put("os_name", osName)
        put("os_version", osVersion)
        put("app", product)
        put("version", version)
        put("country_iso_code", countryIsoCode)
        put("region", region)
        put("city", city)
        put("connection_type", connectionType)
        put("authorization", authorization)
        put("local_timestamp", correctTimeStamp)
        put("user_id", userId)

        put("user", JSONObject().apply {
            put("age", user?.age)
            put("gender", user?.gender)
            put("interests", null)
        })
    }
}

/**
 * userId is copied as is; only username and avatar get the empty-string fallback.
 */
fun LoginSocialDataParser.toUserEntity(): UserEntity {
    return  UserEntity(
        userId = userId,
        username = username ?: "",
        avatar = avatar ?: ""
    )
}
