/*
 * Models a screen's state as one of three cases: Loading with a message, Success with data, or
 * Error with an AppException.
 */
package com.renvovik.network

import com.renvovik.android.exception.AppException

sealed class ViewState<out T> {
    data class Loading(var loadingMessage: String) : ViewState<Nothing>()

    data class Success<T>(val data: T) : ViewState<T>()

    data class Error(var error: AppException) : ViewState<Nothing>()

    companion object {
        /**
         * Factories return the base type, so Loading and Error (typed Nothing) fit any
         * ViewState<T>.
         */
        fun <T> onAppSuccess(data: T): ViewState<T> = Success(data)

        fun <T> onAppLoading(loadingMessage: String): ViewState<T> = Loading(loadingMessage)

        fun <T> onAppException(error: AppException): ViewState<T> = Error(error)

    }


}
