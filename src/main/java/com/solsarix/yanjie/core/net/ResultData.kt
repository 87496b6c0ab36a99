package com.solsarix.yanjie.core.net

import com.google.gson.annotations.SerializedName
import com.solsarix.yanjie.manager.UserManager

class ResultData<T>(
    @SerializedName("data") private val t: T?,
    @SerializedName("code") val errorCode: Int,
    @SerializedName("msg") val errorMessage: String?,
    val isPullRefresh: Boolean = false,
    val hasNextPage: Boolean = false
) {

  val isSuccess get() = errorCode == 0

  fun getT() = t

  fun checkError(): Boolean {
    if (errorCode == 401) {
      UserManager.getInstance().setUserInfo(null)
      return false
    }
    return true
  }
}
