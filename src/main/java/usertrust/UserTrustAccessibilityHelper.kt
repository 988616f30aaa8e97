package usertrust

import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem

/** The ad whose gallery is open, for the contact buttons the gallery shows under its pictures. */
object UserTrustAccessibilityHelper {
    var ad: AdItem? = null
}
