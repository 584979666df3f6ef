/*
 * Builds request bodies and headers for the NetworkApi endpoints and returns their Retrofit
 * results unchanged. Login and code requests are sent as JSON. User-info and upload requests carry
 * the staff token in a "Staff-Token" header. Uploads turn file paths into multipart parts named
 * "file". The upload methods read the token from the stored "user" preference themselves, while
 * getUserInfo takes the token from its caller.
 */
package com.zalvobex.ym.doctorapp.repository

import com.renvovik.android.utils.SPUtils
import com.renvovik.android.widget.jsonParseObject
import com.renvovik.network.AXINetworkApi
import com.renvovik.products.base.App
import com.google.gson.JsonObject
import com.zalvobex.ym.doctorapp.entity.GetToken
import com.zalvobex.ym.doctorapp.entity.GetValidateVCode
import com.zalvobex.ym.doctorapp.entity.LoginBean
import com.zalvobex.ym.doctorapp.entity.UploadResult
import com.zalvobex.ym.doctorapp.entity.User
import com.zalvobex.ym.doctorapp.network.NetworkApi
import com.zalvobex.ym.doctorapp.utils.Cons
import io.reactivex.Observable
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class Repository : AXINetworkApi() {
    /**
     * The service is created once for each Repository instance, against Cons.BASE_URL.
     */
    private var api: NetworkApi = createApi(NetworkApi::class.java, Cons.BASE_URL)

    /**
     * The three arguments become JSON properties, so login("138…", "42", "1234") posts
     * {"mobile":…,"send_id":"42","check_num":"1234"}.
     */
    fun login(mobile: String, sendId: String, checkNum: String): Observable<GetToken> {
        val params = JsonObject()
        params.addProperty("mobile", mobile)
        params.addProperty("send_id", sendId)
        params.addProperty("check_num", checkNum)
        return api.login(params.toRequestJsonBody())
    }

    fun sendRegisterValidateCode(phone: String): Observable<GetValidateVCode> {
        val params = JsonObject()
        params.addProperty("mobile", phone)
        return api.sendValidateCode(params.toRequestJsonBody())
    }

    /**
     * Unlike upload, this does not read the token from preferences; the caller supplies it.
     */
    fun getUserInfo(token: String): Observable<User> {
        val map = HashMap<String, String>()
        map.put("Staff-Token", token)
        return api.getUserInfo(map)
    }

    fun upload(paths: List<String>): Observable<List<UploadResult>> {
        val parts = ArrayList<MultipartBody.Part>()
        // Each path yields one part, so three paths produce three parts sharing the form name
        // "file", each with its own file name.
        for (path in paths) {
            val file = File(path)
            // OkHttp reads the file only when the body is written, so a missing path fails during
            // the request rather than here.
            val fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            val filePart = MultipartBody.Part.createFormData("file", file.name, fileBody)
            parts.add(filePart)
        }
        // With no "user" preference, or a value that parses to null, the header is still sent,
        // holding an empty string.
        val token = if (SPUtils.contains(App.CONTEXT, "user")) {
            SPUtils.getString(App.CONTEXT!!, "user", "").jsonParseObject(LoginBean::class.java)?.token ?: ""
        } else ""
        val map = HashMap<String, String>()
        map.put("Staff-Token", token)
        return api.upload(map, parts)
    }

    /**
     * Single-file version of the batch upload, posting to the non-batch endpoint with the same
     * header rules.
     */
    fun upload(path: String): Observable<UploadResult> {
        val file = File(path)
        val fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val filePart = MultipartBody.Part.createFormData("file", file.name, fileBody)
        val token = if (SPUtils.contains(App.CONTEXT, "user")) {
            SPUtils.getString(App.CONTEXT!!, "user", "").jsonParseObject(LoginBean::class.java)?.token ?: ""
        } else ""
        val map = HashMap<String, String>()
        map.put("Staff-Token", token)
        return api.upload(map, filePart)
    }

    fun createRequestTextBody(value: String): RequestBody {
        return RequestBody.create(MediaType.parse("text/plain"), value)
    }

    fun createRequestJsonBody(value: String): RequestBody {
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), value)
    }

    /**
     * Declared as a member extension, so it can be called only where a Repository is in scope as a
     * receiver. The body is the JsonObject's toString output.
     */
    fun JsonObject.toRequestJsonBody(): RequestBody {
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), this.toString())
    }

    /**
     * Returns the nullable Observable that NetworkApi.downloadImg declares.
     */
    fun downloadImg(url: String) = api.downloadImg(url)

    /**
     * Returns a Retrofit Call rather than an Observable, so the caller chooses whether to run it
     * with execute or enqueue.
     */
    fun refreshToken(token: String,
                     account: String,
                     hisId: String,
                     platformId: String,
                     platformSource: String) = api.refreshToken(token, account, hisId, platformId, platformSource)
}
