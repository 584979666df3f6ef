package com.renvovik.utils

import com.renvovik.products.base.App
import java.io.File

object FileUtils {
    /**
     * The app's own folder on external storage, ending in a separator so file names can follow.
     */
    fun getAppPath(): String = App.CONTEXT!!.getExternalFilesDir(null)!!.path + File.separator

    fun deleteFile(path: String?): Boolean = !path.isNullOrEmpty() && File(path).delete()
}
