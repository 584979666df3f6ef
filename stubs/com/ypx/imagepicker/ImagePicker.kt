// Stand-in for the ImagePicker library (com.ypx.imagepicker): entry point; no camera here, so takePhoto writes a plain JPEG.
package com.ypx.imagepicker

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.builder.MultiPickerBuilder
import com.ypx.imagepicker.data.OnImagePickCompleteListener
import com.ypx.imagepicker.presenter.IPickerPresenter
import java.io.File
import java.io.FileOutputStream

object ImagePicker {

    @JvmStatic
    fun withMulti(presenter: IPickerPresenter): MultiPickerBuilder = MultiPickerBuilder(presenter)

    /** Takes a "photo": a small grey JPEG named `<imageName>.jpg` in the app's pictures folder. */
    @JvmStatic
    fun takePhoto(
        activity: Activity,
        imageName: String,
        isCopyInDCIM: Boolean,
        listener: OnImagePickCompleteListener
    ) {
        val dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: activity.cacheDir
        dir.mkdirs()
        val file = File(dir, "$imageName.jpg")
        val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.GRAY)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        bitmap.recycle()
        listener.onImagePickComplete(arrayListOf(ImageItem(file.absolutePath)))
    }
}
