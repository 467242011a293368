package tv.alnera.adsmodule.netwoking

/**
 * An answer of the server that is no EPG: its HTTP code and message.
 */
data class ResponseData(
    val code: Int,
    val message: String
)
