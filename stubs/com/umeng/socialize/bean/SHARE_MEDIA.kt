// Stand-in for the Umeng share SDK (com.umeng.socialize): platforms a share can go to.
package com.umeng.socialize.bean

enum class SHARE_MEDIA {
    WEIXIN
}
