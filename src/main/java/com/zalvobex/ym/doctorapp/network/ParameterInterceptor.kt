/*
 * Adds shared parameters to outgoing POST requests in the OkHttp chain. For a POST whose path does
 * not end in "upload", it copies any existing form fields into a new form body. It then adds the
 * stored login token unless the path ends with an auth path, and appends the hisId, platformId and
 * platformSource constants. It sends the rebuilt request in place of the original. Other methods,
 * and upload requests, pass through as they are.
 */
package com.zalvobex.ym.doctorapp.network

import com.renvovik.android.utils.SPUtils
import com.renvovik.android.widget.jsonParseObject
import com.renvovik.products.base.App
import com.zalvobex.ym.doctorapp.entity.LoginBean
import com.zalvobex.ym.doctorapp.utils.Cons
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class ParameterInterceptor : Interceptor {
    /**
     * Matching is by suffix, so a path such as ".../staff/login" counts as excluded because it
     * ends with "login".
     */
    val paths = arrayListOf("login", "register", "sendvalidatecode", "validatecode", "changepassword") //url中需要排除的path路径（登录模块的不需要加token）

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // Only POST bodies are rewritten; a GET such as getUserInfo reaches chain.proceed
        // unchanged.
        if (request.method() == "POST") {
            val builder = FormBody.Builder()
            val path = request.url().encodedPath()
            var isAddToken = true
            for (excludedPath in paths) {
                if(path.endsWith(excludedPath)){
                    isAddToken = false
                }
            }
            // Rebuilding a multipart upload as a FormBody would discard its file parts, so these
            // requests are forwarded untouched.
            if (path.endsWith("upload")) {
                request = chain.request()
            } else {
                val requestBody = request.body()
                if (requestBody is FormBody) {
                    for (i in 0 until requestBody.size()) {
                        // Names and values are copied in their already-encoded form with
                        // addEncoded, so they are not encoded a second time.
                        builder.addEncoded(requestBody.encodedName(i), requestBody.encodedValue(i))
                    }
                }
                // The token comes from the "user" preference parsed as LoginBean. If parsing
                // yields null, the run block is skipped and no token field is added.
                if (isAddToken && SPUtils.contains(App.CONTEXT,"user")) {
                    SPUtils.getString(App.CONTEXT!!, "user", "")
                            .jsonParseObject(LoginBean::class.java)?.run {
                                builder.addEncoded("login_access_token", token)
                            }
                }
                // addEncoded appends, so a field the caller already sent under one of these names
                // ends up in the body twice.
                val buildBody = builder
                        .addEncoded("hisId", Cons.hisId)
                        .addEncoded("platformId", Cons.platformId)
                        .addEncoded("platformSource", Cons.platformSource)
                        .build()

                // post() swaps in the new body and keeps the original URL and headers.
                request = request.newBuilder().post(buildBody).build()
            }
        }
        return chain.proceed(request)
    }

    /**
     * Puts the three constants and the stored "token" preference into the URL query instead of the
     * body. setEncodedQueryParameter replaces any existing value of the same name, and the method
     * and body are carried over.
     */
    private fun addParam(oldRequest: Request): Request {
        val builder = oldRequest
                .url()
                .newBuilder()
                .setEncodedQueryParameter("hisId", Cons.hisId)
                .setEncodedQueryParameter("platformId", Cons.platformId)
                .setEncodedQueryParameter("platformSource", Cons.platformSource)

        if (SPUtils.contains(App.CONTEXT, "token")) {
            builder.setEncodedQueryParameter("login_access_token",
                    SPUtils.getString(App.CONTEXT,"token",""))
        }

        return oldRequest
                .newBuilder()
                .method(oldRequest.method(), oldRequest.body())
                .url(builder.build())
                .build()
    }
}
