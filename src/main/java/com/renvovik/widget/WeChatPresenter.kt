/*
 * Plugs the image picker's display step into the project's ImageView.load extension, passing each
 * item's path.
 */
package com.renvovik.widget

import android.widget.ImageView
import com.renvovik.android.widget.load
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.presenter.IPickerPresenter

/**
 * Shows the picker's images through Glide.
 */
class WeChatPresenter : IPickerPresenter {
    override fun displayImage(view: ImageView, item: ImageItem) {
        view.load(item.path)
    }
}
