package com.solsarix.yanjie.utils

import android.content.Context
import android.content.res.Resources

object ScreenUtils {

  fun getScreenWidth(context: Context) = context.resources.displayMetrics.widthPixels

  fun dp2px(dp: Int) = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
