/*
 * Drives the login screens under Robolectric. It covers the agreement dialog, phone validation
 * before the code screen, the code request and its countdown, the server's error path, and logging
 * in with the code the backend sent. Dialogs, toasts and started activities are read back through
 * Robolectric shadows, and the timed checks go through waitFor.
 */
package com.zalvobex.ym.doctorapp

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.renvovik.android.utils.SPUtils
import com.renvovik.products.base.App
import com.renvovik.products.base.BaseViewModel
import com.umeng.message.PushAgent
import com.zalvobex.ym.doctorapp.repository.Repository
import com.zalvobex.ym.doctorapp.ui.activity.GetVCodeActivity
import com.zalvobex.ym.doctorapp.ui.activity.MainActivity
import com.zalvobex.ym.doctorapp.ui.activity.ProtocalActivity
import com.zalvobex.ym.doctorapp.utils.Cons
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    private fun dialog() = ShadowDialog.getLatestDialog() as MaterialDialog
    private fun codeScreen(phone: String? = null): GetVCodeActivity {
        backend
        // With no phone the intent carries no extra at all, unlike the empty phone passed in
        // serverErrorReenablesButton.
        val intent = Intent().apply { phone?.let { putExtra("phone", it) } }
        return Robolectric.buildActivity(GetVCodeActivity::class.java, intent).setup().get()
    }
    private fun Activity.text(id: Int) = findViewById<TextView>(id)
    private fun Activity.started() = shadowOf(this).nextStartedActivity
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun agreementShowsUntilAgreed() {
        loginScreen()
        val d = dialog()
        val name = d.context.getString(R.string.app_name)
        assertTrue(d.isShowing)
        assertTrue(d.findViewById<TextView>(R.id.textView).text.startsWith("亲爱的用户，欢迎使用${name}APP,${name}非常重视"))
        assertEquals(View.GONE, d.findViewById<View>(R.id.tv_agreement).visibility)
        d.getActionButton(WhichButton.POSITIVE).performClick()
        assertFalse(d.isShowing)
        // Agreeing stores a "first" preference, so the second loginScreen shows no new dialog and
        // the latest one is still d.
        assertTrue(SPUtils.contains(App.CONTEXT, "first"))
        loginScreen()
        assertSame(d, ShadowDialog.getLatestDialog())
    }

    @Test
    fun declineFinishesAndExits() {
        val a = loginScreen()
        // Blocking System.exit turns the exit into a SecurityException that the click rethrows,
        // which lets the test check afterwards that the activity finished. checkPermission allows
        // everything else.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit")
        })
        try {
            assertThrows(SecurityException::class.java) { dialog().getActionButton(WhichButton.NEGATIVE).performClick() }
        } finally {
            // Restored in finally, so a failed assertion does not leave exits blocked for later
            // tests.
            System.setSecurityManager(null)
        }
        assertTrue(a.isFinishing)
    }

    @Test
    fun usageOpensAgreementPage() {
        val a = loginScreen()
        dialog().findViewById<View>(R.id.tv_usage).performClick()
        val intent = a.started()
        // The same URL must reach both the intent extra and the WebView.
        val url = "http://www.app-site.example/usage.html"
        assertEquals(ProtocalActivity::class.java.name, intent.component!!.className)
        assertEquals(url, intent.getStringExtra(ProtocalActivity.INTENT_DATA))
        val page = Robolectric.buildActivity(ProtocalActivity::class.java, intent).setup().get()
        assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        assertEquals(page.getString(R.string.app_name), page.text(R.id.tv_toolbar_title).text)
    }

    @Test
    fun phoneEntry() {
        val a = loginScreen()
        val phone = a.text(R.id.et_phone)
        // Both an empty field and a ten-digit number get the same toast; reset clears it so the
        // next round is checked fresh.
        for (input in listOf("", "1380013800")) {
            phone.text = input
            a.text(R.id.btn_get_vcode).performClick()
            assertEquals("请输入正确电话号码", toast())
            ShadowToast.reset()
        }
        // Spaces are stripped before validation, so the grouped number passes and is sent on as
        // 13800138000.
        phone.text = "138 0013 8000"
        a.text(R.id.btn_get_vcode).performClick()
        val intent = a.started()
        assertEquals(GetVCodeActivity::class.java.name, intent.component!!.className)
        assertEquals("13800138000", intent.getStringExtra("phone"))
    }

    @Test
    fun codeIsRequestedAtOnceAndCountsDown() {
        val a = codeScreen("13900139000")
        val button = a.text(R.id.tv_get_vcode)
        // The code is sent without a click, and the button shows 60s disabled at once, then 59s
        // about a second later.
        waitFor { backend.lastMessage("13900139000") != null && button.text == "60s" }
        assertFalse(button.isEnabled)
        waitFor(1500) { button.text == "59s" }
        assertFalse(button.isEnabled)
    }

    @Test
    fun serverErrorReenablesButton() {
        // An empty phone extra draws an error whose message is toasted, and the button comes back
        // enabled with the resend label.
        val button = codeScreen("").text(R.id.tv_get_vcode)
        waitFor { toast() == "手机号不能为空" && button.isEnabled }
        assertEquals("重新发送", button.text)
    }

    @Test
    fun codeBeforeSendingAsksForIt() {
        codeScreen().text(R.id.VCodeView).text = "123456"
        assertEquals("请先获取验证码", toast())
    }

    @Test
    fun codeLogsIn() {
        val mobile = "13700137000"
        val a = codeScreen(mobile)
        waitFor { a.viewModel.resultVCodeResult != null }
        val code = backend.lastMessage(mobile)
        // Picks a wrong code that cannot equal the real one: 000000, or 111111 if 000000 was sent.
        a.text(R.id.VCodeView).text = if (code == "000000") "111111" else "000000"
        waitFor { toast() == "验证码错误" }
        a.text(R.id.VCodeView).text = code
        waitFor { a.isFinishing }
        // The stored user must carry the mobile, match the id the server returns for its token, be
        // the push alias and be serializable; MainActivity then starts.
        val user = BaseViewModel().getUser()
        assertEquals(mobile, user.user.mobile)
        assertEquals(user.user.id, Repository().getUserInfo(user.token).blockingFirst().id)
        assertEquals(user.user.id, PushAgent.getInstance(a).aliases[Cons.ALIAS_TYPE])
        // writeObject throws if the user or anything it holds is not serializable.
        ObjectOutputStream(ByteArrayOutputStream()).writeObject(user)
        assertEquals(MainActivity::class.java.name, a.started().component!!.className)
    }
}
