/*
 * Inflates the agreement layout into itself and wires two text links. Each link opens
 * ProtocalActivity with a fixed page address in the INTENT_DATA extra. hideAgreement can later
 * hide the tv_agreement child.
 */
package com.renvovik.android.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalvobex.ym.doctorapp.R
import com.zalvobex.ym.doctorapp.ui.activity.ProtocalActivity

class AgreementView : ConstraintLayout {

    /**
     * Every constructor ends in init, so the layout is inflated however the view is created, from
     * code or from XML.
     */
    constructor(context: Context?) : super(context) {
        init(null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // Attaching with true makes this ConstraintLayout the parent of the inflated views, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_agreement, this, true)
        // The cast requires the view to have been created with an Activity context; any other
        // context makes the click throw ClassCastException.
        findViewById<View>(R.id.tv_usage).setOnClickListener {
            (context as Activity).startActivity(
                    Intent(
                            context,
                            ProtocalActivity::class.java
                    ).putExtra(
                            ProtocalActivity.INTENT_DATA,
                            "http://www.app-site.example/usage.html"
                    )
            )
        }
        findViewById<View>(R.id.tv_privacy).setOnClickListener {
            (context as Activity).startActivity(
                    Intent(
                            context,
                            ProtocalActivity::class.java
                    )
                    .putExtra(
                            ProtocalActivity.INTENT_DATA,
                            "http://www.app-site.example/privacy.html"
                    )
            )
        }
    }

    /**
     * GONE releases the child's space in the layout, unlike INVISIBLE; the inflated layout must
     * contain tv_agreement.
     */
    fun hideAgreement(){
        val agreeView = findViewById<View>(R.id.tv_agreement)
        agreeView.visibility = View.GONE
    }
}
