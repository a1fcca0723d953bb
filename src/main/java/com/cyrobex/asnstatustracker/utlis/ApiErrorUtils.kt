package com.cyrobex.asnstatustracker.utlis

import com.google.gson.JsonParser
import retrofit2.Response
import java.io.IOException
import java.net.SocketTimeoutException

object ApiErrorUtils {

    /**
     * The server's own text for a failed response: the "Message" (or "message") of its JSON
     * error body, or null when it sent none.
     */
    fun extractErrorMessage(response: Response<*>): String? = try {
        val body = JsonParser.parseString(response.errorBody()?.string()).asJsonObject
        (body.get("Message") ?: body.get("message"))?.asString
    } catch (e: Exception) {
        null
    }

    fun handleException(e: Exception, defaultMessage: String): String = when (e) {
        is SocketTimeoutException -> "The server took too long to answer. Please try again."
        is IOException -> "Unable to reach the server. Please check the API settings and your network."
        else -> e.message?.let { "$defaultMessage: $it" } ?: defaultMessage
    }
}
