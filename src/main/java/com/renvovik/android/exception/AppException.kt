/*
 * Holds an error code, a user-facing message, a log text and optional data. It is built either
 * from an Error entry plus its cause, or from raw server values.
 */
package com.renvovik.android.exception

class AppException : Exception {
    var errCode: String = ""
    var errorMsg: String

    var errorLog: String? = null

    var data: Any? = null

    constructor(error: Error, e: Throwable?) {
        errCode = error.getKey()
        errorMsg = error.getValue()
        errorLog = e?.message
    }

    constructor(errCode: String, error: String?, errorLog: String? = "", data: Any? = null) : super(error) {
        this.errorMsg = error ?: "请求失败，请稍后再试"
        this.errCode = errCode
        // Only an explicit null log falls back to the message; the default empty string is kept as
        // is.
        this.errorLog = errorLog ?: errorMsg
        this.data = data
    }
}
