/*
 * Shows a paged list of recorded course videos with pull-to-refresh and load-more, fed by
 * HomeViewModel's LiveData, and opens each one in SmartParentsPlayActivity. initView builds the
 * list and its listeners, then calls initViewModel, which subscribes to both LiveData streams
 * before it sends the first page-1 load. currentPage is the next page to request: each successful
 * response moves it forward, and a pull refresh sets it back to 1. updatePosition links a tap or
 * an EventBus watch event to the later watch-count response, which marks that row as watched.
 */
package com.solsarix.yanjie.ui.home.features.smartparents

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent
import com.solsarix.yanjie.core.base.viewbinding.BaseBindingActivity
import com.solsarix.yanjie.core.net.observer.error.NetErrorChecker
import com.solsarix.yanjie.manager.UserManager
import com.solsarix.yanjie.databinding.ActivitySmartParentsBinding
import com.solsarix.yanjie.ui.home.dialog.VipCourseTipDialogFragment
import com.solsarix.yanjie.ui.home.features.search.SearchActivity
import com.solsarix.yanjie.ui.home.features.search.entity.SearchType
import com.solsarix.yanjie.ui.home.features.smartparents.adapter.SmartParentsAdapter
import com.solsarix.yanjie.ui.home.viewmodel.HomeViewModel
import com.solsarix.yanjie.ui.login.LoginActivity
import com.solsarix.yanjie.ui.widget.divider.ThemeLineItemDecoration
import com.solsarix.yanjie.utils.ScreenUtils
import com.solsarix.yikuaiyan.R
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 智慧家长 的录播课列表
 */
class SmartParentsActivity : BaseBindingActivity<ActivitySmartParentsBinding>() {

  /**
   * Next page number sent to loadSmartParentsList. It moves forward only after a successful
   * response, so a failed request is retried with the same page.
   */
  private var currentPage = 1
  private lateinit var parentsAdapter: SmartParentsAdapter
  private lateinit var homeViewModel: HomeViewModel

  /**
   * Row to mark as watched when the watch-count request succeeds. -1 means no row is picked.
   */
  var updatePosition = -1

  companion object {
    fun goActivity(activity: Activity) {
      val intent = Intent(activity, SmartParentsActivity::class.java)
      activity.startActivity(intent)
    }
  }

  private fun initViewModel() {
    homeViewModel = ViewModelProvider(this)[HomeViewModel::class.java]

    // The matching refresh or load-more indicator is stopped first, so it ends on both success and
    // failure.
    homeViewModel.smartParentsLiveData.observe(this, {
      finishLoading(it.isPullRefresh)
      if (it.isSuccess) {
        updateVideoListsData(it.getT(), it.isPullRefresh, it.hasNextPage)
      } else {
        // Only errors that pass checkError reach the error view.
        if (!it.checkError()) {
          return@observe
        }
        showErrorView(it.errorCode, it.errorMessage)
      }
      hideLoading()
    })

    homeViewModel.watchNumLiveData.observe(this, {
      if (it.isSuccess) {
        // 播放时更新播放量，如果成功，更新
        if (updatePosition >= 0) {
          // Sets is_watch on the stored row and redraws only that row, not the whole list.
          parentsAdapter.data[updatePosition].is_watch = 1
          parentsAdapter.notifyItemChanged(updatePosition)
        }
      }
    })

    // The first request is a pull refresh with currentPage 1, so page 1 fills an empty list.
    showLoading()
    loadData(true)
  }

  private fun loadData(isPullRefresh: Boolean) {
    homeViewModel.loadSmartParentsList(currentPage, "", isPullRefresh)
  }

  private fun onUpdateWatchNum(videoId: String) {
    homeViewModel.updateWatchNum(videoId)
  }


  /**
   * Error views appear only when the list is empty, so a failed load leaves any rows already on
   * screen in place. Retry loads with isPullRefresh false and the unchanged currentPage: a failed
   * first load retries page 1 and appends it.
   */
  private fun showErrorView(errorCode: Int, errorMessage: String?) {
    if (parentsAdapter.data.isNotEmpty()) {
      return
    }
    if (NetErrorChecker.isNetworkError(errorCode)) {
      getBinding().stateLayout.showNetworkError({
        loadData(false)
      }, -1)
    } else {
      getBinding().stateLayout.showError(errorMessage, {
        loadData(false)
      }, -1)
    }
  }

  private fun showNoDataView() {
    getBinding().stateLayout.showEmpty(getString(R.string.app_empty_no_data), -1)
  }

  /**
   * Every successful response moves currentPage forward, even an empty one. For example, a refresh
   * sets page 1, success makes it 2, and the next load-more asks for page 2. setNoMoreData then
   * turns load-more off when hasNextPage is false.
   */
  private fun updateVideoListsData(t: List<SmartParentsEntity>?, isPullRefresh: Boolean, hasNextPage: Boolean) {
    // A pull refresh replaces the list, so the old rows are dropped along with the row index held
    // in updatePosition.
    if (isPullRefresh) {
      parentsAdapter.setList(null)
      updatePosition = -1
    }
    // The empty view appears only when this page brought nothing and no earlier rows remain. An
    // empty later page keeps the existing rows.
    if (t.isNullOrEmpty() && parentsAdapter.data.isEmpty()) {
      showNoDataView()
    } else {
      if (t != null) {
        parentsAdapter.addData(t)
      }
      getBinding().stateLayout.showContent()
    }

    // 根据是否有下一页判断
    currentPage++
    getBinding().refreshLayout.setNoMoreData(!hasNextPage)
  }


  override fun onCreateViewBinding(layoutInflater: LayoutInflater): ActivitySmartParentsBinding {
    return ActivitySmartParentsBinding.inflate(layoutInflater)
  }

  override fun initView() {
    setSupportActionBar(getBinding().toolbar)
    // Registers for SmartParentsWatchNumEvent here, and onDestroy unregisters.
    EventBus.getDefault().register(this)
    getBinding().toolbar.setNavigationOnClickListener { finish() }

    // The banner keeps a 1038:651 width-to-height ratio using integer division. A 1080-pixel-wide
    // screen gives 1080 * 651 / 1038 = 677.
    val imgHeight = ScreenUtils.getScreenWidth(this) * 651 / 1038
    getBinding().ivBanner.layoutParams.height = imgHeight

    parentsAdapter = SmartParentsAdapter()
    getBinding().rvParents.layoutManager = LinearLayoutManager(this)
    val divider = ThemeLineItemDecoration(
        ResourcesCompat.getColor(resources, R.color.theme_divider_color, null),
        ScreenUtils.dp2px(1)
    )
    getBinding().rvParents.addItemDecoration(divider)
    getBinding().rvParents.adapter = parentsAdapter

    getBinding().refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
      override fun onRefresh(refreshLayout: RefreshLayout) {
        // Refresh restarts paging from page 1, while load-more keeps the current page.
        currentPage = 1
        loadData(true)
      }

      override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadData(false)
      }
    })
    parentsAdapter.setOnItemClickListener { _, _, position ->
      if (!UserManager.getInstance().isLogin()) {
        LoginActivity.goActivity(this)
        return@setOnItemClickListener
      }
      // A logged-in user with no stored user info gets no response to the tap.
      val user = UserManager.getInstance().getUserInfo() ?: return@setOnItemClickListener
      if (user.card_type == 1) {
        // vip
        VipCourseTipDialogFragment.newInstance()
            .show(supportFragmentManager, VipCourseTipDialogFragment::class.java.simpleName)
      } else {
        // 可以播放
        updatePosition = position
        // A successful watch-count update marks this row unless a pull refresh comes first.
        val videoEntity = parentsAdapter.data[position]
        // Opens the player and sends the watch-count update at once. The row is marked later, when
        // watchNumLiveData reports success.
        SmartParentsPlayActivity.goActivity(this, videoEntity.video_url, videoEntity.title, videoEntity.cover_url)
        onUpdateWatchNum(videoEntity.id)
        val labelMap: MutableMap<String, Any> = HashMap()
        labelMap["video_id"] = videoEntity.id
        // Logs an analytics event that carries the tapped video's id.
        MobclickAgent.onEventObject(this, "wisdom_parent_video_click", labelMap)
      }
    }


    getBinding().searchBar.setOnClickListener {
      SearchActivity.goActivity(this, SearchType.SMART_PARENT_SEARCH)
    }

    initViewModel()
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
  }

  /**
   * The refresh header is closed for a pull refresh, and the load-more footer otherwise.
   */
  private fun finishLoading(isPullRefresh: Boolean) {
    if (isPullRefresh) {
      getBinding().refreshLayout.finishRefresh()
    } else {
      getBinding().refreshLayout.finishLoadMore()
    }
  }

  /**
   * Runs on the main thread, which the adapter access needs. The watch-count request is sent even
   * when no row has the event id, and its success then changes no row.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onWatchNumUpdate(event: SmartParentsWatchNumEvent) {
    // 查找哪一条更新了
    val size = parentsAdapter.data.size
    updatePosition = -1
    for (index in 0 until size) {
      // Picks the row whose id is the event id. If no row matches, updatePosition stays -1.
      if (parentsAdapter.data[index].id == event.id) {
        updatePosition = index
        break
      }
    }
    onUpdateWatchNum(event.id)
  }
}
