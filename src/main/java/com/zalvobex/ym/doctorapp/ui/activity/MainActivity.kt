/*
 * Hosts the app's web page in a WebView and gives its JavaScript native features through bridge
 * methods registered under the name "YM": device info, WeChat sharing, image saving, taking or
 * picking photos, QR scanning, audio recording, clipboard copy, token refresh and logout. Each
 * bridge call stores its CompletionHandler and any options in fields, then runs a task method. The
 * task either does the work or asks EasyPermissions for what is missing under an RC_* code. A
 * grant re-runs the task annotated with that code, while a denial completes the stored handler
 * with an error. Work finished later in MainViewModel, such as downloads and uploads, answers
 * through the LiveData observers in createObserver, which complete and clear the waiting handlers.
 */
package com.zalvobex.ym.doctorapp.ui.activity

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.ParseException
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.KeyEvent
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import com.renvovik.android.utils.AndroidBug5497Workaround
import com.renvovik.android.utils.SPUtils
import com.renvovik.android.widget.hasCameraPermission
import com.renvovik.android.widget.jsonParseObject
import com.renvovik.android.widget.toJson
import com.renvovik.android.widget.toJsonElement
import com.renvovik.android.widget.toJsonObject
import com.renvovik.android.zxing.CustomCaptureActivity
import com.renvovik.network.initSetting
import com.renvovik.products.base.App
import com.renvovik.products.base.BaseActivity
import com.renvovik.utils.FileUtils
import com.renvovik.widget.WeChatPresenter
import com.czt.mp3recorder.MP3Recorder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.bugly.beta.Beta
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.zalvobex.ym.doctorapp.R
import com.zalvobex.ym.doctorapp.databinding.ActivityMainBinding
import com.zalvobex.ym.doctorapp.entity.JSResult
import com.zalvobex.ym.doctorapp.entity.LoginBean
import com.zalvobex.ym.doctorapp.ui.viewmodel.MainViewModel
import com.zalvobex.ym.doctorapp.utils.Cons
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.bean.PickerError
import com.ypx.imagepicker.data.OnImagePickCompleteListener2
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import kotlinx.android.synthetic.main.activity_main.*
import org.json.JSONException
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import wendu.dsbridge.CompletionHandler

class MainActivity : BaseActivity<MainViewModel, ActivityMainBinding>(),
    EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    override fun layoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Request code for the scanner activity, matched in onActivityResult. It is kept apart from
     * the RC_* permission codes, which start at 1000.
     */
    val REQUEST_CODE_SCAN = 1

    val permission: RxPermissions by lazy { RxPermissions(this) }
    /**
     * Recording needs both storage write and microphone access. Start and stop both check the
     * whole array, and a missing entry triggers a request for all of it.
     */
    val recordPermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO
    )
    /**
     * YMWxShareTask shares only when all four of these are held. If any one is missing, the whole
     * array is requested under RC_SHARE_PERM.
     */
    var sharePermission = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    /**
     * The bridge object "YM" and the WebViewClient are installed before any loadUrl, so the first
     * page can already call native methods and its link clicks are already routed. Without a url
     * extra, the default page gets the token query from getParameter appended after "v=0.1&". With
     * a url extra, processIntent decides what to load.
     */
    override fun initView(savedInstanceState: Bundle?) {
        web_view.initSetting(this)
        web_view.addJavascriptObject(this, "YM")
        binding.setDebug(false)
        web_view.webViewClient = webViewClient
        AndroidBug5497Workaround.assistActivity(this)
        if (!intent.hasExtra(EXTRA_KEY_URL)) {
            web_view.loadUrl("https://app.doctor-site.example/index.html?v=0.1&${getParameter()}")
        } else {
            processIntent(intent)
        }

        // These two views call the recording bridge methods directly with a null handler. Their
        // outcome shows up only through toasts and the upload, never as a JavaScript reply.
        start.setOnClickListener {
            YMStartRecord(null, null)
        }
        end.setOnClickListener {
            YMStopRecord(null, null)
        }
        Beta.checkUpgrade(false, false)
    }

    /**
     * A new intent that reaches the already running activity is loaded through the same path
     * initView uses for a url extra.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        processIntent(intent)
    }

    /**
     * Loads the url extra after filling its "{uriValue}" marker. An intent without the extra, or
     * with a null value, leaves the current page as it is.
     */
    private fun processIntent(intent: Intent?) {
        if (intent != null && intent.hasExtra(EXTRA_KEY_URL)) {
            val url = intent.getStringExtra(EXTRA_KEY_URL)
            url?.let {
                val host = Uri.parse(it).host
                // Only a page whose host equals APP_HOST (ignoring case) receives the token
                // string; any other host gets the marker replaced with nothing. Example: a
                // template on APP_HOST ending in "?{uriValue}" becomes "?token=abc&time=" plus the
                // current milliseconds, while the same template on another host ends in a bare
                // "?".
                val params = if (APP_HOST.equals(host, ignoreCase = true)) getParameter() else ""
                val roomUrl = it.replace("{uriValue}", params)
                web_view.loadUrl(roomUrl)
            }
        }
    }


    /**
     * Builds the query string from the "user" JSON kept in SPUtils, parsed as LoginBean. With no
     * stored user the token part is empty, giving "token=&time=" plus the current epoch
     * milliseconds. The time part differs on every call.
     */
    private fun getParameter(): String {
        var jsonString = SPUtils.getString(this, "user", "")
        var token = ""
        if (!jsonString.isNullOrEmpty()) {
           token = jsonString.jsonParseObject(LoginBean::class.java).token
        }
        return "token=${token}&time=${System.currentTimeMillis()}"

    }

    /**
     * Called when a request for permission is denied
     *
     * @param requestCode request code of the permission request
     * @param perms       permission list
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

        // Each RC_* code is paired with the handler its task stored. A denial therefore answers
        // that pending JavaScript call with a message and a toast instead of leaving it without a
        // reply.
        when (requestCode) {
            RC_DEVICE_PERM -> {
                showToast("phone权限已禁止，请允许")
                val jsResult: JSResult<String> = JSResult("需要请求phone权限已禁止，请允许")
                getDeviceInfoCompletionHandler?.complete(jsResult.toJson())
            }
            RC_SCAN_PERM -> {
                showToast("camera权限已禁止，请允许")
                val jsResult: JSResult<String> = JSResult("camera权限已禁止，请允许")
                scanQRCodeCompletionHandler?.complete(jsResult.toJson())
            }
            RC_PHOTO_PERM -> {
                showToast("camera权限已禁止，请允许")
                val jsResult: JSResult<String> = JSResult("camera权限已禁止，请允许")
                takePhotoCompletionHandler?.complete(jsResult.toJson())
            }
            RC_SAVE_PERM -> {
                showToast("写入sd卡权限已禁止，请允许")
                val jsResult: JSResult<String> = JSResult("写入sd卡权限已禁止，请允许")
                saveImageCompletionHandler?.complete(jsResult.toJson())
            }
            RC_ALBUM_PERM -> {
                showToast("读取sd卡权限已禁止，请允许")
                val jsResult: JSResult<String> = JSResult("读取sd卡权卡权限已禁止，请允许")
                albumCompletionHandler?.complete(jsResult.toJson())
            }
            RC_START_RECORD_PERM -> {
                showToast("写入sd卡和录音权限已禁止，请允许")
                val jsResult: JSResult<String> = JSResult("写入sd卡和录音权限已禁止，请允许")
                startRecorderCompletionHandler?.complete(jsResult.toJson())
            }
            RC_STOP_RECORD_PERM -> {
                showToast("写入sd卡和录音权限已禁止，请允许")
                val jsResult: JSResult<String> = JSResult("写入sd卡和录音权限已禁止，请允许")
                stopRecorderCompletionHandler?.complete(jsResult.toJson())
            }
            RC_SHARE_PERM -> {
                showToast("多个权限已禁止，请允许")
                val jsResult: JSResult<String> = JSResult("多个权限已禁止，请允许")
                wxCompletionHandler?.complete(jsResult.toJson())
            }

        }

    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // The waiting task is its @AfterPermissionGranted method, run once all its permissions are granted.
    }

    // 微信JS
    var wxCompletionHandler: CompletionHandler<String>? = null
    /**
     * Share options kept in a field so that YMWxShareTask can still read them when EasyPermissions
     * re-runs it after a grant.
     */
    var wxJsonObject:JsonObject? = null
    @JavascriptInterface
    fun YMWxShare(ops: Any, handler: CompletionHandler<String>?) {
        wxJsonObject = ops.toJsonObject()
        wxCompletionHandler = handler
        YMWxShareTask()
    }

    @AfterPermissionGranted(RC_SHARE_PERM)
    fun YMWxShareTask() {

        // Reads the keys title, desc, link and thumbURL from the stored options. The thumbnail is
        // passed to UMImage as a network image, and the share goes to SHARE_MEDIA.WEIXIN.
        if (hasSharePermission()) {
            wxJsonObject?.let {
                val title = it.get("title")?.asString
                val description = it.get("desc")?.asString
                val targetUrl = it.get("link")?.asString
                val imageUrl = it.get("thumbURL")?.asString


                val mShareAction = ShareAction(this)
                mShareAction.setPlatform(SHARE_MEDIA.WEIXIN)

                val web = UMWeb(targetUrl)
                web.title = title//标题
                web.thumb = UMImage(this, imageUrl) //网络图片
                web.description = description  //描述

                mShareAction.withMedia(web).share()

                // The JavaScript side is answered right after share() is called. Its reply means
                // the share was started, not how it ended.
                val jsResult: JSResult<String> = JSResult<String>()
                wxCompletionHandler?.complete(jsResult.toJson())
                wxCompletionHandler = null
            }
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.rationale),
                RC_SHARE_PERM,
                *sharePermission
            )
        }
    }

    protected lateinit var mShareListener: UMShareListener

    protected lateinit var mShareAction: ShareAction

    var share: JsonObject? = null


    /**
     * Each of these checks returns true only when every listed permission is currently held.
     */
    fun hasPhoneStatePermission(): Boolean {
        return EasyPermissions.hasPermissions(this, Manifest.permission.READ_PHONE_STATE)
    }

    fun hasWriteStoragePermission(): Boolean {
        return EasyPermissions.hasPermissions(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    fun hasRecordPermission(): Boolean {
        return EasyPermissions.hasPermissions(this, *recordPermissions)
    }

    fun hasSharePermission(): Boolean {
        return EasyPermissions.hasPermissions(this, *sharePermission)
    }

    /**
     * Pending reply for YMGetDeviceInfo. It is cleared once answered, or answered with an error in
     * onPermissionsDenied.
     */
    var getDeviceInfoCompletionHandler: CompletionHandler<String>? = null
    @JavascriptInterface
    fun YMGetDeviceInfo(code: Any?, handler: CompletionHandler<String>) {

        getDeviceInfoCompletionHandler = handler
        getDeviceInfoTask()
    }

    @AfterPermissionGranted(RC_DEVICE_PERM)
    fun getDeviceInfoTask() {
        if (hasPhoneStatePermission()) {
            // The reply data has the shape {"platform":"android","deviceID":<getUniqueID result>}.
            val jsonObject = JsonObject()
            try {
                jsonObject.addProperty("platform", "android")
                jsonObject.addProperty("deviceID", getUniqueID(this))
                val jsResult = JSResult(jsonObject)
                getDeviceInfoCompletionHandler?.complete(jsResult.toJson())
                getDeviceInfoCompletionHandler = null
            } catch (e: JSONException) {
                val jsResult: JSResult<String> = JSResult(e.message)
                getDeviceInfoCompletionHandler?.complete(jsResult.toJson())
                getDeviceInfoCompletionHandler = null
            }

        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.rationale),
                RC_DEVICE_PERM,
                Manifest.permission.READ_PHONE_STATE
            )
        }

    }

    /**
     * 返回登录页
     */
    @JavascriptInterface
    fun YMNavigateToLogin(code: Any?, handler: CompletionHandler<String>?) {
        // The JavaScript reply is sent first, while the page still exists. After that the App
        // alias for the stored user's id is deleted, the view model logs out, LoginActivity is
        // started, and this activity finishes.
        val jsResult = JSResult<String>(0, "")
        handler?.complete(jsResult.toJson())
        (application as App).deleteAlias(viewModel.getUser().user.id.toString())
        viewModel.logout()
        startActivity(LoginActivity::class.java)
        finish()
    }

    var saveImageCompletionHandler: CompletionHandler<String>? = null
    var imageJson: JsonObject? = null
    /**
     * 描述: 保存图片
     */
    @JavascriptInterface
    fun YMSaveImage(ops: Any, handler: CompletionHandler<String>) {
       // Options kept in a field so that saveImageTask can read them again after a permission
       // grant re-runs it.
       imageJson = ops.toJsonObject()
        saveImageCompletionHandler = handler
        saveImageTask()
    }

    @AfterPermissionGranted(RC_SAVE_PERM)
    fun saveImageTask() {
        if (hasWriteStoragePermission()) {
            imageJson?.let {
                // Only the "url" key is used. The download runs in the view model, and
                // saveImageCompletionHandler is answered later by the downImageState observer.
                val imageUrl: String? = it.get("url")?.asString
                imageUrl?.let {
                    showToast("开始下载图片")
                    viewModel.downImage(it)

                }
            }
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.rationale),
                RC_SAVE_PERM,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }


    var takePhotoCompletionHandler: CompletionHandler<String>? = null
    var albumCompletionHandler: CompletionHandler<String>? = null
    /**
     * Album options stored by YMChooseImage for takeAlbum. They live in fields so that a re-run
     * after a permission grant uses the same values.
     */
    var count: Int? = null
    var isShowOriginal: Boolean? = null

    /**
     * 描述: 拍照或从相册中选取照片
     */
    @JavascriptInterface
    fun YMChooseImage(ops: Any, handler: CompletionHandler<String>?) {
        // The local count holds the JSON "count" value and is copied into the field only on the
        // album path.
        val jsonObject = ops.toJsonObject()
        val count = jsonObject.get("count")?.asInt
        val sizeType = jsonObject.get("sizeType")?.asString

        // 是否是直接走相机
        when (jsonObject.get("sourceType")?.asString) {
            "camera" -> {
                takePhotoCompletionHandler = handler
                takePhoto()
            }
            else -> {
                albumCompletionHandler = handler
                this.count = count
                // Only sizeType "original" turns on original images. Any other value, or a missing
                // key, gives false. A sourceType other than "camera", including none, takes the
                // album path.
                isShowOriginal = "original" == sizeType
                takeAlbum()
            }
        }

    }

    /**
     * Takes a single photo and sends its paths to viewModel.processMore. The reply to
     * takePhotoCompletionHandler comes from the upload observers, not from this method.
     */
    @AfterPermissionGranted(RC_PHOTO_PERM)
    private fun takePhoto() {
        if (hasCameraPermission()) {

            // The photo file is named after the current epoch milliseconds, so two captures within
            // the same millisecond would share a name.
            val fileName = System.currentTimeMillis().toString()
            ImagePicker.takePhoto(
                this, fileName, true
            ) { items ->
                val images = ArrayList<String>()
                for (item in items) {
                    images.add(item.path)
                }

                viewModel.processMore(images)

            }
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.rationale),
                RC_PHOTO_PERM,
                *Cons.cameraPermission
            )
        }
    }

    @AfterPermissionGranted(RC_ALBUM_PERM)
    private fun takeAlbum() {
        if (hasCameraPermission()) {
            // count and isShowOriginal are read with !!, so takeAlbum must run only after
            // YMChooseImage has stored them. Picked images are limited to still images with GIF
            // filtered out, shown in four columns, with the in-grid camera shown.
            ImagePicker.withMulti(WeChatPresenter())//指定presenter
                .setMaxCount(count!!)
                .setColumnCount(4)//设置列数
                .setOriginal(isShowOriginal!!)//设置默认原图
                .mimeTypes(MimeType.ofImage())//设置选取类型
                .filterMimeTypes(MimeType.GIF)//设置需要过滤掉的类型
                .setPreviewVideo(false)//关闭预览视频功能
                .showCamera(true)//显示拍照
                .setPreview(false)//关闭预览功能
                .setVideoSinglePick(false)//视频不单独选择
                .pick(this, object : OnImagePickCompleteListener2 {
                    // A failed pick answers and clears only the album handler, passing the
                    // picker's message back.
                    override fun onPickFailed(error: PickerError) {
                        showToast(error.message)

                        val jsResult: JSResult<String> = JSResult(error.message)
                        albumCompletionHandler?.complete(jsResult.toJson())
                        albumCompletionHandler = null
                    }

                    // Picked paths go to the same processMore upload as camera photos. The
                    // observers then answer whichever of the two handlers is waiting.
                    override fun onImagePickComplete(items: ArrayList<ImageItem>) {
                        val images = ArrayList<String>()
                        for (item in items) {
                            images.add(item.path)
                        }
                        viewModel.processMore(images)

                    }
                })
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.rationale),
                RC_ALBUM_PERM,
                *Cons.cameraPermission
            )
        }
    }

    /**
     * 描述: 扫码
     */
    var scanQRCodeCompletionHandler: CompletionHandler<String>? = null

    /**
     * Stores the reply for the scanner. It is answered in onActivityResult, or with an error when
     * camera permission is denied.
     */
    @JavascriptInterface
    fun YMScanQRCode(code: Any?, handler: CompletionHandler<String>) {
        scanQRCodeCompletionHandler = handler
        getScanQRTask()
    }

    @AfterPermissionGranted(RC_SCAN_PERM)
    fun getScanQRTask() {
        if (hasCameraPermission()) {
            val intent = Intent(this, CustomCaptureActivity::class.java)
            // Passes the activity title and a continuous-scan flag of true to
            // CustomCaptureActivity. The result returns under REQUEST_CODE_SCAN.
            intent.putExtra("key_title", this.getTitle())
            intent.putExtra("key_continuous_scan", true)
            startActivityForResult(intent, REQUEST_CODE_SCAN)
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.rationale),
                RC_SCAN_PERM,
                *Cons.cameraPermission
            )
        }
    }

    /**
     * Shows the argument's text as a toast and sends no reply through the handler; YMBackRecovery
     * below does the same.
     */
    @JavascriptInterface
    fun YMOnBack(code: Any?, handler: CompletionHandler<String>?) {
        showToast(code.toString())
    }

    @JavascriptInterface
    fun YMBackRecovery(code: Any?, handler: CompletionHandler<String>?) {
        showToast(code.toString())
    }

    /**
     * 描述: 录音
     */
    var startRecorderCompletionHandler: CompletionHandler<String>? = null
    var stopRecorderCompletionHandler: CompletionHandler<String>? = null

    /**
     * Stores the start reply and runs startRecordTask. A null handler, as from the start view,
     * means no JavaScript reply.
     */
    @JavascriptInterface
    fun YMStartRecord(code: Any?, handler: CompletionHandler<String>?) {
        startRecorderCompletionHandler = handler
        startRecordTask()
    }

    @AfterPermissionGranted(RC_START_RECORD_PERM)
    fun startRecordTask() {
        if (hasRecordPermission()) {
            resolveRecord()
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.rationale),
                RC_START_RECORD_PERM,
                *recordPermissions
            )
        }
    }

    /**
     * 开始录音
     */
    private fun resolveRecord() {

        // Makes sure the app directory exists before creating the file. If mkdirs fails, the start
        // handler gets the error and no recorder is created.
        filePath = FileUtils.getAppPath()
        val file = File(filePath)

        if (!file.exists()) {
            if (!file.mkdirs()) {//创建目录
                showToast("创建文件失败")
                showStartRecorderError("创建文件失败")
                return
            }
        }
        //随机生成文件名称
        filePath = FileUtils.getAppPath() + "${UUID.randomUUID()}.mp3"

        // filePath now holds the full mp3 path, named with a random UUID. The stop path uploads
        // this file, and the error path deletes it.
        mRecorder = MP3Recorder(File(filePath))
        mRecorder?.let {
            // When the recorder posts its error message, the partial file is deleted and filePath
            // is cleared. A later stop then reports that recording never started.
            it.setErrorHandler(object : Handler() {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    // 22: 录音器报告无法录音
                    if (msg.what == 22) {
                        showToast("没有麦克风权限")
                        showStartRecorderError("没有麦克风权限")
                        resolveError()
                    }
                }
            })
        }

        // The start reply is sent only after start() returns. On IOException the file is removed,
        // the handler gets an error, and mIsRecord stays false.
        try {
            mRecorder?.start()
            val jsResult: JSResult<String> = JSResult<String>()
            startRecorderCompletionHandler?.complete(jsResult.toJson())
            startRecorderCompletionHandler = null

        } catch (e: IOException) {
            e.printStackTrace()
            showStartRecorderError("录音出现异常")
            resolveError()
            return
        }
        // Set only after a successful start. onPause relies on it to decide whether a recording
        // must be stopped and uploaded.
        mIsRecord = true

    }


    /**
     * Leaving the foreground while recording stops the recorder and uploads the file. The reply
     * goes to whatever stop handler is stored, which may be null.
     */
    override fun onPause() {
        super.onPause()
        if (mIsRecord) {
            resolveStopRecord()
        }
    }

    /**
     * Answers and clears the pending start reply with the given message. Calling it again does
     * nothing, because the handler is already null.
     */
    fun showStartRecorderError(error: String) {
        val jsResult: JSResult<String> = JSResult(error)
        startRecorderCompletionHandler?.complete(jsResult.toJson())
        startRecorderCompletionHandler = null
    }

    @JavascriptInterface
    fun YMStopRecord(code: Any?, handler: CompletionHandler<String>?) {
        stopRecorderCompletionHandler = handler
        stopRecordTask()
    }

    /**
     * Stopping asks for the same permissions as starting, under its own code, so a denial answers
     * the stop handler rather than the start one.
     */
    @AfterPermissionGranted(RC_STOP_RECORD_PERM)
    fun stopRecordTask() {
        if (hasRecordPermission()) {
            resolveStopRecord()
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.rationale),
                RC_STOP_RECORD_PERM,
                *recordPermissions
            )
        }
    }

    /**
     * Replaces the stored user's token with the "accessToken" option only when a "user" entry
     * exists in SPUtils. The reply is always the empty JSResult, even when nothing was saved.
     */
    @JavascriptInterface
    fun YMUpdateToke(code: Any?, handler: CompletionHandler<String>?) {
        val jsonObject = if (null != code) code.toJsonObject() else null
        if (SPUtils.contains(App.CONTEXT, "user")) {
            val user = viewModel.getUser()
            user.token = jsonObject!!.get("accessToken").asString;
            viewModel.saveUser(user);
        }

        handler?.complete(JSResult<String>().toJson());
    }

    /**
     * 描述: 拷贝信息
     */
    @JavascriptInterface
    fun YMCopy(code: Any?, handler: CompletionHandler<String>?) {
        // Any exception in the block, including a missing code or a missing "value" key, is
        // answered with that exception's message instead of success.
        val jsonObject = if (null != code) code.toJsonObject() else null
        try {
            // 获取剪贴板管理器
            val cmb: ClipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager;
            // 设置数据类型 剪贴板标签 内容对象
            cmb.setPrimaryClip(
                ClipData.newPlainText(
                    "Label",
                    jsonObject!!.get("value").asString
                )
            );

            handler?.complete(JSResult<String>().toJson())

        } catch (e: Exception) {
            handler?.complete(JSResult<String>(e.message).toJson())
        }
    }

    /**
     * Recorder of the current session. It is replaced on each start and read by stop, onPause and
     * resolveError.
     */
    var mRecorder: MP3Recorder? = null
    var mIsRecord = false

    fun showStopRecorderError(error: String) {
        val jsResult: JSResult<String> = JSResult(error)
        stopRecorderCompletionHandler?.complete(jsResult.toJson())
        stopRecorderCompletionHandler = null
    }

    /**
     * Shared by start, stop, error and the upload observer. A null or blank value means there is
     * nothing to upload.
     */
    var filePath: String? = null
    private fun resolveStopRecord() {
        mRecorder?.let {
            // Pause is turned off before stop() when the recorder is still recording. A recorder
            // that is not recording is left untouched.
            if (it.isRecording) {
                it.setPause(false)
                it.stop()
            }
        }
        // Example: a stop after resolveError has set filePath to "" replies "还没开始录音". A stop with
        // a real path starts the upload, and the reply comes from the recordUploadState observer.
        if (filePath.isNullOrBlank()) {
            val jsResult: JSResult<String> = JSResult<String>("还没开始录音")
            stopRecorderCompletionHandler?.complete(jsResult.toJson())
            stopRecorderCompletionHandler = null
        } else {
            viewModel.uploadRecord(filePath!!)
        }
        mIsRecord = false
    }

    /**
     * Removes the partial recording and blanks filePath, so the stop path will not upload it. The
     * recorder is then stopped if it is still running.
     */
    private fun resolveError() {
        FileUtils.deleteFile(filePath)
        filePath = ""
        if (mRecorder != null && mRecorder!!.isRecording) {
            mRecorder!!.stop()
        }
    }


    /**
     * Only a successful scan carrying data under REQUEST_CODE_SCAN answers the JavaScript side,
     * sending the text from the "SCAN_RESULT" extra with code 0.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 扫描二维码/条码回传
        if (resultCode == RESULT_OK && data != null && requestCode == REQUEST_CODE_SCAN) {
            val content: String? = data.getStringExtra("SCAN_RESULT")
            val jsResult: JSResult<String?> = JSResult(0, content)
            scanQRCodeCompletionHandler?.complete(jsResult.toJson())
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions needs the raw result forwarded here. Without it, neither the
        // @AfterPermissionGranted re-runs nor onPermissionsDenied would fire.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)

    }

    /**
     * Derives a UUID from the Android ID, the device ID and the SIM serial. The same inputs always
     * give the same string.
     */
    fun getUniqueID(context: Context): String? {
        val tm = context.getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        //获取终端唯一标识 (IMEI/MEID); recent Android versions refuse it and the SIM serial to apps
        val tmDevice: String = "" + try { tm.deviceId } catch (e: SecurityException) { null }
        //SIM 卡的序列号
        val tmSerial: String = "" + try { tm.simSerialNumber } catch (e: SecurityException) { null }
        //android本身分配的设备标识
        val androidId: String = "" + Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )

        // The Android ID hash fills the most significant 64 bits. The device ID hash is shifted
        // into the upper half of the least significant bits and OR-ed with the serial hash.
        val uniqueId: UUID = UUID(
            androidId.hashCode().toLong(),
            (tmDevice.hashCode().toLong() shl 32) or tmSerial.hashCode().toLong()
        )
        return uniqueId.toString()
    }

    /**
     * 处理返回按钮
     *
     * @param keyCode 键码
     * @param event   事件
     * @return true消耗该事件
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back first walks the WebView history. The default key handling runs only when there is
        // no page to return to, or for other keys.
        return if (keyCode == KeyEvent.KEYCODE_BACK && web_view.canGoBack()) {
            web_view.goBack()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * 创建观察者
     */
    override fun createObserver() {
        // Each observer answers the handler its request stored and then clears it, so a later
        // result cannot answer the same JavaScript call twice.
        viewModel.downImageState.observe(this, {
            parseState(it,{
                showToast("下载完成$it")
                saveImageCompletionHandler?.complete(JSResult<String?>().toJson())
                saveImageCompletionHandler = null
            },{
                val jsResult: JSResult<String?> = JSResult("code:" + it.errCode + " error:" + it.errorMsg)
                saveImageCompletionHandler?.complete(jsResult.toJson())
                saveImageCompletionHandler = null
            })
        })

        viewModel.imagesUploadState.observe(this,{
            parseState(it,{
                // Photo and album uploads share these observers. Both handlers are completed
                // because either one may be the call that is waiting.
                if (it == null) {
                    val jsResult: JSResult<String?> = JSResult("上传失败")
                    takePhotoCompletionHandler?.complete(jsResult.toJson())
                    takePhotoCompletionHandler = null
                    albumCompletionHandler?.complete(jsResult.toJson())
                    albumCompletionHandler = null
                } else {
                    val jsonArray = JsonArray()
                    // Each upload result becomes one element of the array. For example, two picked
                    // images give a two-element JsonArray in the reply.
                    for (uploadResult in it) {
                        jsonArray.add(uploadResult.toJsonElement())
                    }
                    val jsResult: JSResult<JsonArray> = JSResult(jsonArray)

                    takePhotoCompletionHandler?.complete(jsResult.toJson())
                    takePhotoCompletionHandler = null
                    albumCompletionHandler?.complete(jsResult.toJson())
                    albumCompletionHandler = null
                }
            },{
                val jsResult: JSResult<String?> = JSResult("code:" + it.errCode + " error:" + it.errorMsg)
                takePhotoCompletionHandler?.complete(jsResult.toJson())
                takePhotoCompletionHandler = null
                albumCompletionHandler?.complete(jsResult.toJson())
                albumCompletionHandler = null
            })
        })

        // Single-result variant: the one upload result is wrapped in a one-element array, so
        // JavaScript sees the same shape as for several images.
        viewModel.imageUploadState.observe(this,{
            parseState(it,{
                if (it != null) {
                    val jsonArray = JsonArray()
                    jsonArray.add(it.toJsonElement())
                    val jsResult: JSResult<JsonArray> = JSResult(jsonArray)
                    takePhotoCompletionHandler?.complete(jsResult.toJson())
                    takePhotoCompletionHandler = null
                    albumCompletionHandler?.complete(jsResult.toJson())
                    albumCompletionHandler = null
                } else {
                    val jsResult: JSResult<String?> = JSResult("上传失败")
                    takePhotoCompletionHandler?.complete(jsResult.toJson())
                    takePhotoCompletionHandler = null
                    albumCompletionHandler?.complete(jsResult.toJson())
                    albumCompletionHandler = null
                }
            },{
                val jsResult: JSResult<String?> =
                    JSResult("code:" + it.errCode + " error:" + it.errorMsg)
                takePhotoCompletionHandler?.complete(jsResult.toJson())
                takePhotoCompletionHandler = null
                albumCompletionHandler?.complete(jsResult.toJson())
                albumCompletionHandler = null
            })
        })

        viewModel.recordUploadState.observe(this,{
            parseState(it,{
                if (it != null) {
                    // On success the reply carries the uploaded file's fileWebUrl and filePath is
                    // cleared. On failure filePath is kept, so a later stop uploads the same file
                    // again.
                    val jsResult: JSResult<String?> = JSResult<String?>(0, it.fileWebUrl)
                    stopRecorderCompletionHandler?.complete(jsResult.toJson())
                    stopRecorderCompletionHandler = null
                    filePath = null
                } else {
                    val jsResult: JSResult<String?> = JSResult<String?>("上传失败")
                    stopRecorderCompletionHandler?.complete(jsResult.toJson())
                    stopRecorderCompletionHandler = null
                }
            },{
                val jsResult: JSResult<String?> = JSResult("code:" + it.errCode + " error:" + it.errorMsg)
                stopRecorderCompletionHandler?.complete(jsResult.toJson())
                stopRecorderCompletionHandler = null
            })
        })
    }

    /**
     * Returns the whole days from now until endTime, formatted the same way as df. On a
     * ParseException the counters stay at 0 and 0 is returned. The hour, minute and second values
     * are computed but not returned.
     */
    fun dateDiff(endTime: String?): Long {

        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:sss")

        val nowDate = df.format(Date(System.currentTimeMillis()))

        var day: Long = 0
        var hour: Long = 0
        var min: Long = 0
        var sec: Long = 0
        try {

            val daysLong = df.parse(endTime).time - df.parse(nowDate).time

            // Example: a difference of 90,000,000 ms gives day = 90,000,000 / 86,400,000 = 1. The
            // 3,600,000 ms left over give hour = 1, with min and sec both 0.
            day = daysLong / (24 * 60 * 60 * 1000)
            hour = (daysLong % (24 * 60 * 60 * 1000) / (60 * 60 * 1000))
            min = ((daysLong % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000) / (60 * 1000))
            sec = (((daysLong % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000) % (60 * 1000) / 1000))

        } catch (e: ParseException) {
            e.printStackTrace()
        } catch (e: java.text.ParseException) {
            e.printStackTrace()
        }

        return day

    }

    /**
     * 返回键回调
     */
    override fun onNavigationOnBackClick() {
        // The toolbar back only walks the WebView history and does nothing when there is none.
        if (web_view.canGoBack()) {
            web_view.goBack()
        }
    }
    override fun isShowBack(): Boolean  = false

    var webViewClient: WebViewClient = object : WebViewClient() {


        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            if (url == null) {
                throw NullPointerException()
            }

            // A weixin pay link, or any URL whose host is not APP_HOST (ignoring case), is handed
            // to the system with ACTION_VIEW. It is not loaded in this WebView.
            if (url.startsWith("weixin://wap/pay?") || !APP_HOST.equals(Uri.parse(url).host, ignoreCase = true)) {
                val intent = Intent()
                intent.setAction(Intent.ACTION_VIEW)
                intent.setData(Uri.parse(url))
                startActivity(intent)
                return true
            }
            // Pages on APP_HOST are loaded here with a Referer header added. Returning true tells
            // the WebView this method handled the load.
            val extraHeaders = HashMap<String, String>()
            extraHeaders["Referer"] = "http://app.doctor-site.example"
            view.loadUrl(url, extraHeaders)
            return true
        }
    }

    override fun onRationaleAccepted(requestCode: Int) {

    }

    override fun onRationaleDenied(requestCode: Int) {

    }
    companion object {
        const val EXTRA_KEY_URL = "url"
        private const val APP_HOST = "app.doctor-site.example"
        const val RC_DEVICE_PERM = 1000
        const val RC_SCAN_PERM = 1001
        const val RC_PHOTO_PERM = 1002
        const val RC_SAVE_PERM = 1003
        const val RC_ALBUM_PERM = 1004
        const val RC_START_RECORD_PERM = 1005
        const val RC_STOP_RECORD_PERM = 1006
        const val RC_SHARE_PERM = 1007
    }
}
