// Stand-in for the ImagePicker library (com.ypx.imagepicker): how the picker's grid loads an image into a view.
package com.ypx.imagepicker.presenter

import android.widget.ImageView
import com.ypx.imagepicker.bean.ImageItem

interface IPickerPresenter {
    fun displayImage(view: ImageView, item: ImageItem)
}
