/*
 * Gson shapes for a module entry that wraps one course's display and study fields.
 */
package com.solsarix.yanjie.ui.mine.vip.entity

class ModuleInfo(val course_info: CourseInfo)

class CourseInfo(val is_standard: Int, val is_study: Int, val cover_url: String?, val title: String?, val desc: String?, val study_num: Int)
