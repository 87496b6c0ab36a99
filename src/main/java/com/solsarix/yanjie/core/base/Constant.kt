/*
 * Pairs each ClassEnum constant with a fixed lowercase string key.
 */
package com.solsarix.yanjie.core.base

object Constant {

  enum class ClassEnum(val key: String) {
    TEACH("teach"),
    PATRIOTISM("patriotism"),
    POETRY("poetry"),
    RESEARCH("research"),
    UNIVERSITY("university")
  }
}
