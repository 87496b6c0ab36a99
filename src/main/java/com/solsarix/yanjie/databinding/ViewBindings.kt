/*
 * Builds screens in code instead of XML. Each binding is a vertical TableLayout whose children are
 * added in field order, so declaration order is on-screen order. The fields double as the view
 * references that activities read through getBinding.
 */
package com.solsarix.yanjie.databinding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.*
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import cn.jzvd.JzvdStd
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.solsarix.yanjie.ui.widget.StateLayout
import com.solsarix.yikuaiyan.R

open class ColumnBinding(context: Context) : ViewBinding {
  private val rootView = TableLayout(context)

  override fun getRoot() = rootView

  /**
   * Returns the same view after adding it, so one field initializer both places the view and keeps
   * a reference to it.
   */
  fun <V : View> add(view: V) = view.also(rootView::addView)
}

class ActivitySmartParentsBinding(context: Context) : ColumnBinding(context) {
  val toolbar = add(backToolbar(context))
  val searchBar = add(TextView(context).apply { text = "搜索视频" })
  val ivBanner = add(ImageView(context).apply { setImageResource(R.mipmap.banner_smart_parents) })
  /**
   * Not added to the column directly. It becomes the refresh layout's content, which sits inside
   * stateLayout, and it must stay declared before refreshLayout because that initializer reads it.
   */
  val rvParents = RecyclerView(context)
  val refreshLayout = SmartRefreshLayout(context).apply {
    setRefreshHeader(ClassicsHeader(context))
    setRefreshFooter(ClassicsFooter(context))
    setRefreshContent(rvParents)
  }
  /**
   * The refresh layout is StateLayout's first child, and an error or empty view is added over it
   * as the second.
   */
  val stateLayout = add(StateLayout(context).apply { addView(refreshLayout) })

  companion object {
    // Uses only the inflater's context; nothing is inflated from XML.
    fun inflate(inflater: LayoutInflater) = ActivitySmartParentsBinding(inflater.context)
  }
}

class ActivitySmartParentsPlayBinding(context: Context) : ColumnBinding(context) {
  val toolbar = add(backToolbar(context))
  val tvTitle = add(TextView(context))
  /**
   * widthRatio and heightRatio make the player size itself at 16:9 from its width.
   */
  val videoPlayer = add(JzvdStd(context).apply { widthRatio = 16; heightRatio = 9 })

  companion object {
    fun inflate(inflater: LayoutInflater) = ActivitySmartParentsPlayBinding(inflater.context)
  }
}

class ActivityLoginBinding(context: Context) : ColumnBinding(context) {
  val etPhone = add(EditText(context).apply { hint = "手机号" })
  val etPassword = add(EditText(context).apply { hint = "密码" })
  val btnLogin = add(Button(context).apply { text = "登录" })
}

class ActivitySearchBinding(context: Context) : ColumnBinding(context) {
  val etKeyword = add(EditText(context))
  val btnSearch = add(Button(context).apply { text = "搜索" })
  val rvResult = add(RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) })
}

/**
 * Shared toolbar with only a back-arrow navigation icon; no click listener is attached here.
 */
private fun backToolbar(context: Context) = Toolbar(context).apply { setNavigationIcon(R.drawable.abc_ic_ab_back_material) }
