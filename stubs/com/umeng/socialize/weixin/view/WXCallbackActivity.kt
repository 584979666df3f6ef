// Stand-in for the Umeng share SDK's WeChat callback (com.umeng.socialize.weixin.view): no WeChat here, so it just closes.
package com.umeng.socialize.weixin.view

import android.app.Activity
import android.os.Bundle

open class WXCallbackActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
