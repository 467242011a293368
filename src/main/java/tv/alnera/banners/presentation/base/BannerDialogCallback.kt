/*
 * Callbacks for a banner dialog's show, creative display and close events.
 */
package tv.alnera.banners.presentation.base

interface BannerDialogCallback {

    fun onShow()
    fun onCreativeShown(contentId: Long?) {}
    fun onClose(closeReason: Int)
}
