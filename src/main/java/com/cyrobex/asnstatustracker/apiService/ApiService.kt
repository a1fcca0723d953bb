package com.cyrobex.asnstatustracker.apiService

import com.cyrobex.asnstatustracker.modal.ASNStatusResponse
import com.cyrobex.asnstatustracker.modal.ApiResponse
import com.cyrobex.asnstatustracker.modal.Concern
import com.cyrobex.asnstatustracker.modal.LoginResponse
import com.cyrobex.asnstatustracker.modal.SugApiResponse
import com.cyrobex.asnstatustracker.modal.SuggestionFormRequest
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The company server's REST calls. Paths are relative to the base URL that RetrofitInstance
 * reads from the API settings.
 */
interface ApiService {

    /** Body: userCode and password. */
    @POST("api/login")
    fun loginUser(@Body credentials: Map<String, String>): Call<LoginResponse>

    @POST("api/logout")
    fun logoutUser(@Query("userCode") userCode: String?): Call<SugApiResponse<String>>

    @GET("api/asn-status")
    fun getASNDetails(@Query("asnNo") asnNo: Int): Call<ASNStatusResponse>

    @GET("api/suggestion-concerns")
    fun getSuggestionConcerns(): Call<ApiResponse<Concern>>

    /** Answers the raw JSON, which the forms parse as SugApiResponse<String>. */
    @POST("api/suggestions")
    fun submitSuggestionForm(@Body request: SuggestionFormRequest): Call<ResponseBody>
}
