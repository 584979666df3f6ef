/*
 * Exposes one LiveData of ViewState per operation and feeds each by passing a repository
 * Observable to the inherited launch. A download is saved to disk and reports its path, single and
 * multiple image uploads go to separate states, and recordings reuse the single-file upload call.
 */
package com.zalvobex.ym.doctorapp.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.renvovik.network.ViewState
import com.renvovik.products.base.BaseViewModel
import com.renvovik.utils.FileUtils
import com.zalvobex.ym.doctorapp.entity.UploadResult
import java.io.File

class MainViewModel : BaseViewModel() {
    var downImageState: MutableLiveData<ViewState<String>> = MutableLiveData()
    var imageUploadState: MutableLiveData<ViewState<UploadResult>> = MutableLiveData()
    var imagesUploadState: MutableLiveData<ViewState<List<UploadResult>>> = MutableLiveData()
    var recordUploadState: MutableLiveData<ViewState<UploadResult>> = MutableLiveData()

    /**
     * Saves the image into the app's folder and reports the saved file's path.
     */
    fun downImage(url: String) {
        launch(repository.downloadImg(url)!!.map { body ->
            val dir = File(FileUtils.getAppPath()).apply { mkdirs() }
            // The name is the current millis plus the URL's last segment without its query, e.g.
            // .../a/pic.jpg?x=1 becomes <millis>_pic.jpg, so repeated downloads of one URL seldom
            // collide.
            val file = File(dir, "${System.currentTimeMillis()}_" + url.substringAfterLast('/').substringBefore('?'))
            // use closes both streams even if the copy throws.
            body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            file.path
        }, downImageState, true)
    }

    /**
     * One image goes to file/upload, several to file/batch/upload.
     */
    fun processMore(paths: List<String>) {
        // An empty list falls through to the batch branch.
        if (paths.size == 1) {
            launch(repository.upload(paths[0]), imageUploadState, true)
        } else {
            launch(repository.upload(paths), imagesUploadState, true)
        }
    }

    fun uploadRecord(path: String) {
        launch(repository.upload(path), recordUploadState, true)
    }
}
