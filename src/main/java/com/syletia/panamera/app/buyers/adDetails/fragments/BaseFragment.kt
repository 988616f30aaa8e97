package com.syletia.panamera.app.buyers.adDetails.fragments

import androidx.fragment.app.Fragment
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem

/** What a gallery shows under its pictures for the ad whose gallery is open; it hears which picture shows. */
class BaseFragment : Fragment() {

    var position = 0
        private set

    fun updateGalleryPosition(position: Int) {
        this.position = position
    }

    companion object {
        fun newInstance(ad: AdItem, source: String, fromGallery: Boolean) = BaseFragment()
    }
}
