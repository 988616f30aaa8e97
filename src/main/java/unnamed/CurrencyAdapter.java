/*
 * Supplies currency symbols to a spinner-style list from a list of CurrencyValue, treating a null
 * list as empty and reusing row views through a holder stored in each view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.jarvis.model.configuration.CurrencyValue;

import java.util.List;

public class CurrencyAdapter extends BaseAdapter {

    private Context context;
    private List<CurrencyValue> currencies;

    public CurrencyAdapter(Context context, List<CurrencyValue> currencies) {
        this.context = context;
        this.currencies = currencies;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return currencies == null ? 0 : currencies.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null instead of throwing when the list is null or the index is past its end.
        return currencies != null && i < currencies.size() ? currencies.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so rows have no distinct ids.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CurrencyViewHolder holder;
        // New views are inflated once and get their holder as a tag; recycled views fetch it back,
        // avoiding a findViewById on every call.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.currency_spinner_item, viewGroup, false);
            holder = new CurrencyViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (CurrencyViewHolder) view.getTag();
        }
        // Only the symbol is shown, for example "$" for a currency whose symbol is "$".
        CurrencyValue item = (CurrencyValue) getItem(i);
        holder.symbolView.setText(item.getSymbol());
        
        return view;
    }

    static class CurrencyViewHolder {

        private TextView symbolView;

        CurrencyViewHolder(View view) {
            symbolView = (TextView) view.findViewById(R.id.value);
        }
    }
}
