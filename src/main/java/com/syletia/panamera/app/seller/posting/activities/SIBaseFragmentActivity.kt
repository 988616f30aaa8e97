package com.syletia.panamera.app.seller.posting.activities

import com.syletia.panamera.app.common.activities.BaseFragmentActivity

/** The self-inspection's screens: fragments in one container under the toolbar. */
abstract class SIBaseFragmentActivity : BaseFragmentActivity()
