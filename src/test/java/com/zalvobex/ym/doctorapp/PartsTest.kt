/*
 * Tests the app's smaller pieces one at a time under Robolectric. The repository runs against the
 * shared backend, while the request interceptor runs in a local OkHttp chain that never reaches
 * the network. Further tests check view model validation and countdown against their observable
 * fields, and the custom views and the login screen by their drawables, toasts and finishing
 * state. Tests that need a stored token get it from logIn first.
 */
package com.zalvobex.ym.doctorapp

import android.os.Environment
import android.view.ViewGroup.LayoutParams
import android.widget.TextView
import com.renvovik.android.widget.EditTextView
import com.renvovik.android.widget.singlePick
import com.renvovik.widget.WeChatPresenter
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.ImageItem
import com.zalvobex.ym.doctorapp.network.ParameterInterceptor
import com.zalvobex.ym.doctorapp.repository.Repository
import com.zalvobex.ym.doctorapp.ui.viewmodel.BaseSettingPasswordViewModel
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PartsTest {

    @Test
    fun refreshToken() {
        val u = logIn()
        val repo = Repository()
        // refreshToken returns a call that is run synchronously here, and errcode "0" in the body
        // marks success.
        val ok = repo.refreshToken(u.token, u.user.mobile!!, "11113", "11113", "10").execute().body()!!
        assertEquals("0", ok.errcode)
        assertNotEquals(u.token, ok.data.token)
        // The new token must not appear in any message logged under the test tag.
        assertFalse(ShadowLog.getLogsForTag("test").any { ok.data.token in it.msg })
        // An unknown token fails at the HTTP level with 401, so only the status code is checked.
        assertEquals(401, repo.refreshToken("nope", "x", "11113", "11113", "10").execute().code())
    }

    /** Sends through the interceptor and returns the request the next interceptor gets. */
    private fun send(request: Request): Request {
        var seen: Request? = null
        // The second interceptor ends the chain: it keeps the request ParameterInterceptor passed
        // on and answers an empty 200 itself, so nothing reaches the network.
        OkHttpClient.Builder().addInterceptor(ParameterInterceptor()).addInterceptor { c ->
            seen = c.request()
            Response.Builder().request(c.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(null, "")).build()
        }.build().newCall(request).execute()
        // Set during execute, because for a synchronous call the interceptors run on the calling
        // thread.
        return seen!!
    }

    /**
     * Posts the form a=1 to the given path and splits the sent body into fields; for example
     * a=1&hisId=11113 becomes [a=1, hisId=11113].
     */
    private fun fields(path: String) = Buffer().also {
        send(Request.Builder().url("http://h/api/$path").post(FormBody.Builder().add("a", "1").build()).build())
            .body()!!.writeTo(it)
    }.readUtf8().split("&")

    @Test
    fun interceptor() {
        val token = logIn().token
        val fixed = setOf("hisId=11113", "platformId=11113", "platformSource=10")
        val f = fields("x")
        // The original field stays first, while the added ones may come in any order, hence the
        // set comparison.
        assertEquals("a=1", f[0])
        // Ordinary paths also get the stored token added, but the login path gets only the fixed
        // fields.
        assertEquals(fixed + "login_access_token=$token", f.drop(1).toSet())
        assertEquals(fixed, fields("login").drop(1).toSet())
        val upload = Request.Builder().url("http://h/api/upload").post(MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", "a.jpg", RequestBody.create(MediaType.parse("image/jpeg"), "x")).build()).build()
        // Multipart uploads and GET requests pass through as the very same object, untouched.
        assertSame(upload, send(upload))
        val get = Request.Builder().url("http://h/api/x").build()
        assertSame(get, send(get))
    }

    @Test
    fun passwordAndCode() {
        val vm = BaseSettingPasswordViewModel()
        fun error(p: String?, re: String?): String? = vm.run {
            // The error is cleared first so a message left from the previous case cannot pass as
            // this case's result.
            password.set(p); rePassword.set(re); settingPasswordError.value = null
            validatePassword(); settingPasswordError.value
        }
        assertEquals("密码不能为空", error(null, null))
        // abc12345 fails the format check while abc123!@ passes below; the difference between them
        // is the special characters.
        assertEquals("密码8-18位含字母、数字和特殊字符", error("abc12345", null))
        assertEquals("确认密码不能为空", error("abc123!@", ""))
        assertEquals("两次密码不一致", error("abc123!@", "abc123!#"))
        // Matching passwords leave no error and set the success flag.
        assertNull(error("abc123!@", "abc123!@"))
        assertEquals(true, vm.settingPasswordSuccess.value)
        vm.validateVCode()
        assertEquals("验证码不能为空", vm.codeError.value)
        // A four-digit code passes and sets the success flag.
        vm.vcode.set("1234"); vm.validateVCode()
        assertEquals(true, vm.validateCodeSuccess.value)
    }

    @Test
    fun countdown() {
        val vm = BaseSettingPasswordViewModel()
        // leftTime is private; setting it to 1 through reflection cuts the countdown to one
        // second, which keeps the waits below short.
        BaseSettingPasswordViewModel::class.java.getDeclaredField("leftTime").apply { isAccessible = true }.set(vm, 1L)
        vm.sendSuccess()
        // The button shows 1s and then 0s while staying disabled, then shows the resend text and
        // is enabled again; each wait allows one tick plus a margin.
        waitFor(500) { vm.btnMessage.get() == "1s" }
        assertEquals(false, vm.enabledSend.get())
        waitFor(1500) { vm.btnMessage.get() == "0s" }
        assertEquals(false, vm.enabledSend.get())
        waitFor(1500) { vm.btnMessage.get() == "重新发送" }
        assertEquals(true, vm.enabledSend.get())
    }

    @Test
    fun editTextView() {
        val a = loginScreen()
        val et = EditTextView(a)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        a.addContentView(et, LayoutParams(-1, -2))
        et.setLeftRight(R.drawable.shape_edit_bg, R.drawable.ic_arrow_back_24dp, R.drawable.ic_toolbar_close_24dp)
        // Index 0 of compoundDrawables is the left drawable and index 2 the right one, and
        // createdFromResId tells which background resource is in use.
        fun check(icon: Int, drawable: Any?, bg: Int) {
            assertSame(drawable, et.compoundDrawables[icon])
            assertEquals(bg, shadowOf(et.background).createdFromResId)
        }
        et.setValidate(true); check(2, et.rightIcon, R.drawable.shape_edit_bg)
        et.setValidate(false); check(2, et.rightIconError, R.drawable.shape_edit_error)
        // null shows the left icon on the normal background; true and false show the right icon or
        // its error form.
        et.setValidate(null); check(0, et.leftIcon, R.drawable.shape_edit_bg)
        et.setText("138 0013-8000")
        et.setValidate(null)
        // With ok set to false, gaining focus switches the view to the error state.
        et.ok = false
        assertTrue(et.requestFocus())
        check(2, et.rightIconError, R.drawable.shape_edit_error)
        // Spaces and dashes are stripped: 138 0013-8000 becomes 13800138000.
        assertEquals("13800138000", et.getPhoneText())
    }

    @Test
    fun singlePickLeavesOutGif() {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        // One gif and two jpgs are written, and the picker hands back only b.jpg, skipping the
        // gif.
        listOf("a.gif", "b.jpg", "c.jpg").forEach { File(dir, it).writeText("x") }
        var items: List<ImageItem>? = null
        ImagePicker.withMulti(WeChatPresenter()).singlePick(loginScreen()) { items = it }
        assertEquals(listOf(File(dir, "b.jpg").path), items!!.map { it.path })
    }

    @Test
    fun backTwiceExitsAndSnackBar() {
        val a = loginScreen()
        // The first back only shows a toast, and the second one finishes the activity.
        a.onBackPressed()
        assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        a.onBackPressed()
        assertTrue(a.isFinishing)
        // The anchor is set to wrap content so the check below can show the snackbar leaves its
        // width alone.
        val anchor = a.findViewById<TextView>(R.id.btn_get_vcode).apply { layoutParams.width = LayoutParams.WRAP_CONTENT }
        a.showSnackBar(anchor, "出错了")
        // The snackbar is shown as a toast with a custom view, so its message is read from that
        // view.
        val snack = ShadowToast.getLatestToast().view!!
        assertEquals("出错了", snack.findViewById<TextView>(R.id.tv_message).text.toString())
        assertEquals(LayoutParams.WRAP_CONTENT, anchor.layoutParams.width)
        // The snackbar's own view spans the full width.
        assertEquals(LayoutParams.MATCH_PARENT, snack.layoutParams.width)
    }
}
