/*
 * Logs in with phone and password. On success it stores the returned user in UserManager and
 * closes itself; otherwise it shows errorMessage in a toast.
 */
package com.solsarix.yanjie.ui.login

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.widget.Toast
import com.solsarix.yanjie.core.base.viewbinding.BaseBindingActivity
import com.solsarix.yanjie.core.net.*
import com.solsarix.yanjie.databinding.ActivityLoginBinding
import com.solsarix.yanjie.manager.UserManager

class LoginActivity : BaseBindingActivity<ActivityLoginBinding>() {

  companion object {
    fun goActivity(activity: Activity) {
      activity.startActivity(Intent(activity, LoginActivity::class.java))
    }
  }

  override fun onCreateViewBinding(layoutInflater: LayoutInflater) = ActivityLoginBinding(this)

  override fun initView() {
    getBinding().btnLogin.setOnClickListener {
      val phone = getBinding().etPhone.text.toString()
      val password = getBinding().etPassword.text.toString()
      // Empty fields are stopped here with a toast and never sent.
      if (phone.isEmpty() || password.isEmpty()) {
        Toast.makeText(this, "请输入手机号和密码", Toast.LENGTH_SHORT).show()
      } else {
        ApiClient.create(this).login(phone, password).request {
          // The callback arrives on request's worker thread, and both toasts and finish need the
          // main thread.
          runOnUiThread {
            if (it.isSuccess) {
              UserManager.getInstance().setUserInfo(it.getT())
              finish()
            } else {
              // For failures that request builds, errorMessage is the exception's message.
              Toast.makeText(this, it.errorMessage, Toast.LENGTH_SHORT).show()
            }
          }
        }
      }
    }
  }
}
