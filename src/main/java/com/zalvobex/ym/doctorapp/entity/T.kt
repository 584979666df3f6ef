/*
 * Holds a staff record that Gson maps from snake_case JSON keys through SerializedName, while
 * mobile and id match by field name. Every field is nullable and stays null when its key is
 * missing.
 */
package com.zalvobex.ym.doctorapp.entity

import com.google.gson.annotations.SerializedName

class T {

    var mobile: String? = null
    var id: String? = null
    @SerializedName("staff_name")
    var staffName: String? = null
    @SerializedName("staff_type")
    var staffType: String? = null
    @SerializedName("isv_id")
    var isvId: String? = null
    @SerializedName("isv_name")
    var isvName: String? = null
    @SerializedName("department_id")
    var departmentId: String? = null
    @SerializedName("department_name")
    var departmentName: String? = null
    @SerializedName("head_url")
    var headUrl: String? = null
    /**
     * Login and expiry moments arrive as separate date and time strings and stay unparsed here.
     */
    @SerializedName("login_date")
    var loginDate: String? = null
    @SerializedName("login_time")
    var loginTime: String? = null
    @SerializedName("expire_date")
    var expireDate: String? = null
    @SerializedName("expire_time")
    var expireTime: String? = null
}
