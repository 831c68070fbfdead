/*
 * Draws a solid bar of fixed height under each attached RecyclerView child, inset from the list's
 * padding; positions are recomputed from the children on every draw.
 */
package app.util

import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

class DividerDecoration(
  private val dividerHeight: Float,
  private val sideInset: Float,
  @ColorInt private val color: Int,
  private val skipLast: Boolean,
) : RecyclerView.ItemDecoration() {

  private val paint = Paint().apply { this.color = color }

  override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    val paddingStart = parent.paddingStart + sideInset
    val paddingEnd = parent.width - parent.paddingEnd - sideInset

    // With skipLast the final attached child gets no bar; with no children the range is empty.
    for (i in 0 until parent.childCount - if (skipLast) 1 else 0) {
      val child = parent.getChildAt(i)
      val params = child.layoutParams as RecyclerView.LayoutParams
      // The bar starts below the child's bottom margin.
      val top = (child.bottom + params.bottomMargin).toFloat()
      val bottom = top + dividerHeight
      canvas.drawRect(paddingStart, top, paddingEnd, bottom, paint)
    }
  }
}
