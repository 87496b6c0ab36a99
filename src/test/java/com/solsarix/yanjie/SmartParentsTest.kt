package com.solsarix.yanjie

import android.app.Activity
import android.graphics.SurfaceTexture
import android.os.Looper
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.solsarix.yanjie.core.base.Constant.ClassEnum
import com.solsarix.yanjie.manager.UserManager
import com.solsarix.yanjie.ui.home.features.module.ModuleAdapter
import com.solsarix.yanjie.ui.home.features.search.SearchActivity
import com.solsarix.yanjie.ui.home.features.smartparents.SmartParentsActivity
import com.solsarix.yanjie.ui.home.features.smartparents.SmartParentsPlayActivity
import com.solsarix.yanjie.ui.home.features.smartparents.adapter.SmartParentsAdapter
import com.solsarix.yanjie.ui.login.LoginActivity
import com.solsarix.yanjie.ui.mine.vip.entity.CourseInfo
import com.solsarix.yanjie.ui.mine.vip.entity.ModuleInfo
import com.solsarix.yanjie.ui.widget.StateLayout
import com.solsarix.yikuaiyan.R
import java.io.File
import java.net.Socket
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class SmartParentsTest {
  private var server: Process? = null

  @Before
  fun startServer() = startServer("stubs/data.json")

  @After
  fun stopServer() {
    server?.destroy()
    server?.waitFor()
  }

  private fun startServer(data: String) {
    stopServer()
    UserManager.getInstance().setUserInfo(null)
    server = ProcessBuilder("python3", "stubs/api_server.py", data).start()
    waitUntil { runCatching { Socket("127.0.0.1", 18090).close() }.isSuccess }
  }

  private fun waitUntil(condition: () -> Boolean) {
    for (i in 0..300) {
      if (condition()) return
      Thread.sleep(20)
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
    throw AssertionError("timed out")
  }

  private fun openList() = Robolectric.buildActivity(SmartParentsActivity::class.java).setup().get()

  private fun rows(rv: RecyclerView) = (rv.adapter as SmartParentsAdapter).data

  private fun message(stateLayout: StateLayout) = (stateLayout.getChildAt(1) as? TextView)?.text

  private fun <T : View> RecyclerView.view(position: Int, id: Int) = getChildAt(position).findViewById<T>(id)

  private fun login(phone: String, password: String = "123456") {
    ShadowToast.reset()
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    login.getBinding().etPhone.setText(phone)
    login.getBinding().etPassword.setText(password)
    login.getBinding().btnLogin.performClick()
    waitUntil { login.isFinishing || ShadowToast.getTextOfLatestToast() != null }
  }

  @Test
  fun listPagesAndRefreshes() {
    val list = openList().getBinding()
    waitUntil { rows(list.rvParents).size == 10 }
    list.refreshLayout.autoLoadMore(0)
    waitUntil { rows(list.rvParents).size == 12 }
    assertEquals(listOf("12", "1"), listOf(rows(list.rvParents)[0].id, rows(list.rvParents)[11].id))
    val footer = list.refreshLayout.refreshFooter!!.view.findViewById<TextView>(R.id.srl_classics_title)
    waitUntil { footer.text == "No More Data" }
    list.refreshLayout.autoRefresh(0)
    waitUntil { rows(list.rvParents).size == 10 }
  }

  @Test
  fun listShowsEmptyAndNetworkErrors() {
    File("target/empty.json").writeText("{}")
    startServer("target/empty.json")
    val empty = openList().getBinding()
    waitUntil { message(empty.stateLayout) == "暂无数据" }
    stopServer()
    val down = openList().getBinding()
    waitUntil { message(down.stateLayout) == "网络连接失败，点击重试" }
    startServer("stubs/data.json")
    down.stateLayout.getChildAt(1).performClick()
    waitUntil { rows(down.rvParents).size == 10 && message(down.stateLayout) == null }
  }

  @Test
  fun rowTapLogsInThenPlaysOrShowsTheVipTip() {
    val list = openList()
    val rv = list.getBinding().rvParents
    waitUntil { rows(rv).size == 10 }
    rv.getChildAt(0).performClick()
    assertEquals(LoginActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
    login("13800000001", "")
    assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast())
    login("13800000001", "1")
    assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast())
    login("13800000002")
    rv.getChildAt(0).performClick()
    waitUntil { list.supportFragmentManager.fragments.size == 1 }
    assertEquals(null, shadowOf(list).nextStartedActivity)
    login("13800000001")
    rv.getChildAt(1).performClick()
    val play = shadowOf(list).nextStartedActivity
    assertEquals(listOf("http://127.0.0.1:18090/media/11.mp4", rows(rv)[1].title, "http://127.0.0.1:18090/media/11.png"),
        listOf("videoUrl", "videoTitle", "videoCover").map { play.getStringExtra(it) })
    waitUntil { rv.view<View>(1, R.id.tv_watched).visibility == View.VISIBLE }
    val before = rows(rv)[1]
    list.getBinding().refreshLayout.autoRefresh(0)
    waitUntil { rows(rv)[1] !== before }
    assertEquals(listOf(0, 1, 0), rows(rv).take(3).map { it.is_watch })
  }

  @Test
  fun searchFindsByTitleAndTheListMarksTheSameId() {
    login("13800000001")
    val list = openList()
    val rv = list.getBinding().rvParents
    waitUntil { rows(rv).size == 10 }
    list.getBinding().refreshLayout.autoLoadMore(0)
    waitUntil { rows(rv).size == 12 }
    list.getBinding().searchBar.performClick()
    val search = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
    val binding = search.getBinding()
    binding.btnSearch.performClick()
    assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast())
    binding.etKeyword.setText("没有")
    binding.btnSearch.performClick()
    waitUntil { message(binding.stateLayout) == "暂无数据" }
    binding.etKeyword.setText("倾听")
    binding.btnSearch.performClick()
    waitUntil { binding.rvResult.childCount == 1 && message(binding.stateLayout) == null }
    binding.rvResult.getChildAt(0).performClick()
    assertEquals(SmartParentsPlayActivity::class.java.name, shadowOf(search).nextStartedActivity.component!!.className)
    waitUntil { rows(rv)[11].is_watch == 1 }
    assertEquals(listOf("1", 0), listOf(rows(rv)[11].id, rows(rv)[0].is_watch))
  }

  @Test
  fun playerPlaysTheVideoAndReleasesItOnPause() {
    val url = "http://127.0.0.1:18090/media/1.mp4"
    val from = Robolectric.buildActivity(Activity::class.java).setup().get()
    SmartParentsPlayActivity.goActivity(from, url, "标题", "")
    val controller = Robolectric.buildActivity(SmartParentsPlayActivity::class.java, shadowOf(from).nextStartedActivity).setup()
    val binding = controller.get().getBinding()
    assertEquals(listOf("标题", url, View.INVISIBLE),
        listOf(binding.tvTitle.text, binding.videoPlayer.jzDataSource.currentUrl, binding.videoPlayer.fullscreenButton.visibility))
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(1000, 0))
    (binding.videoPlayer.mediaInterface as TextureView.SurfaceTextureListener).onSurfaceTextureAvailable(SurfaceTexture(false), 16, 9)
    waitUntil { binding.videoPlayer.state == Jzvd.STATE_PREPARED }
    controller.pause()
    assertEquals(null, Jzvd.CURRENT_JZVD)
    binding.toolbar.getChildAt(0).performClick()
    assertEquals(true, controller.get().isFinishing)
  }

  private fun modules(isHot: Boolean, key: String, layout: Int): RecyclerView {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val rv = RecyclerView(activity)
    rv.layoutManager = LinearLayoutManager(activity)
    rv.adapter = ModuleAdapter(isHot, key, layout).apply {
      setList((0..3).map { ModuleInfo(CourseInfo(if (it == 1) 1 else 0, if (it == 2) 1 else 0, "", "课$it", "简介$it", it)) })
    }
    activity.setContentView(rv)
    waitUntil { rv.childCount > 1 }
    return rv
  }

  @Test
  fun moduleRowsBindTheirLayoutsAndHotRanks() {
    val hot = modules(true, ClassEnum.TEACH.key, R.layout.item_module_classtop)
    assertEquals(listOf("课3", "简介3", "3人学过", "4"), listOf(R.id.tv_item_module_classtop_title, R.id.tv_item_module_classtop_desc,
        R.id.tv_item_module_classtop_users, R.id.tv_item_module_classtop_num).map { hot.view<TextView>(3, it).text })
    val badges = (0..2).map { hot.view<ImageView>(it, R.id.tv_item_module_classtop_read) }
    assertEquals(View.INVISIBLE, badges[0].visibility)
    assertEquals(listOf(R.mipmap.ic_class_standard, R.mipmap.ic_class_read), badges.drop(1).map { shadowOf(it.drawable).createdFromResId })
    waitUntil { (0..2).all { hot.view<ImageView>(it, R.id.iv_item_module_classtop_num).drawable != null } }
    assertEquals(View.GONE, modules(false, "", R.layout.item_module_classtop).view<View>(0, R.id.tv_item_module_classtop_num).visibility)
    assertEquals("1人学过", modules(false, ClassEnum.POETRY.key, R.layout.item_module_poetry).view<TextView>(1, R.id.tv_item_poetry_users).text)
    assertEquals("课1", modules(false, ClassEnum.UNIVERSITY.key, R.layout.item_module_research).view<TextView>(1, R.id.tv_item_research_title).text)
  }
}
