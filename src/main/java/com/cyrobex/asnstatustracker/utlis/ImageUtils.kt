package com.cyrobex.asnstatustracker.utlis

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream

object ImageUtils {

    /**
     * Scales the bitmap down to fit within maxWidth x maxHeight (keeping its aspect ratio, never
     * enlarging it), then JPEG-compresses it at the given quality and returns the decoded result.
     */
    fun compressAndResizeBitmap(bitmap: Bitmap, maxWidth: Int, maxHeight: Int, quality: Int): Bitmap {
        val scale = minOf(1f, maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
        val width = (bitmap.width * scale).toInt().coerceAtLeast(1)
        val height = (bitmap.height * scale).toInt().coerceAtLeast(1)
        val resized = Bitmap.createScaledBitmap(bitmap, width, height, true)
        val bytes = ByteArrayOutputStream().also { resized.compress(Bitmap.CompressFormat.JPEG, quality, it) }
            .toByteArray()
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }
}
