package com.solsarix.yanjie.utils

import android.app.Activity
import android.view.View

object StatusBarUtils {

  fun setStatusBarLightMode(activity: Activity, isLight: Boolean) {
    activity.window.decorView.systemUiVisibility = if (isLight) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0
  }
}
