/*
 * Wraps a one-message AlertDialog in a DialogFragment so the fragment manager can recreate it
 * after a configuration change. Its button has no listener, so a tap only dismisses the dialog.
 */
package com.solsarix.yanjie.ui.home.dialog

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class VipCourseTipDialogFragment : DialogFragment() {

  companion object {
    fun newInstance() = VipCourseTipDialogFragment()
  }

  override fun onCreateDialog(savedInstanceState: Bundle?) = AlertDialog.Builder(requireContext())
      .setMessage("该课程为VIP会员专享")
      .setPositiveButton("知道了", null)
      .create()
}
