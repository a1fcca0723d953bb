/*
 * Generic wrapper holding a success flag, a message and a list of T records.
 */
package com.cyrobex.asnstatustracker.modal

data class ApiResponse<T>(
    val Success: Boolean,
    val Message: String,
    val Data: List<T>
)
