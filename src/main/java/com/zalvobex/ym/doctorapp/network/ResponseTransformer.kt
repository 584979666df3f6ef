package com.zalvobex.ym.doctorapp.network

import com.renvovik.android.exception.ExceptionHandler
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

object ResponseTransformer {
    /**
     * Any failure of the request reaches the subscriber as an AppException.
     */
    fun <T> handleResult(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.onErrorResumeNext { e: Throwable -> Observable.error(ExceptionHandler.handlerException(e)) }
    }
}
