/*
 * Turns text into a square QR code bitmap. zxing encodes the text into a bit matrix, which is then
 * copied pixel by pixel into an RGB_565 bitmap. Any encoding failure returns null.
 */
package alnera.ru.ctv.Billing.ui.tv

import android.graphics.Bitmap
import android.graphics.Color
import androidx.core.graphics.createBitmap
import androidx.core.graphics.set
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

private const val CHARACTER_ENCODING = "UTF-8"

fun generateQrBitmap(content: String, sizePx: Int = 508): Bitmap? {
    // Declaring UTF-8 keeps non-ASCII content intact when it is encoded.
    val hints = mapOf(EncodeHintType.CHARACTER_SET to CHARACTER_ENCODING)

    return try {
        val bitmapMatrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, sizePx, sizePx, hints)
        // The bitmap takes its size from the matrix rather than sizePx, so the loops below stay
        // inside its bounds.
        val bitmap = createBitmap(bitmapMatrix.width, bitmapMatrix.height, Bitmap.Config.RGB_565)
        for (x in 0 until bitmapMatrix.width) {
            for (y in 0 until bitmapMatrix.height) {
                bitmap[x, y] = if (bitmapMatrix[x, y]) Color.BLACK else Color.WHITE
            }
        }
        return bitmap
    } catch (e: Exception) {
        null
    }
}
