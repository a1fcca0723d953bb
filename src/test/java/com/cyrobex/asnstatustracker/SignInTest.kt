/*
 * Tests sign-in from the app's launcher screen against the local company server, whose users come
 * from stubs/data.json. launch starts the activity that the manifest marks as launcher, the way
 * the system would, and signIn fills both fields and clicks login. The tests follow three cases: a
 * good sign-in to the home screen, a wrong password to the server's error text, and blank fields
 * that the screen refuses by itself.
 */
package com.cyrobex.asnstatustracker

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import com.cyrobex.asnstatustracker.screen.home.HomeActivity
import com.cyrobex.asnstatustracker.screen.login.LoginActivity
import com.cyrobex.asnstatustracker.utlis.SharedPreferencesManager
import companyserver.CompanyServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private lateinit var server: CompanyServer

    @Before
    fun setUp() {
        server = startCompanyServer()
    }

    @After
    fun tearDown() = server.stop()

    /** The launcher activity of the manifest, started as the system starts it. */
    private fun launch(): Activity {
        val context = RuntimeEnvironment.getApplication()
        // The !! fails the test at once if the manifest declares no launcher activity.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    private fun signIn(activity: Activity, userCode: String, password: String) {
        activity.findViewById<EditText>(R.id.etUserCode).setText(userCode)
        activity.findViewById<EditText>(R.id.etPassword).setText(password)
        activity.findViewById<android.view.View>(R.id.btnLogin).performClick()
    }

    @Test
    fun signInFromTheLauncherStoresTheUserAndOpensHome() {
        val activity = launch()
        assertTrue(activity is LoginActivity)
        signIn(activity, "EMP001", "secret1")

        var next: Intent? = null
        // Pumps the looper until the login reply has started the next activity, and keeps that
        // intent in next.
        idleUntil { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        assertEquals(HomeActivity::class.java.name, next!!.component!!.className)
        // Sign-in leaves user details that contain the EMP001 code, under the same key that
        // signInAsEmp001 writes.
        assertTrue(SharedPreferencesManager.getString("user_details")!!.contains("\"userCode\":\"EMP001\""))
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        val activity = launch()
        signIn(activity, "EMP001", "wrong")
        // The stub answers a wrong password with status 401 and this message; the screen shows the
        // message in its dialog and stores no user.
        idleUntil { latestMessage() != null }
        assertEquals("Invalid user code or password", latestMessage())
        assertNull(SharedPreferencesManager.getString("user_details"))
    }

    @Test
    fun anEmptyFieldIsRefusedBeforeAnyRequest() {
        val activity = launch()
        signIn(activity, "EMP001", "")
        // Read with no looper wait, so the empty-field check runs before any request. A user code
        // of one space also counts as empty.
        assertEquals("Enter Password", latestMessage())
        signIn(activity, " ", "secret1")
        assertEquals("Enter User Code", latestMessage())
    }
}
