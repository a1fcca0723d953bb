package com.cyrobex.asnstatustracker.modal

/**
 * One suggestion concern as the server lists it; the name is what the forms show and send.
 */
data class Concern(
    val concernId: Int,
    val concernName: String
)
