package com.quasafen.android.util

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * A custom span class for applying typeface to a portion of text in a SpannableString.
 *
 * @property typeface The Typeface to apply to the text.
 */
class TypefaceSpan(
    private val typeface: Typeface?,
) : MetricAffectingSpan() {

    /**
     * Updates the draw state of the text paint to apply the specified typeface.
     *
     * @param ds The TextPaint to update.
     */
    override fun updateDrawState(ds: TextPaint) {
        applyTypeface(ds)
    }

    /**
     * Updates the measure state of the paint to apply the specified typeface.
     *
     * @param paint The Paint to update.
     */
    override fun updateMeasureState(paint: TextPaint) {
        // Applied during measuring as well, so text width and line breaks use the same typeface
        // that is drawn.
        applyTypeface(paint)
    }

    /**
     * Applies the specified typeface to the given Paint object.
     *
     * @param p The Paint object to apply the typeface to.
     */
    private fun applyTypeface(p: Paint) {
        // A null typeface sets the paint back to the default typeface.
        p.typeface = typeface
    }
}
