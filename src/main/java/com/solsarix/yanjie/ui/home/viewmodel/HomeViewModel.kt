/*
 * Loads the video list and reports watches through the API, publishing each ResultData to LiveData
 * that activities observe.
 */
package com.solsarix.yanjie.ui.home.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.solsarix.yanjie.core.net.*
import com.solsarix.yanjie.manager.UserManager
import com.solsarix.yanjie.ui.home.features.smartparents.SmartParentsEntity

class HomeViewModel(application: Application) : AndroidViewModel(application) {
  private val api = ApiClient.create(application)
  val smartParentsLiveData = MutableLiveData<ResultData<List<SmartParentsEntity>>>()
  val watchNumLiveData = MutableLiveData<ResultData<Any>>()

  /**
   * request calls back on a worker thread, hence postValue. The isPullRefresh flag is stamped on
   * the result so an observer can tell a fresh first page from an appended one.
   */
  fun loadSmartParentsList(page: Int, keyword: String, isPullRefresh: Boolean) = api.smartParentsList(token(), page, keyword).request {
    it.isPullRefresh = isPullRefresh
    smartParentsLiveData.postValue(it)
  }

  fun updateWatchNum(videoId: String) = api.watch(token(), videoId).request(watchNumLiveData::postValue)

  /**
   * Read on every call, so a login or logout takes effect on the next request.
   */
  private fun token() = UserManager.getInstance().getUserInfo()?.token
}
