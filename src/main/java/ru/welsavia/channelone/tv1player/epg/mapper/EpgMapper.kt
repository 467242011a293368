/*
 * Converts the Gson-parsed EPG response into the app's model, replacing each missing value with an
 * empty string, empty list or empty model object. map is the only public entry. It passes each
 * programme, together with the response's id, to mapProgram, which calls mapCategory and
 * mapEpisode for each element. The object holds no state, so calls need no order.
 */
package ru.welsavia.channelone.tv1player.epg.mapper

import kotlin.jvm.JvmStatic
import ru.welsavia.channelone.tv1player.epg.model.Category
import ru.welsavia.channelone.tv1player.epg.model.CategoryResponse
import ru.welsavia.channelone.tv1player.epg.model.Epg
import ru.welsavia.channelone.tv1player.epg.model.EpgResponse
import ru.welsavia.channelone.tv1player.epg.model.Episode
import ru.welsavia.channelone.tv1player.epg.model.EpisodeResponse
import ru.welsavia.channelone.tv1player.epg.model.Period
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.epg.model.Programme

object EpgMapper {

    /**
     * A null programmes list yields Epg.emptyEpg(), but an empty list yields an Epg with the given
     * timestamp and no programs. Every Program receives the channel response id; for example, id 7
     * becomes "7" and null becomes "".
     */
    @JvmStatic
    fun map(epgResponse: EpgResponse, timestamp: Long): Epg =
        epgResponse.programmes?.let { programs ->
            Epg(timestamp, programs.map { mapProgram(it, epgResponse.id) } )
        } ?: Epg.emptyEpg()

    private fun mapCategory(category: CategoryResponse?): Category =
        category?.let {
            Category(
                category.categoryIdInContractorEpg.orEmpty(),
                category.id?.toString().orEmpty(),
                category.title.orEmpty()
            )
        } ?: Category.emptyCategory()

    private fun mapEpisode(episode: EpisodeResponse?): Episode =
        episode?.let {
            Episode(
                episode.id?.toString().orEmpty(),
                episode.num.orEmpty()
            )
        } ?: Episode.emptyEpisode()

    /**
     * A Period is built only when both beginTs and endTs are present, so beginTs 1000 with a null
     * endTs gives Period(0, 0). The last argument is true unless isAdvertsAllowed is explicitly
     * false, so a null programme or a missing flag still allows adverts.
     */
    private fun mapProgram(programme: Programme?, id: Int?): Program =
        Program(
            id?.toString().orEmpty(),
            programme?.beginTs?.let { beginTs ->
                programme.endTs?.let { endTs ->
                    Period(beginTs.toLong(), endTs.toLong())
                }
            } ?: Period.emptyPeriod(),
            programme?.projectId?.toString().orEmpty(),
            programme?.id?.toString().orEmpty(),
            programme?.projectIdInContractorEpg.orEmpty(),
            programme?.seasonId?.toString().orEmpty(),
            programme?.seasonIdInContractorEpg.orEmpty(),
            programme?.categories?.map { mapCategory(it) } ?: emptyList(),
            programme?.episodes?.map { mapEpisode(it) } ?: emptyList(),
            programme?.isAdvertsAllowed != false
        )

}
