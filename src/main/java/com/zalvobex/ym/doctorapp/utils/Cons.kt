package com.zalvobex.ym.doctorapp.utils

import android.Manifest

object Cons {
    const val hisId: String = "11113"
    const val platformId: String = "11113"
    const val platformSource: String = "10"
    /**
     * Ends with "&", so query parameters are appended directly after it.
     */
    const val INDEX = "/index.html?v=0.1&"
    const val ALIAS_TYPE: String = "Doctor"


    /**
     * Both var and array are mutable, so any change affects every caller.
     */
    var cameraPermission: Array<String> = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    /**
     * The backend's base URL; a run on another machine points it at its own backend.
     */
    var BASE_URL: String = "https://app.example"
    const val TEST_URL: String = "http://app.clinic.example"//测试地址
}
