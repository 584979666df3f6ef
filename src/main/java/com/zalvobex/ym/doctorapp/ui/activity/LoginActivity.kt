/*
 * Collects a phone number, has the view model validate it, and on success opens GetVCodeActivity
 * with the number in the "phone" extra. On a launch where SPUtils holds no "first" key, it shows
 * an agreement dialog that cannot be dismissed. Agreeing stores the key so the dialog is not shown
 * again; disagreeing finishes the screen and exits the process.
 */
package com.zalvobex.ym.doctorapp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.renvovik.android.utils.SPUtils
import com.renvovik.android.utils.StatusBarUtil
import com.renvovik.android.widget.AgreementView
import com.renvovik.products.base.App
import com.renvovik.products.base.BaseActivity
import com.zalvobex.ym.doctorapp.R
import com.zalvobex.ym.doctorapp.databinding.ActivityLoginBinding
import com.zalvobex.ym.doctorapp.ui.viewmodel.LoginViewModel
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity<LoginViewModel, ActivityLoginBinding>() {

    override fun layoutId(): Int = R.layout.activity_login

    override fun isShowBack() = false

    override fun initView(savedInstanceState: Bundle?) {
        binding.viewModel = viewModel

        btn_get_vcode.setOnClickListener {
            // The field text is copied into viewModel.phone before validatePhone, so validation
            // sees the current input; the outcome arrives through inputSuccess.
            viewModel.phone.set(et_phone.getPhoneText())
            viewModel.validatePhone()
        }

        StatusBarUtil.setStatusColor(this, false, true, R.color.gray_F7)


        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_F7))

        // Only the key's presence is checked; the stored false is never read, so any stored value
        // suppresses the dialog.
        if(!SPUtils.contains(App.CONTEXT, "first")){
            //显示提示框
            val appName = resources.getString(R.string.app_name)
            MaterialDialog(this).show {
                // Back presses and outside taps cannot close the dialog, so one of the two buttons
                // must be chosen.
                cancelable(false)
                customView(R.layout.alert_view_, scrollable = true, horizontalPadding = true)
                positiveButton(text = "同意") { //协议点击事件
                    SPUtils.put(App.CONTEXT, "first",  false)
                    dismiss()
                }
                negativeButton(text = "不同意"){ //协议点击事件
                    finish()
                    System.exit(0)
                }
                // The app name is spliced into each mention within the notice text.
                findViewById<TextView>(R.id.textView).text =
                        "亲爱的用户，欢迎使用${appName}APP,${appName}非常重视您的个人隐私及信息的保护；为了" +
                                "您能完整使用${appName}app的功能，您需仔细阅读以下协议内容，了解" +
                                "${appName}收集、存储、分享、使用、披露、和保护您的个人信息隐私的举措。\n" +
                                "在您点击“同意”按钮之前，请务必仔细阅读，并充分理解协议和条款内容："
            }.findViewById<AgreementView>(R.id.agreement).hideAgreement()
        }
    }

    override fun createObserver() {
        viewModel.inputSuccess.observe(this, Observer {
            // Only true navigates; the extra key must match the "phone" key GetVCodeActivity
            // reads.
            if (it) {
                val intent = Intent(this, GetVCodeActivity::class.java)
                intent.putExtra("phone", viewModel.phone.get())
                startActivity(intent)
            }
        })
    }

}
