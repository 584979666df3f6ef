/*
 * Declares an empty subclass, so all behavior comes from WXCallbackActivity.
 */
package com.zalvobex.ym.doctorapp.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity()
