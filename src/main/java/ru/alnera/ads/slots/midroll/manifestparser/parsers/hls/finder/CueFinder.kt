package ru.alnera.ads.slots.midroll.manifestparser.parsers.hls.finder

private const val ID = "ID="
private const val CUE_OUT_YES = "CUE-OUT=YES"
private const val CUE = ":CUE="
private const val START_DATE = "START-DATE="
/**
 * START-DATE values are read up to whole seconds; any fraction or offset after that is outside
 * this pattern.
 */
private const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
private const val SCTE35_OUT = "SCTE35-OUT="
private const val PLANNED_DURATION = "PLANNED-DURATION="
private const val EXTINF = "EXTINF"
/**
 * Cue markers may arrive as SCTE35, DATERANGE or OATCLS tags, so each tag form has its own prefix.
 */
private const val EXT_X_SCTE35 = "#EXT-X-SCTE35"
private const val EXT_X_DATERANGE = "#EXT-X-DATERANGE"
private const val EXT_OATCLS_SCTE35 = "#EXT-OATCLS-SCTE35"
private const val EXT_X_PROGRAM_DATE_TIME = "#EXT-X-PROGRAM-DATE-TIME"
