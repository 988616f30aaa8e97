/*
 * Shows name and value rows in a RecyclerView. setParameters replaces the whole list and redraws
 * every row. Each bound row copies keyName and value from the entry at its position into the two
 * text views of item_key_value.
 */
package vs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norravia.olx.R
import com.solrarel.olxautos.shell.location.domain.entity.UserLocation
import com.syletia.panamera.domain.buyers.common.entity.ad.Values

/** An ad's attributes, each its name and its value. */
class KeyValuesAdapter : RecyclerView.Adapter<KeyValuesAdapter.Holder>() {

    private var parameters: List<Values> = emptyList()

    fun setParameters(parameters: List<Values>, location: UserLocation?) {
        this.parameters = parameters
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_key_value, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.key.text = parameters[position].keyName
        holder.value.text = parameters[position].value
    }

    override fun getItemCount() = parameters.size

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both views are looked up once per holder, so rebinding a recycled row only sets text.
         */
        val key: TextView = view.findViewById(R.id.key_value_key)
        val value: TextView = view.findViewById(R.id.key_value_value)
    }
}
