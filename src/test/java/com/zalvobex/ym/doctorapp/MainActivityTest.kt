/*
 * Drives MainActivity under Robolectric by playing the web page's side of its JavaScript bridge.
 * Each test calls a YM. method with a JSON argument and a callback name, then reads the reply from
 * the last script the activity evaluated in its web view. Permission prompts are answered by
 * granting in the shadow application and calling onRequestPermissionsResult directly, so a bridge
 * call that needs a permission waits until allow or a denial is delivered. Requests go to the
 * shared backend, which open and logIn start first. Tests that need a stored user call logIn
 * before open, because the loaded page URL carries the stored token.
 */
package com.zalvobex.ym.doctorapp

import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Environment
import android.telephony.TelephonyManager
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.renvovik.android.utils.SPUtils
import com.renvovik.android.zxing.CustomCaptureActivity
import com.renvovik.products.base.App
import com.renvovik.products.base.BaseViewModel
import com.renvovik.utils.FileUtils
import com.umeng.message.PushAgent
import com.zalvobex.ym.doctorapp.repository.Repository
import com.zalvobex.ym.doctorapp.ui.activity.LoginActivity
import com.zalvobex.ym.doctorapp.ui.activity.MainActivity
import com.zalvobex.ym.doctorapp.utils.Cons
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import wendu.dsbridge.DWebView
import java.io.File
import java.net.URL
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * A getter, so every use fetches the application of the current test's sandbox.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * Both are looked up again on each use, so they follow the controller set by the latest open.
     */
    private val main get() = controller.get()
    private val web get() = main.findViewById<DWebView>(R.id.web_view)
    /**
     * Counter behind the callback names, giving cb1, cb2 and so on within one test instance.
     */
    private var calls = 0

    private fun open(intent: Intent = Intent()) {
        // Reading the lazy backend starts it and sets Cons.BASE_URL before the activity's setup
        // can issue any request.
        backend
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /**
     * Grants only in the shadow application and delivers no result to the activity, so it suits
     * permissions held before a call is made.
     */
    private fun grant(vararg perms: String) = shadowOf(app).grantPermissions(*perms)

    /** The page calls YM.[method]; returns the callback name its answer will come to. */
    private fun send(method: String, data: String = "null"): String {
        // _dscbstub names the callback the bridge answers through, so the reply arrives as a
        // script of the form cbN(...).
        val cb = "cb${++calls}"
        web.bridge.call("YM.$method", """{"data": $data, "_dscbstub": "$cb"}""")
        return cb
    }

    /** Waits for the page's answer to [cb] and returns its JSON. */
    private fun answer(cb: String): String {
        // Only the last evaluated script is kept, so this waits until that script is the reply for
        // this callback; any later script would hide it.
        waitFor { shadowOf(web).lastEvaluatedJavascript?.startsWith("$cb(") == true }
        val js = shadowOf(web).lastEvaluatedJavascript
        // The text between "cb3(" and the final ")" is wrapped in brackets and parsed as an array,
        // so cb3({"code":0}) yields the text {"code":0}, while a quoted string argument comes back
        // without its quotes.
        return JSONArray("[" + js.substring(cb.length + 1, js.length - 1) + "]").getString(0)
    }

    /**
     * Only for calls that answer without a permission prompt; the others need send, then allow,
     * then answer.
     */
    private fun call(method: String, data: String = "null") = answer(send(method, data))

    /** The user allows what the app asked for. */
    private fun allow() = shadowOf(main).lastRequestedPermission.run {
        // Granting in the shadow makes later permission checks pass, and the result then reports
        // every requested permission as granted under the same request code.
        grant(*requestedPermissions)
        main.onRequestPermissionsResult(requestCode, requestedPermissions, IntArray(requestedPermissions.size) { PERMISSION_GRANTED })
    }

    /**
     * Shape of a failed reply in these tests: code -1 plus the message.
     */
    private fun error(msg: String) = """{"code":-1,"errMsg":"$msg"}"""

    private fun result(answer: String) = JSONObject(answer).getJSONArray("result")

    /** The texts served at the urls of the upload results in the answer. */
    private fun uploaded(answer: String) = result(answer).let { r -> List(r.length()) { URL(r.getJSONObject(it).getString("file_web_url")).readText() } }

    /**
     * Throws unless exactly one mp3 is in the app path, so an old recording must be deleted before
     * another is made and checked.
     */
    private fun mp3() = File(FileUtils.getAppPath()).listFiles()!!.single { it.extension == "mp3" }

    private fun album(count: Int) = call("YMChooseImage", """{"count":$count,"sizeType":"compressed","sourceType":"album"}""")

    /**
     * Each file's content is its own name, so uploaded returns the names of the files that were
     * sent.
     */
    private fun pictures(vararg names: String) = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        .apply { mkdirs() }.let { dir -> names.forEach { File(dir, it).writeText(it) } }

    @Test
    fun mainPageLoadsWithTokenAndHandlesLinksAndBack() {
        // The page URL must carry this token, so the user is stored before the activity starts.
        val token = logIn().token
        open()
        val page = shadowOf(web).lastLoadedUrl
        assertTrue(page, page.startsWith("https://app.doctor-site.example/index.html?v=0.1&token=$token&time="))
        assertNull(main.findViewById<Toolbar>(R.id.toolbar).navigationIcon)
        val link = "http://app.doctor-site.example/b.html"
        // A link on the app host loads in the same web view with the host as Referer, and the
        // client reports the URL as handled.
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(web, link))
        assertEquals(link, shadowOf(web).lastLoadedUrl)
        assertEquals(mapOf("Referer" to "http://app.doctor-site.example"), shadowOf(web).lastAdditionalHttpHeaders)
        // The shadow web view keeps no history of its own loads, so both pages are pushed by hand;
        // back then returns to the main page instead of closing the activity.
        shadowOf(web).pushEntryToHistory(page)
        shadowOf(web).pushEntryToHistory(link)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(page, web.url)
        // Another scheme and another host both go to the system as ACTION_VIEW, and the check
        // after the loop shows the web view still holds the app link.
        for (url in listOf("weixin://wap/pay?prepayid=1", "http://other.example/x")) {
            assertTrue(web.webViewClient.shouldOverrideUrlLoading(web, url))
            val view = shadowOf(main).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, view.action)
            assertEquals(url, view.dataString)
        }
        assertEquals(link, shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun intentUrlGetsParametersOnlyOnAppHost() {
        val token = logIn().token
        // On the app host the {uriValue} placeholder is replaced by the token and time parameters.
        open(Intent().putExtra("url", "http://app.doctor-site.example/room.html?{uriValue}"))
        val url = shadowOf(web).lastLoadedUrl
        assertTrue(url, url.startsWith("http://app.doctor-site.example/room.html?token=$token&time="))
        // newIntent loads the new URL as well, but off the app host the placeholder is dropped,
        // leaving only the question mark.
        controller.newIntent(Intent().putExtra("url", "http://other.example/room.html?{uriValue}"))
        assertEquals("http://other.example/room.html?", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun deviceInfoOnceReadPhoneStateIsGranted() {
        open()
        // The call is made before the permission is held, so its reply comes only once allow
        // delivers the grant.
        val cb = send("YMGetDeviceInfo")
        allow()
        val info = JSONObject(answer(cb)).getJSONObject("result")
        assertEquals("android", info.getString("platform"))
        // Parsing the ID and printing it back gives the same text, so it is a UUID in canonical
        // form.
        assertEquals(info.getString("deviceID"), UUID.fromString(info.getString("deviceID")).toString())
        // With phone state access withdrawn the same ID still comes back, so the ID is not read
        // from the phone again on each call.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setReadPhoneStatePermission(false)
        assertEquals(info.getString("deviceID"), JSONObject(call("YMGetDeviceInfo")).getJSONObject("result").getString("deviceID"))
    }

    @Test
    fun navigateToLoginLogsOut() {
        val user = logIn()
        (app as App).registerPush(user.user.id!!)
        open()
        // The reply carries an empty result; the alias, the stored user and this activity are then
        // dropped and the login screen is started.
        assertEquals("""{"code":0,"result":""}""", call("YMNavigateToLogin"))
        assertNull(PushAgent.getInstance(app).aliases[Cons.ALIAS_TYPE])
        assertFalse(SPUtils.contains(app, "user"))
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
    }

    @Test
    fun saveImageStoresTheDownloadedBytes() {
        logIn()
        open()
        // Granted up front, so the call runs at once without a prompt.
        grant(WRITE_EXTERNAL_STORAGE)
        // 3000 bytes cycling through every byte value, uploaded so the download has a real URL to
        // fetch.
        val image = File(app.cacheDir, "p.png").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        val url = Repository().upload(image.path).blockingFirst().fileWebUrl
        assertEquals("""{"code":0}""", call("YMSaveImage", """{"url":"$url"}"""))
        // The completion toast ends with the saved file's path after a fixed prefix.
        val path = ShadowToast.getTextOfLatestToast().removePrefix("下载完成")
        assertArrayEquals(image.readBytes(), File(path).readBytes())
    }

    @Test
    fun cameraPhotoIsUploaded() {
        logIn()
        open()
        grant(*Cons.cameraPermission)
        val answer = call("YMChooseImage", """{"count":1,"sizeType":"original","sourceType":"camera"}""")
        val upload = result(answer).getJSONObject(0)
        assertEquals(1, result(answer).length())
        // The single upload's file_name names the photo kept in the activity's external pictures
        // directory, and the served bytes must match that file.
        val photo = File(main.getExternalFilesDir(Environment.DIRECTORY_PICTURES), upload.getString("file_name"))
        assertArrayEquals(photo.readBytes(), URL(upload.getString("file_web_url")).readBytes())
    }

    @Test
    fun albumUploadsUpToCountImagesWithoutGifs() {
        logIn()
        open()
        grant(*Cons.cameraPermission)
        // With no pictures on the device the call fails instead of answering with an empty list.
        assertEquals(error("没有找到图片"), album(9))
        pictures("a.jpg", "b.png", "c.gif")
        // The gif is left out, and count then caps how many of the remaining pictures are
        // uploaded.
        assertEquals(listOf("a.jpg", "b.png"), uploaded(album(9)))
        assertEquals(listOf("a.jpg"), uploaded(album(1)))
    }

    @Test
    fun scanResultReachesThePage() {
        open()
        grant(*Cons.cameraPermission)
        val cb = send("YMScanQRCode")
        // The scanner is started for a result, and receiveResult plays back the SCAN_RESULT extra
        // that the activity passes on to the page.
        val scan = shadowOf(main).nextStartedActivityForResult
        assertEquals(CustomCaptureActivity::class.java.name, scan.intent.component!!.className)
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "qr-text"))
        assertEquals("""{"code":0,"result":"qr-text"}""", answer(cb))
    }

    @Test
    fun captureActivityOpens() {
        grant(*Cons.cameraPermission)
        // With camera permission already held, the capture screen is still open after setup.
        assertFalse(Robolectric.buildActivity(CustomCaptureActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun recordingIsUploadedOnStop() {
        logIn()
        open()
        grant(WRITE_EXTERNAL_STORAGE, RECORD_AUDIO)
        // Stopping before any start fails with a message.
        assertEquals(error("还没开始录音"), call("YMStopRecord"))
        assertEquals("""{"code":0}""", call("YMStartRecord"))
        // The mp3 file exists as soon as recording starts; stopping uploads it, and the reply's
        // URL serves the same bytes.
        val mp3 = mp3()
        val url = JSONObject(call("YMStopRecord")).run { assertEquals(0, getInt("code")); getString("result") }
        assertTrue(mp3.length() > 0)
        assertArrayEquals(mp3.readBytes(), URL(url).readBytes())
        // Removed so that mp3 finds only the file made by the button-driven recording.
        mp3.delete()
        main.findViewById<View>(R.id.start).performClick()
        // The start button creates an empty file, and the end button fills it.
        assertEquals(0, mp3().length())
        main.findViewById<View>(R.id.end).performClick()
        assertTrue(mp3().length() > 0)
        // Waits until the activity has cleared filePath after stopping.
        waitFor { main.filePath == null }
    }

    @Test
    fun pausingStopsAndUploadsTheRecording() {
        logIn()
        open()
        grant(WRITE_EXTERNAL_STORAGE, RECORD_AUDIO)
        call("YMStartRecord")
        // Pausing the activity ends the running recording, so the file holds data without any stop
        // call.
        controller.pause()
        assertTrue(mp3().length() > 0)
        waitFor { main.filePath == null }
    }

    @Test
    fun updateTokeReplacesStoredToken() {
        open()
        // With no stored user the call still succeeds but stores nothing.
        assertEquals("""{"code":0}""", call("YMUpdateToke", """{"accessToken":"t2"}"""))
        assertFalse(SPUtils.contains(app, "user"))
        val id = logIn().user.id
        assertEquals("""{"code":0}""", call("YMUpdateToke", """{"accessToken":"t3"}"""))
        // Only the token changes; the stored user keeps its ID.
        BaseViewModel().getUser().run { assertEquals("t3", token); assertEquals(id, user.id) }
    }

    @Test
    fun copyPutsValueOnClipboard() {
        open()
        assertEquals("""{"code":0}""", call("YMCopy", """{"value":"abc"}"""))
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("abc", clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun wxShareSendsLinkToWeChat() {
        open()
        // Every share permission is granted up front, so no prompt appears.
        grant(*main.sharePermission)
        assertEquals("""{"code":0}""", call("YMWxShare", """{"title":"T","desc":"D","link":"http://l.example/","thumbURL":"http://l.example/t.png"}"""))
        val share = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        // The share goes to one fixed package, with the title as subject and the description and
        // link joined by a newline as text.
        assertEquals("com.tencent.mm", share.`package`)
        assertEquals("T", share.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("D\nhttp://l.example/", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun backCallsToastTheirArgument() {
        open()
        // These calls show their argument as a toast; no reply is read.
        send("YMOnBack", "\"on back\"")
        assertEquals("on back", ShadowToast.getTextOfLatestToast())
        send("YMBackRecovery", "\"recovery\"")
        assertEquals("recovery", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deniedPermissionAnswersTheCallAndGrantedRunsTheTaskOnce() {
        open()
        // Each row pairs a method and its argument with the message expected when the last
        // permission it asks for is refused.
        for ((method, data, msg) in listOf(
            Triple("YMGetDeviceInfo", "null", "需要请求phone权限已禁止，请允许"), Triple("YMScanQRCode", "null", "camera权限已禁止，请允许"),
            Triple("YMChooseImage", """{"count":1,"sourceType":"camera"}""", "camera权限已禁止，请允许"),
            Triple("YMSaveImage", """{"url":"x"}""", "写入sd卡权限已禁止，请允许"), Triple("YMStartRecord", "null", "写入sd卡和录音权限已禁止，请允许"),
            Triple("YMStopRecord", "null", "写入sd卡和录音权限已禁止，请允许"), Triple("YMWxShare", "{}", "多个权限已禁止，请允许"))) {
            val cb = send(method, data)
            val request = shadowOf(main).lastRequestedPermission
            val perms = request.requestedPermissions
            grant(*perms.dropLast(1).toTypedArray()) // the user allows all but the last
            // A single denied permission in the result is enough to fail the call with that
            // method's message.
            main.onRequestPermissionsResult(request.requestCode, perms, IntArray(perms.size) { if (it < perms.size - 1) PERMISSION_GRANTED else PERMISSION_DENIED })
            assertEquals(method, error(msg), answer(cb))
            // The same request object is still the last one, so the activity did not ask again
            // after the denial.
            assertSame(method, request, shadowOf(main).lastRequestedPermission)
            // Withdrawn again so the next method starts without these permissions.
            shadowOf(app).denyPermissions(*perms)
        }
        send("YMScanQRCode")
        allow()
        // All started activities are drained until none is left; exactly one scanner shows the
        // earlier, refused scan did not run when the later grant came.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.toList()
        assertEquals(1, started.count { it.component?.className == CustomCaptureActivity::class.java.name })
    }

    @Test
    fun backendErrorsAnswerCodeAndMessage() {
        open()
        // There is no logIn here, so the backend answers 40101, and the activity turns that into
        // an error reply carrying the code and message.
        grant(*Cons.cameraPermission, RECORD_AUDIO)
        val expired = error("code:40101 error:登录已失效，请重新登录")
        assertEquals(expired, call("YMChooseImage", """{"count":1,"sourceType":"camera"}"""))
        pictures("a.jpg", "b.jpg")
        assertEquals(expired, album(2))
        call("YMStartRecord")
        assertEquals(expired, call("YMStopRecord"))
        // A file the backend does not have gives 40400 for the image save.
        assertEquals(error("code:40400 error:资源不存在"), call("YMSaveImage", """{"url":"${backend.url()}files/none.png"}"""))
    }
}
