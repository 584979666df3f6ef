// Stand-in for the ImagePicker library (com.ypx.imagepicker): receives the images a pick or a photo produced.
package com.ypx.imagepicker.data

import com.ypx.imagepicker.bean.ImageItem

fun interface OnImagePickCompleteListener {
    fun onImagePickComplete(items: ArrayList<ImageItem>)
}
