/*
 * Checks two pieces of shared code under Robolectric. It checks that GateEntryMaterialInwardView
 * comes back equal after a write to and read from a Parcel, and that saveChildViewStates and
 * restoreChildViewStates bring back the text of a group's EditTexts.
 */
package com.cyrobex.asnstatustracker

import android.os.Parcel
import android.widget.EditText
import android.widget.LinearLayout
import org.robolectric.RuntimeEnvironment
import com.cyrobex.asnstatustracker.extension.view.restoreChildViewStates
import com.cyrobex.asnstatustracker.extension.view.saveChildViewStates
import com.cyrobex.asnstatustracker.modal.GateEntryMaterialInwardView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PublicCallsTest {

    private fun throughParcel(view: GateEntryMaterialInwardView): GateEntryMaterialInwardView {
        val parcel = Parcel.obtain()
        view.writeToParcel(parcel, 0)
        // Rewinds to the start before reading; without this, createFromParcel would read from the
        // end of the written data.
        parcel.setDataPosition(0)
        return GateEntryMaterialInwardView.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun gateEntryComesBackFromAParcelWithAndWithoutNullInts() {
        val full = GateEntryMaterialInwardView(7, "01/12/2026", "MH12AB1234", "B-1", "10:00", "Sunrise",
            "Ravi", "ok", "IN", "GE", 42, 1001)
        assertEquals(full, throughParcel(full))
        // Setting SrNo, SupplierID and Date to null checks that the nullable fields come back as
        // null, since data class equality compares each property.
        val nulls = full.copy(SrNo = null, SupplierID = null, Date = null)
        assertEquals(nulls, throughParcel(nulls))
    }

    @Test
    fun childViewStatesAreRestoredById() {
        val context = RuntimeEnvironment.getApplication()
        val group = LinearLayout(context)
        // Ids are set because Android keys saved view state by id and saves none for a view that
        // has none.
        val first = EditText(context).apply { id = 101; setText("first") }
        val second = EditText(context).apply { id = 102; setText("second") }
        group.addView(first)
        group.addView(second)

        val states = group.saveChildViewStates()
        first.setText("")
        second.setText("changed")
        group.restoreChildViewStates(states)

        assertEquals("first", first.text.toString())
        assertEquals("second", second.text.toString())
    }
}
