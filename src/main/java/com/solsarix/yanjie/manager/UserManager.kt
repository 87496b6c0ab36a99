/*
 * Keeps the logged-in UserInfo in memory only, in one eagerly created instance. Null means logged
 * out, and ResultData clears it on a 401.
 */
package com.solsarix.yanjie.manager

class UserInfo(val token: String, val card_type: Int)

class UserManager private constructor() {

  private var userInfo: UserInfo? = null

  fun isLogin() = userInfo != null

  fun getUserInfo() = userInfo

  fun setUserInfo(userInfo: UserInfo?) {
    this.userInfo = userInfo
  }

  companion object {
    private val instance = UserManager()

    fun getInstance() = instance
  }
}
