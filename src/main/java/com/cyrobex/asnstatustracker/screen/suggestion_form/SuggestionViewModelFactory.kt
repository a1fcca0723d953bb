/*
 * Lets ViewModelProvider build a SuggestionViewModel with the given ApiService. A requested class
 * that is neither SuggestionViewModel nor one of its supertypes makes create throw
 * IllegalArgumentException.
 */
package com.cyrobex.asnstatustracker.screen.suggestion_form

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cyrobex.asnstatustracker.apiService.ApiService

class SuggestionViewModelFactory(
    private val apiService: ApiService
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(SuggestionViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return SuggestionViewModel(apiService) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
