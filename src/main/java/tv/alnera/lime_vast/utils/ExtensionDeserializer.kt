/*
 * Wraps a JSON extension element in an ExtensionWrapper whose extensionMap holds the element's
 * content as one flat, ordered map. A JSON object is converted directly. Any other element is read
 * as a list of objects, and their entries are merged into one map in list order, so a later key
 * overwrites an earlier one. List items that contain a "Tracking" key are handled differently. A
 * single tracking object is stored under "CustomTracking". A list of tracking objects is merged,
 * and its keys go into the top-level map.
 */
package tv.alnera.lime_vast.utils

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.internal.LinkedTreeMap
import tv.alnera.lime_vast.data.jsonWrapper.extension.ExtensionWrapper
import tv.alnera.lime_vast.data.jsonWrapper.tracking.TrackingWrapper
import java.lang.reflect.Type

internal class ExtensionDeserializer : JsonDeserializer<Any> {

    /**
     * A plain Gson instance ignores the adapters registered on the context, so values come back as
     * Gson's defaults: nested objects as LinkedTreeMap and numbers as Double.
     */
    private val gson = Gson()

    override fun deserialize(
        json: JsonElement?,
        typeOfAny: Type,
        context: JsonDeserializationContext
    ): Any {
        val extensionWrapper = ExtensionWrapper()

        val jsonMap: LinkedHashMap<String, Any> = if (json?.isJsonObject == true ) {
            gson.fromJson(json, LinkedHashMap::class.java) as LinkedHashMap<String, Any>
        } else {
            val list: List<LinkedTreeMap<String, Any>> = gson.fromJson(json, List::class.java) as List<LinkedTreeMap<String, Any>>
            val map: LinkedHashMap<String, Any> = LinkedHashMap()

            list.forEach { item ->
                if (item.containsKey("Tracking")) {
                    (item as? Map<String, Any>)?.apply {
                        // The cast succeeds only when "Tracking" is an object. A list makes it
                        // throw ClassCastException, which the catch below handles. For example,
                        // {"Tracking":{"a":"x"}} gives CustomTracking={"a":"x"}, while
                        // {"Tracking":[{"a":"x"},{"b":"y"}]} puts a and b directly into the map.
                        try {
                            (item["Tracking"] as LinkedTreeMap<String, String>).apply {
                                map["CustomTracking"] = this
                            }
                        } catch (ex: Exception) {
                            // "Tracking" came as a list of maps: merge them into one
                            val trackingList: ArrayList<*> = item["Tracking"] as ArrayList<*>
                            LinkedTreeMap<String, Any>().apply {
                                for (i in 0 until trackingList.size) {
                                    // Generic type arguments are erased, so this cast does not
                                    // convert the values; they stay as Gson parsed them. Only the
                                    // "Tracking" value of such an item is used, and the item's
                                    // other keys are dropped.
                                    this.putAll(trackingList[i] as Map<String, TrackingWrapper>)
                                }

                                map.putAll(this)
                            }
                        }
                    }
                } else {
                    // Items without "Tracking" are merged whole; on duplicate keys the last item
                    // wins.
                    map.putAll(item)
                }
            }

            map
        }


        extensionWrapper.extensionMap = jsonMap

        return extensionWrapper
    }

}
