/*
 * Small static helpers for Glide image loading, pixel conversion and the status bar icon mode.
 */
package com.solsarix.yanjie.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

object ImageLoader {

  fun loadImage(context: Context, model: Any?, imageView: ImageView) = Glide.with(context).load(model).into(imageView)

  fun loadRoundedImage(context: Context, url: String?, imageView: ImageView, radius: Int) =
      Glide.with(context).load(url).transform(RoundedCorners(radius)).into(imageView)
}

object ScreenUtils {

  fun getScreenWidth(context: Context) = context.resources.displayMetrics.widthPixels

  /**
   * Uses the system density and adds 0.5 to round. For example, 10 dp at density 2.75 is 27.5 +
   * 0.5 = 28 px.
   */
  fun dp2px(dp: Int) = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

object StatusBarUtils {

  fun setStatusBarLightMode(activity: Activity, isLight: Boolean) {
    // Assigns rather than ORs, so any other systemUiVisibility flags are cleared, and false clears
    // all of them.
    activity.window.decorView.systemUiVisibility = if (isLight) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0
  }
}
