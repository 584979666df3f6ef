// Stand-in for the ImagePicker library (com.ypx.imagepicker): media types the picker can show, with their file extensions.
package com.ypx.imagepicker.bean

enum class MimeType(val extensions: Set<String>) {
    JPEG(setOf("jpg", "jpeg")),
    PNG(setOf("png")),
    GIF(setOf("gif"));

    companion object {
        @JvmStatic
        fun ofImage(): Set<MimeType> = setOf(JPEG, PNG, GIF)
    }
}
