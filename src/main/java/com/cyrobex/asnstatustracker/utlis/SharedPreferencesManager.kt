/*
 * Wraps one private preference file. Writes use apply, so they update memory at once and reach
 * disk in the background. Until init runs, every method throws, because preferences is lateinit.
 */
package com.cyrobex.asnstatustracker.utlis

import android.content.Context
import android.content.SharedPreferences

/**
 * App-wide key/value store; the Application calls init before any screen reads it.
 */
object SharedPreferencesManager {
    private const val PREFERENCES_NAME = "AppPreferences"
    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    fun getString(key: String): String? = preferences.getString(key, null)

    fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }
}
