package com.cyrobex.asnstatustracker.screen.base_activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrobex.asnstatustracker.apiService.ApiService
import com.cyrobex.asnstatustracker.modal.LoginResponse
import com.cyrobex.asnstatustracker.utlis.ApiErrorUtils
import com.cyrobex.asnstatustracker.utlis.SharedPreferencesManager
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call

/**
 * Holds the screen's apiService and the logout call that every header offers.
 */
open class BaseViewModel(protected val apiService: ApiService) : ViewModel() {

    private val _loggedOut = MutableLiveData<Boolean>()
    val loggedOut: LiveData<Boolean> = _loggedOut

    private val _logoutError = MutableLiveData<String?>()
    val logoutError: LiveData<String?> = _logoutError

    fun logoutUser() {
        val user = Gson().fromJson(SharedPreferencesManager.getString("user_details"), LoginResponse::class.java)
        callApi({ apiService.logoutUser(user?.userCode) }, "Logout failed", { _logoutError.value = it }) { body ->
            if (body.success) _loggedOut.value = true else _logoutError.value = body.message ?: "Logout failed"
        }
    }

    /**
     * Runs the call on the IO dispatcher and hands its body to onSuccess on the main thread; an
     * error response gives the server's message (or fallback), an exception handleException's.
     */
    protected fun <T> callApi(
        call: () -> Call<T>,
        fallback: String,
        onError: (String) -> Unit,
        onSuccess: (T) -> Unit
    ) {
        viewModelScope.launch {
            try {
                val response = withContext(Dispatchers.IO) { call().execute() }
                val body = response.body()
                if (response.isSuccessful && body != null) onSuccess(body)
                else onError(ApiErrorUtils.extractErrorMessage(response) ?: fallback)
            } catch (e: Exception) {
                onError(ApiErrorUtils.handleException(e, fallback))
            }
        }
    }
}
