package tv.alnera.scte35sdk.data.adsdata

/**
 * One ad block as the midroll SDK sees it, copied field by field from the app's config AdsData;
 * sort orders the blocks, and blocks of equal sort are shuffled among themselves.
 */
data class AData(
    val id: String,
    val url: String,
    val online: Int,
    val archive: Int,
    val typeSdk: String,
    val typeIdentity: String,
    val typeBlock: Int,
    val typeDevice: Int,
    val orientation: Int,
    val code: String,
    val enableCache: Boolean,
    val window: Int,
    val channels: List<Int>,
    val sort: Int?,
    val widthPercent: Double?,
    val adParams: Map<String, String>,
    val owner: String?,
)
