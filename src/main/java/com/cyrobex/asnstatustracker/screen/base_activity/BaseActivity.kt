/*
 * Each screen gets the same header behaviour from this class. setupHeader stores the header view,
 * wires its buttons and observes the logout LiveData of the subclass's view model. Only after that
 * may the title and button helpers run, because they look views up in the stored header. One
 * blocking progress dialog is held in loader: showLoader replaces any open one, and onDestroy
 * closes it. The server address and dark mode choices are saved through RetrofitInstance and
 * ThemeManager.
 */
package com.cyrobex.asnstatustracker.screen.base_activity

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.cyrobex.asnstatustracker.R
import com.cyrobex.asnstatustracker.retrofit.RetrofitInstance
import com.cyrobex.asnstatustracker.screen.home.HomeActivity
import com.cyrobex.asnstatustracker.screen.login.LoginActivity
import com.cyrobex.asnstatustracker.utlis.AppDialogUtils
import com.cyrobex.asnstatustracker.utlis.SharedPreferencesManager
import com.cyrobex.asnstatustracker.utlis.ThemeManager
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Drives the header (layout_guideline_header_two) that every screen includes, the loader and the
 * error dialogs. Logout runs through the subclass: confirm, onLogoutConfirmed, then the result of
 * getLogoutViewModel().logoutUser().
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Set by setupHeader. setHeaderTitle and the show*Button helpers throw
     * UninitializedPropertyAccessException if they are called before it.
     */
    private lateinit var header: View

    /**
     * Null whenever no loader is showing. ProgressDialog is deprecated on the platform, hence the
     * suppression.
     */
    @Suppress("DEPRECATION")
    private var loader: ProgressDialog? = null

    /**
     * Called inside setupHeader, so the subclass's view model must already be buildable at that
     * point.
     */
    abstract fun getLogoutViewModel(): BaseViewModel

    /**
     * Runs when the user confirms the logout dialog. HomeActivity checks the network here, shows
     * the loader and calls logoutUser.
     */
    abstract fun onLogoutConfirmed()

    fun setupHeader(headerView: View) {
        header = headerView
        // CLEAR_TOP with SINGLE_TOP returns to a HomeActivity already in the task and closes the
        // screens above it, instead of stacking a new one.
        headerView.findViewById<View>(R.id.btnHeaderHome).setOnClickListener {
            startActivity(
                Intent(this, HomeActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            )
        }
        headerView.findViewById<View>(R.id.btnHeaderApiSettings).setOnClickListener { showApiSettingsDialog() }
        headerView.findViewById<View>(R.id.btnHeaderSettings).setOnClickListener { showDarkModeDialog() }
        headerView.findViewById<View>(R.id.btnHeaderLogout).setOnClickListener {
            AlertDialog.Builder(this).setTitle("Logout").setMessage("Do you want to log out?")
                .setPositiveButton("Logout") { _, _ -> onLogoutConfirmed() }
                .setNegativeButton("Cancel", null).show()
        }

        val viewModel = getLogoutViewModel()
        // The observer ignores the emitted value, so any emission signs the user out locally. The
        // stored user is removed and sign-in opens.
        viewModel.loggedOut.observe(this) {
            hideLoader()
            SharedPreferencesManager.remove("user_details")
            // NEW_TASK with CLEAR_TASK empties the whole task, so back cannot return to a
            // signed-in screen.
            startActivity(
                Intent(this, LoginActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
            finish()
        }
        // A failed logout only closes the loader and shows the message; the stored user stays, so
        // the user remains signed in.
        viewModel.logoutError.observe(this) { error ->
            hideLoader()
            // The null check covers the String? type; BaseViewModel itself only posts non-null
            // messages.
            error?.let { showErrorDialog(it) }
        }
    }

    fun setHeaderTitle(title: String) {
        header.findViewById<TextView>(R.id.txtHeaderTitle).text = title
    }

    fun showHomeButton(show: Boolean) = showHeaderButton(R.id.btnHeaderHome, show)

    fun showPrinterButton(show: Boolean) = showHeaderButton(R.id.btnHeaderPrinter, show)

    fun showApiSettingsButton(show: Boolean) = showHeaderButton(R.id.btnHeaderApiSettings, show)

    fun showSettingsButton(show: Boolean) = showHeaderButton(R.id.btnHeaderSettings, show)

    fun showLogoutButton(show: Boolean) = showHeaderButton(R.id.btnHeaderLogout, show)

    private fun showHeaderButton(id: Int, show: Boolean) {
        // GONE takes the button out of the layout rather than just hiding it, so the remaining
        // buttons close up.
        header.findViewById<View>(id).visibility = if (show) View.VISIBLE else View.GONE
    }

    @Suppress("DEPRECATION")
    fun showLoader(message: String) {
        // Closes any loader still open, so a second call never leaves an earlier dialog stranded
        // on screen.
        hideLoader()
        loader = ProgressDialog(this).apply {
            setMessage(message)
            // Not cancelable, so back cannot dismiss it; only hideLoader does, which the result
            // observers call.
            setCancelable(false)
            show()
        }
    }

    fun hideLoader() {
        loader?.dismiss()
        loader = null
    }

    open fun showErrorDialog(message: String) {
        AppDialogUtils.showErrorDialog(this, message)
    }

    private fun showApiSettingsDialog() {
        val input = EditText(this).apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
            // The field is prefilled with the currently saved address.
            setText(RetrofitInstance.baseUrl)
        }
        AlertDialog.Builder(this).setTitle("Server Address").setView(input)
            .setPositiveButton("Save") { _, _ ->
                val address = input.text.toString().trim()
                if (address.toHttpUrlOrNull() != null) RetrofitInstance.baseUrl = address
                else showErrorDialog("Enter a full server address, such as http://server:8080/")
            }
            .setNegativeButton("Cancel", null).show()
    }

    private fun showDarkModeDialog() {
        // Any stored mode other than MODE_NIGHT_YES, following the system included, shows Off as
        // checked.
        val isDark = ThemeManager.getCurrentThemeMode(this) == AppCompatDelegate.MODE_NIGHT_YES
        AlertDialog.Builder(this).setTitle("Dark Mode")
            .setSingleChoiceItems(arrayOf("Off", "On"), if (isDark) 1 else 0) { dialog, which ->
                dialog.dismiss()
                // Item 0 is Off and item 1 is On. The choice is stored first and then reapplied
                // app-wide from what ThemeManager reads back.
                ThemeManager.setDarkModeEnabled(this, which == 1)
                AppCompatDelegate.setDefaultNightMode(ThemeManager.getCurrentThemeMode(this))
            }
            .show()
    }

    override fun onDestroy() {
        // Dismissing here keeps a request that is still running when the screen closes from
        // leaving its dialog on a destroyed activity.
        hideLoader()
        super.onDestroy()
    }
}
