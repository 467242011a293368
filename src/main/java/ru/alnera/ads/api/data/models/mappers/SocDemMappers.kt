package ru.alnera.ads.api.data.models.mappers

import ru.alnera.ads.api.data.models.SocDemData
import ru.alnera.ads.api.data.models.SocDemRequestConfig
import ru.alnera.ads.api.data.models.entities.socDem.SocDemEntity
import ru.alnera.ads.api.data.models.entities.socDem.SocioDemographicsEntity
import ru.alnera.ads.api.data.models.parsers.socDem.SocDemBodyParser
import ru.alnera.ads.api.data.models.parsers.socDem.SocDemMediaHillsParser

/*
 * Audience (socio-demographic) data between the audience service, the ads database and the ad
 * requests.
 */

/** The service sends the flag as a boolean, a number or a string. */
private fun Any?.asFlag(): Boolean = when (this) {
    is Boolean -> this
    is Number -> this.toInt() != 0
    is String -> this.equals("true", ignoreCase = true) || this == "1"
    else -> false
}

/**
 * mhUserId and expiryDateInMill come from the caller, not the body. Only the recheck flag is
 * parsed, and a missing or unrecognised value means false.
 */
internal fun SocDemBodyParser.toSocDemEntity(channelId: Int, expiryDateInMill: Long, mhUserId: String) =
    SocDemEntity(
        channelId = channelId,
        mhUserId = mhUserId,
        recheckOnChannelChange = recheckOnChannelChange.asFlag(),
        expiryDateInMill = expiryDateInMill
    )

/**
 * The service's keys are renamed by the request config's matchingKeys; keys it does not name are
 * kept as they are.
 */
internal fun SocDemBodyParser.toSocioDemographicsEntityList(
    channelId: Int,
    socDemRequestConfig: SocDemRequestConfig
): List<SocioDemographicsEntity> =
    socioDemographics.orEmpty().flatMap { segment ->
        segment.map { (key, value) ->
            SocioDemographicsEntity(channelId, socDemRequestConfig.matchingKeys[key] ?: key, value)
        }
    }

/**
 * associate keeps the last value when two rows share a key.
 */
internal fun SocDemEntity.toSocDemData(socioDemographics: List<SocioDemographicsEntity>) = SocDemData(
    channelId = channelId,
    mhUserId = mhUserId,
    socioDemographics = socioDemographics.associate { it.key to it.value },
    recheckOnChannelChange = recheckOnChannelChange,
    expiryDateInMill = expiryDateInMill
)

/**
 * socMediaHillsData becomes the key rename table that toSocioDemographicsEntityList applies.
 */
internal fun SocDemMediaHillsParser.toSocDemRequestConfig() = SocDemRequestConfig(
    apiUrl = socApiUrl,
    bearerToken = socBearerToken,
    matchingKeys = socMediaHillsData
)
