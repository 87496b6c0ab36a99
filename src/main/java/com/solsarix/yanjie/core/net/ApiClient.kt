package com.solsarix.yanjie.core.net

import android.content.Context
import com.solsarix.yanjie.core.net.observer.error.NetErrorChecker
import com.solsarix.yanjie.manager.UserInfo
import com.solsarix.yanjie.manager.UserManager
import com.solsarix.yanjie.ui.home.features.smartparents.SmartParentsPage
import com.solsarix.yikuaiyan.R
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {

  @FormUrlEncoded
  @POST("login")
  fun login(@Field("phone") phone: String, @Field("password") password: String): Call<ResultData<UserInfo>>

  @GET("smart_parents/list")
  fun smartParentsList(@Query("page") page: Int, @Query("keyword") keyword: String): Call<ResultData<SmartParentsPage>>

  @FormUrlEncoded
  @POST("smart_parents/watch")
  fun watch(@Field("video_id") videoId: String): Call<ResultData<Any>>
}

object ApiClient {

  fun create(context: Context): ApiService {
    val client = OkHttpClient.Builder().addInterceptor {
      val token = UserManager.getInstance().getUserInfo()?.token
      it.proceed(if (token == null) it.request() else it.request().newBuilder().header("token", token).build())
    }.build()
    return Retrofit.Builder().baseUrl(context.getString(R.string.base_url)).client(client)
        .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService::class.java)
  }
}

fun <T> Call<ResultData<T>>.request(callback: (ResultData<T>) -> Unit) {
  enqueue(object : Callback<ResultData<T>> {
    override fun onResponse(call: Call<ResultData<T>>, response: Response<ResultData<T>>) {
      callback(response.body() ?: ResultData(null, response.code(), response.message()))
    }

    override fun onFailure(call: Call<ResultData<T>>, t: Throwable) {
      callback(ResultData(null, NetErrorChecker.NETWORK_ERROR, t.message))
    }
  })
}
