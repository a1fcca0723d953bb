/*
 * One line item with serial number, code, description and quantity, all nullable.
 */
package com.cyrobex.asnstatustracker.modal

data class ItemDetail(
    val ItemSrNo: Int?,
    val ItemCode: String?,
    val ItemDesc: String?,
    val Qty: Double?
)
