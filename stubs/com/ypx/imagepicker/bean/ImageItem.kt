// Stand-in for the ImagePicker library (com.ypx.imagepicker): one picked or taken image.
package com.ypx.imagepicker.bean

class ImageItem(var path: String = "")
