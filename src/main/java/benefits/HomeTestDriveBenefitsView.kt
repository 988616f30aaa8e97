package benefits

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView

/** One benefit of a home test drive. */
class HomeTestDriveBenefitsView(context: Context) : AppCompatTextView(context) {
    fun setHomeTestDriveBenefits(benefit: String) {
        text = benefit
    }
}
