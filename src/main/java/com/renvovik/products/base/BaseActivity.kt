/*
 * Base screen for data-bound activities. onCreate inflates the layout through data binding, gets
 * the view model whose class is the subclass's first type argument, and colours the status bar. It
 * then calls the subclass's initView, sets up the toolbar and registers observers. Subclasses pass
 * ViewState values from their view model into parseState, which shows or dismisses one reusable
 * loading dialog and sends the result to callbacks. Input errors from the view model appear as
 * toasts, and analytics hooks run in onResume and onPause. In a root task the back key must be
 * pressed twice within two seconds to close.
 */
package com.renvovik.products.base

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.renvovik.android.exception.AppException
import com.renvovik.android.utils.StatusBarUtil
import com.renvovik.network.ViewState
import com.umeng.analytics.MobclickAgent
import com.zalvobex.ym.doctorapp.R
import java.lang.reflect.ParameterizedType

abstract class BaseActivity<VM : BaseViewModel, VDB : ViewDataBinding>() : AppCompatActivity() {
    lateinit var viewModel: VM
        protected set

    protected lateinit var binding: VDB

    /**
     * Time in milliseconds of the last back press that only showed the exit hint; it starts at
     * zero, so the first press in a root task always shows the hint.
     */
    private var exitTime: Long = 0

    /**
     * Created by the first showLoading and reused afterwards; while it is still null,
     * dismissLoading does nothing.
     */
    private var dialog: MaterialDialog? = null

    abstract fun layoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun createObserver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view is set first so initView and initToolbar can find their views;
        // observers are attached only after viewModel is assigned, because createInputObserver
        // reads it.
        createViewDataBinding()
        viewModel = createViewModel()
        StatusBarUtil.setStatusColor(this, false, true, R.color.gray_F7)
        initView(savedInstanceState)
        initToolbar()
        createInputObserver()
        createObserver()
    }

    protected fun createInputObserver() {
        // The activity is the owner, so toasts stop once it is destroyed; null values are skipped.
        viewModel.inputError.observe(this, Observer {
            if (it != null) {
                showToast(it)
            }
        })
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // Layouts without R.id.toolbar get no back button. The Toolbar's own title is cleared, and
        // setTitle writes to tv_toolbar_title instead.
        toolbar?.run {
            if (isShowBack()) {
                setToolBarBackButton()
            }
            title = ""
        }
    }

    open fun isShowBack() = true

    open fun getNavigationIconId() = R.drawable.ic_arrow_back_24dp

    protected fun setToolBarBackButton() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar?.run {
            setNavigationIcon(getNavigationIconId())
            setNavigationOnClickListener {
                onNavigationOnBackClick()
            }
        }
    }

    open fun onNavigationOnBackClick() {
        finish()
    }

    protected fun setTitle(title: String) {
        val toolbar = findViewById<TextView>(R.id.tv_toolbar_title)
        toolbar?.run {
            text = title
        }
    }

    private fun createViewDataBinding() {
        binding = DataBindingUtil.setContentView(this, layoutId())
        binding.lifecycleOwner = this
    }

    private fun createViewModel(): VM {
        // Keyed to this activity, so the same instance is returned across configuration changes.
        return ViewModelProvider(this).get(getVmClazz(this))
    }

    /**
     * Reads the first type argument of the runtime class's direct generic superclass. For example,
     * class A : BaseActivity<LoginVM, ABinding>() yields LoginVM; a subclass that does not give
     * concrete type arguments there fails the ParameterizedType cast.
     */
    fun <T> getVmClazz(obj: Any): T =
        ((obj.javaClass.genericSuperclass) as ParameterizedType).actualTypeArguments[0] as T

    fun showSnackBar(view: View, message: String) {
        val toastView = LayoutInflater.from(this).inflate(R.layout.snack, null)
        val textMessage = toastView.findViewById<TextView>(R.id.tv_message)
        textMessage?.text = message
        with(Toast(applicationContext)) {
            // Spans the full width at the top, shifted down by view.bottom so the message sits
            // just under the given view.
            setGravity(Gravity.FILL_HORIZONTAL or Gravity.TOP, 0, view.bottom)
            duration = Toast.LENGTH_LONG
            setView(toastView)
            toastView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            show()
        }
    }

    fun showToast(message: String, duration: Int = Toast.LENGTH_LONG) {
        Toast.makeText(this, message, duration).show()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    fun showLoading(message: String) {
        if (dialog == null) {
            // The dialog can be cancelled with back but not by touching outside it, and it is tied
            // to this activity's lifecycle.
            dialog = MaterialDialog(this)
                .cancelable(true)
                .cancelOnTouchOutside(false)
                .customView(R.layout.layout_custom_progress_dialog_view)
                .lifecycleOwner(this)
        }
        dialog?.show()
    }

    fun dismissLoading() {
        dialog?.dismiss()
    }

    fun <T> startActivity(clazz: Class<T>) {
        startActivity(Intent(this, clazz))
    }

    /**
     * Loading shows the dialog. Success and Error dismiss it first; then Success passes data to
     * onSuccess, and Error goes to onError or, if that is null, to a toast of errorMsg.
     */
    fun <T> parseState(viewState: ViewState<T>, onSuccess: ((T) -> Unit), onError: ((AppException) -> Unit)? = null, onLoading: (() -> Unit)? = null) {
        if (viewState is ViewState.Loading) {
            showLoading(viewState.loadingMessage)
        } else if (viewState is ViewState.Success) {
            dismissLoading()
            onSuccess(viewState.data)
        } else if (viewState is ViewState.Error) {
            dismissLoading()
            if (onError == null) {
                showToast(viewState.error.errorMsg)
            } else {
                onError(viewState.error)
            }
        }
    }

    fun onHandlerError(exception: AppException) {
        showToast(exception.errorMsg)
    }

    override fun onBackPressed() {
        if (!isExit()) return
        super.onBackPressed()
    }

    private fun isExit(): Boolean {
        // Example: the first press at t=10000 with exitTime 0 passes the check, so it shows the
        // hint, stores 10000 and consumes the press. A second press at t=11500 is within 2000 ms
        // and returns true, which closes the activity. Outside a root task this always returns
        // true.
        return if (System.currentTimeMillis() - exitTime > 2000 && isTaskRoot) {
            showToast("再次点击退出")
            exitTime = System.currentTimeMillis()
            false
        } else {
            true
        }
    }
}
