/*
 * Maps any Throwable from a request into an AppException. HTTP errors take their code and message
 * from a JSON error body. Parse, connect, SSL, timeout and unknown-host failures each take a fixed
 * Error entry. An existing AppException passes through unchanged, and anything else, null
 * included, becomes UNKNOW.
 */
package com.renvovik.android.exception

import com.renvovik.android.widget.toJsonObject
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.SSLException

object ExceptionHandler {


    /**
     * 统一异常处理
     */
    fun handlerException(e: Throwable?): AppException {
        if (e != null) {
            if (e is HttpException) {
                val response = e.response()
                // The !! makes this throw if the HttpException carries no response.
                val errorBody = response!!.errorBody()
                // An HTTP error body that is no JSON object with an "errcode" field maps to UNKNOW.
                val jsonObject = runCatching { errorBody?.string()?.toJsonObject() }.getOrNull()
                val errCode = jsonObject?.get("errcode")?.asString ?: return AppException(Error.UNKNOW, e)
                // errmsg may be absent; the AppException constructor then substitutes its default
                // message.
                val errMsg = jsonObject.get("errmsg")?.asString
                // For example, a body {"errcode":"401","errmsg":"x"} gives code "401", message "x"
                // and an empty errorLog from the constructor default.
                return AppException(errCode, errMsg)
            } else if (e is JsonParseException || e is JSONException
                    || e is ParseException || e is MalformedJsonException
            ) {
                return AppException(Error.PARSE_ERROR, e)
            } else if (e is ConnectException) {
                return AppException(Error.NETWORK_ERROR, e)
            } else if (e is SSLException) {
                return AppException(Error.SSL_ERROR, e)
            } else if (e is SocketTimeoutException) { //视为网络超时
                return AppException(Error.TIMEOUT_ERROR, e)
            } else if (e is UnknownHostException) {
                return AppException(Error.NETWORK_ERROR, e)
            } else if (e is AppException) {
                return e
            } else {
                return AppException(Error.UNKNOW, e)
            }
        }
        // A null throwable yields UNKNOW with a null errorLog.
        return AppException(Error.UNKNOW, e)
    }
}
