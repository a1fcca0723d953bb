/*
 * Sets up the home header with API settings, dark mode and logout, but without the home or printer
 * buttons. It also wires each menu button to start its screen. The view model is a plain
 * BaseViewModel used only for logout. onLogoutConfirmed checks connectivity before showing the
 * loader and sending the call.
 */
package com.cyrobex.asnstatustracker.screen.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cyrobex.asnstatustracker.R
import com.cyrobex.asnstatustracker.apiService.ApiService
import com.cyrobex.asnstatustracker.retrofit.RetrofitInstance
import com.cyrobex.asnstatustracker.screen.asn_status_tracker.ASNStatusTrackerActivity
import com.cyrobex.asnstatustracker.screen.base_activity.BaseActivity
import com.cyrobex.asnstatustracker.screen.base_activity.BaseViewModel
import com.cyrobex.asnstatustracker.screen.suggestion_form.NewSuggestionActivity
import com.cyrobex.asnstatustracker.screen.suggestion_form.SuggestionActivity
import com.cyrobex.asnstatustracker.utils.NetworkUtils

/**
 * The signed-in user's start screen: opens the ASN status tracker and the two suggestion forms.
 */
class HomeActivity : BaseActivity() {

    /**
     * Created on first use, when the view model factory first needs it during setupHeader.
     */
    private val apiService: ApiService by lazy {
        RetrofitInstance.create(ApiService::class.java)
    }

    private val viewModel: BaseViewModel by lazy {
        // This inline factory ignores modelClass and always returns a BaseViewModel, which is the
        // only class requested here.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return BaseViewModel(apiService) as T
            }
        })[BaseViewModel::class.java]
    }

    override fun getLogoutViewModel(): BaseViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // Must come before the title and button helpers, which look up views in the header stored
        // here.
        setupHeader(findViewById(R.id.includeHeader))
        setHeaderTitle(getString(R.string.app_name))
        showHomeButton(false)
        showPrinterButton(false)
        showApiSettingsButton(true)
        showSettingsButton(true)
        showLogoutButton(true)

        open(R.id.btnAsnStatusTracker, ASNStatusTrackerActivity::class.java)
        open(R.id.btnSuggestion, SuggestionActivity::class.java)
        open(R.id.btnNewSuggestion, NewSuggestionActivity::class.java)
    }

    /**
     * Each tap starts a new instance of the target screen on top of home.
     */
    private fun open(buttonId: Int, screen: Class<*>) {
        findViewById<View>(buttonId).setOnClickListener { startActivity(Intent(this, screen)) }
    }

    override fun onLogoutConfirmed() {
        // When offline, nothing is sent and no loader appears, so the user stays signed in.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showErrorDialog(getString(R.string.msg_no_internet))
        } else {
            showLoader(getString(R.string.logging_out))
            viewModel.logoutUser()
        }
    }
}
