/*
 * Shows a web page whose URL arrives as the INTENT_DATA string extra, in a WebView set to fit the
 * page to the screen with pinch zoom, and sets the title to the app name.
 */
package com.zalvobex.ym.doctorapp.ui.activity

import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import com.renvovik.products.base.BaseActivity
import com.renvovik.products.base.BaseViewModel
import com.zalvobex.ym.doctorapp.R
import com.zalvobex.ym.doctorapp.databinding.ActivityProtocolBinding

class ProtocalActivity : BaseActivity<BaseViewModel,ActivityProtocolBinding>() {
    companion object{
        val INTENT_DATA = "INTENT_DATA"
    }

    override fun layoutId(): Int {
        return R.layout.activity_protocol
    }

    override fun createObserver() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        // The URL goes to loadUrl before the settings below are applied, and both calls look up
        // the same web_view.
        findViewById<WebView>(R.id.web_view).loadUrl(intent.getStringExtra(INTENT_DATA))
        findViewById<WebView>(R.id.web_view).settings.apply{
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            useWideViewPort = true
        }
        setTitle(getString(R.string.app_name))
    }
}
