/*
 * Loads the suggestion concerns and submits suggestion forms, both through callApi. Each flow has
 * its own LiveData: the concern list and its errors on one side, the submit's raw JSON reply and
 * submit errors on the other, so a screen can tell the flows apart.
 */
package com.cyrobex.asnstatustracker.screen.suggestion_form

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cyrobex.asnstatustracker.apiService.ApiService
import com.cyrobex.asnstatustracker.modal.Concern
import com.cyrobex.asnstatustracker.modal.SuggestionFormRequest
import com.cyrobex.asnstatustracker.screen.base_activity.BaseViewModel

class SuggestionViewModel(apiService: ApiService) : BaseViewModel(apiService = apiService) {

    private val _suggestionConcerns = MutableLiveData<List<Concern>?>()
    val suggestionConcerns: LiveData<List<Concern>?> = _suggestionConcerns

    /** Errors of the concern fetch. */
    private val _errorMessage = MutableLiveData<String?>()
    val errorMessage: LiveData<String?> = _errorMessage

    /** The raw JSON answer to a submit. */
    private val _submitSuggestionResult = MutableLiveData<String?>()
    val submitSuggestionResult: LiveData<String?> = _submitSuggestionResult

    /** Errors of the submit. */
    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    /**
     * A reply whose Success is false sets errorMessage to its Message. An error response or an
     * exception also lands in errorMessage, with the fallback text.
     */
    fun fetchSuggestionConcerns() {
        callApi({ apiService.getSuggestionConcerns() }, "Failed to fetch suggestion concerns",
            { _errorMessage.value = it }) { body ->
            if (body.Success) _suggestionConcerns.value = body.Data else _errorMessage.value = body.Message
        }
    }

    /**
     * Any successful response with a body is passed on as raw text, even one whose JSON reports
     * failure; the screen decides from the parsed success flag.
     */
    fun submitSuggestionForm(request: SuggestionFormRequest) {
        callApi({ apiService.submitSuggestionForm(request) }, "Failed to submit suggestion",
            { _error.value = it }) { body -> _submitSuggestionResult.value = body.string() }
    }
}
