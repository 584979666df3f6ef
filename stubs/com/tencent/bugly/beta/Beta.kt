// Stand-in for the Bugly upgrade SDK (com.tencent.bugly.beta): the update service is not reachable, so never an upgrade.
package com.tencent.bugly.beta

import android.util.Log

object Beta {
    @JvmStatic
    fun checkUpgrade(isManual: Boolean, isSilence: Boolean) {
        Log.d("Beta", "checkUpgrade(manual=$isManual, silence=$isSilence): no upgrade")
    }
}
