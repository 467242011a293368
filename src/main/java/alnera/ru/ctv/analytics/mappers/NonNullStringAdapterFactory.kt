/*
 * A Gson factory that sends every value whose raw type is String to StringAdapter. It returns null
 * for all other types, so Gson tries its other factories for them.
 */
package alnera.ru.ctv.analytics.mappers

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

class NonNullStringAdapterFactory : TypeAdapterFactory {

    override fun <T: Any?> create(gson: Gson?, type: TypeToken<T>): TypeAdapter<T>? {
        return if (type.rawType == String::class.java) {
            // The unchecked cast holds because T has just been checked to be String.
            StringAdapter() as TypeAdapter<T>
        } else {
            null
        }
    }
}
