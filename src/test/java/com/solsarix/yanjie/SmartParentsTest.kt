package com.solsarix.yanjie

import android.app.Activity
import android.os.Looper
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
import com.solsarix.yikuaiyan.R
import java.net.Socket
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SmartParentsTest {
  private val server = ProcessBuilder("python3", "stubs/api_server.py").start()

  @Before
  fun logOut() {
    UserManager.getInstance().setUserInfo(null)
    waitUntil { runCatching { Socket("127.0.0.1", 18090).close() }.isSuccess }
  }

  @After
  fun stopServer() {
    server.destroy()
    server.waitFor()
  }

  private fun waitUntil(condition: () -> Boolean) {
    for (i in 0..300) {
      if (condition()) return
      Thread.sleep(20)
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
    throw AssertionError("timed out")
  }

  private fun rows(rv: RecyclerView) = (rv.adapter as SmartParentsAdapter).data.map { it.id + it.is_watch }

  private fun openList() = buildActivity(SmartParentsActivity::class.java).setup().get().apply {
    waitUntil { rows(getBinding().rvParents).size == 10 }
  }

  private fun login(phone: String, password: String = "123456") {
    ShadowToast.reset()
    val login = buildActivity(LoginActivity::class.java).setup().get()
    login.getBinding().etPhone.setText(phone)
    login.getBinding().etPassword.setText(password)
    login.getBinding().btnLogin.performClick()
    waitUntil { login.isFinishing || ShadowToast.getTextOfLatestToast() != null }
  }

  @Test
  fun listPagesAndRefreshes() {
    val list = openList().getBinding()
    list.refreshLayout.autoLoadMore(0)
    waitUntil { rows(list.rvParents).size == 12 }
    assertEquals(listOf("120", "10"), rows(list.rvParents).slice(listOf(0, 11)))
    list.refreshLayout.autoRefresh(0)
    waitUntil { rows(list.rvParents).size == 10 }
  }

  @Test
  fun rowTapLogsInThenPlaysOrShowsTheVipTip() {
    val list = openList()
    val rv = list.getBinding().rvParents
    rv.getChildAt(0).performClick()
    assertEquals(LoginActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
    login("13800000001", "")
    assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast())
    login("13800000001", "1")
    assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast())
    login("13800000002")
    rv.getChildAt(0).performClick()
    waitUntil { list.supportFragmentManager.fragments.size == 1 && shadowOf(list).nextStartedActivity == null }
    login("13800000001")
    rv.getChildAt(1).performClick()
    val player = buildActivity(SmartParentsPlayActivity::class.java, shadowOf(list).nextStartedActivity).setup()
    val binding = player.get().getBinding()
    assertEquals(listOf("挫折教育", "http://127.0.0.1:18090/media/11.mp4", binding.videoPlayer),
        listOf(binding.tvTitle.text, binding.videoPlayer.jzDataSource.currentUrl, Jzvd.CURRENT_JZVD))
    player.pause()
    binding.toolbar.getChildAt(0).performClick()
    assertEquals(listOf(null, true), listOf(Jzvd.CURRENT_JZVD, player.get().isFinishing))
    list.getBinding().refreshLayout.autoRefresh(0)
    waitUntil { rows(rv).take(3) == listOf("120", "111", "100") }
  }

  @Test
  fun searchFindsByTitleAndTheListMarksTheSameId() {
    login("13800000001")
    val list = openList()
    list.getBinding().refreshLayout.autoLoadMore(0)
    waitUntil { rows(list.getBinding().rvParents).size == 12 }
    list.getBinding().searchBar.performClick()
    val search = buildActivity(SearchActivity::class.java, shadowOf(list).nextStartedActivity).setup().get().getBinding()
    search.btnSearch.performClick()
    assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast())
    search.etKeyword.setText("倾听")
    search.btnSearch.performClick()
    waitUntil { rows(search.rvResult) == listOf("10") && search.rvResult.childCount == 1 }
    search.rvResult.getChildAt(0).performClick()
    waitUntil { rows(list.getBinding().rvParents).slice(listOf(0, 11)) == listOf("120", "11") }
  }

  private fun modules(isHot: Boolean, key: String, layout: Int, id: Int): List<View> {
    val activity = buildActivity(Activity::class.java).setup().get()
    val rv = RecyclerView(activity)
    rv.layoutManager = LinearLayoutManager(activity)
    rv.adapter = ModuleAdapter(isHot, key, layout).apply {
      setList((0..3).map { ModuleInfo(CourseInfo(it % 2, it / 2, "", "课$it", "", it)) })
    }
    activity.setContentView(rv)
    waitUntil { rv.childCount > 1 }
    return (0 until rv.childCount).map { rv.getChildAt(it).findViewById(id) }
  }

  @Test
  fun moduleRowsBindTheirLayoutsAndHotRanks() {
    val top = R.layout.item_module_classtop
    assertEquals(listOf("", "", "", "4"), modules(true, ClassEnum.TEACH.key, top, R.id.tv_item_module_classtop_num).map { (it as TextView).text.toString() })
    val medals = modules(true, "", top, R.id.iv_item_module_classtop_num)
    waitUntil { medals.take(3).all { (it as ImageView).drawable != null } }
    val badges = modules(true, "", top, R.id.tv_item_module_classtop_read).map { it as ImageView }
    assertEquals(listOf(View.INVISIBLE, R.mipmap.ic_class_standard, R.mipmap.ic_class_read, R.mipmap.ic_class_standard),
        listOf(badges[0].visibility) + badges.drop(1).map { shadowOf(it.drawable).createdFromResId })
    assertEquals(View.GONE, modules(false, "", top, R.id.group_classtop)[0].visibility)
    assertEquals("1人学过", (modules(false, ClassEnum.POETRY.key, R.layout.item_module_poetry, R.id.tv_item_poetry_users)[1] as TextView).text)
    assertEquals("课1", (modules(false, ClassEnum.UNIVERSITY.key, R.layout.item_module_research, R.id.tv_item_research_title)[1] as TextView).text)
  }
}
