package com.cyrobex.asnstatustracker.modal

/**
 * One benefit line of a suggestion.
 */
data class SuggestionDetail(
    val detail: String
)
