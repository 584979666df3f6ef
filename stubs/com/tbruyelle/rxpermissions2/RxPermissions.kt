// Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2): the app only constructs it.
package com.tbruyelle.rxpermissions2

import androidx.fragment.app.FragmentActivity

class RxPermissions(activity: FragmentActivity)
