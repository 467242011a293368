/*
 * Converts AdsChannelsDefaultsData to and from a JSON object with snake_case keys, handing each
 * value to a Moshi adapter for its Boolean, Int, Long or List<Int> type. fromJson reads keys in
 * any order and clears one bit in an Int mask per property it finds. If every key was present, it
 * calls the primary constructor directly. Otherwise it calls the Kotlin defaults constructor
 * through reflection with that mask, so absent properties get their declared defaults; that
 * constructor is looked up once and cached in a volatile field. toJson always writes all fifteen
 * keys in a fixed order.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class AdsChannelsDefaultsDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdsChannelsDefaultsData>() {

    /**
     * selectName returns the position of the matched key in this list, so the order here must
     * match the when branches 0 to 14 in fromJson and the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "allow_first_start", "ads_count", "allow_not_target_ads", "type_finish",
        "mid_to_end_scte", "beat_before_start", "confirm_go_to_site", "return_to_channel_if_noads",
        "show_button_and_text", "show_interstitial_target", "ads_lg_type", "ads_amount_pre",
        "ads_wait_type", "ads_sequence_pre", "type_start"
    )

    /**
     * One adapter per value type is shared by all properties of that type: eight Booleans, four
     * Ints (below), two Longs and one List<Int>.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "allowFirstStart")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "adsCount")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "typeFinish")
    private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, java.lang.Integer::class.java),
        emptySet(),
        "adsSequencePre"
    )

    /**
     * Filled on the first object that lacks some key. Volatile makes a constructor found on one
     * thread visible to others; two threads starting together may each look it up, and both store
     * the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<AdsChannelsDefaultsData>? = null

    override fun toString(): String = buildString(45) { append("GeneratedJsonAdapter(AdsChannelsDefaultsData)") }

    override fun fromJson(reader: JsonReader): AdsChannelsDefaultsData {
        // These starting values are placeholders. When a key is absent its bit stays set, and the
        // defaults constructor ignores the matching argument, so these zeros and falses never
        // reach the object.
        var allowFirstStartValue: Boolean? = false
        var adsCountValue: Int? = 0
        var allowNotTargetAdsValue: Boolean? = false
        var typeFinishValue: Long? = 0L
        var midToEndScteValue: Boolean? = false
        var beatBeforeStartValue: Boolean? = false
        var confirmGoToSiteValue: Boolean? = false
        var returnToChannelIfNoAdsValue: Boolean? = false
        var showButtonAndTextValue: Boolean? = false
        var showInterstitialTargetValue: Boolean? = false
        var adsLgTypeValue: Int? = 0
        var adsAmountPreValue: Int? = 0
        var adsWaitTypeValue: Int? = 0
        // Null is allowed here only because List is a reference type; for an absent key the
        // defaults constructor replaces it with the declared default.
        var adsSequencePreValue: List<Int>? = null
        var typeStartValue: Long? = 0L
        // Each cleared bit marks a property read from JSON; the rest use the constructor defaults
        var mask = -1

        // Moshi throws JsonDataException here if the next token is not an object, for example a
        // JSON array or a bare string.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed and dropped, so extra server fields do not break
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key overwrites the earlier value; clearing an already cleared bit
                // changes nothing.
                0 -> {
                    allowFirstStartValue = booleanAdapter.fromJson(reader)
                    // An explicit JSON null is rejected with the property and key names, not
                    // treated like an absent key.
                    if (allowFirstStartValue == null) throw unexpectedNull("allowFirstStart", "allow_first_start", reader)
                    // Branch n clears bit n: 0xFFFFFFFE clears bit 0, 0xFFFFFFFD bit 1, and so on
                    // up to 0xFFFFBFFF for bit 14.
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    adsCountValue = intAdapter.fromJson(reader)
                    if (adsCountValue == null) throw unexpectedNull("adsCount", "ads_count", reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    allowNotTargetAdsValue = booleanAdapter.fromJson(reader)
                    if (allowNotTargetAdsValue == null) throw unexpectedNull("allowNotTargetAds", "allow_not_target_ads", reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    typeFinishValue = longAdapter.fromJson(reader)
                    if (typeFinishValue == null) throw unexpectedNull("typeFinish", "type_finish", reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    midToEndScteValue = booleanAdapter.fromJson(reader)
                    if (midToEndScteValue == null) throw unexpectedNull("midToEndScte", "mid_to_end_scte", reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    beatBeforeStartValue = booleanAdapter.fromJson(reader)
                    if (beatBeforeStartValue == null) throw unexpectedNull("beatBeforeStart", "beat_before_start", reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    confirmGoToSiteValue = booleanAdapter.fromJson(reader)
                    if (confirmGoToSiteValue == null) throw unexpectedNull("confirmGoToSite", "confirm_go_to_site", reader)
                    mask = mask and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    returnToChannelIfNoAdsValue = booleanAdapter.fromJson(reader)
                    if (returnToChannelIfNoAdsValue == null) throw unexpectedNull("returnToChannelIfNoAds", "return_to_channel_if_noads", reader)
                    mask = mask and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    showButtonAndTextValue = booleanAdapter.fromJson(reader)
                    if (showButtonAndTextValue == null) throw unexpectedNull("showButtonAndText", "show_button_and_text", reader)
                    mask = mask and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    showInterstitialTargetValue = booleanAdapter.fromJson(reader)
                    if (showInterstitialTargetValue == null) throw unexpectedNull("showInterstitialTarget", "show_interstitial_target", reader)
                    mask = mask and 0xFFFFFDFF.toInt()
                }
                10 -> {
                    adsLgTypeValue = intAdapter.fromJson(reader)
                    if (adsLgTypeValue == null) throw unexpectedNull("adsLgType", "ads_lg_type", reader)
                    mask = mask and 0xFFFFFBFF.toInt()
                }
                11 -> {
                    adsAmountPreValue = intAdapter.fromJson(reader)
                    if (adsAmountPreValue == null) throw unexpectedNull("adsAmountPre", "ads_amount_pre", reader)
                    mask = mask and 0xFFFFF7FF.toInt()
                }
                12 -> {
                    adsWaitTypeValue = intAdapter.fromJson(reader)
                    if (adsWaitTypeValue == null) throw unexpectedNull("adsWaitType", "ads_wait_type", reader)
                    mask = mask and 0xFFFFEFFF.toInt()
                }
                13 -> {
                    adsSequencePreValue = listOfIntAdapter.fromJson(reader)
                    if (adsSequencePreValue == null) throw unexpectedNull("adsSequencePre", "ads_sequence_pre", reader)
                    mask = mask and 0xFFFFDFFF.toInt()
                }
                14 -> {
                    typeStartValue = longAdapter.fromJson(reader)
                    if (typeStartValue == null) throw unexpectedNull("typeStart", "type_start", reader)
                    mask = mask and 0xFFFFBFFF.toInt()
                }
            }
        }
        reader.endObject()

        // 0xFFFF8000 has its low 15 bits zero and the rest set, which means every key was read.
        // Bits 15 to 31 are never cleared. Example: JSON with only ads_count leaves 0xFFFFFFFD,
        // which is not equal, so parsing goes on to the reflective path.
        if (mask == 0xFFFF8000.toInt()) {
            // The !! and the cast cannot fail here, because each branch throws on null before
            // clearing its bit.
            return AdsChannelsDefaultsData(
                allowFirstStart = allowFirstStartValue!!,
                adsCount = adsCountValue!!,
                allowNotTargetAds = allowNotTargetAdsValue!!,
                typeFinish = typeFinishValue!!,
                midToEndScte = midToEndScteValue!!,
                beatBeforeStart = beatBeforeStartValue!!,
                confirmGoToSite = confirmGoToSiteValue!!,
                returnToChannelIfNoAds = returnToChannelIfNoAdsValue!!,
                showButtonAndText = showButtonAndTextValue!!,
                showInterstitialTarget = showInterstitialTargetValue!!,
                adsLgType = adsLgTypeValue!!,
                adsAmountPre = adsAmountPreValue!!,
                adsWaitType = adsWaitTypeValue!!,
                adsSequencePre = adsSequencePreValue as List<Int>,
                typeStart = typeStartValue!!,
            )
        }

        // Copying the volatile field to a local reads it once, so the null check and the later use
        // see the same reference.
        var localConstructorRef = constructorRef
        if (localConstructorRef == null) {
            // The types must match the fifteen properties in declaration order, followed by the
            // Int mask and the marker. If a property is added, removed or retyped, this list and
            // the newInstance arguments must change with it, or getDeclaredConstructor throws
            // NoSuchMethodException.
            localConstructorRef = AdsChannelsDefaultsData::class.java.getDeclaredConstructor(
                java.lang.Boolean.TYPE, java.lang.Integer.TYPE, java.lang.Boolean.TYPE, java.lang.Long.TYPE,
                java.lang.Boolean.TYPE, java.lang.Boolean.TYPE, java.lang.Boolean.TYPE, java.lang.Boolean.TYPE,
                java.lang.Boolean.TYPE, java.lang.Boolean.TYPE, java.lang.Integer.TYPE, java.lang.Integer.TYPE,
                java.lang.Integer.TYPE, List::class.java, java.lang.Long.TYPE,
                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        }

        // Each set bit in mask makes the constructor use that property's default. For
        // {"ads_count":3} the mask is 0xFFFFFFFD, so adsCount becomes 3 and the other fourteen
        // properties use their defaults. The final null fills the marker parameter.
        return localConstructorRef.newInstance(
            allowFirstStartValue,
            adsCountValue,
            allowNotTargetAdsValue,
            typeFinishValue,
            midToEndScteValue,
            beatBeforeStartValue,
            confirmGoToSiteValue,
            returnToChannelIfNoAdsValue,
            showButtonAndTextValue,
            showInterstitialTargetValue,
            adsLgTypeValue,
            adsAmountPreValue,
            adsWaitTypeValue,
            adsSequencePreValue,
            typeStartValue,
            mask,
            null
        )
    }

    /**
     * Every key is written on every call, so JSON produced here always takes the all-present
     * branch when read back by fromJson.
     */
    override fun toJson(writer: JsonWriter, value_: AdsChannelsDefaultsData?) {
        // A null value cannot be written by this adapter itself; callers that need JSON null must
        // use nullSafe().
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("allow_first_start")
        booleanAdapter.toJson(writer, value_.allowFirstStart)

        writer.name("ads_count")
        intAdapter.toJson(writer, value_.adsCount)

        writer.name("allow_not_target_ads")
        booleanAdapter.toJson(writer, value_.allowNotTargetAds)

        writer.name("type_finish")
        longAdapter.toJson(writer, value_.typeFinish)

        writer.name("mid_to_end_scte")
        booleanAdapter.toJson(writer, value_.midToEndScte)

        writer.name("beat_before_start")
        booleanAdapter.toJson(writer, value_.beatBeforeStart)

        writer.name("confirm_go_to_site")
        booleanAdapter.toJson(writer, value_.confirmGoToSite)

        writer.name("return_to_channel_if_noads")
        booleanAdapter.toJson(writer, value_.returnToChannelIfNoAds)

        writer.name("show_button_and_text")
        booleanAdapter.toJson(writer, value_.showButtonAndText)

        writer.name("show_interstitial_target")
        booleanAdapter.toJson(writer, value_.showInterstitialTarget)

        writer.name("ads_lg_type")
        intAdapter.toJson(writer, value_.adsLgType)

        writer.name("ads_amount_pre")
        intAdapter.toJson(writer, value_.adsAmountPre)

        writer.name("ads_wait_type")
        intAdapter.toJson(writer, value_.adsWaitType)

        writer.name("ads_sequence_pre")
        // The list is written as a JSON array of numbers through the List<Int> adapter.
        listOfIntAdapter.toJson(writer, value_.adsSequencePre)

        writer.name("type_start")
        longAdapter.toJson(writer, value_.typeStart)
        // endObject must pair with beginObject above, or the writer rejects the document as
        // unclosed.
        writer.endObject()
    }
}
