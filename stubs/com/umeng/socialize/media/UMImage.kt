// Stand-in for the Umeng share SDK (com.umeng.socialize): an image attached to a share, by URL.
package com.umeng.socialize.media

import android.content.Context

class UMImage(context: Context, imageUrl: String?)
