/*
 * Lists fixed client-side failures, each pairing a numeric code with a Chinese message; getKey
 * returns the code as a string and getValue returns the message.
 */
package com.renvovik.android.exception

enum class Error(private val code: Int, private val errorMessage: String) {

    UNKNOW(10000, "请求失败,请稍后再试"),


    PARSE_ERROR(10001, "解析错误,请稍后再试"),

    NETWORK_ERROR(10002, "网络连接错误,请稍后重试"),

    SSL_ERROR(10003, "证书出差,请稍后再试"),

    TIMEOUT_ERROR(10004, "网络连接超时,请稍后重试"),

    SOCKET_TIME_ERROR(10005, "网络连接超时,请稍后重试");

    fun getKey(): String {
        return code.toString()
    }

    fun getValue(): String {
        return errorMessage
    }
}
