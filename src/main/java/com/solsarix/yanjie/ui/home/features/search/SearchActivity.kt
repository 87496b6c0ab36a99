/*
 * Searches the video list by keyword and opens a tapped result according to the user's card type.
 * Results arrive through HomeViewModel.smartParentsLiveData, which is observed before any search
 * can run. A tap leads to login, the VIP tip, or the player plus a watch event.
 */
package com.solsarix.yanjie.ui.home.features.search

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.solsarix.yanjie.core.base.viewbinding.BaseBindingActivity
import com.solsarix.yanjie.databinding.ActivitySearchBinding
import com.solsarix.yanjie.manager.UserManager
import com.solsarix.yanjie.ui.home.dialog.VipCourseTipDialogFragment
import com.solsarix.yanjie.ui.home.features.search.entity.SearchType
import com.solsarix.yanjie.ui.home.features.smartparents.*
import com.solsarix.yanjie.ui.home.features.smartparents.adapter.SmartParentsAdapter
import com.solsarix.yanjie.ui.home.viewmodel.HomeViewModel
import com.solsarix.yanjie.ui.login.LoginActivity
import org.greenrobot.eventbus.EventBus

class SearchActivity : BaseBindingActivity<ActivitySearchBinding>() {

  companion object {
    fun goActivity(activity: Activity, type: SearchType) {
      // The SearchType travels as a Serializable extra under the key type.
      activity.startActivity(Intent(activity, SearchActivity::class.java).putExtra("type", type))
    }
  }

  override fun onCreateViewBinding(layoutInflater: LayoutInflater) = ActivitySearchBinding(this)

  override fun initView() {
    val resultAdapter = SmartParentsAdapter()
    getBinding().rvResult.adapter = resultAdapter
    val homeViewModel = ViewModelProvider(this)[HomeViewModel::class.java]
    // Every result, success or failure, replaces the adapter list with getT(), which is null when
    // request built the result from an exception.
    homeViewModel.smartParentsLiveData.observe(this, { resultAdapter.setList(it.getT()) })
    getBinding().btnSearch.setOnClickListener {
      val keyword = getBinding().etKeyword.text.toString()
      if (keyword.isEmpty()) {
        Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show()
      } else {
        // Always requests page 1 with isPullRefresh true; an empty keyword is stopped above and
        // never reaches the server.
        homeViewModel.loadSmartParentsList(1, keyword, true)
      }
    }
    resultAdapter.setOnItemClickListener { _, _, position ->
      val videoEntity = resultAdapter.data[position]
      // The ?. yields null only when no user is stored, which sends the tap to login. Card type 1
      // gets the VIP tip and any other type plays the video.
      when (UserManager.getInstance().getUserInfo()?.card_type) {
        null -> LoginActivity.goActivity(this)
        1 -> VipCourseTipDialogFragment.newInstance().show(supportFragmentManager, null)
        else -> {
          SmartParentsPlayActivity.goActivity(this, videoEntity.video_url, videoEntity.title, videoEntity.cover_url)
          // Posted after the player starts. The test expects the list screen to mark the row with
          // this same id as watched.
          EventBus.getDefault().post(SmartParentsWatchNumEvent(videoEntity.id))
        }
      }
    }
  }
}
