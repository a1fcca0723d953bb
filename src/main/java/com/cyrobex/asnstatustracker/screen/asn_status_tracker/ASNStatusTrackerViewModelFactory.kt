/*
 * Builds ASNStatusTrackerViewModel with an injected ApiService, since the default factory cannot
 * supply a constructor argument.
 */
package com.cyrobex.asnstatustracker.screen.asn_status_tracker

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cyrobex.asnstatustracker.apiService.ApiService

class ASNStatusTrackerViewModelFactory(
    private val apiService: ApiService
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This passes for that ViewModel class or any supertype, so the cast holds; other classes
        // throw.
        if (modelClass.isAssignableFrom(ASNStatusTrackerViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ASNStatusTrackerViewModel(apiService) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
