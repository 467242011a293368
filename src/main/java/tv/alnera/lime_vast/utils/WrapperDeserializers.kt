/*
 * Gson deserializers for VAST fields whose JSON shape varies between string, object and array.
 * Each one fills only the wrapper field that matches the shape it sees, and leaves the other
 * fields at the wrapper's defaults. A shape that none of the branches handles returns the wrapper
 * empty.
 */
package tv.alnera.lime_vast.utils

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import tv.alnera.lime_vast.data.jsonWrapper.adParameters.AdParameters
import tv.alnera.lime_vast.data.jsonWrapper.adParameters.AdParametersWrapper
import tv.alnera.lime_vast.data.jsonWrapper.creative.CreativeWrapper
import tv.alnera.lime_vast.data.jsonWrapper.creative.MappedCreative
import tv.alnera.lime_vast.data.jsonWrapper.impression.ImpressionWrapper
import tv.alnera.lime_vast.data.jsonWrapper.impression.MappedImpression
import tv.alnera.lime_vast.data.jsonWrapper.tracking.MappedTracking
import tv.alnera.lime_vast.data.jsonWrapper.tracking.TrackingWrapper
import java.lang.reflect.Type

/**
 * AdParameters come as plain text or as an object with attributes and "content".
 */
class AdParametersDeserializer : JsonDeserializer<AdParametersWrapper> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AdParametersWrapper {
        val wrapper = AdParametersWrapper()
        when {
            // Text parameters are kept unparsed in adParametersRow; only the object form is mapped
            // through AdParameters.
            json.isJsonPrimitive -> wrapper.adParametersRow = json.asString
            json.isJsonObject -> wrapper.adParameters = context.deserialize(json, AdParameters::class.java)
        }
        return wrapper
    }
}

/**
 * One Creative is an object, several are an array; an object that is no creative is kept as a map.
 */
class CreativeDeserializer : JsonDeserializer<CreativeWrapper> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CreativeWrapper {
        val wrapper = CreativeWrapper()
        when {
            // Every array element is mapped as a creative, without the key check the object branch
            // makes.
            json.isJsonArray -> wrapper.creativeList = json.asJsonArray.map { context.deserialize<MappedCreative>(it, MappedCreative::class.java) }
            json.isJsonObject -> {
                val obj = json.asJsonObject
                // An object counts as a creative when it has one of these four keys; e.g.
                // {"Linear":{...}} becomes creative, while {"Creative":[...]} lands in
                // creativeMap.
                if (obj.has("Linear") || obj.has("NonLinearAds") || obj.has("id") || obj.has("sequence")) {
                    wrapper.creative = context.deserialize(json, MappedCreative::class.java)
                } else {
                    // A fresh Gson is used, so registered deserializers do not apply: nested
                    // values stay plain maps and lists, and numbers become Double.
                    wrapper.creativeMap = Gson().fromJson(json, LinkedTreeMap::class.java)
                }
            }
        }
        return wrapper
    }
}

/**
 * Impression: a URL string, one object with "content", or an array of either.
 */
class ImpressionDeserializer : JsonDeserializer<ImpressionWrapper> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ImpressionWrapper {
        val wrapper = ImpressionWrapper()
        when {
            json.isJsonPrimitive -> wrapper.impressionString = json.asString
            json.isJsonObject -> wrapper.impressionObject = context.deserialize(json, MappedImpression::class.java)
            json.isJsonArray -> wrapper.impressionList = json.asJsonArray.map {
                // A bare string becomes MappedImpression(null, string), so an array may mix
                // strings and objects and keeps its order.
                if (it.isJsonPrimitive) MappedImpression(null, it.asString)
                else context.deserialize(it, MappedImpression::class.java)
            }
        }
        return wrapper
    }
}

/**
 * TrackingEvents come as an object holding "Tracking" (kept as a map of lists, a single Tracking
 * becoming a list of one), or directly as an array of Tracking objects.
 */
class TrackingDeserializer : JsonDeserializer<TrackingWrapper> {
    private val gson = Gson()

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): TrackingWrapper {
        val wrapper = TrackingWrapper()
        when {
            json.isJsonArray -> wrapper.trackingList = json.asJsonArray.map { context.deserialize<MappedTracking>(it, MappedTracking::class.java) }
            json.isJsonObject -> {
                val normalized = com.google.gson.JsonObject()
                // Each value is wrapped in an array unless it already is one, e.g.
                // {"Tracking":{"event":"start"}} becomes {"Tracking":[{"event":"start"}]}, so one
                // map type fits both forms.
                json.asJsonObject.entrySet().forEach { (key, value) ->
                    normalized.add(key, if (value.isJsonArray) value else JsonArray().apply { add(value) })
                }
                // The normalized object is parsed with this class's plain Gson, so each list item
                // must be an object whose values read as strings.
                wrapper.trackingMap = gson.fromJson(normalized, object : TypeToken<LinkedTreeMap<String, List<LinkedTreeMap<String, String>>>>() {}.type)
            }
        }
        return wrapper
    }
}
