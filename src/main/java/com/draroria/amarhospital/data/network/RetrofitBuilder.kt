/*
 * Builds one Retrofit client that uses Gson conversion on DOMAIN_URL and exposes its
 * ApiInitialization implementation.
 */
package com.draroria.amarhospital.data.network

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitBuilder {
    private fun getRetrofit() = Retrofit.Builder().baseUrl(ApiConstants.DOMAIN_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
    /**
     * Created once, when the object is first used.
     */
    val appApi = getRetrofit().create(ApiInitialization::class.java)

}
