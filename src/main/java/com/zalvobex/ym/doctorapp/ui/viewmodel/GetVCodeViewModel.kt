/*
 * Adds the network calls of the code login. It requests a code for phone, then logs in with phone,
 * the sendId from the code response and the typed code, then loads the user for a token. Each
 * result is posted to its own ViewState LiveData.
 */
package com.zalvobex.ym.doctorapp.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.renvovik.network.ViewState
import com.zalvobex.ym.doctorapp.entity.GetToken
import com.zalvobex.ym.doctorapp.entity.GetValidateVCode
import com.zalvobex.ym.doctorapp.entity.User

class GetVCodeViewModel : BaseSettingPasswordViewModel() {
    var userState :MutableLiveData<ViewState<User>> = MutableLiveData()
    var tokenState : MutableLiveData<ViewState<GetToken>> = MutableLiveData()
    var resultVCodeResult : GetValidateVCode?=null
    var token :String?=null

    fun getVCode(){
        launch(repository
            .sendRegisterValidateCode( "${phone.value}"),getCodeState,true)
    }

    /**
     * resultVCodeResult and its sendId must be set before this call, or the !! operators throw.
     */
    fun validateCode(){
        launch(repository
            .login("${phone.value}",resultVCodeResult!!.sendId!!,"${vcode.get()}")
            ,tokenState,true)
    }

    fun getUserInfo(token: String){
        launch(repository.getUserInfo(token),userState,true)
    }
}
