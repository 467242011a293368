package com.ralvofen.rmpvast.internal.web.bridge

import org.json.JSONObject
import org.json.JSONTokener

/**
 * Разбирает сырое JS-значение (JSON-токен) в типизированное значение.
 * Пустая строка, `null` и строка `"null"` дают null; ошибки разбора тоже дают null.
 */
internal object JsValueParser {

    /** Строковое значение. */
    fun string(raw: String?): String? = parse(raw) as? String

    /** Числовое значение. [JSONTokener] отдаёт число как [Number], а не [String]. */
    fun double(raw: String?): Double? = parse(raw).let { v ->
        when (v) {
            is Number -> v.toDouble()
            // на случай кавычек вокруг числа
            is String -> v.toDoubleOrNull()
            else -> null
        }
    }

    /** JSON-объект. */
    fun obj(raw: String?): JSONObject? = parse(raw) as? JSONObject

    /**
     * Any exception from JSONTokener, such as malformed input, is swallowed and yields null, so
     * callers cannot tell bad input from an absent value.
     */
    private fun parse(raw: String?): Any? = runCatching {
        if (raw.isNullOrEmpty() || raw == "null") null else JSONTokener(raw).nextValue()
    }.getOrNull()
}
