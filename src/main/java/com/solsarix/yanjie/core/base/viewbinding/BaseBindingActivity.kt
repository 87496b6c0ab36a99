/*
 * Builds the subclass's ViewBinding in onCreate, installs its root as the content view, and only
 * then calls initView, so getBinding() is ready inside initView and afterwards. It also holds one
 * cancelable loading dialog that subclasses show and dismiss.
 */
package com.solsarix.yanjie.core.base.viewbinding

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

abstract class BaseBindingActivity<VB : ViewBinding> : AppCompatActivity() {

  private lateinit var binding: VB
  private var loadingDialog: ProgressDialog? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = onCreateViewBinding(layoutInflater)
    setContentView(binding.root)
    initView()
  }

  abstract fun onCreateViewBinding(layoutInflater: LayoutInflater): VB

  abstract fun initView()

  fun getBinding() = binding

  fun showLoading() {
    loadingDialog = ProgressDialog.show(this, null, "加载中…", true, true)
  }

  fun hideLoading() {
    loadingDialog?.dismiss()
  }
}
