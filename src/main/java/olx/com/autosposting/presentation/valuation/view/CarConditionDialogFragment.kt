/*
 * Shows a full-width dialog that lists the car-condition entries passed in through its arguments,
 * and reports a button tap to the hosting context. newInstance stores the list in the argument
 * bundle under "KEY_LIST". onCreateView inflates the binding, and onViewCreated then reads that
 * list into the adapter and wires the button, so the binding must be set before either setup step
 * runs. The listener exists only between onAttach and onDetach, and only when the context
 * implements the listener interface.
 */
package olx.com.autosposting.presentation.valuation.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import olx.com.autosposting.R
import olx.com.autosposting.databinding.CarConditionDialogBinding
import olx.com.autosposting.domain.data.valuation.entities.CarConditionDialogData
import olx.com.autosposting.presentation.valuation.adapter.CarConditionDialogAdapter

class CarConditionDialogFragment : DialogFragment() {
    private lateinit var binding: CarConditionDialogBinding
    /**
     * Stays null when the attaching context does not implement the listener interface, and the
     * button then only dismisses the dialog.
     */
    private var listener: CarConditionDialogFragmentListener? = null

companion object {
    fun newInstance(list: ArrayList<CarConditionDialogData>): CarConditionDialogFragment {
        val args = Bundle()
        args.putSerializable("KEY_LIST", list)
        val fragment = CarConditionDialogFragment()
        fragment.arguments = args
        return fragment
    }
}
override fun onStart() {
    super.onStart()
    val dialog = dialog
    if (dialog != null) {
        // This is applied in onStart because the dialog window exists by then. Without it, the
        // dialog keeps its default window size.
        val width = WindowManager.LayoutParams.MATCH_PARENT
        val height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window?.setLayout(width, height)
    }
}

override fun onAttach(context: Context) {
    super.onAttach(context)
    if(context is CarConditionDialogFragmentListener){
        listener = context
    }
}

override fun onDetach() {
    super.onDetach()
    listener = null
}

override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
): View? {
    binding = DataBindingUtil.inflate(inflater,R.layout.car_condition_dialog,container,false)
    return binding.root
}

override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupRecyclerView()
    setupClickListeners()
}

private fun setupRecyclerView(){
    val linearLayoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
    binding.carConditionList.layoutManager = linearLayoutManager
    val carConditionDialogAdapter = CarConditionDialogAdapter()
    // A missing argument bundle or a missing key passes null to the adapter rather than throwing,
    // because the cast is to a nullable type.
    carConditionDialogAdapter.setItems(arguments?.get("KEY_LIST") as ArrayList<CarConditionDialogData>?)
    binding.carConditionList.adapter = carConditionDialogAdapter
}

private fun setupClickListeners(){
    binding.carConditionButton.setOnClickListener{
        listener?.onCarConditionButtonClick()
        dismiss()
    }
}

interface CarConditionDialogFragmentListener{
    fun onCarConditionButtonClick()
}
}
