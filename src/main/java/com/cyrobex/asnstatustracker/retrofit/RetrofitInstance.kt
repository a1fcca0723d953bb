package com.cyrobex.asnstatustracker.retrofit

import com.cyrobex.asnstatustracker.utlis.SharedPreferencesManager
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitInstance {
    private const val KEY_BASE_URL = "api_base_url"
    private const val DEFAULT_BASE_URL = "http://localhost:8080/"

    /** The server address that the header's API settings edit. */
    var baseUrl: String
        get() = SharedPreferencesManager.getString(KEY_BASE_URL) ?: DEFAULT_BASE_URL
        set(value) = SharedPreferencesManager.putString(KEY_BASE_URL, value.trim().trimEnd('/') + "/")

    /**
     * Services already created keep working after the address changes: every request is sent to
     * the scheme, host and port saved at the time it is made.
     */
    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        val server = baseUrl.toHttpUrl()
        val url = chain.request().url.newBuilder()
            .scheme(server.scheme).host(server.host).port(server.port).build()
        chain.proceed(chain.request().newBuilder().url(url).build())
    }.build()

    fun <T> create(service: Class<T>): T = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(service)
}
