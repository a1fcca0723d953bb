/*
 * Fetches one ASN's status and exposes the outcome as three LiveData streams: the response, a
 * loading flag and an error message. getASNStatus runs the blocking execute() call on the IO
 * dispatcher, then posts either the body or an error text. clearASNData resets only the response
 * stream.
 */
package com.cyrobex.asnstatustracker.screen.asn_status_tracker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cyrobex.asnstatustracker.apiService.ApiService
import com.cyrobex.asnstatustracker.modal.ASNStatusResponse
import com.cyrobex.asnstatustracker.screen.base_activity.BaseViewModel
import com.cyrobex.asnstatustracker.utlis.ApiErrorUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class ASNStatusTrackerViewModel(
    apiService: ApiService
) : BaseViewModel(apiService = apiService) {

    /**
     * Holds the last successful body; null before any fetch and after clearASNData.
     */
    private val _asnStatus = MutableLiveData<ASNStatusResponse?>()
    val asnStatus: LiveData<ASNStatusResponse?> = _asnStatus

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    fun getASNStatus(asnNo: Int) {
        viewModelScope.launch {
            // The finally block turns this back to false on every path: success, API error or
            // exception.
            _loading.postValue(true)

            try {
                // execute() blocks the thread, so it runs on Dispatchers.IO; apiService here is
                // the member inherited from BaseViewModel, since the constructor parameter is not
                // a property.
                val response = withContext(Dispatchers.IO) {
                    Timber.tag("API").d("Request → getASNStatus(asnNo=$asnNo)")
                    apiService.getASNDetails(asnNo).execute()
                }

                val body = response.body()
                // A success status with a null body goes to the error branch, so a fetch never
                // posts null to asnStatus.
                if (response.isSuccessful && body != null) {
                    Timber.tag("API").d("✅ Response Success → $body")
                    _asnStatus.postValue(body)
                } else {
                    val errorMsg = ApiErrorUtils.extractErrorMessage(response)
                    Timber.tag("API").e("❌ API Error → $errorMsg")
                    // A null or empty extracted message is replaced by the fixed fallback text.
                    _error.postValue(if (errorMsg.isNullOrEmpty()) "ASN not found or empty response" else errorMsg)
                }

            } catch (e: Exception) {
                Timber.tag("API").e(e, "❌ Exception in getASNStatus")
                // Exceptions thrown inside withContext arrive here and become a message, with the
                // given text as default.
                _error.postValue(ApiErrorUtils.handleException(e, "Failed to fetch ASN Status"))
            } finally {
                _loading.postValue(false)
            }
        }
    }

    /**
     * Loading and error keep their current values.
     */
    fun clearASNData() {
        _asnStatus.postValue(null)
    }
}
