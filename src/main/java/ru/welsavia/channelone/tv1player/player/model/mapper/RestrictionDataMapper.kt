/*
 * Turns a restrictions API result into RestrictionData. Each timestamp is converted from seconds
 * to milliseconds, and any missing timestamp becomes -1. mapApiResultToRestriction maps the
 * current timestamp itself and hands the list to mapRestrictions. mapRestrictions applies
 * mapRestriction to each element, and mapRestriction uses normalizeStringList for the country and
 * geo lists.
 */
package ru.welsavia.channelone.tv1player.player.model.mapper

import kotlin.jvm.JvmStatic

import ru.welsavia.channelone.tv1player.api.entries.RestrictionApiModel
import ru.welsavia.channelone.tv1player.api.entries.RestrictionsResult
import ru.welsavia.channelone.tv1player.player.model.Restriction
import ru.welsavia.channelone.tv1player.player.model.RestrictionData

object RestrictionDataMapper {
    /**
     * Sentinel for a missing time. It is substituted after the multiplication, so it stays -1
     * rather than becoming -1000.
     */
    private const val NOT_VALID_TIME_STAMP = -1L

    @JvmStatic
    fun mapApiResultToRestriction(restrictionApiResult: RestrictionsResult?): RestrictionData {
        // A null result gives an empty restriction list and a current timestamp of -1. For
        // example, currentTs 90 gives 90000.
        return RestrictionData(
            restrictions = mapRestrictions(restrictionApiResult),
            currentTimestamp = restrictionApiResult?.let { it.currentTs * 1000 }
                ?: NOT_VALID_TIME_STAMP
        )
    }

    private fun mapRestriction(restrictionApiModel: RestrictionApiModel?): Restriction {
        return when (restrictionApiModel) {
            // A null element is not skipped. It keeps its place in the list as whatever
            // createEmptyRestrictionList returns.
            null -> Restriction.createEmptyRestrictionList()
            else -> {
                Restriction(
                    beginTs = restrictionApiModel.beginTs?.let {
                        it * 1000
                    } ?: NOT_VALID_TIME_STAMP,

                    endTs = restrictionApiModel.endTs?.let {
                        it * 1000
                    } ?: NOT_VALID_TIME_STAMP,

                    allowedCountries = normalizeStringList(restrictionApiModel.allowedCountries),
                    allowedGeo = normalizeStringList(restrictionApiModel.allowedGeo),
                    forbiddenCountries = normalizeStringList(restrictionApiModel.forbiddenCountries),
                    forbiddenGeo = normalizeStringList(restrictionApiModel.forbiddenGeo),
                    broadcastingAllowed = restrictionApiModel.broadcastingAllowed ?: false
                )
            }
        }
    }

    private fun mapRestrictions(restrictionApiResult: RestrictionsResult?): List<Restriction> {
        return restrictionApiResult?.restrictionApiModels.orEmpty().map {
            mapRestriction(it)
        }
    }

    /**
     * A null list becomes empty, and null entries are dropped. For example, ["RU", null] becomes
     * ["RU"].
     */
    private fun normalizeStringList(list: List<String?>?): List<String> {
        return list.orEmpty().filterNotNull()
    }
}
