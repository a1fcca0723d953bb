/*
 * Holds one gate-entry material inward record, with each property mapped to a JSON key through
 * Gson's SerializedName, and lets it pass between Android components as a Parcelable.
 * writeToParcel flattens the fields in a fixed order, and the nested Creator reads them back in
 * that same order to rebuild the object. The three nullable Int fields use a presence flag so that
 * null survives the round trip. Strings go through writeString, which carries null itself. CREATOR
 * exposes the Creator under the static name Android looks up.
 */
package com.cyrobex.asnstatustracker.modal

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GateEntryMaterialInwardView(

    @SerializedName("SrNo")
    var SrNo: Int?=0,

    @SerializedName("Date")
    var Date: String?=null,

    @SerializedName("VehicleNo")
    var VehicleNo: String?=null,

    @SerializedName("BillNo")
    var BillNo: String?=null,

    @SerializedName("InTime")
    var InTime: String?=null,

    @SerializedName("PartyName")
    var PartyName: String?=null,

    @SerializedName("DriverName")
    var DriverName: String?=null,

    @SerializedName("Remark")
    var Remark: String?=null,

    @SerializedName("Status")
    var Status: String?=null,

    @SerializedName("DocType")
    var DocType: String?=null,

    @SerializedName("SupplierID")
    var SupplierID: Int?=0,

    @SerializedName("ASNNo")
    var ASNNo: Int?=0

) : Parcelable
{
    // Parcel stores values without keys, so the write order here must match the read order in
    // createFromParcel exactly; adding or moving a field means changing both.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Nullable ints are written as a presence flag followed by the value
        if (SrNo == null) {
            // For example, a null SrNo writes a single 0 and no value, while an SrNo of 5 writes 1
            // and then 5.
            dest.writeInt(0)

        }
        else {
            dest.writeInt(1)
            dest.writeInt(SrNo!!)
        }
        // writeString keeps null, so these nine String fields need no flag.
        dest.writeString(Date)
        dest.writeString(VehicleNo)
        dest.writeString(BillNo)
        dest.writeString(InTime)
        dest.writeString(PartyName)
        dest.writeString(DriverName)
        dest.writeString(Remark)
        dest.writeString(Status)


        dest.writeString(DocType)

        if (SupplierID == null) {
            dest.writeInt(0)
        }
        else {
            dest.writeInt(1)
            dest.writeInt(SupplierID!!)
        }
        if (ASNNo == null) {
            dest.writeInt(0)
        }
        else {
            dest.writeInt(1)
            dest.writeInt(ASNNo!!)
        }

    }

    // Returns 0 because no file descriptors are written.
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GateEntryMaterialInwardView> {
        override fun createFromParcel(parcel: Parcel): GateEntryMaterialInwardView {
            val SrNo: Int?
            val Date: String?
            val VehicleNo: String?
            val BillNo: String?
            val InTime: String?
            val PartyName: String?
            val DriverName: String?
            val Remark: String?
            val Status: String?
            val DocType: String?
            val SupplierID: Int?
            val ASNNo: Int?

            if (parcel.readInt() == 0) {
                // A 0 flag means no value follows, so nothing more is read for SrNo.
                SrNo = null
            }
            else {
                SrNo = parcel.readInt()
            }
            Date = parcel.readString()
            VehicleNo = parcel.readString()
            BillNo = parcel.readString()
            InTime = parcel.readString()
            PartyName = parcel.readString()
            DriverName = parcel.readString()
            Remark = parcel.readString()
            Status = parcel.readString()

            DocType = parcel.readString()

            if (parcel.readInt() == 0) {
                SupplierID = null
            }
            else {
                SupplierID = parcel.readInt()
            }

            if (parcel.readInt() == 0) {
                ASNNo = null
            }
            else {
                ASNNo = parcel.readInt()
            }
            // Arguments are passed by position, so their order must follow the constructor's
            // parameter order.
            return GateEntryMaterialInwardView(
                SrNo,
                Date,
                VehicleNo,
                BillNo,InTime,PartyName,
                DriverName,Remark,Status,DocType,
                SupplierID,ASNNo

            )
        }

        override fun newArray(size: Int): Array<GateEntryMaterialInwardView?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android finds by reflection when
         * unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<GateEntryMaterialInwardView> = Creator()
    }
}
