/*
 * Reads and writes JsHandlerError as a JSON object with the fields status, code and reason.
 * Reading matches each name against a fixed option list and throws on an explicit null. A bit mask
 * records whether status was present. When status was absent, the Kotlin default-arguments
 * constructor is called through reflection so the default status applies. Writing always emits all
 * three fields in that order.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class JsHandlerErrorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<JsHandlerError>() {
    /**
     * Caches the reflective constructor. Volatile makes a value stored by one thread visible to
     * others; if two threads race, the only cost is looking it up twice.
     */
    @Volatile
    private var constructorRef: Constructor<JsHandlerError>? = null

    /**
     * The order here sets the branch numbers in fromJson: 0 is status, 1 is code, 2 is reason.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "code", "reason")

    private val stringAdapter = moshi.adapter<String>(String::class.java,
            emptySet(), "status")

    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(),
            "code")

    override fun toString(): String = "GeneratedJsonAdapter(JsHandlerError)"

    override fun fromJson(reader: JsonReader): JsHandlerError? {
        var status: String? = null
        var code: Int? = null
        var reason: String? = null
        // All bits set means no field with a default has been seen yet; bit 0 stands for status.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    status = this.stringAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                    // Clears bit 0, so after status is read the mask goes from -1 to -2.
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    code = this.intAdapter.fromJson(reader)
                    if (code == null) {
                        throw Util.unexpectedNull("code", "code", reader)
                    }
                }
                2 -> {
                    reason = this.stringAdapter.fromJson(reader)
                    if (reason == null) {
                        throw Util.unexpectedNull("reason", "reason", reader)
                    }
                }
            }
        }
        reader.endObject()
        // -2 means status was read, so the plain constructor is enough; a missing code or reason
        // still throws.
        if (mask0 == -2) {
            return JsHandlerError(
                    status = status!!,
                    code = code ?: throw Util.missingProperty("code", "code", reader),
                    reason = reason ?: throw Util.missingProperty("reason", "reason", reader)
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            var localConstructor = this.constructorRef
            if (localConstructor == null) {
                // This is the synthetic default-arguments constructor. The extra int is the mask
                // of parameters that take their defaults, and the marker argument is passed as
                // null.
                localConstructor = JsHandlerError::class.java.getDeclaredConstructor(String::class.java,
                        Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            return localConstructor.newInstance(
                    status,
                    code ?: throw Util.missingProperty("code", "code", reader),
                    reason ?: throw Util.missingProperty("reason", "reason", reader),
                    mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: JsHandlerError?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        this.stringAdapter.toJson(writer, value_.status)
        writer.name("code")
        this.intAdapter.toJson(writer, value_.code)
        writer.name("reason")
        this.stringAdapter.toJson(writer, value_.reason)
        writer.endObject()
    }
}
