/*
 * Map fragment that wraps the map view in a touch-intercepting layout and passes each press and
 * release on to one registered listener. Call setListener before the user can touch the map,
 * because each callback throws when no listener is set.
 */
package com.syletia.panamera.app.seller.posting.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.gms.maps.SupportMapFragment

import olx.com.delorean.view.map.TouchInterceptLayout

class TouchSupportMapFragment : SupportMapFragment(), TouchInterceptLayout.TouchableListener {

  interface ActionListener {
    fun onActionDown()
    fun onActionUp()
  }

  private var listener: ActionListener? = null

  fun setListener(listener: ActionListener) {
    this.listener = listener
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onActionDown() {
    if (listener != null) {
      listener!!.onActionDown()
    } else {
      throw Exception("please provide the listener first")
    }
  }

  override fun onActionUp() {
    if (listener != null) {
      listener!!.onActionUp()
    } else {
      throw Exception("please provide the listener first")
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    viewGroup: ViewGroup?,
    bundle: Bundle?
  ): View? {
    val view = super.onCreateView(inflater, viewGroup, bundle)
    // Wrap the map view so its touch events are reported to this fragment
    val touchInterceptLayout = TouchInterceptLayout(activity)
    // Registering this fragment makes the wrapper call onActionDown and onActionUp here, and they
    // relay to the listener.
    touchInterceptLayout.setTouchableListeners(this)
    touchInterceptLayout.addView(view)
    // The wrapper is returned instead of the map view, so the wrapper becomes the fragment's root
    // view.
    return touchInterceptLayout
  }
}
