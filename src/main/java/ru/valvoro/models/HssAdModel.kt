/*
 * Converts the decoded JSON ad model into DomainAdModel. Basic rolls copy a roll's urls and promo.
 * Pointed rolls join that roll's urls and promo with each advPoint whose type matches the roll.
 */
package ru.valvoro.models

internal class HssAdModel(
    var adFoxParams: AdfoxParams?,
    var midrolls: Midrolls?,
    var advertisement: Advertisement?,
    var points: String?,
    var advPoints: List<AdvPoint>?
) {

    private fun createBasicRollDescription(roll: Roll?): BasicRollDescription = BasicRollDescription(
        BasicRoll(
            roll?.urls.orEmpty(),
            roll?.promo
        )
    )

    /**
     * Each matching advPoint gives one PointedRoll; all of them share the same urls and promo but
     * keep their own point and placeholders. A missing roll, advPoints or placeholder map becomes
     * empty.
     */
    private fun createPointedRollDescription(
        roll: Roll?,
        rollType: RollType,
        limit: Int
    ): PointedRollDescription {
        val rollUrls = roll?.urls.orEmpty()
        val promo = roll?.promo
        val pointedRolls = advPoints
            ?.filter { it.type == rollType }
            ?.map { PointedRoll(rollUrls, promo, it.point, it.placeholders?.map.orEmpty()) }
            .orEmpty()
        return PointedRollDescription(pointedRolls, limit)
    }

    /**
     * When no maxMidrolls is given, midrolls get Int.MAX_VALUE as their limit, and contentrolls
     * always do.
     */
    fun toDomainModel(): DomainAdModel = DomainAdModel(
        createBasicRollDescription(advertisement?.preRoll),
        createBasicRollDescription(advertisement?.pauseRoll),
        createBasicRollDescription(advertisement?.postRoll),
        createBasicRollDescription(advertisement?.prePauseRoll),
        createPointedRollDescription(
            advertisement?.midRoll,
            RollType.midroll,
            midrolls?.maxMidrolls ?: Int.MAX_VALUE
        ),
        createPointedRollDescription(
            advertisement?.contentRoll,
            RollType.contentroll,
            Int.MAX_VALUE
        )
    )

}
