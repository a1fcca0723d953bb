package com.cyrobex.asnstatustracker.modal

/**
 * The suggestion server's reply wrapper; message may be absent.
 */
data class SugApiResponse<T>(
    val success: Boolean,
    val message: String?
)
