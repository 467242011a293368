package alnera.ru.domain.models.playlist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import alnera.ru.domain.models.config.CategoriesData
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ATTENTION: DO NOT EDIT! THIS FILE IS GENERATED!
 */
@Suppress("FunctionName", "DEPRECATION")
class CategoriesDataJsonAdapter(moshi: Moshi) : JsonAdapter<CategoriesData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "identifier", "name_ru",
            "name_en", "sort", "type")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
            emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "identifier")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("CategoriesData").append(')')
    }

    override fun fromJson(reader: JsonReader): CategoriesData {
        var id: Int? = null
        var identifier: String? = null
        var ruName: String? = null
        var enName: String? = null
        var sort: Int? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                }

                1 -> {
                    identifier = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "identifier", "identifier", reader)
                }

                2 -> {
                    ruName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ruName",
                            "name_ru", reader)
                }

                3 -> {
                    enName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enName",
                            "name_en", reader)
                }

                4 -> {
                    sort = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sort", "sort",
                            reader)
                }

                5 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                            "type", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CategoriesData(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                identifier = identifier ?: throw Util.missingProperty("identifier", "identifier", reader),
                ruName = ruName ?: throw Util.missingProperty("ruName", "name_ru", reader),
                enName = enName ?: throw Util.missingProperty("enName", "name_en", reader),
                sort = sort ?: throw Util.missingProperty("sort", "sort", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CategoriesData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("identifier")
        stringAdapter.toJson(writer, value_.identifier)
        writer.name("name_ru")
        stringAdapter.toJson(writer, value_.ruName)
        writer.name("name_en")
        stringAdapter.toJson(writer, value_.enName)
        writer.name("sort")
        intAdapter.toJson(writer, value_.sort)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
