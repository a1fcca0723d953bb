/*
 * Sends the sign-in request through BaseViewModel.callApi and exposes either the signed-in user or
 * an error message as LiveData. A response without a body, an error response or an exception ends
 * in error, with "Sign in failed" as the fallback.
 */
package com.cyrobex.asnstatustracker.screen.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cyrobex.asnstatustracker.apiService.ApiService
import com.cyrobex.asnstatustracker.modal.LoginResponse
import com.cyrobex.asnstatustracker.screen.base_activity.BaseViewModel

class LoginViewModel(apiService: ApiService) : BaseViewModel(apiService = apiService) {

    private val _loginResult = MutableLiveData<LoginResponse>()
    val loginResult: LiveData<LoginResponse> = _loginResult

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    fun loginUser(userCode: String, password: String) {
        callApi({ apiService.loginUser(mapOf("userCode" to userCode, "password" to password)) },
            "Sign in failed", { _error.value = it }) { _loginResult.value = it }
    }
}
