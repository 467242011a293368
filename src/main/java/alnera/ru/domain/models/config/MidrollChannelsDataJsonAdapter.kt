package alnera.ru.domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import alnera.ru.domain.ProfileType
import java.lang.reflect.Constructor

/**
 * Converts MidrollChannelsData to and from a JSON object with the keys "id" and "profileType".
 * fromJson tracks in a bit mask whether profileType was read. When it was, the public constructor
 * is called directly. When it was not, a synthetic constructor is found by reflection, cached in
 * constructorRef, and given the mask so that Kotlin applies the ProfileType.DEFAULT default.
 * toJson always writes both keys.
 */
class MidrollChannelsDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MidrollChannelsData>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "profileType"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")
    private val profileTypeAdapter: JsonAdapter<ProfileType> =
        moshi.adapter(ProfileType::class.java, emptySet(), "profileType")
    @Volatile
    private var constructorRef: Constructor<MidrollChannelsData>? = null

    override fun fromJson(reader: JsonReader): MidrollChannelsData? {
        var id: String? = null
        var profileType: ProfileType? = null
        // A set bit means the parameter at that position takes its default value
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Unknown keys leave the name unread after -1, so the name and its value are
                    // both skipped.
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    profileType = profileTypeAdapter.fromJson(reader)
                    if (profileType == null) {
                        throw Util.unexpectedNull("profileType", "profileType", reader)
                    }
                    // The bit is cleared only after the null check, so a cleared bit always means
                    // profileType holds a value.
                    mask = mask and 0x2.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFD is -1 with only bit 1 cleared. For {"id":"a","profileType":...} the mask is
        // -3, this branch runs, and the !! below cannot fail.
        if (mask == 0xFFFFFFFD.toInt()) {
            if (id == null) {
                throw Util.missingProperty("id", "id", reader)
            }
            return MidrollChannelsData(
                id = id,
                profileType = profileType!!
            )
        } else {
            // For {"id":"a"} the mask stays -1. The call becomes (id, null, -1, null), and the set
            // bit 1 makes the constructor use ProfileType.DEFAULT.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    MidrollChannelsData::class.java.getDeclaredConstructor(String::class.java,
                        ProfileType::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The id check comes after the constructor lookup here but before construction in both
            // branches, so a missing id always throws missingProperty.
            if (id == null) {
                throw Util.missingProperty("id", "id", reader)
            }
            return localConstructor.newInstance(
                id,
                profileType,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: MidrollChannelsData?) {
        // A null value throws instead of being written as null; wrap the adapter with nullSafe for
        // nullable values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("profileType")
        profileTypeAdapter.toJson(writer, value.profileType)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MidrollChannelsData)"
}
