// Stand-in for the ImagePicker library (com.ypx.imagepicker): why a pick ended without images.
package com.ypx.imagepicker.bean

enum class PickerError(val message: String) {
    MEDIA_NOT_FOUND("没有找到图片")
}
