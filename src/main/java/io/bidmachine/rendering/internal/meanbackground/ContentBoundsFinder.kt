package io.bidmachine.rendering.internal.meanbackground

import android.graphics.Bitmap
import android.graphics.Rect
import io.bidmachine.rendering.internal.coroutines.CoroutineStrategyAndroidImpl
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Class provide rect with content bounds from passed rect. Check asynchronously or from bitmap with default
 * rect coords ([0, 0, bitmapWidth, bitmapHeight]). Is used for check if rect contains any non background pixel.
 * @return nullable rect with content bounds. To find it finder
 * sequentially check up, down, left, right side of rect.
 */
internal class ContentBoundsFinder(
    coroutineContext: CoroutineContext,
    private val config: Config,
    private val detector: BackgroundMatcher,
    private val pixelsExtractor: PixelsExtractor
) {
    /**
     * Scanning runs on the IO dispatcher, combined with the caller's context so that cancelling
     * the caller also cancels the scans.
     */
    private val context: CoroutineContext =
        coroutineContext + CoroutineStrategyAndroidImpl.instance.ioDispatcher

    enum class Orientation { Horizontal, Vertical }

    /**
     * Orientation tells scanSide whether the outer loop index is an x (Horizontal) or a y
     * (Vertical).
     */
    enum class Side(val orientation: Orientation) {
        Left(Orientation.Horizontal),
        Top(Orientation.Vertical),
        Right(Orientation.Horizontal),
        Bottom(Orientation.Vertical)
    }

    internal data class Config(
        /**
         * smallest count of pixels for width and height of result rect with content bounds.
         */
        val minContentDimensionPx: Int,
        /**
         * sizeStrategy of samples for specified part rect of some bitmap.
         */
        val samplingStrategy: SamplingStrategy
    ) {
        /**
         * Sample size depends on the rect's width and height, so it is measured on the input rect
         * rather than on the result.
         */
        fun getSampleSize(rect: Rect): Int =
            samplingStrategy.sampleSize(
                rect.width(), rect.height(), minContentDimensionPx
            )
    }

    /**
     * @return nullable rect with content bounds. To find it finder sequentially check up, down, left, right side
     * of rect.
     */
    suspend fun find(bitmap: Bitmap, rect: Rect = Rect(0, 0, bitmap.width, bitmap.height)): Rect? =
        withContext(context) {
            // Pixels cover only the rect, in row-major order, so indices are relative to its
            // top-left corner.
            val pixels = pixelsExtractor.extractPixels(bitmap, rect)
            val hasAlpha = bitmap.hasAlpha()

            // Returns the first outer index, walking inward from the side, at which the detector
            // reports a non-background pixel, or null if there is none.
            fun scanSide(side: Side, anotherSideRange: IntProgression? = null): Int? {
                // Top and Bottom always span the full width; only Left and Right use the passed
                // row range.
                val (mainRange, anotherSideRange) = when (side) {
                    Side.Top -> rect.top.until(rect.bottom) to rect.left.until(rect.right)
                    Side.Bottom -> (rect.bottom - 1).downTo(rect.top) to rect.left.until(rect.right)
                    Side.Left -> rect.left.until(rect.right) to
                            (anotherSideRange ?: rect.top.until(rect.bottom))
                    Side.Right -> (rect.right - 1).downTo(rect.left) to
                            (anotherSideRange ?: rect.top.until(rect.bottom))
                }

                val rectWidth = rect.width()

                mainRange.forEach { mainI ->
                    anotherSideRange.forEach { anotherI ->
                        val (x, y) = when (side.orientation) {
                            Orientation.Horizontal -> mainI to anotherI
                            Orientation.Vertical -> anotherI to mainI
                        }

                        // Example: left=10, top=20, width=100; x=15, y=22 gives 2*100+5=205.
                        val pixel = pixels[(y - rect.top) * rectWidth + (x - rect.left)]

                        if (!detector.isBackground(pixel, hasAlpha)) return mainI
                    }
                }

                return null
            }

            // Both vertical sides must yield an index; otherwise the result is null.
            val (a, c) = listOf(Side.Top, Side.Bottom).map { async(context) { scanSide(it) } }
                .awaitAll().filterNotNull()
                .takeIf { it.size == 2 } ?: return@withContext null
            // Left and Right scan only the rows between the found top and bottom rows.
            val (b, d) = listOf(Side.Left, Side.Right).map { async(context) { scanSide(it, a..c) } }
                .awaitAll().filterNotNull()
                .takeIf { it.size == 2 } ?: return@withContext null

            val sampleSize = config.getSampleSize(rect)

            // Right and bottom are exclusive in Rect, hence +1. A result smaller than the sample
            // size in either dimension gives null.
            Rect(b, a, d + 1, c + 1)
                .takeIf { it.width() >= sampleSize && it.height() >= sampleSize }
        }
}
