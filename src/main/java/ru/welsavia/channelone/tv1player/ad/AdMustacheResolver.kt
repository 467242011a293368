/*
 * Fills placeholder tokens in ad request parameters or URLs. Each call builds a fresh
 * token-to-value map from the given random number, values held by Mustache and, when the EPG
 * provider has a current program, that program's contractor IDs. Values are substituted
 * case-insensitively, then Mustache's random replacements run, and finally anything matching the
 * unknown-token pattern is deleted.
 */
package ru.welsavia.channelone.tv1player.ad

import android.net.Uri

import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.url.Mustache

class AdMustacheResolver(private val epgProvider: EpgProvider?) {

    private fun initAdMustaches(instantRandU32Int: String): Map<Mustache, String> {
        val adMustaches = hashMapOf<Mustache, String>()

        adMustaches[Mustache.INSTANT_RAND_U32INT] = instantRandU32Int
        adMustaches[Mustache.ADFOX_EID3] = Mustache.getEid3()
        adMustaches[Mustache.ADV_ID] = Mustache.advId.orEmpty()
        adMustaches[Mustache.LPD_ID] = Mustache.lpdid.orEmpty()
        adMustaches[Mustache.SESSION_ID] = Mustache.sessionId

        // Without a provider or a current program, the four contractor tokens get no value and are
        // not replaced in this pass.
        epgProvider?.getCurrentProgram()?.let { program ->
            val projectId = program.programIdContractor
            val seasonId = program.seasonIdContractor
            // Several values are joined with colons, so category IDs 12 and 7 become 12:7.
            val categoriesId = program.categories.joinToString(":") { it.categoryIdInContractorEpg }
            val episodes = program.episodes.joinToString(":") { it.num }

            adMustaches[Mustache.CONTRACTOR_PROJECT_ID] = projectId
            adMustaches[Mustache.CONTRACTOR_SEASON_ID] = seasonId
            adMustaches[Mustache.CONTRACTOR_CATEGORY_ID] = categoriesId
            adMustaches[Mustache.CONTRACTOR_EPISODE_ID] = episodes
        }
        return adMustaches
    }

    private fun initUnknownOrNoDataMustaches(url: String): String {
        val pattern = Mustache.UNKNOWN_MUSTACHE.mustacheKey
        return url.replace(pattern.toRegex(), "")
    }

    @Synchronized
    fun prepareParamsList(params: HashMap<String, String>, randomUInt: String): HashMap<String, String> {
        val adMustaches = initAdMustaches(randomUInt)

        adMustaches.forEach {
            val mustacheKey = it.key
            val mustacheValue = it.value
            for ((key, value) in params) {
                // Only the values of existing keys are reassigned, so the key set stays unchanged.
                // Values go in unencoded, unlike in prepareUrl.
                params[key] = value.replace(mustacheKey.mustacheKey, mustacheValue, true)
            }
        }

        Mustache.replaceRandomMustachesFromParams(params)

        for ((key, value) in params) {
            params[key] = initUnknownOrNoDataMustaches(value)
        }

        return params
    }

    @Synchronized
    fun prepareUrl(url: String, randomUInt: String): String {
        var updatedUrl = url
        val adMustaches = initAdMustaches(randomUInt)

        adMustaches.forEach {
            val mustacheKey = it.key
            val mustacheValue = it.value
            // Values are percent-encoded with Uri.encode before they are inserted into the URL.
            updatedUrl = updatedUrl.replace(mustacheKey.mustacheKey, Uri.encode(mustacheValue), true)
        }
        // сначала добавляем, потом удаляем
        updatedUrl = Mustache.replaceUniRandomMustaches(updatedUrl)
        updatedUrl = initUnknownOrNoDataMustaches(updatedUrl)

        return updatedUrl
    }
}
