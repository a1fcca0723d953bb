/*
 * Exercises the ASN lookup screen under Robolectric against a local CompanyServer, with EMP001
 * signed in before the screen starts. Each test types a number and fires a tap at the field's end.
 * For lookups that reach the network, it waits with idleUntil for the asynchronous reply. It then
 * checks the detail fields and the items list, the server's or the network's error text, or the
 * input checks that stop a request before it is sent.
 */
package com.cyrobex.asnstatustracker

import android.content.Context
import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrobex.asnstatustracker.screen.asn_status_tracker.ASNStatusTrackerActivity
import companyserver.CompanyServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AsnLookupTest {
    private lateinit var server: CompanyServer
    private lateinit var activity: ASNStatusTrackerActivity

    @Before
    fun setUp() {
        // Order matters: setup() drives the activity through creation and resume, so the server
        // and the stored user are arranged first.
        server = startCompanyServer()
        signInAsEmp001()
        // visible() attaches the window so the field is laid out; search depends on its right edge
        // to place the tap.
        activity = Robolectric.buildActivity(ASNStatusTrackerActivity::class.java).setup().visible().get()
    }

    @After
    fun tearDown() = server.stop()

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Types the number and taps the search icon at the field's end. */
    private fun search(asnNo: String) {
        val field = activity.findViewById<TextView>(R.id.aedt_asn_no)
        field.text = asnNo
        // The tap lands one pixel inside the field's right end at y 5, where the search icon sits.
        val x = field.right - 1f
        // Only ACTION_UP is dispatched, so the screen's touch handling has to act on the release
        // alone.
        val tap = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 5f, 0)
        field.dispatchTouchEvent(tap)
    }

    @Test
    fun lookupShowsTheDetailsAndTheItems() {
        search("1001")
        // Waits for the asynchronous lookup; a non-empty party field means the details have been
        // filled.
        idleUntil { text(R.id.tvParty).isNotEmpty() }

        assertEquals("Sunrise Castings", text(R.id.tvParty))
        assertEquals("SC/2026/118", text(R.id.tvBill))
        assertEquals("5521", text(R.id.tvGateNo))
        assertEquals("13/12/2026 10:42", text(R.id.tvStoreIn))
        // The test expects "-" as the store-out placeholder for this ASN.
        assertEquals("-", text(R.id.tvStoreOut))
        assertEquals("GRN-3310", text(R.id.tvGRNNo))

        activity.findViewById<View>(R.id.btnItems).performClick()
        // Opening the items hides the details panel.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layoutDetails).visibility)
        val items = activity.findViewById<RecyclerView>(R.id.recyclerItems)
        // childCount counts rows that are laid out; 2 means both items of ASN 1001 are bound.
        idleUntil { items.childCount == 2 }
        val second = items.getChildAt(1)
        // Serial numbers start at 1, so the second row shows "2".
        assertEquals("2", second.findViewById<TextView>(R.id.tvSrNo).text.toString())
        assertEquals("CST-014", second.findViewById<TextView>(R.id.tvCode).text.toString())
        assertEquals("Pump cover", second.findViewById<TextView>(R.id.tvDesc).text.toString())
        assertEquals("45.5", second.findViewById<TextView>(R.id.tvQty).text.toString())

        // Clearing the number resets the screen at once, without waiting: the details are emptied,
        // the items panel is hidden and the adapter is removed.
        activity.findViewById<TextView>(R.id.aedt_asn_no).text = ""
        assertEquals("", text(R.id.tvParty))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.lyt_items).visibility)
        assertEquals(null, items.adapter)
    }

    @Test
    fun anUnknownNumberShowsTheServersMessage() {
        search("999")
        idleUntil { latestMessage() != null }
        // The server's own text is expected here, not the generic fallback.
        assertEquals("ASN No 999 not found", latestMessage())
    }

    @Test
    fun anUnreachableServerShowsWhyTheLookupFailed() {
        // With the server stopped, the connection fails with an IOException that is not a timeout,
        // so ApiErrorUtils returns its unreachable-server text.
        server.stop()
        search("1001")
        idleUntil { latestMessage() != null }
        assertEquals("Unable to reach the server. Please check the API settings and your network.", latestMessage())
    }

    @Test
    fun anEmptyOrOutOfRangeNumberOrNoNetworkSendsNothing() {
        // These checks run before any request, so no wait is needed. A blank field gives "Enter
        // ASN No".
        search("")
        assertEquals("Enter ASN No", latestMessage())
        // 99999999999 exceeds Int's largest value, 2147483647, which is the type getASNDetails
        // takes.
        search("99999999999")
        assertEquals("Enter a valid ASN No", latestMessage())

        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes NetworkUtils.isNetworkAvailable return false.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        search("1001")
        assertEquals(activity.getString(R.string.msg_no_internet), latestMessage())
        // The details stay empty, which shows nothing was sent.
        assertEquals("", text(R.id.tvParty))
    }
}
