/*
 * Holds one shipment's status across the gate, store-in, store-out, QC and GRN stages, plus
 * deletion details and item lines.
 */
package com.cyrobex.asnstatustracker.modal

/**
 * Every field, the list included, is nullable, so callers must handle absent values.
 */
data class ASNStatusResponse(
    val PartyName: String?,
    val BillNo: String?,
    val BillDate: String?,
    val PONo: String?,
    val VehicleNo: String?,
    val GateEntryNo: Int?,
    val GateEntryDate: String?,
    val StoreInEntryBy: String?,
    val StoreInTime: String?,
    val StoreOutEntryBy: String?,
    val StoreOutTime: String?,
    val QCNo: String?,
    val QCDate: String?,
    val GRNNo: String?,
    val GRNDate: String?,
    val IsDeleted: String?,
    val DeleteRemarks: String?,
    val ItemDetails: List<ItemDetail>?
)
