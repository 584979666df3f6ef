/*
 * Shared state and checks for screens that send a verification code and set a password.
 * sendSuccess runs a countdown once per second on a Timer thread; it writes the button text and
 * turns sending back on at the end. validateVCode and validatePassword check the bound fields and
 * report through separate success and error LiveData.
 */
package com.zalvobex.ym.doctorapp.ui.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.renvovik.android.utils.RegexUtil
import com.renvovik.network.ViewState
import com.renvovik.products.base.BaseViewModel
import com.zalvobex.ym.doctorapp.entity.GetValidateVCode
import java.util.Timer
import java.util.TimerTask

 open class BaseSettingPasswordViewModel : BaseViewModel(){
     var getCodeState :MutableLiveData<ViewState<GetValidateVCode>> = MutableLiveData()
     var validateCodeState  : MutableLiveData<ViewState<Any>> = MutableLiveData()
     var phone : MutableLiveData<String> = MutableLiveData()

     var password :ObservableField<String> = ObservableField()
     var rePassword :ObservableField<String> = ObservableField()
     var showPassword :MutableLiveData<Boolean> = MutableLiveData(false)
     var showRePassword :MutableLiveData<Boolean> = MutableLiveData(false)
     var enabledSend :ObservableField<Boolean> = ObservableField()

     /**
      * Start of the countdown in seconds; it is also passed to the Timer as the first delay, in
      * milliseconds.
      */
     private val leftTime : Long = 60
     val defaultString = "重新发送"

     var btnMessage : ObservableField<String> = ObservableField(defaultString);

     var settingPasswordError :MutableLiveData<String> = MutableLiveData()
     var settingPasswordSuccess :MutableLiveData<Boolean> = MutableLiveData()

     var vcode : ObservableField<String> = ObservableField()
     var codeError :MutableLiveData<String> = MutableLiveData()
     var validateCodeSuccess :MutableLiveData<Boolean> =MutableLiveData();

     /**
      * time starts at 60, and each tick shows "60s", "59s" … "0s" and then counts down by one. The
      * tick that finds time at -1 restores the button and stops the Timer, so sending stays off
      * for about 61 seconds. Each call creates its own Timer, and run executes on that Timer's
      * thread, not the main thread.
      */
     fun sendSuccess(){
         //定时器
         val timer = Timer()
         var time = leftTime
         enabledSend.set(false)
         val task = object : TimerTask() {
             override fun run() {
                 when{
                     time < 0 ->{
                         enableGetVCodeBtn()
                         timer.cancel()
                         timer.purge()
                     }else ->{
                         btnMessage.set("${time}s")
                     }
                 }
                 time--
             }
         }
         timer.schedule(task, time,1000)
     }
     /**
      * Calling this during a countdown does not stop it; the next tick writes the seconds text
      * again.
      */
     fun enableGetVCodeBtn(){
         btnMessage.set(defaultString)
         enabledSend.set(true)
     }

     /**
      * Only checks that a code was typed; on success validateCodeSuccess becomes true, otherwise
      * codeError gets the message.
      */
     fun validateVCode(){
         if(!vcode.get().isNullOrEmpty()){
             validateCodeSuccess.value = true
         }else{
             codeError.value = "验证码不能为空"
         }
     }

     /**
      * Checks run in order: password present, password accepted by RegexUtil, confirmation
      * present, the two equal. The first failure sets settingPasswordError and ends the call, and
      * only a full pass sets settingPasswordSuccess to true. For example, a valid password with an
      * empty confirmation gets the empty-confirmation message.
      */
     fun validatePassword() {
         if (!password.get().isNullOrEmpty()) {
             if(!RegexUtil.validatePassword(password.get().toString())){
                 settingPasswordError.value = "密码8-18位含字母、数字和特殊字符"
                 return
             }
             if(!rePassword.get().isNullOrEmpty()){
                 if(password.get().equals(rePassword.get()))
                     settingPasswordSuccess.value = true
                 else settingPasswordError.value = "两次密码不一致"
             }else {
                 settingPasswordError.value = "确认密码不能为空"
             }
         }else{
             settingPasswordError.value = "密码不能为空"
         }
     }

}
