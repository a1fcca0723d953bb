/*
 * Holds compile-time constants: float fractions named for an ellipse image, and integer minimum
 * and step values named for text auto-sizing.
 */
package com.cyrobex.asnstatustracker.utlis

object UIConstant {
    const val ELLIPSE_IMAGE_WIDTH_PERCENT = 0.42f
    const val ELLIPSE_IMAGE_PERCENT_36 = 1f
    const val ELLIPSE_IMAGE_PERCENT_50 = 0.8772f
    const val ELLIPSE_IMAGE_PERCENT_65 = 0.7456f
    const val ELLIPSE_IMAGE_NEW_WIDTH_PERCENT = 0.58f
    const val ELLIPSE_IMAGE_NEW_DIFF_PERCENT = 0.7241f
    const val AUTO_SIZE_MIN_SIZE = 1
    const val AUTO_SIZE_STEP_GRANULARITY= 1
}
