/*
 * Binds each SmartParentsEntity to an item_smart_parents row: the cover image through ImageLoader,
 * the title text and a watched marker.
 */
package com.solsarix.yanjie.ui.home.features.smartparents.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarix.yanjie.ui.home.features.smartparents.SmartParentsEntity
import com.solsarix.yanjie.utils.ImageLoader
import com.solsarix.yikuaiyan.R

class SmartParentsAdapter : BaseQuickAdapter<SmartParentsEntity, BaseViewHolder>(R.layout.item_smart_parents) {

  override fun convert(holder: BaseViewHolder, item: SmartParentsEntity) {
    ImageLoader.loadImage(context, item.cover_url, holder.getView(R.id.iv_cover))
    // tv_watched shows only when is_watch is exactly 1; 0 or any other value hides it.
    holder.setText(R.id.tv_title, item.title)
        .setGone(R.id.tv_watched, item.is_watch != 1)
  }
}
