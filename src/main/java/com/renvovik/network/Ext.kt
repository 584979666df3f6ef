/*
 * Extension helpers: an Rx subscription wrapper that reports a busy flag and maps errors to
 * AppException, a focus-dependent EditText padding toggle, and a WebView settings setup. The
 * helpers do not call one another. In process, the doing callback brackets the work: it receives
 * true first, then false once the stream completes or fails.
 */
package com.renvovik.network

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.EditText
import com.renvovik.android.exception.AppException
import com.renvovik.android.exception.ExceptionHandler
import com.renvovik.android.schedulers.SchedulerProvider
import com.zalvobex.ym.doctorapp.R
import com.zalvobex.ym.doctorapp.network.ResponseTransformer
import io.reactivex.Observable
import io.reactivex.observers.DisposableObserver

/**
 * success runs once per emitted item, and errorCallBack defaults to doing nothing; doing(true)
 * fires before any subscription work starts.
 */
fun <T> Observable<T>.process(success: (T) -> Unit, errorCallBack: (AppException) -> Unit = {}, doing: (Boolean) -> Unit) {
    doing(true)
    try {
        // Result handling is composed before the scheduler transformer, so it sees each emission
        // before threading is applied.
        this.compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(object : DisposableObserver<T>() {
                    override fun onComplete() {
                        doing(false)
                    }

                    // doing(false) runs before the error is mapped, so the busy state clears even
                    // if the mapping or errorCallBack throws.
                    override fun onError(e: Throwable) {
                        doing(false)
                        val handlerException = ExceptionHandler.handlerException(e)
                        errorCallBack(handlerException)
                    }

                    override fun onNext(t: T) {
                        success(t)
                    }

                })
    } catch (e: Exception) {
        // Covers exceptions thrown synchronously while composing or subscribing, which never reach
        // onError; it mirrors the onError path.
        doing(false)
        val handlerException = ExceptionHandler.handlerException(e)
        errorCallBack(handlerException)
    }
}

/**
 * Focused: left padding 0. Unfocused: left padding dp_20. Bottom padding is dp_13 either way, and
 * top and right are always reset to 0.
 */
fun EditText.setFocusPadding( hasFocus: Boolean) {
    if(hasFocus){
        this.setPadding(0 , 0, 0, this.resources.getDimensionPixelOffset(R.dimen.dp_13))
    }else{
    this.setPadding(this.resources.getDimensionPixelOffset(R.dimen.dp_20) , 0, 0, this.resources.getDimensionPixelOffset(R.dimen.dp_13))
    }
}

/**
 * Suppresses warnings for the deprecated app-cache setters used below and for enabling JavaScript.
 */
@Suppress("DEPRECATION")
@SuppressLint("SetJavaScriptEnabled")
fun WebView.initSetting(activity:Activity){
    val mSettings = this.settings
    mSettings.javaScriptEnabled = true
    mSettings.databaseEnabled = true
    // getDir creates the directory if it is missing, inside app-private storage.
    mSettings.setDatabasePath(activity.getDir("cache" , Context.MODE_PRIVATE).path)
    mSettings.domStorageEnabled = true
    mSettings.cacheMode = WebSettings.LOAD_DEFAULT
    mSettings.useWideViewPort = true
    mSettings.loadWithOverviewMode = true
    mSettings.setSupportZoom(true)
    mSettings.builtInZoomControls = true
    mSettings.displayZoomControls = false // 是否在屏幕上显示放大缩小按钮


    /** 设置AppCache缓存路径 */
    mSettings.setAppCacheMaxSize(1024 * 1024 * 8)
    // The app cache goes in the activity's cache directory and is capped at 1024 * 1024 * 8 =
    // 8,388,608 bytes.
    val appCachePath = activity.cacheDir.absolutePath
    mSettings.setAppCachePath(appCachePath)

    /** 默认开启可以访问文件 */
    mSettings.setAllowFileAccess(true)

    // Enabled only after the path and size limit have been set.
    mSettings.setAppCacheEnabled(true)

    /** 支持http https */
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // mixedContentMode exists only from API 21, hence the version check.
        mSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
    }

    /** 追加UA值 */
    mSettings.userAgentString = (mSettings.userAgentString + ";"
            + "djnyApp")
}
