/*
 * Financial-period record whose SerializedName annotations bind JSON keys; PKId defaults to 0, the
 * rest to null.
 */
package com.cyrobex.asnstatustracker.modal

import com.google.gson.annotations.SerializedName

data class AccountingDetailsResponse(
    @SerializedName("PKId")
    var PKId: Int? = 0,

    @SerializedName("EndDate")
    var EndDate: String? = null,

    @SerializedName("FinPeriod")
    var FinPeriod: String? = null,

    @SerializedName("StartDate")
    var StartDate: String? = null

)
