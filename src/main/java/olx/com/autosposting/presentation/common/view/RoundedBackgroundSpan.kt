/*
 * Draws its text range as a chip: a rounded rectangle in bgColor with the text painted over it in
 * tvColor. getSize reserves RADIUS (30) px more than the text width. draw then places both the
 * background and the text 15 px to the right of x.
 */
package olx.com.autosposting.presentation.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import androidx.core.content.ContextCompat
import autosposting.R
import kotlin.math.roundToInt

class RoundedBackgroundSpan(context: Context) : ReplacementSpan() {

    private var backGroundColor = ContextCompat.getColor(context, R.color.bgColor)
    private var textColor = ContextCompat.getColor(context,R.color.tvColor)
    private val RADIUS = 30f

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        lineTop: Int,
        baseline: Int,
        lineBottom: Int,
        paint: Paint
    ) {
        // Example: x = 100 gives left = 115, so the text spans 115 to 115 + width and 15 px of the
        // reserved 30 remains on each side.
        val left = (x + RADIUS / 2).roundToInt().toFloat()
        // Shifts the text baseline to center it inside the rounded background
        val adj = (paint.descent() + paint.ascent()) / 3
        val top = lineTop
        val bot = lineBottom
        // ascent is negative, so adj is usually negative too. For example, ascent -20 and descent
        // 5 give adj -5, which draws the text 5 px below the baseline.
        val bottom = baseline.toFloat()  - adj
        val width = measureTextWidth(paint, text, start, end)
        // Spans the full line height but only the text width, not the 30 px of padding.
        val rect = RectF(left, top.toFloat(), left + width,   bot.toFloat())
        paint.color = backGroundColor
        // Uses a corner radius of 8, not RADIUS.
        canvas.drawRoundRect(rect, 8f, 8f, paint)
        // The shared paint is left set to textColor when draw returns.
        paint.color = textColor
        canvas.drawText(text, start, end, left , bottom, paint)
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // fm is not modified, so the span does not change the line height.
        return (RADIUS + paint.measureText(text, start, end)).roundToInt()
    }

    private fun measureTextWidth(paint: Paint, text: CharSequence, start: Int, end: Int): Float {
        return paint.measureText(text, start, end)
    }

    companion object
}
