package it

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.norravia.olx.R
import com.syletia.panamera.app.buyers.cxe.viewModels.IntentWidgetActivityViewModel

/**
 * One segment for each page, filled up to the page shown; once started it turns to the next page after a while, unless
 * held (pause) until resumed. A page back asked of the screen's view model is turned here too.
 */
class WidgetProgressBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var viewPager: ViewPager? = null
    private val advance = Runnable { viewPager?.let { if (it.currentItem < childCount - 1) it.currentItem = it.currentItem + 1 } }

    fun setViewPager(pager: ViewPager) {
        viewPager = pager
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                fill(position)
                resume()
            }
        })
        val activity = context as FragmentActivity
        ViewModelProvider(activity).get(IntentWidgetActivityViewModel::class.java).previousPage
            .observe(activity, Observer { pager.currentItem = it })
    }

    fun setSegmentCount(count: Int) {
        removeAllViews()
        repeat(count) {
            addView(View(context), LayoutParams(0, LayoutParams.MATCH_PARENT, 1f).apply { marginEnd = 4 })
        }
    }

    fun start() {
        fill(viewPager?.currentItem ?: 0)
        resume()
    }

    fun pause() {
        removeCallbacks(advance)
    }

    fun resume() {
        removeCallbacks(advance)
        postDelayed(advance, 5000)
    }

    private fun fill(position: Int) {
        for (i in 0 until childCount) {
            getChildAt(i).setBackgroundColor(ContextCompat.getColor(context, if (i <= position) R.color.blue else R.color.hint_color))
        }
    }
}
