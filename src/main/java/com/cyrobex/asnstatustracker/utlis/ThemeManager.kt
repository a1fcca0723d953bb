package com.cyrobex.asnstatustracker.utlis

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate

object ThemeManager {
    private const val THEME_PREFERENCES = "ThemePreferences"
    private const val KEY_IS_DARK_MODE_ENABLED = "isDarkModeEnabled"

    // Function to get the current theme mode based on user preference
    fun getCurrentThemeMode(context: Context): Int {
        val sharedPreferences = context.getSharedPreferences(THEME_PREFERENCES, Context.MODE_PRIVATE)
        // With no stored value the default false selects light mode; only NIGHT_YES or NIGHT_NO is
        // ever returned, never a follow-system mode.
        val isDarkModeEnabled = sharedPreferences.getBoolean(KEY_IS_DARK_MODE_ENABLED, false)
        return if (isDarkModeEnabled) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
    }

    // Function to set the user's preference for dark mode
    fun setDarkModeEnabled(context: Context, isDarkModeEnabled: Boolean) {
        // This only stores the flag; the theme is not switched here.
        val sharedPreferences = context.getSharedPreferences(THEME_PREFERENCES, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean(KEY_IS_DARK_MODE_ENABLED, isDarkModeEnabled)
        // apply() writes to disk asynchronously, but reads in this process see the new value
        // immediately.
        editor.apply()
    }
}
