package widget

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView

/** One benefit of meeting at the showroom: its label (a local one takes the id it is given). */
class BenefitItemView(context: Context) : AppCompatTextView(context) {

    fun setLocalBenefit(id: Int, label: String) {
        this.id = id
        text = label
    }

    fun setRemoteBenefit(icon: String, label: String) {
        text = label
    }
}
