/*
 * Declares the Retrofit endpoints for the doctor app's staff login, user info, file upload, image
 * download and token refresh calls. Most calls return RxJava Observables, so nothing is sent until
 * the caller subscribes, while refreshToken returns a plain Call. Repository is the only shown
 * caller: it builds the bodies, header maps and multipart parts. POST requests then pass through
 * ParameterInterceptor, which may rebuild their bodies before sending.
 */
package com.zalvobex.ym.doctorapp.network

import com.renvovik.entity.BaseResponse
import com.zalvobex.ym.doctorapp.entity.GetToken
import com.zalvobex.ym.doctorapp.entity.GetValidateVCode
import com.zalvobex.ym.doctorapp.entity.RefreshToken
import com.zalvobex.ym.doctorapp.entity.UploadResult
import com.zalvobex.ym.doctorapp.entity.User
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Streaming
import retrofit2.http.Url

interface NetworkApi {
    /**
     * The fixed JSON content type matches the JsonObject body that
     * Repository.sendRegisterValidateCode serializes with toRequestJsonBody.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/medicalcare/staff/send-message")
    fun sendValidateCode(@Body data: RequestBody): Observable<GetValidateVCode>

    /**
     * The body holds the mobile, send_id and check_num fields set in Repository.login.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/medicalcare/staff/validate-message")
    fun login(@Body data: RequestBody): Observable<GetToken>

    /**
     * The staff token travels as a request header, which Repository fills under the "Staff-Token"
     * key.
     */
    @GET("api/medicalcare/staff/token/info")
    fun getUserInfo(@HeaderMap headers: Map<String, String>): Observable<User>

    /**
     * The path ends with "upload", so ParameterInterceptor forwards this multipart request
     * unchanged instead of rebuilding it as a form.
     */
    @Multipart
    @POST("api/medicalcare/common/file/upload")
    fun upload(@HeaderMap headers: Map<String, String>,
               @Part file: MultipartBody.Part): Observable<UploadResult>

    /**
     * Each part in the list is sent in one multipart request, and the server's reply is parsed as
     * one UploadResult per file.
     */
    @Multipart
    @POST("api/medicalcare/common/file/batch/upload")
    fun upload(@HeaderMap headers: Map<String, String>,
               @Part file: List<MultipartBody.Part>): Observable<List<UploadResult>>

    @Streaming
    @GET
    fun downloadImg(@Url imgUrl: String?): Observable<ResponseBody>?

    @FormUrlEncoded
    @POST("api/medicalcare/staff/token/info")
    fun refreshToken(@Field("token") token: String,
                     @Field("account") account: String,
                     @Field("hisId") hisId: String,
                     @Field("platformId") platformId: String,
                     @Field("platformSource") platformSource: String): Call<BaseResponse<RefreshToken>>
}
