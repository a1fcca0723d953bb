/*
 * A store record with a numeric key, a code and a description.
 */
package com.cyrobex.asnstatustracker.modal

data class IssueStore(
    val PKId: Int,
    val StoreCode: String,
    val StoreDesc: String
)
