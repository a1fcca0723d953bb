/*
 * Wraps a single stock quantity as a non-null Double.
 */
package com.cyrobex.asnstatustracker.modal

data class ItemStock(
    val Qty: Double
)
