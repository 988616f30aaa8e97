package olx.com.autosposting.presentation.valuation.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The result page's comparison sheet: its sheet callback tells it whether it is open, shown as its activated state. */
class ComparisonBottomSheetView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    fun setExpanded(expanded: Boolean) {
        isActivated = expanded
    }
}
