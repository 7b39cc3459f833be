package com.quasafen.android.util

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

/**
 * Leading margin span that draws a filled circle as a bullet.
 *
 * @property marginStart extra space added to the leading margin
 * @property color Color for drawing
 * @property radius of circle
 * @property gap offset of the bullet from the line start, also added to the leading margin
 */
class CircleBulletSpan(
    private val marginStart: Int = 2,
    private val color: Int = 0,
    private val radius: Int = 4,
    private val gap: Int = 0,
) : LeadingMarginSpan {

    private var path: Path? = null

    override fun getLeadingMargin(first: Boolean): Int {
        // With the defaults: 2 * 4 + 2 + 0 = 10 px.
        return 2 * radius + marginStart + gap
    }

    override fun drawLeadingMargin(
        canvas: Canvas, paint: Paint, x: Int, dir: Int,
        top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int,
        first: Boolean, layout: Layout?
    ) {
        // Only the line where the span starts gets a bullet; wrapped lines just keep the margin.
        if ((text as Spanned).getSpanStart(this) == start) {
            val prevStyle = paint.style
            val prevColor = paint.color
            paint.style = Paint.Style.FILL
            paint.color = color
            var yPosition = top.toFloat()
            if (layout != null) {
                // Moves halfway between the line top and its baseline; the circle's top sits
                // there, so its centre is one radius lower.
                yPosition += ((layout.getLineBaseline(layout.getLineForOffset(start)) - yPosition) / 2.0f)
            }
            val yPos = yPosition + radius
            // dir is -1 for right-to-left, placing the centre left of x.
            val xPos = (x + gap + dir * radius).toFloat()
            if (canvas.isHardwareAccelerated) {
                // Built once at the origin and translated per draw, so radius must not change
                // after the first draw.
                if (path == null) {
                    path = Path().apply { addCircle(0.0f, 0.0f, radius.toFloat(), Path.Direction.CW) }
                }
                path?.let {
                    canvas.save()
                    canvas.translate(xPos, yPos)
                    canvas.drawPath(it, paint)
                    canvas.restore()
                } ?: return
            } else {
                canvas.drawCircle(xPos, yPos, radius.toFloat(), paint)
            }
            paint.style = prevStyle
            paint.color = prevColor
        }
    }

    companion object
}
