/*
 * Prepares app-wide state as the process starts: it opens the preference store that screens and
 * RetrofitInstance read, then applies the saved day or night mode.
 */
package com.cyrobex.asnstatustracker

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import com.cyrobex.asnstatustracker.utlis.SharedPreferencesManager
import com.cyrobex.asnstatustracker.utlis.ThemeManager

class ASNStatusTrackerApp : Application() {
    override fun onCreate() {
        super.onCreate()
        SharedPreferencesManager.init(this)
        AppCompatDelegate.setDefaultNightMode(ThemeManager.getCurrentThemeMode(this))
    }
}
