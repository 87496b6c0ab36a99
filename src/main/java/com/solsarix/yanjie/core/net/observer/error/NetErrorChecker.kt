/*
 * -1 is the code request gives to calls that failed without a parsed reply.
 */
package com.solsarix.yanjie.core.net.observer.error

object NetErrorChecker {

  const val NETWORK_ERROR = -1

  fun isNetworkError(errorCode: Int) = errorCode == NETWORK_ERROR
}
