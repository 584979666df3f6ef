/*
 * Base view model. launch subscribes a request through process and turns its outcome into
 * ViewState values on the caller's LiveData, while UILoading events signal the loading dialog. It
 * also saves, reads and removes the logged-in user as JSON under the "user" key through SPUtils,
 * and holds inputError, which BaseActivity shows as toasts.
 */
package com.renvovik.products.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renvovik.android.lifecycle.SingleLiveEvent
import com.renvovik.android.utils.SPUtils
import com.renvovik.android.widget.jsonParseObject
import com.renvovik.android.widget.toJson
import com.renvovik.network.ViewState
import com.renvovik.network.process
import com.zalvobex.ym.doctorapp.entity.LoginBean
import com.zalvobex.ym.doctorapp.repository.Repository
import io.reactivex.Observable

open class BaseViewModel : ViewModel() {
    val repository by lazy { Repository() }

    val loading by lazy { UILoading() }

    var inputError = MutableLiveData<String>()

    var inputSuccess = MutableLiveData<Boolean>()

    fun <T> launch(observer: Observable<T>, viewState: MutableLiveData<ViewState<T>>, isShowDialog: Boolean = false, loadingMessage: String = "请求网络中...") {
        try {
            // Success and error use postValue, so they may arrive from any thread; the loading
            // branch sets value directly, which LiveData allows only on the main thread.
            observer.process({
                //网络请求成功 获得服务器返回的对象
                viewState.postValue(ViewState.onAppSuccess(it))
            }, {
                //网络请求异常
                viewState.postValue(ViewState.onAppException(it))
            }, { isLoading ->
                if (isLoading) {
                    // The loading state and showLoading fire only when isShowDialog is true, but
                    // dismissLoading fires every time loading ends.
                    if (isShowDialog) {
                        viewState.value = ViewState.onAppLoading(loadingMessage)
                        loading.showLoading.call()
                    }
                } else {
                    loading.dismissLoading.call()
                }
            })
        } catch (e: Exception) {
            //忽略请求异常
        }
    }

    fun logout() {
        SPUtils.remove(App.CONTEXT, "user")
    }

    fun saveUser(user: LoginBean) {
        SPUtils.put(App.CONTEXT, "user", user.toJson())
    }

    fun getUser(): LoginBean {
        // Reads back the JSON that saveUser wrote under the same key.
        return SPUtils.getString(App.CONTEXT!!, "user", "").jsonParseObject(LoginBean::class.java)
    }

    inner class UILoading {
        val showLoading: SingleLiveEvent<String> by lazy { SingleLiveEvent<String>() }
        val dismissLoading: SingleLiveEvent<Void> by lazy { SingleLiveEvent<Void>() }
    }
}
