/*
 * The secondary constructors build success as code 0 with result, and failure as -1 with errMsg.
 */
package com.zalvobex.ym.doctorapp.entity

data class JSResult<T>(var code: Int? = 0, var result: T?, var errMsg: String? = null) {
    constructor(result: T? = null) : this(0, result, null)
    constructor(errMsg: String?) : this(-1, null, errMsg)
}
