package com.cyrobex.asnstatustracker

import android.app.Dialog
import android.os.Looper
import android.widget.TextView
import com.cyrobex.asnstatustracker.retrofit.RetrofitInstance
import com.cyrobex.asnstatustracker.utlis.SharedPreferencesManager
import companyserver.CompanyServer
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.nio.file.Paths

/** Starts the stubs/ company server on a free loopback port and points the app's setting at it. */
fun startCompanyServer(): CompanyServer {
    val server = CompanyServer(0, Paths.get("stubs/data.json"))
    server.start()
    RetrofitInstance.baseUrl = "http://127.0.0.1:${server.port()}/"
    return server
}

/** What the sign-in screen stores for EMP001 of stubs/data.json. */
fun signInAsEmp001() {
    SharedPreferencesManager.putString(
        "user_details",
        """{"firstName":"Asha","lastName":"Patil","userDeptName":"Stores","userCode":"EMP001","userDeptId":4}"""
    )
}

/** Runs the main looper until the condition holds, while the IO work of a request goes on. */
fun idleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        assertTrue("timed out waiting", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

/** The message of the latest dialog, or null while that is none of the dialog_message ones. */
fun latestMessage(): String? = dialogText(R.id.txtMessage)

fun latestTitle(): String? = dialogText(R.id.txtTitle)

private fun dialogText(id: Int) = ShadowDialog.getLatestDialog()?.findViewById<TextView?>(id)?.text?.toString()

fun idleMain() = shadowOf(Looper.getMainLooper()).idle()
