package com.solsarix.yanjie.ui.home.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.solsarix.yanjie.core.net.ApiClient
import com.solsarix.yanjie.core.net.ResultData
import com.solsarix.yanjie.core.net.request
import com.solsarix.yanjie.ui.home.features.smartparents.SmartParentsEntity

class HomeViewModel(application: Application) : AndroidViewModel(application) {

  private val api = ApiClient.create(application)
  val smartParentsLiveData = MutableLiveData<ResultData<List<SmartParentsEntity>>>()
  val watchNumLiveData = MutableLiveData<ResultData<Any>>()

  fun loadSmartParentsList(page: Int, keyword: String, isPullRefresh: Boolean) {
    api.smartParentsList(page, keyword).request {
      val data = it.getT()
      smartParentsLiveData.postValue(ResultData(data?.list, it.errorCode, it.errorMessage, isPullRefresh, data?.has_next == true))
    }
  }

  fun updateWatchNum(videoId: String) {
    api.watch(videoId).request(watchNumLiveData::postValue)
  }
}
