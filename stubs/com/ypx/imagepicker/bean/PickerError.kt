// Stand-in for the ImagePicker library (com.ypx.imagepicker): why a pick ended without images.
package com.ypx.imagepicker.bean

enum class PickerError(val code: Int, val message: String) {
    MEDIA_NOT_FOUND(1, "没有找到图片"),
    CANCEL(2, "取消选择")
}
