/*
 * Builds one Retrofit ApiService lazily on the first getApi call and returns that same instance
 * afterwards. Its OkHttp interceptor reads the token from UserManager for each request, so a login
 * or logout applies to the next call without rebuilding the client. Bodies go through the shared
 * Moshi instance, and calls come back as RxJava 2 types.
 */
package io.zaltalia.rdr2map.backend.api

import io.zaltalia.rdr2map.backend.UserManager
import io.zaltalia.rdr2map.utils.MoshiProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

object ApiProvider {
    private val service: ApiService by lazy {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                // The session token goes with every call once logged in
                val token = UserManager.instance().token
                val request = chain.request().newBuilder()
                // Without a token, the request goes out unchanged.
                if (token != null) request.header("Authorization", "Bearer $token")
                chain.proceed(request.build())
            }
            .build()
        Retrofit.Builder()
            .baseUrl(ApiService.Constants.BASE_URL)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(MoshiProvider.getMoshi()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    fun getApi(): ApiService = service
}
