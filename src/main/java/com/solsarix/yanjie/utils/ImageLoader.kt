package com.solsarix.yanjie.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

object ImageLoader {

  fun loadImage(context: Context, model: Any?, imageView: ImageView) {
    Glide.with(context).load(model).into(imageView)
  }

  fun loadRoundedImage(context: Context, url: String?, imageView: ImageView, radius: Int) {
    Glide.with(context).load(url).transform(RoundedCorners(radius)).into(imageView)
  }
}
