package tv.alnera.banners.presentation.imageBanner

import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

/**
 * Coil image request listener that reports a load error through [reportLoadError].
 * */
class ReportingImageListener @Suppress("unused") constructor(
    private val reportLoadError: (Boolean) -> Unit,
) : ImageRequest.Listener {

    override fun onStart(request: ImageRequest) {
        //No-op
    }

    override fun onCancel(request: ImageRequest) {
        //No-op
    }

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        //No-op
    }

    /**
     * Only failures are reported, and always with true. Start, cancel and success never call
     * reportLoadError, so a cancelled load is not treated as an error.
     */
    override fun onError(request: ImageRequest, result: ErrorResult) {
        reportLoadError(true)
    }
}
