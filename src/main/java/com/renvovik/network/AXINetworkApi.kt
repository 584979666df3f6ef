/*
 * Builds Retrofit service proxies on top of an OkHttp client that keeps cookies. createApi gets a
 * client from getOkHttpClient, which passes a fresh OkHttpClient.Builder through the open hook
 * getHttpClientBuilder. It then passes the Retrofit builder through getRetrofitBuilder and creates
 * the proxy, so subclasses can change either stage by overriding a hook. Every client built by one
 * instance shares the lazily created cookieJar, which reads App.CONTEXT the first time a client is
 * built.
 */
package com.renvovik.network

import android.util.Log
import com.renvovik.products.base.App
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

abstract class AXINetworkApi {

    /**
     * Created once per instance on first use and saved in SharedPreferences, so cookies survive
     * restarts and are shared by every API this instance creates.
     */
    val cookieJar by lazy {
        PersistentCookieJar(
            SetCookieCache(),
            SharedPrefsCookiePersistor(App.CONTEXT)
        )
    }

    /**
     * 创建retrofit
     * @param serviceClass 接口定义类
     * @param baseUrl 根地址
     */
    fun <T> createApi(serviceClass: Class<T>, baseUrl: String): T {
        // Each call builds a new OkHttpClient and a new Retrofit instance; nothing is cached
        // between calls apart from the cookie jar.
        val retrofitBuilder = getRetrofitBuilder(
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getOkHttpClient())
        )
        return retrofitBuilder.build().create(serviceClass)
    }

    open fun getRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder =
        builder.apply {
            // Retrofit consults converter factories in the order they are added, so Gson is asked
            // before Moshi.
            addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            addConverterFactory(MoshiConverterFactory.create())
            // Lets service methods return RxJava 2 types such as Observable.
            addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        }


    /**
     * Logs only the request and response lines, under the "test" tag; headers, cookies and bodies stay
     * out of the system log.
     */
    open fun getHttpClientBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder =
        builder.apply {
            // Log信息拦截器
            val loggingInterceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger {
                Log.d("test" , it)
            }).setLevel(HttpLoggingInterceptor.Level.BASIC)

            // 拦截器
            addInterceptor(loggingInterceptor)

            // cookieJar
            cookieJar(cookieJar)

            // Connect and read time out after 10 s, and writing a request body after 60 s.
            connectTimeout(10 , TimeUnit.SECONDS)
            readTimeout(10 , TimeUnit.SECONDS)
            writeTimeout(60 , TimeUnit.SECONDS)
        }


    private fun getOkHttpClient(): OkHttpClient = getHttpClientBuilder(OkHttpClient.Builder()).build()

}
