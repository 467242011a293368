/*
 * Describes a configuration built from constructor arguments: two numeric settings, one of them
 * nullable, followed by a list of strings for each kind of ad, content, pause, heartbeat, socdem
 * and error event. All properties are read-only vals, and as a plain class it gets no generated
 * equals, copy or toString.
 */
package tv.alnera.vitrinaevents.valvoroAnalytics.data.model

class ValvoroModel(
    val heartbeatPeriod: Long,
    val adTrackingFailedSendingFrequency: Long?,

    val adCreativeClick: List<String>,
    val adCreativeEnd: List<String>,
    val adCreativeSkip: List<String>,
    val adCreativeStart: List<String>,
    val adError: List<String>,
    val adRequestNoWrapper: List<String>,
    val adSlotEnd: List<String>,
    val contentEnd: List<String>,
    val error: List<String>,
    val firstPlayOrAd: List<String>,
    val heartbeat: List<String>,
    val heartbeatTns: List<String>,
    val pauseStart: List<String>,
    val pauseEnd: List<String>,
    val tvisCreativeEnd: List<String>,
    val tvisCreativeStart: List<String>,
    val tvisCreativeExpanded: List<String>,
    val tvisError: List<String>,
    val tvisRequestNoWrapper: List<String>,
    val adCreativeLoaded: List<String>,
    val adCreativeVastLoaded: List<String>,
    val socdemError: List<String>,
    val socdemLoad: List<String>,
    val socdemRequest: List<String>,
    val adTrackingFailed: List<String>,
)
