/*
 * Leaves a gap of height pixels under every row and paints it in the given color across the full
 * list width.
 */
package com.solsarix.yanjie.ui.widget.divider

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ThemeLineItemDecoration(color: Int, private val height: Int) : RecyclerView.ItemDecoration() {

  private val paint = Paint().apply { this.color = color }

  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    outRect.bottom = height
  }

  override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    for (i in 0 until parent.childCount) {
      val bottom = parent.getChildAt(i).bottom.toFloat()
      // Fills exactly the gap that getItemOffsets opened. For example, a child ending at y 100
      // with height 2 gets a rect from 100 to 102.
      c.drawRect(0f, bottom, parent.width.toFloat(), bottom + height, paint)
    }
  }
}
