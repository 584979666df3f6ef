/*
 * Holds an uploaded file's name and web URLs for the file and its thumbnail; because every
 * parameter has a default, Gson gets a no-arg constructor.
 */
package com.zalvobex.ym.doctorapp.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UploadResult(@SerializedName("file_name") var fileName: String? = null,
                        @SerializedName("file_web_url") var fileWebUrl: String? = null,
                        @SerializedName("thumb_web_url") var thumbWebUrl: String? = null) : Serializable
