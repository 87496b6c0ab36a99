/*
 * Binds each ModuleInfo course into a list row, choosing one of three sets of view ids by the
 * layout key: teach (or an empty key), patriotism or poetry, and research or university. Every
 * branch fills the same parts: a status badge, a rounded cover, the title, the description and a
 * learner count. Only the teach branch reads isHot, which shows a ranking group and a rank badge
 * taken from the row position. Any other layout key leaves the row unbound.
 */
package com.solsarix.yanjie.ui.home.features.module

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarix.yanjie.core.base.Constant
import com.solsarix.yanjie.ui.mine.vip.entity.ModuleInfo
import com.solsarix.yanjie.utils.ImageLoader
import com.solsarix.yikuaiyan.R

/**
 * isHot is a var, so it can be switched after construction; the layout given by layoutResId needs
 * the view ids of the branch that layout selects.
 */
class ModuleAdapter(var isHot: Boolean, private val layout: String, layoutResId: Int) : BaseQuickAdapter<ModuleInfo, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: ModuleInfo) {
        if (TextUtils.isEmpty(layout) || TextUtils.equals(layout, Constant.ClassEnum.TEACH.key)) {
            // The standard flag wins over the study flag: if both are nonzero, the standard icon
            // is shown; if both are zero, no image is set and the badge is hidden just below.
            if (item.course_info.is_standard != 0) {
                helper.setImageResource(R.id.tv_item_module_classtop_read, R.mipmap.ic_class_standard)
            } else if (item.course_info.is_study != 0) {
                helper.setImageResource(R.id.tv_item_module_classtop_read, R.mipmap.ic_class_read)
            }
            helper.setVisible(R.id.tv_item_module_classtop_read, item.course_info.is_study != 0 || item.course_info.is_standard != 0)
            // Loads the cover from cover_url with a corner radius of 10 into the teach row's
            // picture view.
            ImageLoader.loadRoundedImage(context, item.course_info.cover_url, helper.getView(R.id.iv_item_module_classtop_pic), 10)
            helper.setText(R.id.tv_item_module_classtop_title, item.course_info.title)
                .setText(R.id.tv_item_module_classtop_desc, item.course_info.desc)
                .setText(R.id.tv_item_module_classtop_users, "${item.course_info.study_num}人学过")
            // The ranking group is gone unless isHot is true, so only hot lists show rank badges.
            helper.setGone(R.id.group_classtop, !isHot)
            if (isHot) {
                // The first three ranks show a medal image, the rest show their rank number
                when (helper.adapterPosition) {
                    0 -> ImageLoader.loadImage(context, R.mipmap.class_top_one, helper.getView(R.id.iv_item_module_classtop_num))
                    1 -> ImageLoader.loadImage(context, R.mipmap.class_top_two, helper.getView(R.id.iv_item_module_classtop_num))
                    2 -> ImageLoader.loadImage(context, R.mipmap.class_top_three, helper.getView(R.id.iv_item_module_classtop_num))
                    else -> helper.setText(R.id.tv_item_module_classtop_num, (helper.adapterPosition + 1).toString())
                }
            }
        } else if (TextUtils.equals(layout, Constant.ClassEnum.PATRIOTISM.key) || TextUtils.equals(layout, Constant.ClassEnum.POETRY.key)) {
            // Same badge rule as the teach branch, using the poetry row's ids.
            if (item.course_info.is_standard != 0) {
                helper.setImageResource(R.id.tv_item_poetry_read, R.mipmap.ic_class_standard)
            } else if (item.course_info.is_study != 0) {
                helper.setImageResource(R.id.tv_item_poetry_read, R.mipmap.ic_class_read)
            }
            helper.setVisible(R.id.tv_item_poetry_read, item.course_info.is_study != 0 || item.course_info.is_standard != 0)
            ImageLoader.loadRoundedImage(context, item.course_info.cover_url, helper.getView(R.id.iv_item_poetry_pic), 10)
            helper.setText(R.id.tv_item_poetry_title, item.course_info.title)
                .setText(R.id.tv_item_poetry_desc, item.course_info.desc)
                .setText(R.id.tv_item_poetry_users, "${item.course_info.study_num}人学过")
        } else if (TextUtils.equals(layout, Constant.ClassEnum.RESEARCH.key) || TextUtils.equals(layout, Constant.ClassEnum.UNIVERSITY.key)) {
            // Same badge rule again, using the research row's ids; this layout has no ranking
            // group.
            if (item.course_info.is_standard != 0) {
                helper.setImageResource(R.id.tv_item_research_read, R.mipmap.ic_class_standard)
            } else if (item.course_info.is_study != 0) {
                helper.setImageResource(R.id.tv_item_research_read, R.mipmap.ic_class_read)
            }
            helper.setVisible(R.id.tv_item_research_read, item.course_info.is_study != 0 || item.course_info.is_standard != 0)
            ImageLoader.loadRoundedImage(context, item.course_info.cover_url, helper.getView(R.id.iv_item_research_pic), 10)
            helper.setText(R.id.tv_item_research_title, item.course_info.title)
                .setText(R.id.tv_item_research_desc, item.course_info.desc)
                .setText(R.id.tv_item_research_users, "${item.course_info.study_num}人学过")
        }
    }
}
