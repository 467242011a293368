/*
 * Reads and writes AutoPause as a JSON object with the keys id, enabled and inactivity_hours,
 * using one Long adapter for both numeric fields and a Boolean adapter for the flag. fromJson
 * records which keys appeared in a bit mask. When all three keys are present it calls the
 * constructor directly; otherwise it calls the Kotlin synthetic defaults constructor through
 * reflection, so missing properties get their declared defaults. That constructor is looked up
 * once and cached.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AutoPauseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AutoPause>() {
  /**
   * Index order here must match the when branches in fromJson: 0 is id, 1 is enabled and 2 is
   * inactivity_hours.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "enabled",
      "inactivity_hours")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "enabled")

  /**
   * Volatile so that a constructor cached by one thread is seen by others; if two threads race,
   * each simply repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<AutoPause>? = null

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("AutoPause").append(')') }

  public override fun fromJson(reader: JsonReader): AutoPause {
    // All bits start set, and reading a key clears its bit: 1 for id, 2 for enabled and 4 for
    // inactivity_hours.
    var _mask0 = -1
    var id: Long? = 0L
    var enabled: Boolean? = false
    var inactivityHours: Long? = 0L
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null is rejected because the property is non-null, whereas a missing
          // key keeps its default.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          _mask0 = _mask0 and 0x1.inv()
        }

        1 -> {
          enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled",
              "enabled", reader)
          _mask0 = _mask0 and 0x2.inv()
        }

        2 -> {
          inactivityHours = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inactivityHours",
              "inactivity_hours", reader)
          _mask0 = _mask0 and 0x4.inv()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 is -1 with the three low bits cleared, which means every key was read.
    if (_mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AutoPause(
        id = id!!,
        enabled = enabled!!,
        inactivityHours = inactivityHours!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (includes DefaultConstructorMarker)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AutoPause> = this.constructorRef ?:
          AutoPause::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Set mask bits make the constructor use defaults. With only enabled read, the mask is
      // 0xfffffffd, so id becomes 0 and inactivityHours becomes 18,000,000, and the local values
      // passed for those slots are ignored.
      return localConstructor.newInstance(
          id ?: 0L,
          enabled ?: false,
          inactivityHours,
          _mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: AutoPause?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("enabled")
    booleanAdapter.toJson(writer, value_.enabled)
    writer.name("inactivity_hours")
    longAdapter.toJson(writer, value_.inactivityHours)
    writer.endObject()
  }
}
