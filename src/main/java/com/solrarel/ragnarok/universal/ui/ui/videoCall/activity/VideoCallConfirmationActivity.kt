/*
 * Shows the video call confirmation screen by injecting dependencies through ChatUiProvider and
 * placing VideoCallConfirmationFragment in its container.
 */
package com.solrarel.ragnarok.universal.ui.ui.videoCall.activity

import android.os.Bundle

import base.BaseActivity

import databinding.ActivityVideoCallConfirmationBinding

import fragment.VideoCallConfirmationFragment

import provider.ChatUiProvider

import res.R

class VideoCallConfirmationActivity : BaseActivity<ActivityVideoCallConfirmationBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_video_call_confirmation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ChatUiProvider.getInstance().getComponent().inject(this)
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, so adding again would duplicate it.
        if (savedInstanceState == null) {
            showConfirmationFragment()
        }
    }

    private fun showConfirmationFragment() {
        supportFragmentManager
            .beginTransaction()
            .add(R.id.video_call_confirmation_container, VideoCallConfirmationFragment.newInstance(), "")
            .commit()
    }
}
