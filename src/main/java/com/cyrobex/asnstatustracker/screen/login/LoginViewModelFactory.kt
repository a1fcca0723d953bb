/*
 * Lets ViewModelProvider build a LoginViewModel with the given ApiService. A requested class that
 * is neither LoginViewModel nor one of its supertypes makes create throw IllegalArgumentException
 * naming it.
 */
package com.cyrobex.asnstatustracker.screen.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cyrobex.asnstatustracker.apiService.ApiService

class LoginViewModelFactory(
    private val apiService: ApiService
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return LoginViewModel(apiService) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
