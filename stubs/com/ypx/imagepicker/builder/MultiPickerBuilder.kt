// Stand-in for the ImagePicker library (com.ypx.imagepicker): gallery pick; the "user" takes the first matching photos.
package com.ypx.imagepicker.builder

import android.app.Activity
import android.os.Environment
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.bean.PickerError
import com.ypx.imagepicker.data.OnImagePickCompleteListener
import com.ypx.imagepicker.data.OnImagePickCompleteListener2
import com.ypx.imagepicker.presenter.IPickerPresenter

/**
 * Unlike the library, which opens a picker screen for the user, this stub shows nothing: it takes
 * files from the public Pictures folder with a chosen, unfiltered extension, sorted by name, up to
 * maxCount.
 */
class MultiPickerBuilder(presenter: IPickerPresenter) {

    private var maxCount = 9
    private var mimeTypes: Set<MimeType> = MimeType.ofImage()
    private val filteredTypes = HashSet<MimeType>()

    fun setMaxCount(count: Int) = apply { maxCount = count }

    fun setColumnCount(count: Int) = this

    fun setOriginal(original: Boolean) = this

    fun mimeTypes(types: Set<MimeType>) = apply { mimeTypes = types }

    fun filterMimeTypes(vararg types: MimeType) = apply { filteredTypes.addAll(types) }

    fun setPreviewVideo(preview: Boolean) = this

    fun showCamera(show: Boolean) = this

    fun setPreview(preview: Boolean) = this

    fun setVideoSinglePick(single: Boolean) = this

    fun setSinglePickImageOrVideoType(single: Boolean) = this

    fun cropSaveInDCIM(inDCIM: Boolean) = this

    /**
     * The device's photos are the files in the public Pictures folder, by name; the first
     * maxCount of the chosen (and not filtered) types are picked.
     */
    fun pick(activity: Activity, listener: OnImagePickCompleteListener) {
        val extensions = (mimeTypes - filteredTypes).flatMap { it.extensions }.toSet()
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val items = (dir.listFiles() ?: emptyArray())
            .filter { it.isFile && it.extension.lowercase() in extensions }
            .sortedBy { it.name }
            .take(maxOf(maxCount, 0))
            .mapTo(ArrayList()) { ImageItem(it.absolutePath) }
        when {
            items.isNotEmpty() -> listener.onImagePickComplete(items)
            listener is OnImagePickCompleteListener2 -> listener.onPickFailed(PickerError.MEDIA_NOT_FOUND)
        }
    }
}
