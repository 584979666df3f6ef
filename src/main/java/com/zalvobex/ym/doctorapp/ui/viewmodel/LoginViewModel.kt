/*
 * Checks the phone number typed on the login screen.
 */
package com.zalvobex.ym.doctorapp.ui.viewmodel

import androidx.databinding.ObservableField
import com.renvovik.android.utils.RegexUtil
import com.renvovik.products.base.BaseViewModel

class LoginViewModel : BaseViewModel(){
     var phone :ObservableField<String> = ObservableField()

    /**
     * Success needs a non-empty number that RegexUtil.validateMobileNo accepts; either way, one of
     * the inherited inputSuccess or inputError LiveData is set.
     */
    fun validatePhone(){
        if(!phone.get().isNullOrEmpty() && RegexUtil.validateMobileNo(phone.get())){
            inputSuccess.value = true
        }else{
            inputError.value = "请输入正确电话号码"
        }

    }
}
