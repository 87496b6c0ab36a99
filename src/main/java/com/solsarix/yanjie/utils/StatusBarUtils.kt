package com.solsarix.yanjie.utils

import android.app.Activity
import android.view.View

object StatusBarUtils {

  fun setStatusBarLightMode(activity: Activity, isLight: Boolean) {
    val decorView = activity.window.decorView
    val flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    decorView.systemUiVisibility = if (isLight) decorView.systemUiVisibility or flag else decorView.systemUiVisibility and flag.inv()
  }
}
