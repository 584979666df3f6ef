/*
 * Wraps a payload of type T with a string error code and an error message.
 */
package com.renvovik.entity

data class BaseResponse<T>(var errcode: String , var errmsg: String , var data: T)
