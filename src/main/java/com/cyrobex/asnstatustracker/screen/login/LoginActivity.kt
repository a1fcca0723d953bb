/*
 * Runs the sign-in form. A tap checks the user code, then the password, then the network, and only
 * when all pass does it show the loader and have LoginViewModel send the request. A successful
 * result stores the user and replaces this screen with home. An error closes the loader and shows
 * the message. The logout hooks exist only because BaseActivity requires them.
 */
package com.cyrobex.asnstatustracker.screen.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.cyrobex.asnstatustracker.R
import com.cyrobex.asnstatustracker.apiService.ApiService
import com.cyrobex.asnstatustracker.retrofit.RetrofitInstance
import com.cyrobex.asnstatustracker.screen.base_activity.BaseActivity
import com.cyrobex.asnstatustracker.screen.base_activity.BaseViewModel
import com.cyrobex.asnstatustracker.screen.home.HomeActivity
import com.cyrobex.asnstatustracker.utils.NetworkUtils
import com.cyrobex.asnstatustracker.utlis.SharedPreferencesManager
import com.google.gson.Gson

/**
 * The launcher: signs in, keeps the user as JSON under "user_details", then opens home. Its
 * header offers the server address and dark mode; nobody is signed in yet, so no home or logout.
 */
class LoginActivity : BaseActivity() {

    private val apiService: ApiService by lazy {
        RetrofitInstance.create(ApiService::class.java)
    }

    private val viewModel: LoginViewModel by lazy {
        ViewModelProvider(this, LoginViewModelFactory(apiService))[LoginViewModel::class.java]
    }

    /**
     * LoginViewModel extends BaseViewModel, so it also feeds setupHeader's logout observers; they
     * stay idle because no logout starts on this screen.
     */
    override fun getLogoutViewModel(): BaseViewModel = viewModel

    override fun onLogoutConfirmed() {
        // The logout button is hidden on this screen.
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        setupHeader(findViewById(R.id.includeHeader))
        setHeaderTitle(getString(R.string.app_name))
        showHomeButton(false)
        showPrinterButton(false)
        showApiSettingsButton(true)
        showSettingsButton(true)
        showLogoutButton(false)

        val etUserCode = findViewById<EditText>(R.id.etUserCode)
        val etPassword = findViewById<EditText>(R.id.etPassword)
        findViewById<View>(R.id.btnLogin).setOnClickListener {
            // The user code is trimmed, but the password is sent exactly as typed, so spaces in it
            // count.
            val userCode = etUserCode.text.toString().trim()
            val password = etPassword.text.toString()
            // The first failing check wins: with both fields empty, only "Enter User Code" is
            // shown.
            when {
                userCode.isEmpty() -> showErrorDialog("Enter User Code")
                password.isEmpty() -> showErrorDialog("Enter Password")
                !NetworkUtils.isNetworkAvailable(this) -> showErrorDialog(getString(R.string.msg_no_internet))
                else -> {
                    // Either the result observer or the error observer closes this loader.
                    showLoader(getString(R.string.loading))
                    viewModel.loginUser(userCode, password)
                }
            }
        }

        viewModel.loginResult.observe(this) { user ->
            hideLoader()
            // Stored as JSON so that BaseViewModel.logoutUser can read the userCode back with
            // Gson.
            SharedPreferencesManager.putString("user_details", Gson().toJson(user))
            startActivity(Intent(this, HomeActivity::class.java))
            // Finishing removes sign-in from the back stack, so pressing back from home does not
            // return here.
            finish()
        }
        viewModel.error.observe(this) { error ->
            hideLoader()
            error?.let { showErrorDialog(it) }
        }
    }
}
