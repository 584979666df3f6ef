// Stand-in for the ImagePicker library (com.ypx.imagepicker): a pick listener that is also told when the pick fails.
package com.ypx.imagepicker.data

import com.ypx.imagepicker.bean.PickerError

interface OnImagePickCompleteListener2 : OnImagePickCompleteListener {
    fun onPickFailed(error: PickerError)
}
