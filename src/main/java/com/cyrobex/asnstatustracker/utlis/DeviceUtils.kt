/*
 * Reads the ANDROID_ID string from Settings.Secure through the context's content resolver; the
 * result is typed as nullable.
 */
package com.cyrobex.asnstatustracker.utlis

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

object DeviceUtils {
    /** The device's ANDROID_ID, sent with each suggestion. */
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}
