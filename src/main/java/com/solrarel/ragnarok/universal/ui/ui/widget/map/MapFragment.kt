/*
 * Wraps the map view that SupportMapFragment builds in a TouchInterceptLayout. A finger lifted
 * anywhere on the map then reaches the single Listener given through setListener, and a press
 * going down is ignored.
 */
package com.solrarel.ragnarok.universal.ui.ui.widget.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.maps.SupportMapFragment
import olx.com.delorean.view.map.TouchInterceptLayout

/** The test drive's map: Google's map, telling its listener when the user lifts a finger from it. */
class MapFragment : SupportMapFragment() {

    interface Listener {
        fun onActionUp()
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val frame = TouchInterceptLayout(inflater.context)
        frame.setTouchableListeners(object : TouchInterceptLayout.TouchableListener {
            override fun onActionDown() {}
            override fun onActionUp() {
                // With no listener set, or after setListener(null), the lift is dropped.
                listener?.onActionUp()
            }
        })
        // The superclass builds the map's own view, which is nested in the frame; the frame is
        // returned as the fragment's root.
        frame.addView(super.onCreateView(inflater, container, savedInstanceState))
        return frame
    }
}
