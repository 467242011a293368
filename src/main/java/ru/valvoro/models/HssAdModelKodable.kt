/*
 * Decodes the top-level ad JSON object into HssAdModel with the kodable library. Known keys are
 * read by their own decoders, and the results are collected into local variables before the model
 * is built.
 */
package ru.valvoro.models

import pro.horovodovodo4ka.kodable.core.IKodable
import pro.horovodovodo4ka.kodable.core.defaults.StringKodable
import pro.horovodovodo4ka.kodable.core.json.JsonReader
import pro.horovodovodo4ka.kodable.core.readValueOrNull

internal object HssAdModelKodable : IKodable<HssAdModel> {
    override fun readValue(reader: JsonReader): HssAdModel {
        var adFoxParams: AdfoxParams? = null
        var midrolls: Midrolls? = null
        var advertisement: Advertisement? = null
        var points: String? = null
        var advPoints: List<AdvPoint>? = null

        // Keys may come in any order. A repeated key keeps its last value, and an absent key
        // leaves its field null. Unknown keys are skipped with skipValue so that iteration moves
        // on to the next key.
        reader.iterateObject { name ->
            when (name) {
                "adfox_params" -> adFoxParams = AdfoxParamsKodable.readValueOrNull(reader)
                "midrolls" -> midrolls = MidrollsKodable.readValueOrNull(reader)
                "advertisement" -> advertisement = AdvertisementKodable.readValueOrNull(reader)
                "points" -> points = StringKodable.readValueOrNull(reader)
                "adv_points" -> advPoints = AdvPointKodable.list.readValueOrNull(reader)
                else -> reader.skipValue()
            }
        }



        return HssAdModel(adFoxParams, midrolls, advertisement, points, advPoints)
    }


}
