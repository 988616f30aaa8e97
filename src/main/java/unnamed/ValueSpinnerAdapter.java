/*
 * Spinner adapter for form values that reuses ArrayAdapter's default rows and restyles them. The
 * closed spinner gets the form text size and color, and the dropdown rows get the form text size
 * and a selector background.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Value;

import java.util.List;

public class ValueSpinnerAdapter extends ArrayAdapter<Value> {

    public ValueSpinnerAdapter(Context context, int resource, List<Value> values) {
        super(context, resource, values);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getStyledView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getStyledDropDownView(position, convertView, parent);
    }

    public TextView getStyledView(int position, View convertView, ViewGroup parent) {
        // The cast assumes the row layout resource is a single TextView.
        TextView v = (TextView) super.getView(position, convertView, parent);
        // getDimensionPixelSize already returns pixels, so the size is set in the pixel unit to
        // avoid scaling it twice.
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.forms_medium_text_size));
        v.setTextColor(getContext().getResources().getColor(R.color.forms_text_color));
        return v;
    }

    public TextView getStyledDropDownView(int position, View convertView, ViewGroup parent) {
        TextView v = (TextView) super.getDropDownView(position, convertView, parent);
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.forms_medium_text_size));
        // Dropdown rows keep their default text color.
        v.setBackgroundResource(R.drawable.spinner_selector);

        return v;
    }


}
