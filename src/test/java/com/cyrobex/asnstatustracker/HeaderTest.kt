/*
 * Checks the shared header and the home menu under Robolectric against a local CompanyServer, with
 * EMP001 signed in before HomeActivity is set up. The tests cover the screen each home button
 * starts, logout success and failure, and the dark mode choice. They also cover the API settings
 * dialog changing the address that an already built service calls. tearDown stops the server and
 * resets the night mode to MODE_NIGHT_NO, so a dark mode test does not carry into later ones.
 */
package com.cyrobex.asnstatustracker

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatDelegate
import com.cyrobex.asnstatustracker.apiService.ApiService
import com.cyrobex.asnstatustracker.retrofit.RetrofitInstance
import com.cyrobex.asnstatustracker.screen.asn_status_tracker.ASNStatusTrackerActivity
import com.cyrobex.asnstatustracker.screen.home.HomeActivity
import com.cyrobex.asnstatustracker.screen.login.LoginActivity
import com.cyrobex.asnstatustracker.screen.suggestion_form.NewSuggestionActivity
import com.cyrobex.asnstatustracker.screen.suggestion_form.SuggestionActivity
import com.cyrobex.asnstatustracker.utlis.SharedPreferencesManager
import com.cyrobex.asnstatustracker.utlis.ThemeManager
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
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class HeaderTest {
    private lateinit var server: CompanyServer
    private lateinit var home: HomeActivity

    @Before
    fun setUp() {
        server = startCompanyServer()
        signInAsEmp001()
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        server.stop()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    private fun click(id: Int) = home.findViewById<View>(id).performClick()

    /**
     * Robolectric records the last AlertDialog shown. The header's logout, address and dark mode
     * dialogs are all android.app.AlertDialog, so the cast holds.
     */
    private fun latestAlert() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    @Test
    fun homeOpensEachScreen() {
        for ((button, screen) in listOf(
            R.id.btnAsnStatusTracker to ASNStatusTrackerActivity::class.java,
            R.id.btnSuggestion to SuggestionActivity::class.java,
            R.id.btnNewSuggestion to NewSuggestionActivity::class.java
        )) {
            click(button)
            // nextStartedActivity removes intents from Robolectric's record in order, so each
            // click is matched against the intent it started.
            assertEquals(screen.name, shadowOf(home).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun logoutClearsTheUserAndReturnsToSignIn() {
        // This click only opens the confirm dialog; pressing its positive button runs
        // onLogoutConfirmed.
        click(R.id.btnHeaderLogout)
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // finish() sets isFinishing only after the loggedOut observer runs, so this waits for the
        // whole logout.
        idleUntil { home.isFinishing }
        // apply updates preferences in memory at once, so the removal is visible without waiting
        // for disk.
        assertNull(SharedPreferencesManager.getString("user_details"))
        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFailedLogoutKeepsTheUserSignedIn() {
        // With the server down, the logout fails. The unreachable text shows, the stored user
        // still holds EMP001 and no screen is started.
        server.stop()
        click(R.id.btnHeaderLogout)
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        idleUntil { latestMessage() != null }
        assertEquals("Unable to reach the server. Please check the API settings and your network.", latestMessage())
        assertTrue(SharedPreferencesManager.getString("user_details")!!.contains("EMP001"))
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun theAddressSavedInApiSettingsIsTheOneCalled() {
        // The working address is kept aside, a different one is saved, and a service is built
        // while that one is current.
        val address = RetrofitInstance.baseUrl
        RetrofitInstance.baseUrl = "http://127.0.0.1:9/"
        val service = RetrofitInstance.create(ApiService::class.java)

        click(R.id.btnHeaderApiSettings)
        val dialog = latestAlert()
        val field = shadowOf(dialog).view as EditText
        // The dialog must prefill the address saved just before.
        assertEquals("http://127.0.0.1:9/", field.text.toString())
        field.setText(address)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the main looper run any work queued by the click before the saved address is
        // checked.
        idleMain()

        assertEquals(address, RetrofitInstance.baseUrl)
        // The service was built under the other address, yet the call reaches the restored server,
        // because each request takes the address saved when it is made.
        assertTrue(service.getSuggestionConcerns().execute().body()!!.Success)
    }

    @Test
    fun darkModeSetInSettingsIsStoredAndApplied() {
        click(R.id.btnHeaderSettings)
        // Item 1 is On. Both the stored mode and AppCompat's default night mode must then be
        // MODE_NIGHT_YES.
        shadowOf(latestAlert()).clickOnItem(1)

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, ThemeManager.getCurrentThemeMode(home))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }
}
