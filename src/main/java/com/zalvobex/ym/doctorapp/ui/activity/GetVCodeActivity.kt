/*
 * Lets a user enter a verification code for the phone number passed in the "phone" extra, then
 * completes login. When that extra is present, a code is requested as soon as the screen opens.
 * Finishing the code input triggers validation only once a send result with a sendId exists. The
 * observers run in a chain: tokenState stores the token and asks for user info, then userState
 * saves the user together with that token, registers push and opens MainActivity. So the token
 * must be set before userState reports success.
 */
package com.zalvobex.ym.doctorapp.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import com.renvovik.android.widget.passwordinput.PasswordInputView
import com.renvovik.products.base.App
import com.renvovik.products.base.BaseActivity
import com.zalvobex.ym.doctorapp.R
import com.zalvobex.ym.doctorapp.databinding.ActivityGetCodeBinding
import com.zalvobex.ym.doctorapp.entity.LoginBean
import com.zalvobex.ym.doctorapp.ui.viewmodel.GetVCodeViewModel
import kotlinx.android.synthetic.main.activity_get_code.*
import java.util.Timer
import java.util.TimerTask

class GetVCodeActivity : BaseActivity<GetVCodeViewModel, ActivityGetCodeBinding>() {

    override fun layoutId(): Int = R.layout.activity_get_code


    override fun initView(savedInstanceState: Bundle?) {
        binding.viewModel = viewModel
        intent?.apply {
            // The phone is stored and a code requested only when the extra exists; otherwise the
            // user must tap tv_get_vcode.
            getStringExtra("phone")?.apply {
                viewModel.phone.value = this
                viewModel.getVCode()
            }
        }
        tv_get_vcode.setOnClickListener {
            viewModel.getVCode()
        }

        VCodeView.setInputListener(object : PasswordInputView.InputListener {
            override fun onInputCompleted(text: String) {

                when {
                    // A completed entry is refused until a getCodeState success has stored a
                    // result with a sendId, so validateCode never runs before a code was sent.
                    viewModel.resultVCodeResult?.sendId == null -> {
                        showToast("请先获取验证码")
                    }
                    else -> {
                        viewModel.vcode.set(text)
                        viewModel.validateCode()
                    }
                }

            }

        })
        VCodeView.requestFocus()
        setTitle("验证码")

        // Shows the soft keyboard for VCodeView once, 998 ms after initView, from the Timer's own
        // thread rather than the main thread.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                //弹出软键盘
                val inputManager: InputMethodManager = VCodeView.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.showSoftInput(VCodeView, 0)
            }

        }, 998)
    }

    override fun createObserver() {
        viewModel.getCodeState.observe(this, Observer {
            // On success the send result is kept for the sendId check in onInputCompleted. On
            // error, a non-empty errCode gives a toast and an empty one a snackbar on the toolbar;
            // either way the button is re-enabled so another code can be requested.
            parseState(it, onSuccess = {
                viewModel.resultVCodeResult = it
                viewModel.sendSuccess()
            }, onError = {
                if (it.errCode.isNotEmpty())
                    showToast(it.errorMsg)
                else
                    showSnackBar(toolbar, it.errorMsg)
                viewModel.enableGetVCodeBtn()
            })
        })

        // The token is kept on the view model because the userState handler later reads it with a
        // non-null assertion.
        viewModel.tokenState.observe(this, Observer {
            parseState(it, onSuccess = {
                viewModel.token = it.token
                viewModel.getUserInfo(it.token)
            })
        })

        viewModel.userState.observe(this, Observer {
            // The user id becomes the push registration id, and finish removes this screen so back
            // does not return to code entry.
            parseState(it, onSuccess = {
                viewModel.saveUser(LoginBean(it, viewModel.token!!))
                (application as App).registerPush(it.id.toString())

                startActivity(MainActivity::class.java)
                finish()
            })
        })
    }


    override fun getNavigationIconId(): Int = R.drawable.ic_toolbar_close_24dp
}
