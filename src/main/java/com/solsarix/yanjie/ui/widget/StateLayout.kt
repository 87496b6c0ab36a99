/*
 * Overlays a clickable message view on whatever content the layout holds; showContent removes it
 * again.
 */
package com.solsarix.yanjie.ui.widget

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView

class StateLayout(context: Context) : FrameLayout(context) {

  private val stateView = TextView(context)

  fun showNetworkError(retry: () -> Unit, img: Int) = showError("网络连接失败，点击重试", retry, img)

  fun showEmpty(message: String, img: Int) = showError(message, {}, img)

  fun showError(message: String?, retry: () -> Unit, img: Int) {
    stateView.text = message
    stateView.setOnClickListener { retry() }
    // Removes the message view first, because adding a view that already has a parent throws.
    // Repeated calls therefore just update the one overlay.
    showContent()
    addView(stateView)
  }

  fun showContent() = removeView(stateView)
}
