package com.solrarel.ragnarok.universal.ui.ui.widget.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.maps.SupportMapFragment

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
        val frame = object : FrameLayout(inflater.context) {
            override fun dispatchTouchEvent(event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP) listener?.onActionUp()
                return super.dispatchTouchEvent(event)
            }
        }
        frame.addView(super.onCreateView(inflater, container, savedInstanceState))
        return frame
    }
}
