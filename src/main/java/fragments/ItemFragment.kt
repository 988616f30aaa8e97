/*
 * Lists the self-inspection types as tappable rows built by LocationFragment.option. When a row is
 * tapped, the hosting activity gets that type's key; the activity must implement
 * SIOnboardingListener.
 */
package fragments

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import base.BaseFragment
import com.norravia.olx.R

/** The self-inspection onboarding's second step: the kind of inspection (the values of si_inspection_type_keys). */
class ItemFragment : BaseFragment() {

    override fun getLayout() = R.layout.fragment_si_onboarding

    override fun initializeViews() {
        val list = requireView().findViewById<LinearLayout>(R.id.si_options)
        requireView().findViewById<TextView>(R.id.si_title).setText(R.string.si_type_title)
        // Labels and keys are matched by index, so both arrays must list the types in the same
        // order and keys must hold at least as many entries as labels.
        val keys = resources.getStringArray(R.array.si_inspection_type_keys)
        resources.getStringArray(R.array.si_inspection_types).forEachIndexed { i, label ->
            list.addView(LocationFragment.option(list, label) {
                (activity as SIOnboardingListener).onTypeSelected(keys[i])
            })
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(screenSource: String) = ItemFragment().apply {
            arguments = Bundle().apply { putString("screen_source", screenSource) }
        }
    }
}
