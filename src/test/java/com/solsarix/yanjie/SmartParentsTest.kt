/*
 * Robolectric tests that drive the video list, login, player and search screens against a Python
 * stub server on port 18090. Network replies arrive on worker threads and post to the main looper,
 * so every check waits in waitUntil, which alternately sleeps and advances that looper. Rows are
 * compared as the id followed by is_watch.
 */
package com.solsarix.yanjie

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.solsarix.yanjie.manager.UserManager
import com.solsarix.yanjie.ui.home.features.module.ModuleAdapter
import com.solsarix.yanjie.ui.home.features.search.SearchActivity
import com.solsarix.yanjie.ui.home.features.smartparents.*
import com.solsarix.yanjie.ui.home.features.smartparents.adapter.SmartParentsAdapter
import com.solsarix.yanjie.ui.login.LoginActivity
import com.solsarix.yanjie.ui.mine.vip.entity.*
import com.solsarix.yikuaiyan.R
import java.net.Socket
import java.time.Duration
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SmartParentsTest {
  /**
   * JUnit creates a fresh instance for each test, so each test gets its own server process, which
   * stopServer ends.
   */
  private var server = ProcessBuilder("python3", "stubs/api_server.py").start()

  @Before
  fun logOut() {
    UserManager.getInstance().setUserInfo(null)
    // Loops until the port accepts a connection, so no request is sent before the stub is
    // listening.
    waitUntil { runCatching { Socket("127.0.0.1", 18090).close() }.isSuccess }
  }

  @After
  fun stopServer() {
    server.destroy()
    server.waitFor()
  }

  private fun waitUntil(condition: () -> Boolean) {
    // Runs up to 300 rounds of 20 ms real sleep plus 20 ms of looper time, about six seconds
    // before it fails.
    repeat(300) {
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
    with(login.getBinding()) {
      etPhone.setText(phone)
      etPassword.setText(password)
      btnLogin.performClick()
    }
    // Done when login has finished or any toast has appeared, which covers both success and
    // rejection.
    waitUntil { login.isFinishing || ShadowToast.getTextOfLatestToast() != null }
  }

  @Test
  fun listPagesAndRefreshes() {
    val list = openList().getBinding()
    // The test expects 10 rows on the first page, 2 more after one load-more, and 10 again after a
    // refresh.
    list.refreshLayout.autoLoadMore(0)
    waitUntil { rows(list.rvParents).size == 12 }
    list.refreshLayout.autoRefresh(0)
    waitUntil { rows(list.rvParents).size == 10 }
    stopServer()
    // Restarts the stub with /dev/stdin as its argument and feeds it a JSON body with an empty
    // videos list. logOut then waits for the port again.
    server = ProcessBuilder("python3", "stubs/api_server.py", "/dev/stdin").start()
    server.outputStream.use { it.write("{\"videos\":[]}".toByteArray()) }
    logOut()
    list.refreshLayout.autoRefresh(0)
    // Two children means the empty or error view now sits over the refresh layout.
    waitUntil { list.stateLayout.childCount == 2 }
  }

  @Test
  fun rowTapLogsInThenPlaysOrShowsTheVipTip() {
    val list = openList()
    val rv = list.getBinding().rvParents
    rv.getChildAt(0).performClick()
    // With nobody logged in, the first tap must start LoginActivity.
    assertEquals(LoginActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
    login("13800000001", "")
    assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast())
    login("13800000001", "1")
    assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast())
    login("13800000002")
    rv.getChildAt(0).performClick()
    // For this account, a tap should add one fragment and start no activity.
    waitUntil { list.supportFragmentManager.fragments.size == 1 && shadowOf(list).nextStartedActivity == null }
    login("13800000001")
    rv.getChildAt(1).performClick()
    // Builds the player from the intent the list actually started, so the extras it passed are
    // tested too.
    val player = buildActivity(SmartParentsPlayActivity::class.java, shadowOf(list).nextStartedActivity).setup()
    val binding = player.get().getBinding()
    assertEquals(listOf("挫折", "http://127.0.0.1:18090/media/11.mp4", binding.videoPlayer),
        listOf(binding.tvTitle.text, binding.videoPlayer.jzDataSource.currentUrl, Jzvd.CURRENT_JZVD))
    player.pause()
    binding.toolbar.getChildAt(0).performClick()
    // Going back through the toolbar's first child must finish the activity and clear the current
    // Jzvd player.
    assertEquals(listOf(null, true), listOf(Jzvd.CURRENT_JZVD, player.get().isFinishing))
    waitUntil { rows(rv).take(3) == listOf("120", "111", "100") }
  }

  @Test
  fun searchFindsByTitleAndTheListMarksTheSameId() {
    login("13800000001")
    val list = openList()
    val binding = list.getBinding()
    binding.refreshLayout.autoLoadMore(0)
    waitUntil { rows(binding.rvParents).size == 12 }
    binding.searchBar.performClick()
    val search = buildActivity(SearchActivity::class.java, shadowOf(list).nextStartedActivity).setup().get().getBinding()
    search.btnSearch.performClick()
    assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast())
    search.etKeyword.setText("倾听")
    search.btnSearch.performClick()
    waitUntil { search.rvResult.childCount == 1 }
    search.rvResult.getChildAt(0).performClick()
    waitUntil { rows(binding.rvParents).slice(listOf(0, 11)) == listOf("120", "11") }
  }

  @Test
  fun moduleRowsRankTheHotCourses() {
    val rv = openList().getBinding().rvParents
    // Replaces the list adapter with a ModuleAdapter of four blank courses. The manual layout pass
    // below creates the rows before the fourth row's number is read.
    rv.adapter = ModuleAdapter(true, "", R.layout.item_module_classtop).apply {
      setList(List(4) { ModuleInfo(CourseInfo(0, 0, null, null, null, 0)) })
    }
    rv.layout(0, 0, 500, 5000)
    assertEquals("4", rv.getChildAt(3).findViewById<TextView>(R.id.tv_item_module_classtop_num)!!.text)
  }
}
