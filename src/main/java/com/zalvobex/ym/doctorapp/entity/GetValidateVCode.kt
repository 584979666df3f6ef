/*
 * Holds a record that Gson decodes from snake_case JSON keys, with the effective and expire
 * moments each split into separate date and time strings.
 */
package com.zalvobex.ym.doctorapp.entity

import com.google.gson.annotations.SerializedName

class GetValidateVCode {

    var mobile: String? = null
    @SerializedName("send_id")
    var sendId: String? = null
    @SerializedName("effective_date")
    var effectiveDate: String? = null
    @SerializedName("expire_date")
    var expireDate: String? = null
    /**
     * Stays 0 when the key is missing, because Gson runs the no-arg constructor before it fills
     * the fields.
     */
    @SerializedName("current_check_num")
    var currentCheckNum: Int = 0
    @SerializedName("max_check_num")
    var maxCheckNum: Int = 0
    @SerializedName("effective_time")
    var effectiveTime: String? = null
    @SerializedName("expire_time")
    var expireTime: String? = null
    @SerializedName("check_flag")
    var checkFlag: String? = null
}
