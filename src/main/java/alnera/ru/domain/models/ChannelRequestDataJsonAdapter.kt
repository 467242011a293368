/*
 * Converts between JSON objects and ChannelRequestData with Moshi, mapping 37 JSON keys such as
 * our_id and stimezone onto constructor parameters. fromJson reads keys in any order and hands
 * each value to one of eight sub-adapters that several fields share. It records in two bit masks
 * which parameters with default values were actually present. When all of them were seen, it calls
 * the constructor directly; otherwise it calls a reflectively found synthetic constructor, cached
 * in constructorRef, that fills the missing ones with their Kotlin defaults. toJson writes all 37
 * keys back in the same order as the options list.
 */
package alnera.ru.domain.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import alnera.ru.domain.models.playlist.ForeignPlayerData
import alnera.ru.domain.models.playlist.StreamData

/**
 * Holds no per-call state apart from the lazily cached constructor, so one instance can serve
 * every read and write made through the Moshi instance passed in.
 */
class ChannelRequestDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ChannelRequestData>() {
  /**
   * The position of each name here is the index that selectName returns, and fromJson's when
   * branches depend on it (our_id is 0, mediascope67_counter is 36). Reordering or inserting a
   * name without renumbering those branches and the mask bits would send values into the wrong
   * fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("our_id",
      "foreign_player_key", "foreign_player", "url", "cdn", "stimezone", "url_sound", 
      "use_external_player", "external_player_code", "keyserver", "drm", "name_ru", 
      "address", "index", "public", "number", "image", "is_foreign", "region_code", 
      "sort", "drm_status", "is_federal", "use_foreign_player", "owner", "categories", 
      "valvoro_events_url", "hasEpg", "with_url_sound", "is_valvoro", "stream", 
      "date_activate_v", "date_activate_m", "date_activate_n", "day_archive", 
      "with_archive", "url_archive", "mediascope67_counter")

  /**
   * Shared by every non-null String field, not only id. The trailing name is just the label Moshi
   * uses when reporting a failed adapter lookup.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Looked up by the primitive boolean type and reused for all thirteen Boolean fields; fromJson
   * still checks each result for null.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "foreignPlayerKey")

  /**
   * The only field read through this adapter is foreign_player; a missing key or a JSON null
   * leaves foreignPlayer null, and no error is raised.
   */
  private val nullableForeignPlayerDataAdapter: JsonAdapter<ForeignPlayerData?> =
      moshi.adapter(ForeignPlayerData::class.java, emptySet(), "foreignPlayer")

  /**
   * Used for the String fields that may stay null: cdn, number, image and url_archive.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "cdn")

  /**
   * Reused for the six Int fields: stimezone, index, region_code, sort, drm_status and
   * day_archive.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "timeZone")

  /**
   * Builds the parameterized type List<Integer> so that Moshi decodes the categories array element
   * by element as boxed ints.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "categories")

  private val streamDataAdapter: JsonAdapter<StreamData> = moshi.adapter(StreamData::class.java,
      emptySet(), "stream")

  /**
   * Reused for the three date_activate_* fields.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "dateActivateV")

  /**
   * Starts null and is filled on the first read that lacks a defaultable key. Volatile makes the
   * stored reference visible to other threads; two threads racing here may each do the lookup, but
   * they store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<ChannelRequestData>? = null

  /**
   * Capacity 40 is sized to the fixed text that is built, so the builder does not grow.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ChannelRequestData").append(')')
    }

  /**
   * Unknown keys are skipped, and a duplicated key simply overwrites the earlier value. A required
   * key that is absent fails only after the whole object has been consumed.
   */
  override fun fromJson(reader: JsonReader): ChannelRequestData {
    var id: String? = null
    var foreignPlayerKey: Boolean? = null
    var foreignPlayer: ForeignPlayerData? = null
    var url: String? = null
    var cdn: String? = null
    var timeZone: Int? = null
    var urlSound: String? = null
    // Defaultable primitive fields start at false or 0 rather than null, because the reflective
    // call must unbox every primitive argument. These starting values are ignored whenever the
    // field's mask bit stays set.
    var useExternalPlayer: Boolean? = false
    var externalPlayerCode: String? = null
    var keyServer: String? = null
    var drm: Boolean? = false
    var ruName: String? = null
    var address: String? = null
    var sortIndex: Int? = null
    var access: Boolean? = null
    var number: String? = null
    var image: String? = null
    var isForeign: Boolean? = false
    var regionCode: Int? = 0
    var sort: Int? = null
    var drmStatus: Int? = 0
    var isFederal: Boolean? = false
    var useForeignPlayer: Boolean? = false
    var owner: String? = null
    var categories: List<Int>? = null
    var valvoroEventsUrl: String? = null
    var hasEpg: Boolean? = false
    var withUrlSound: Boolean? = false
    var isValvoro: Boolean? = false
    var stream: StreamData? = null
    var dateActivateV: Long? = 0L
    var dateActivateM: Long? = 0L
    var dateActivateN: Long? = 0L
    var dayArchive: Int? = 0
    var withArchive: Boolean? = false
    var urlArchive: String? = null
    var mediascope67counter: String? = null
    // Every bit starts set; each defaultable parameter clears the bit matching its constructor
    // position when its key is read. A set bit tells the synthetic constructor to use that
    // parameter's default.
    var mask0 = -1
    // Covers constructor positions 32 to 36 as bits 0 to 4 (position minus 32), because one Int
    // holds only 32 flags.
    var mask1 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName matches the next key against the precomputed options and returns its index, or
      // -1 when the key is not listed.
      when (reader.selectName(this.options)) {
        -1 -> {
          // Both the name and its whole value, including any nested object or array, must be
          // consumed so the reader stays positioned on the next key.
          reader.skipName()
          reader.skipValue()
        }
        // Fields without a mask bit, such as id, have no default; only their presence and non-null
        // value are checked here and again at construction.
        0 -> {
          id = this.stringAdapter.fromJson(reader)
          // A JSON null for a non-null field is rejected immediately, naming both the Kotlin
          // property and the JSON key in the error.
          if (id == null) {
            throw Util.unexpectedNull("id", "our_id", reader)
          }
        }
        1 -> {
          foreignPlayerKey = this.booleanAdapter.fromJson(reader)
          if (foreignPlayerKey == null) {
            throw Util.unexpectedNull("foreignPlayerKey", "foreign_player_key", reader)
          }
        }
        // Nullable and without a default, so no null check and no mask bit; a missing key leaves
        // it null.
        2 -> foreignPlayer = this.nullableForeignPlayerDataAdapter.fromJson(reader)
        3 -> {
          url = this.stringAdapter.fromJson(reader)
          if (url == null) {
            throw Util.unexpectedNull("url", "url", reader)
          }
        }
        4 -> cdn = this.nullableStringAdapter.fromJson(reader)
        5 -> {
          timeZone = this.intAdapter.fromJson(reader)
          if (timeZone == null) {
            throw Util.unexpectedNull("timeZone", "stimezone", reader)
          }
        }
        6 -> {
          urlSound = this.stringAdapter.fromJson(reader)
          if (urlSound == null) {
            throw Util.unexpectedNull("urlSound", "url_sound", reader)
          }
        }
        7 -> {
          useExternalPlayer = this.booleanAdapter.fromJson(reader)
          if (useExternalPlayer == null) {
            throw Util.unexpectedNull("useExternalPlayer", "use_external_player", reader)
          }
          // 0x80 is bit 7, matching constructor position 7; each later branch clears the bit equal
          // to its own position.
          mask0 = mask0 and (0x80).inv()
        }
        8 -> {
          externalPlayerCode = this.stringAdapter.fromJson(reader)
          if (externalPlayerCode == null) {
            throw Util.unexpectedNull("externalPlayerCode", "external_player_code",
                reader)
          }
          mask0 = mask0 and (0x100).inv()
        }
        9 -> {
          keyServer = this.stringAdapter.fromJson(reader)
          if (keyServer == null) {
            throw Util.unexpectedNull("keyServer", "keyserver", reader)
          }
          mask0 = mask0 and (0x200).inv()
        }
        10 -> {
          drm = this.booleanAdapter.fromJson(reader)
          if (drm == null) {
            throw Util.unexpectedNull("drm", "drm", reader)
          }
          mask0 = mask0 and (0x400).inv()
        }
        11 -> {
          ruName = this.stringAdapter.fromJson(reader)
          if (ruName == null) {
            throw Util.unexpectedNull("ruName", "name_ru", reader)
          }
        }
        12 -> {
          address = this.stringAdapter.fromJson(reader)
          if (address == null) {
            throw Util.unexpectedNull("address", "address", reader)
          }
          mask0 = mask0 and (0x1000).inv()
        }
        13 -> {
          sortIndex = this.intAdapter.fromJson(reader)
          if (sortIndex == null) {
            throw Util.unexpectedNull("sortIndex", "index", reader)
          }
        }
        14 -> {
          access = this.booleanAdapter.fromJson(reader)
          if (access == null) {
            throw Util.unexpectedNull("access", "public", reader)
          }
        }
        15 -> number = this.nullableStringAdapter.fromJson(reader)
        16 -> {
          image = this.nullableStringAdapter.fromJson(reader)
          // An explicit JSON null for image still counts as present, so null is passed instead of
          // image's default value.
          mask0 = mask0 and (0x10000).inv()
        }
        17 -> {
          isForeign = this.booleanAdapter.fromJson(reader)
          if (isForeign == null) {
            throw Util.unexpectedNull("isForeign", "is_foreign", reader)
          }
          mask0 = mask0 and (0x20000).inv()
        }
        18 -> {
          regionCode = this.intAdapter.fromJson(reader)
          if (regionCode == null) {
            throw Util.unexpectedNull("regionCode", "region_code", reader)
          }
          mask0 = mask0 and (0x40000).inv()
        }
        19 -> {
          sort = this.intAdapter.fromJson(reader)
          if (sort == null) {
            throw Util.unexpectedNull("sort", "sort", reader)
          }
        }
        20 -> {
          drmStatus = this.intAdapter.fromJson(reader)
          if (drmStatus == null) {
            throw Util.unexpectedNull("drmStatus", "drm_status", reader)
          }
          mask0 = mask0 and (0x100000).inv()
        }
        21 -> {
          isFederal = this.booleanAdapter.fromJson(reader)
          if (isFederal == null) {
            throw Util.unexpectedNull("isFederal", "is_federal", reader)
          }
          mask0 = mask0 and (0x200000).inv()
        }
        22 -> {
          useForeignPlayer = this.booleanAdapter.fromJson(reader)
          if (useForeignPlayer == null) {
            throw Util.unexpectedNull("useForeignPlayer", "use_foreign_player", reader)
          }
          mask0 = mask0 and (0x400000).inv()
        }
        23 -> {
          owner = this.stringAdapter.fromJson(reader)
          if (owner == null) {
            throw Util.unexpectedNull("owner", "owner", reader)
          }
          mask0 = mask0 and (0x800000).inv()
        }
        24 -> {
          categories = this.listOfIntAdapter.fromJson(reader)
          if (categories == null) {
            throw Util.unexpectedNull("categories", "categories", reader)
          }
          mask0 = mask0 and (0x1000000).inv()
        }
        25 -> {
          valvoroEventsUrl = this.stringAdapter.fromJson(reader)
          if (valvoroEventsUrl == null) {
            throw Util.unexpectedNull("valvoroEventsUrl", "valvoro_events_url",
                reader)
          }
          mask0 = mask0 and (0x2000000).inv()
        }
        26 -> {
          hasEpg = this.booleanAdapter.fromJson(reader)
          if (hasEpg == null) {
            throw Util.unexpectedNull("hasEpg", "hasEpg", reader)
          }
          mask0 = mask0 and (0x4000000).inv()
        }
        27 -> {
          withUrlSound = this.booleanAdapter.fromJson(reader)
          if (withUrlSound == null) {
            throw Util.unexpectedNull("withUrlSound", "with_url_sound", reader)
          }
          mask0 = mask0 and (0x8000000).inv()
        }
        28 -> {
          isValvoro = this.booleanAdapter.fromJson(reader)
          if (isValvoro == null) {
            throw Util.unexpectedNull("isValvoro", "is_valvoro", reader)
          }
          mask0 = mask0 and (0x10000000).inv()
        }
        29 -> {
          stream = this.streamDataAdapter.fromJson(reader)
          if (stream == null) {
            throw Util.unexpectedNull("stream", "stream", reader)
          }
        }
        30 -> {
          dateActivateV = this.longAdapter.fromJson(reader)
          if (dateActivateV == null) {
            throw Util.unexpectedNull("dateActivateV", "date_activate_v", reader)
          }
          mask0 = mask0 and (0x40000000).inv()
        }
        31 -> {
          dateActivateM = this.longAdapter.fromJson(reader)
          if (dateActivateM == null) {
            throw Util.unexpectedNull("dateActivateM", "date_activate_m", reader)
          }
          // Position 31 is the sign bit, so this mask, equivalent to (0x80000000).inv(), clears
          // it.
          mask0 = mask0 and 0x7FFFFFFF
        }
        32 -> {
          dateActivateN = this.longAdapter.fromJson(reader)
          if (dateActivateN == null) {
            throw Util.unexpectedNull("dateActivateN", "date_activate_n", reader)
          }
          // From here on, positions are counted in mask1: position 32 becomes bit 0 (0x01).
          mask1 = mask1 and (0x01).inv()
        }
        33 -> {
          dayArchive = this.intAdapter.fromJson(reader)
          if (dayArchive == null) {
            throw Util.unexpectedNull("dayArchive", "day_archive", reader)
          }
          mask1 = mask1 and (0x02).inv()
        }
        34 -> {
          withArchive = this.booleanAdapter.fromJson(reader)
          if (withArchive == null) {
            throw Util.unexpectedNull("withArchive", "with_archive", reader)
          }
          mask1 = mask1 and (0x04).inv()
        }
        35 -> {
          // As with image, an explicit null clears the bit and overrides the default.
          urlArchive = this.nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (0x08).inv()
        }
        36 -> {
          mediascope67counter = this.stringAdapter.fromJson(reader)
          if (mediascope67counter == null) {
            throw Util.unexpectedNull("mediascope67counter", "mediascope67_counter",
                reader)
          }
          mask1 = mask1 and (0x10).inv()
        }
      }
    }
    // Must run before building the result so that the reader finishes the object even when
    // construction later throws.
    reader.endObject()
    // 0x2008E87F is -1 with all 19 defaultable bits of mask0 cleared; the bits left set (0 to 6,
    // 11, 13 to 15, 19, 29) belong to parameters without defaults, which never touch the mask.
    // Example: if only drm (bit 10, 0x400) is missing, mask0 is 0x2008EC7F, the test fails, and
    // the reflective path applies drm's default. 0xFFFFFFE0 means bits 0 to 4 of mask1 are clear.
    if (mask0 == 0x2008E87F && mask1 == 0xFFFFFFE0.toInt()) {
      // All parameters with reflection default values are present.
      @Suppress("UNCHECKED_CAST")
      return ChannelRequestData(
        id = id ?: throw Util.missingProperty("id", "our_id", reader),
        foreignPlayerKey = foreignPlayerKey ?: throw Util.missingProperty("foreignPlayerKey",
            "foreign_player_key", reader),
        foreignPlayer = foreignPlayer,
        url = url ?: throw Util.missingProperty("url", "url", reader),
        cdn = cdn,
        timeZone = timeZone ?: throw Util.missingProperty("timeZone", "stimezone", reader),
        urlSound = urlSound ?: throw Util.missingProperty("urlSound", "url_sound", reader),
        useExternalPlayer = useExternalPlayer as Boolean,
        externalPlayerCode = externalPlayerCode as String,
        keyServer = keyServer as String,
        drm = drm as Boolean,
        ruName = ruName ?: throw Util.missingProperty("ruName", "name_ru", reader),
        address = address as String,
        sortIndex = sortIndex ?: throw Util.missingProperty("sortIndex", "index", reader),
        access = access ?: throw Util.missingProperty("access", "public", reader),
        number = number,
        image = image,
        isForeign = isForeign as Boolean,
        regionCode = regionCode as Int,
        sort = sort ?: throw Util.missingProperty("sort", "sort", reader),
        drmStatus = drmStatus as Int,
        isFederal = isFederal as Boolean,
        useForeignPlayer = useForeignPlayer as Boolean,
        owner = owner as String,
        categories = categories as List<Int>,
        valvoroEventsUrl = valvoroEventsUrl as String,
        hasEpg = hasEpg as Boolean,
        withUrlSound = withUrlSound as Boolean,
        isValvoro = isValvoro as Boolean,
        stream = stream ?: throw Util.missingProperty("stream", "stream", reader),
        dateActivateV = dateActivateV as Long,
        dateActivateM = dateActivateM as Long,
        dateActivateN = dateActivateN as Long,
        dayArchive = dayArchive as Int,
        withArchive = withArchive as Boolean,
        urlArchive = urlArchive,
        mediascope67counter = mediascope67counter as String,
      )
    } else {
      // Reflection with default parameter values
      // Reflection will only happen once everytime keeping default values is used afterwards
      var localConstructor = this.constructorRef
      // The first call that needs defaults pays for the reflective lookup; later calls reuse
      // constructorRef.
      if (localConstructor == null) {
        // The parameter list is the 37 constructor types in declaration order, followed by two Int
        // masks and the DefaultConstructorMarker. Any change to ChannelRequestData's parameters
        // must be copied here in the same order, or the lookup fails with NoSuchMethodException.
        localConstructor = ChannelRequestData::class.java.getDeclaredConstructor(
            String::class.java, Boolean::class.javaPrimitiveType,
            ForeignPlayerData::class.java, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType,
            String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
            String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
            Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, String::class.java, List::class.java,
            String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, StreamData::class.java, Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        // Stored only after a successful lookup, so a failed lookup is retried on the next call.
        this.constructorRef = localConstructor
      }
      // Call the constructor directly with placeholders for DefaultConstructorMarker and mask
      return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "our_id", reader), // 0
        foreignPlayerKey ?: throw Util.missingProperty("foreignPlayerKey", "foreign_player_key",
            reader), // 1
        foreignPlayer, // 2
        url ?: throw Util.missingProperty("url", "url", reader), // 3
        cdn, // 4
        timeZone ?: throw Util.missingProperty("timeZone", "stimezone", reader), // 5
        urlSound ?: throw Util.missingProperty("urlSound", "url_sound", reader), // 6
        useExternalPlayer, // 7
        externalPlayerCode, // 8
        keyServer, // 9
        drm, // 10
        ruName ?: throw Util.missingProperty("ruName", "name_ru", reader), // 11
        address, // 12
        sortIndex ?: throw Util.missingProperty("sortIndex", "index", reader), // 13
        access ?: throw Util.missingProperty("access", "public", reader), // 14
        number, // 15
        image, // 16
        isForeign, // 17
        regionCode, // 18
        sort ?: throw Util.missingProperty("sort", "sort", reader), // 19
        drmStatus, // 20
        isFederal, // 21
        useForeignPlayer, // 22
        owner, // 23
        categories, // 24
        valvoroEventsUrl, // 25
        hasEpg, // 26
        withUrlSound, // 27
        isValvoro, // 28
        stream ?: throw Util.missingProperty("stream", "stream", reader), // 29
        dateActivateV, // 30
        dateActivateM, // 31
        dateActivateN, // 32
        dayArchive, // 33
        withArchive, // 34
        urlArchive, // 35
        mediascope67counter, // 36
        mask0, // mask 0
        mask1, // mask 1
        null // DefaultConstructorMarker
      )
    }
  }

  /**
   * Writes every property, so the output always has the same key order, and it does not use the
   * default-value masks.
   */
  override fun toJson(writer: JsonWriter, value: ChannelRequestData?) {
    // The adapter itself is not null-safe; a nullable ChannelRequestData must be written through a
    // nullSafe() wrapper.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Key names mirror the options list exactly, so a value written here reads back through
    // fromJson into the same fields.
    writer.beginObject()
    writer.name("our_id")
    this.stringAdapter.toJson(writer, value.id)
    writer.name("foreign_player_key")
    this.booleanAdapter.toJson(writer, value.foreignPlayerKey)
    writer.name("foreign_player")
    this.nullableForeignPlayerDataAdapter.toJson(writer, value.foreignPlayer)
    writer.name("url")
    this.stringAdapter.toJson(writer, value.url)
    writer.name("cdn")
    // For the nullable fields the adapter emits a JSON null; whether the cdn key then appears in
    // the output depends on the writer's serializeNulls setting.
    this.nullableStringAdapter.toJson(writer, value.cdn)
    writer.name("stimezone")
    this.intAdapter.toJson(writer, value.timeZone)
    writer.name("url_sound")
    this.stringAdapter.toJson(writer, value.urlSound)
    writer.name("use_external_player")
    this.booleanAdapter.toJson(writer, value.useExternalPlayer)
    writer.name("external_player_code")
    this.stringAdapter.toJson(writer, value.externalPlayerCode)
    writer.name("keyserver")
    this.stringAdapter.toJson(writer, value.keyServer)
    writer.name("drm")
    this.booleanAdapter.toJson(writer, value.drm)
    writer.name("name_ru")
    this.stringAdapter.toJson(writer, value.ruName)
    writer.name("address")
    this.stringAdapter.toJson(writer, value.address)
    writer.name("index")
    this.intAdapter.toJson(writer, value.sortIndex)
    writer.name("public")
    this.booleanAdapter.toJson(writer, value.access)
    writer.name("number")
    // number is nullable in the model, so it goes through the nullable adapter like cdn and image.
    this.nullableStringAdapter.toJson(writer, value.number)
    writer.name("image")
    this.nullableStringAdapter.toJson(writer, value.image)
    writer.name("is_foreign")
    this.booleanAdapter.toJson(writer, value.isForeign)
    writer.name("region_code")
    this.intAdapter.toJson(writer, value.regionCode)
    writer.name("sort")
    this.intAdapter.toJson(writer, value.sort)
    writer.name("drm_status")
    this.intAdapter.toJson(writer, value.drmStatus)
    writer.name("is_federal")
    this.booleanAdapter.toJson(writer, value.isFederal)
    writer.name("use_foreign_player")
    this.booleanAdapter.toJson(writer, value.useForeignPlayer)
    writer.name("owner")
    this.stringAdapter.toJson(writer, value.owner)
    writer.name("categories")
    // Written as a JSON array of integers by the same adapter that decodes categories.
    this.listOfIntAdapter.toJson(writer, value.categories)
    writer.name("valvoro_events_url")
    this.stringAdapter.toJson(writer, value.valvoroEventsUrl)
    writer.name("hasEpg")
    this.booleanAdapter.toJson(writer, value.hasEpg)
    writer.name("with_url_sound")
    this.booleanAdapter.toJson(writer, value.withUrlSound)
    writer.name("is_valvoro")
    this.booleanAdapter.toJson(writer, value.isValvoro)
    writer.name("stream")
    // Delegates the nested stream object to StreamData's own adapter, which fromJson also requires
    // to be non-null.
    this.streamDataAdapter.toJson(writer, value.stream)
    writer.name("date_activate_v")
    this.longAdapter.toJson(writer, value.dateActivateV)
    writer.name("date_activate_m")
    this.longAdapter.toJson(writer, value.dateActivateM)
    writer.name("date_activate_n")
    this.longAdapter.toJson(writer, value.dateActivateN)
    writer.name("day_archive")
    this.intAdapter.toJson(writer, value.dayArchive)
    writer.name("with_archive")
    this.booleanAdapter.toJson(writer, value.withArchive)
    writer.name("url_archive")
    this.nullableStringAdapter.toJson(writer, value.urlArchive)
    writer.name("mediascope67_counter")
    this.stringAdapter.toJson(writer, value.mediascope67counter)
    // Closes the object opened by beginObject; a caller nesting this value inside a larger
    // document continues writing after it.
    writer.endObject()
  }
}
