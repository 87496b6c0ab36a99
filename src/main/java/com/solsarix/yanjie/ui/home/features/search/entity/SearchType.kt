/*
 * Single search mode, carried to SearchActivity as its type extra.
 */
package com.solsarix.yanjie.ui.home.features.search.entity

enum class SearchType {
  SMART_PARENT_SEARCH
}
