package com.zalvobex.ym.doctorapp.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.renvovik.network.ViewState
import com.zalvobex.ym.doctorapp.entity.GetToken
import com.zalvobex.ym.doctorapp.entity.GetValidateVCode
import com.zalvobex.ym.doctorapp.entity.User

class GetVCodeViewModel : BaseSettingPasswordViewModel() {
    var userStatue :MutableLiveData<ViewState<User>> = MutableLiveData()
    var tokenStatue : MutableLiveData<ViewState<GetToken>> = MutableLiveData()
    var resultVCodeResult : GetValidateVCode?=null
    var token :String?=null

    /**
     * The result posted to getCodeState is expected to fill resultVCodeResult before validateCode
     * runs.
     */
    fun getVCode(){
        launch(repository
            .sendRegisterValidateCode( "${phone.value}"),getCodeState,true)
    }

    /**
     * Throws if no code was sent yet or its sendId is null.
     */
    fun validateCode(){
        launch(repository
            .login("${phone.value}",resultVCodeResult!!.sendId!!,"${vcode.get()}")
            ,tokenStatue,true)
    }

    fun getUserInfo(token: String){
        launch(repository.getUserInfo(token),userStatue,true)
    }
}
