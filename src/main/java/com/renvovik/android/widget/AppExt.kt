/*
 * Extension helpers for activities, edit fields, images and JSON. They cover password visibility,
 * launching an activity by class and a camera permission check against Cons.cameraPermission. They
 * also provide Gson conversions, Glide image loading and a single-image picker preset.
 */
package com.renvovik.android.widget

import android.app.Activity
import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zalvobex.ym.doctorapp.utils.Cons
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.builder.MultiPickerBuilder
import com.ypx.imagepicker.data.OnImagePickCompleteListener
import pub.devrel.easypermissions.EasyPermissions

/**
 * HideReturnsTransformationMethod shows the plain text; PasswordTransformationMethod masks each
 * character.
 */
fun EditText.setShowPassword(visible: Boolean) {
    if (visible) {
        transformationMethod = HideReturnsTransformationMethod.getInstance()
    } else {
        transformationMethod = PasswordTransformationMethod.getInstance()
    }
}

fun <A : Activity> Activity.startActivity(clazz: Class<A>) {
    startActivity(Intent(this, clazz))
}

fun Activity.hasCameraPermission(): Boolean {
    return EasyPermissions.hasPermissions(
            this,
            *Cons.cameraPermission
    )
}

fun Any.toJson(): String {
    return Gson().toJson(this)
}

/**
 * Parses the receiver's toString(), so the receiver must be JSON object text; malformed text makes
 * Gson throw.
 */
fun Any.toJsonObject(): JsonObject {
    return Gson().fromJson(this.toString(), JsonObject::class.java)
}


fun Any.toJsonArray(): JsonArray {
    return Gson().fromJson(this.toString(), JsonArray::class.java)
}

/**
 * Unlike toJsonObject, this serializes the receiver first; so "{}".toJsonElement() gives the
 * string primitive "{}", not an empty object.
 */
fun Any.toJsonElement(): JsonElement {
    return JsonParser().parse(this.toJson())
}

fun <T> String.jsonParseObject(clazz: Class<T>): T {
    return Gson().fromJson(this, clazz)
}

fun ImageView.load(url: String) {
    Glide.with(this).load(url).into(this)
}


/**
 * Caps the pick at one image in a four-column grid, excludes GIFs, shows the camera entry, keeps
 * crops out of DCIM, then opens the picker; the choice arrives through listener.
 */
fun MultiPickerBuilder.singlePick(context: Activity, listener: OnImagePickCompleteListener) {
    setMaxCount(1)
            .setColumnCount(4)
            .setSinglePickImageOrVideoType(true)
            .mimeTypes(MimeType.ofImage())
            .filterMimeTypes(MimeType.GIF)
            .cropSaveInDCIM(false)
            .showCamera(true)
            .pick(context, listener)
}
