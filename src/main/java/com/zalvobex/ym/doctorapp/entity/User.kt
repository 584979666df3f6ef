/*
 * Holds the staff record that LoginBean pairs with a token. Gson fills the fields from snake_case
 * keys through SerializedName, and fields stay null when their keys are absent.
 */
package com.zalvobex.ym.doctorapp.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The JSON keys match T exactly; Serializable, so a LoginBean holding it serializes too.
 */
class User : Serializable {

    /**
     * These two have no SerializedName, so their JSON keys must equal the property names exactly.
     */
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
     * Login and expiry dates and times stay separate raw strings; nothing here parses or compares
     * them.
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
