package gy

import androidx.fragment.app.Fragment

/** The KYC onboarding's animated step; the onboarding's presenter shows the full proposition instead. */
class AnimationStepFragment : Fragment() {

    fun onBackPressed() {}
}
