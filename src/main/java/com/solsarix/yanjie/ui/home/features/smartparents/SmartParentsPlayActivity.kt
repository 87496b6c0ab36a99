/*
 * Plays one video in a Jzvd player that starts as soon as the screen opens. goActivity writes the
 * url, title and cover under keys that initView reads back, so both must use the same strings. The
 * toolbar arrow and the back key both let the player handle back first, and onPause releases all
 * players.
 */
package com.solsarix.yanjie.ui.home.features.smartparents

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import cn.jzvd.Jzvd
import com.solsarix.yanjie.core.base.viewbinding.BaseBindingActivity
import com.solsarix.yanjie.databinding.ActivitySmartParentsPlayBinding
import com.solsarix.yanjie.utils.ImageLoader
import com.solsarix.yanjie.utils.StatusBarUtils

/**
 * 智慧父母的影片播放
 */
class SmartParentsPlayActivity : BaseBindingActivity<ActivitySmartParentsPlayBinding>() {

  companion object {
    fun goActivity(activity: Activity, videoUrl: String, videoTitle: String, videoCover: String) {
      val intent = Intent(activity, SmartParentsPlayActivity::class.java)
      intent.putExtra("videoUrl", videoUrl)
      intent.putExtra("videoTitle", videoTitle)
      intent.putExtra("videoCover", videoCover)
      activity.startActivity(intent)
    }
  }

  override fun initView() {
    setSupportActionBar(getBinding().toolbar)
    StatusBarUtils.setStatusBarLightMode(this, false)

    val videoUrl = intent.getStringExtra("videoUrl")
    val videoCover = intent.getStringExtra("videoCover")
    val videoTitle = intent.getStringExtra("videoTitle")

    getBinding().tvTitle.text = videoTitle
    getBinding().videoPlayer.setUp(videoUrl, videoTitle, Jzvd.SCREEN_NORMAL)
    ImageLoader.loadImage(this, videoCover, getBinding().videoPlayer.posterImageView)
    Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER)

    // Playback starts once preloading finishes. Hiding the fullscreen button leaves no on-screen
    // control for fullscreen.
    getBinding().videoPlayer.startVideoAfterPreloading()
    getBinding().videoPlayer.fullscreenButton.visibility = View.INVISIBLE

    getBinding().toolbar.setNavigationOnClickListener {
      // When Jzvd.backPress returns true, the player has taken the back action, so the activity
      // stays open.
      if (Jzvd.backPress()) {
        return@setNavigationOnClickListener
      }
      finish()
    }
  }

  override fun onBackPressed() {
    if (Jzvd.backPress()) {
      return
    }
    super.onBackPressed()
  }

  override fun onPause() {
    super.onPause()
    // Releasing on pause stops playback once the activity leaves the foreground. The display type
    // is then set back to the value initView uses.
    Jzvd.releaseAllVideos()
    Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER)
  }

  override fun onCreateViewBinding(layoutInflater: LayoutInflater): ActivitySmartParentsPlayBinding {
      return ActivitySmartParentsPlayBinding.inflate(layoutInflater)
  }
}
