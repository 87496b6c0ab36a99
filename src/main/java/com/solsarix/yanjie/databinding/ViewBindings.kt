package com.solsarix.yanjie.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import cn.jzvd.JzvdStd
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.solsarix.yanjie.ui.widget.StateLayout
import com.solsarix.yikuaiyan.R

class ActivitySmartParentsBinding(private val rootView: View) : ViewBinding {
  val toolbar: Toolbar = rootView.findViewById(R.id.toolbar)
  val searchBar: TextView = rootView.findViewById(R.id.searchBar)
  val ivBanner: ImageView = rootView.findViewById(R.id.ivBanner)
  val stateLayout: StateLayout = rootView.findViewById(R.id.stateLayout)
  val refreshLayout: SmartRefreshLayout = rootView.findViewById(R.id.refreshLayout)
  val rvParents: RecyclerView = rootView.findViewById(R.id.rvParents)

  override fun getRoot() = rootView

  companion object {
    fun inflate(inflater: LayoutInflater) = ActivitySmartParentsBinding(inflater.inflate(R.layout.activity_smart_parents, null))
  }
}

class ActivitySmartParentsPlayBinding(private val rootView: View) : ViewBinding {
  val toolbar: Toolbar = rootView.findViewById(R.id.toolbar)
  val tvTitle: TextView = rootView.findViewById(R.id.tvTitle)
  val videoPlayer: JzvdStd = rootView.findViewById(R.id.videoPlayer)

  override fun getRoot() = rootView

  companion object {
    fun inflate(inflater: LayoutInflater) = ActivitySmartParentsPlayBinding(inflater.inflate(R.layout.activity_smart_parents_play, null))
  }
}

class ActivityLoginBinding(private val rootView: View) : ViewBinding {
  val etPhone: EditText = rootView.findViewById(R.id.etPhone)
  val etPassword: EditText = rootView.findViewById(R.id.etPassword)
  val btnLogin: Button = rootView.findViewById(R.id.btnLogin)

  override fun getRoot() = rootView

  companion object {
    fun inflate(inflater: LayoutInflater) = ActivityLoginBinding(inflater.inflate(R.layout.activity_login, null))
  }
}

class ActivitySearchBinding(private val rootView: View) : ViewBinding {
  val etKeyword: EditText = rootView.findViewById(R.id.etKeyword)
  val btnSearch: Button = rootView.findViewById(R.id.btnSearch)
  val stateLayout: StateLayout = rootView.findViewById(R.id.stateLayout)
  val rvResult: RecyclerView = rootView.findViewById(R.id.rvResult)

  override fun getRoot() = rootView

  companion object {
    fun inflate(inflater: LayoutInflater) = ActivitySearchBinding(inflater.inflate(R.layout.activity_search, null))
  }
}
