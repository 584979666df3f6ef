// Stand-in for the Umeng share SDK (com.umeng.socialize): hands the link to WeChat with a plain Android share intent.
package com.umeng.socialize

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.util.Log
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb

class ShareAction(private val activity: Activity) {

    private var platform: SHARE_MEDIA? = null
    private var web: UMWeb? = null

    fun setPlatform(platform: SHARE_MEDIA) = apply { this.platform = platform }

    fun withMedia(web: UMWeb) = apply { this.web = web }

    /** Starts ACTION_SEND for WeChat: subject = title, text = description and url on two lines. */
    fun share() {
        val web = web ?: run {
            Log.w(TAG, "share without media")
            return
        }
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .setPackage(packageOf(platform ?: SHARE_MEDIA.WEIXIN))
            .putExtra(Intent.EXTRA_SUBJECT, web.title)
            .putExtra(Intent.EXTRA_TEXT, listOfNotNull(web.description, web.url).joinToString("\n"))
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, "no app to share with: ${e.message}")
        }
    }

    private fun packageOf(platform: SHARE_MEDIA): String = when (platform) {
        SHARE_MEDIA.WEIXIN -> "com.tencent.mm"
    }

    companion object {
        private const val TAG = "ShareAction"
    }
}
