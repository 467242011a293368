// Stand-in for the Kodable JSON library (pro.horovodovodo4ka.kodable, not served): a streaming
// reader and writer over a JSON string.
package pro.horovodovodo4ka.kodable.core.json

import pro.horovodovodo4ka.kodable.core.KodableException
import pro.horovodovodo4ka.kodable.core.types.KodablePath

enum class JsonEntity { `object`, array, string, number, boolean, `null` }

class JsonReader(private val text: String) {
    private var pos = 0

    private fun skipWs() {
        while (pos < text.length && text[pos].isWhitespace()) pos++
    }

    private fun fail(what: String): Nothing = throw KodableException("$what at $pos")

    private fun expect(c: Char) {
        skipWs()
        if (pos >= text.length || text[pos] != c) fail("Expected '$c'")
        pos++
    }

    fun nextType(): JsonEntity {
        skipWs()
        if (pos >= text.length) fail("Unexpected end")
        return when (text[pos]) {
            '{' -> JsonEntity.`object`
            '[' -> JsonEntity.array
            '"' -> JsonEntity.string
            't', 'f' -> JsonEntity.boolean
            'n' -> JsonEntity.`null`
            else -> JsonEntity.number
        }
    }

    fun readString(): String {
        expect('"')
        val sb = StringBuilder()
        while (true) {
            if (pos >= text.length) fail("Unterminated string")
            val c = text[pos++]
            when (c) {
                '"' -> return sb.toString()
                '\\' -> {
                    when (val escaped = text[pos++]) {
                        'n' -> sb.append('\n'); 't' -> sb.append('\t'); 'r' -> sb.append('\r')
                        'b' -> sb.append('\b'); 'f' -> sb.append('\u000C')
                        'u' -> { sb.append(text.substring(pos, pos + 4).toInt(16).toChar()); pos += 4 }
                        else -> sb.append(escaped)
                    }
                }
                else -> sb.append(c)
            }
        }
    }

    fun readNumber(): Number {
        skipWs()
        val start = pos
        while (pos < text.length && (text[pos].isDigit() || text[pos] in "+-.eE")) pos++
        val numberText = text.substring(start, pos)
        if (numberText.isEmpty()) fail("Expected number")
        return if (numberText.any { it in ".eE" }) numberText.toDouble() else numberText.toLong().let { if (it in Int.MIN_VALUE..Int.MAX_VALUE) it.toInt() else it }
    }

    fun readBoolean(): Boolean {
        skipWs()
        return when {
            text.startsWith("true", pos) -> { pos += 4; true }
            text.startsWith("false", pos) -> { pos += 5; false }
            else -> fail("Expected boolean")
        }
    }

    fun skipValue() {
        when (nextType()) {
            JsonEntity.`object` -> iterateObject { _ -> skipValue() }
            JsonEntity.array -> iterateArray { skipValue() }
            JsonEntity.string -> readString()
            JsonEntity.number -> readNumber()
            JsonEntity.boolean -> readBoolean()
            JsonEntity.`null` -> { if (!text.startsWith("null", pos)) fail("Expected null"); pos += 4 }
        }
    }

    fun iterateObject(block: (String) -> Unit) = iterateObject { _, key -> block(key) }

    fun iterateObject(block: (JsonReader, String) -> Unit) {
        expect('{')
        skipWs()
        if (text.getOrNull(pos) == '}') { pos++; return }
        while (true) {
            val key = readString()
            expect(':')
            block(this, key)
            skipWs()
            when (text.getOrNull(pos)) {
                ',' -> pos++
                '}' -> { pos++; return }
                else -> fail("Expected ',' or '}'")
            }
        }
    }

    fun iterateArray(block: (Int) -> Unit) {
        expect('[')
        skipWs()
        if (text.getOrNull(pos) == ']') { pos++; return }
        var index = 0
        while (true) {
            block(index++)
            skipWs()
            when (text.getOrNull(pos)) {
                ',' -> pos++
                ']' -> { pos++; return }
                else -> fail("Expected ',' or ']'")
            }
        }
    }

    /** Moves to the value the path names; fails when it is not there. */
    fun goTo(path: KodablePath) {
        for (step in path.steps) {
            var found = false
            if (step is Int) {
                expect('[')
                for (i in 0 until step) { skipValue(); expect(',') }
                found = true
            } else {
                expect('{')
                while (!found) {
                    skipWs()
                    if (text.getOrNull(pos) == '}') break
                    val key = readString()
                    expect(':')
                    if (key == step) found = true else { skipValue(); skipWs(); if (text.getOrNull(pos) == ',') pos++ }
                }
            }
            if (!found) throw KodableException("Path element '$step' not found")
        }
    }
}

class JsonWriter {
    private val out = StringBuilder()

    fun writeString(value: String) {
        out.append('"')
        value.forEach {
            when (it) {
                '"' -> out.append("\\\""); '\\' -> out.append("\\\\"); '\n' -> out.append("\\n")
                else -> out.append(it)
            }
        }
        out.append('"')
    }

    override fun toString() = out.toString()
}
