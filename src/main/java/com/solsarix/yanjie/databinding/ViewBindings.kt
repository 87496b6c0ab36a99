package com.solsarix.yanjie.databinding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import cn.jzvd.JzvdStd
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.solsarix.yanjie.ui.widget.StateLayout
import com.solsarix.yikuaiyan.R

// The screens' view bindings; their few views are built in code instead of inflated from layouts.

class ActivitySmartParentsBinding(context: Context) : ViewBinding {
  val toolbar = backToolbar(context)
  val searchBar = TextView(context).apply { text = "搜索视频" }
  val ivBanner = ImageView(context)
  val rvParents = RecyclerView(context)
  val refreshLayout = SmartRefreshLayout(context).apply {
    setRefreshHeader(ClassicsHeader(context))
    setRefreshFooter(ClassicsFooter(context))
    setRefreshContent(rvParents)
  }
  val stateLayout = StateLayout(context, null).apply { addView(refreshLayout) }
  private val rootView = column(context, toolbar, searchBar, ivBanner, stateLayout)

  override fun getRoot() = rootView

  companion object {
    fun inflate(inflater: LayoutInflater) = ActivitySmartParentsBinding(inflater.context)
  }
}

class ActivitySmartParentsPlayBinding(context: Context) : ViewBinding {
  val toolbar = backToolbar(context)
  val tvTitle = TextView(context)
  val videoPlayer = JzvdStd(context).apply {
    widthRatio = 16
    heightRatio = 9
  }
  private val rootView = column(context, toolbar, tvTitle, videoPlayer)

  override fun getRoot() = rootView

  companion object {
    fun inflate(inflater: LayoutInflater) = ActivitySmartParentsPlayBinding(inflater.context)
  }
}

class ActivityLoginBinding(context: Context) : ViewBinding {
  val etPhone = EditText(context).apply { hint = "手机号" }
  val etPassword = EditText(context).apply { hint = "密码" }
  val btnLogin = Button(context).apply { text = "登录" }
  private val rootView = column(context, etPhone, etPassword, btnLogin)

  override fun getRoot() = rootView

  companion object {
    fun inflate(inflater: LayoutInflater) = ActivityLoginBinding(inflater.context)
  }
}

class ActivitySearchBinding(context: Context) : ViewBinding {
  val etKeyword = EditText(context)
  val btnSearch = Button(context).apply { text = "搜索" }
  val rvResult = RecyclerView(context)
  val stateLayout = StateLayout(context, null).apply { addView(rvResult) }
  private val rootView = column(context, etKeyword, btnSearch, stateLayout)

  override fun getRoot() = rootView

  companion object {
    fun inflate(inflater: LayoutInflater) = ActivitySearchBinding(inflater.context)
  }
}

private fun backToolbar(context: Context) = Toolbar(context).apply { setNavigationIcon(R.drawable.abc_ic_ab_back_material) }

private fun column(context: Context, vararg views: View) = LinearLayout(context).apply {
  orientation = LinearLayout.VERTICAL
  views.forEach(::addView)
}
