/*
 * Defines the Retrofit endpoints, the ResultData envelope that every reply is parsed into, and a
 * request extension that runs a call on a new thread. Callers get an ApiService from
 * ApiClient.create, call an endpoint, then pass a callback to request. That callback always
 * receives a ResultData, either the parsed reply or one built from the exception.
 */
package com.solsarix.yanjie.core.net

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.solsarix.yanjie.core.net.observer.error.NetErrorChecker
import com.solsarix.yanjie.manager.*
import com.solsarix.yanjie.ui.home.features.smartparents.SmartParentsEntity
import com.solsarix.yikuaiyan.R
import kotlin.concurrent.thread
import retrofit2.*
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.*

class ResultData<T>(
    @SerializedName("data") private val t: T?,
    @SerializedName("code") val errorCode: Int,
    @SerializedName("msg") val errorMessage: String?,
    var isPullRefresh: Boolean = false,
    @SerializedName("has_next") val hasNextPage: Boolean = false
) {
  // Code 0 is success. Every other code counts as failure, including the -1 that request builds.
  val isSuccess get() = errorCode == 0

  fun getT() = t

  fun checkError(): Boolean {
    // A 401 clears the stored user, so UserManager.isLogin is false for every later check.
    if (errorCode == 401) {
      UserManager.getInstance().setUserInfo(null)
      return false
    }
    return true
  }
}

interface ApiService {
  @FormUrlEncoded
  @POST("login")
  fun login(@Field("phone") phone: String, @Field("password") password: String): Call<ResultData<UserInfo>>

  /**
   * A null token, meaning nobody is logged in, makes Retrofit leave the token header off.
   */
  @GET("smart_parents/list")
  fun smartParentsList(@Header("token") token: String?, @Query("page") page: Int, @Query("keyword") keyword: String): Call<ResultData<List<SmartParentsEntity>>>

  @FormUrlEncoded
  @POST("smart_parents/watch")
  fun watch(@Header("token") token: String?, @Field("video_id") videoId: String): Call<ResultData<Any>>
}

object ApiClient {
  fun create(context: Context): ApiService = Retrofit.Builder().baseUrl(context.getString(R.string.base_url))
      .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService::class.java)
}

/**
 * The callback runs on the new worker thread, so UI or LiveData work must be handed back to the
 * main thread. HomeViewModel does this with postValue and LoginActivity with runOnUiThread.
 */
fun <T> Call<ResultData<T>>.request(callback: (ResultData<T>) -> Unit) = thread {
  callback(try {
    // An HTTP error status gives a null body, so the !! throws and is caught like a network
    // failure. Exceptions thrown inside the callback itself are not caught here.
    execute().body()!!
  } catch (e: Exception) {
    ResultData(null, NetErrorChecker.NETWORK_ERROR, e.message)
  })
}
