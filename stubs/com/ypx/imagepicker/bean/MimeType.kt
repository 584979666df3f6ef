// Stand-in for the ImagePicker library (com.ypx.imagepicker): media types the picker can show, with their file extensions.
package com.ypx.imagepicker.bean

enum class MimeType(val mimeType: String, val extensions: Set<String>) {
    JPEG("image/jpeg", setOf("jpg", "jpeg")),
    PNG("image/png", setOf("png")),
    GIF("image/gif", setOf("gif"));

    companion object {
        @JvmStatic
        fun ofImage(): Set<MimeType> = setOf(JPEG, PNG, GIF)
    }
}
