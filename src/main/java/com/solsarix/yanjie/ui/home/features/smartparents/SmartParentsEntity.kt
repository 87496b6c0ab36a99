/*
 * Video list row parsed by Gson, plus an event naming the id of a watched row.
 */
package com.solsarix.yanjie.ui.home.features.smartparents

class SmartParentsEntity(val id: String, val title: String, val video_url: String, val cover_url: String, var is_watch: Int)

class SmartParentsWatchNumEvent(val id: String)
