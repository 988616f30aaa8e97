/*
 * Shows a saved search's title and a one-line summary of its filters, and reports the bound search
 * to the listener on tap and long tap. The summary lists the values of filters named slo and flo
 * in order, then a single category value, joined by commas. Filters left over are summarized by
 * count, and a search with none gets a no-filters text.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Filter;
import com.norravia.olx.model.SavedSearch;

public class SavedSearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private TextView titleView;
    private TextView descriptionView;

    private SavedSearchListener listener;
    private SavedSearch savedSearch;

    public SavedSearchViewHolder(View itemView, SavedSearchListener listener) {
        super(itemView);

        this.listener = listener;
        LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.saved_searches_container);
        linearLayout.setOnClickListener(this);
        linearLayout.setOnLongClickListener(this);

        bindViews(itemView);
    }

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.saved_searches_title);
        descriptionView = (TextView) view.findViewById(R.id.saved_searches_description);
    }

    public void bind(SavedSearch savedSearch) {
        this.savedSearch = savedSearch;

        titleView.setText(savedSearch.getTitle());
        String description = buildDescription();
        descriptionView.setText(description);
    }

    private String buildDescription() {
        StringBuilder sb = new StringBuilder();
        int filters = appendFilters(sb);

        // Left-over filters are every filter not counted by appendFilters: for filters slo,
        // category and parentcategory, two values are appended and one is left, giving the "and"
        // text with a count of 1.
        if (filters < savedSearch.getFilters().size()) {
            int more = savedSearch.getFilters().size() - filters;

            if (filters != 0) {
                sb.append(" ");
                sb.append(DisplayUtils.getResources().getString(R.string.saved_searches_and)).append(" ").append(
                        DisplayUtils.getResources().getQuantityString(R.plurals.saved_searches_more_filters, more, more));
            } else {
                // Filters exist but none was listed, so a generic text stands in without a count.
                sb.append(DisplayUtils.getResources().getString(R.string.saved_searches_some_filters));
            }
        }

        // Empty means nothing was appended, as for a search with no filters at all.
        if (sb.toString().isEmpty()) {
            sb.append(DisplayUtils.getResources().getString(R.string.saved_searches_no_filters));
        }

        return sb.toString();
    }

    private int appendFilters(StringBuilder sb) {
        int count = 0;
        String categoryValue = null;

        for (Filter filter : savedSearch.getFilters()) {
            String filterName = filter.getName();

            if (filterName.equals("slo") || filterName.equals("flo")) {
                // count++ passes the current count and then bumps it, so only the first value gets
                // no leading comma.
                appendValue(sb, count++, filter.getUserValue().getValue());
            } else if ((filterName.equals("category") || filterName.equals("parentcategory"))) {
                // A category filter always overwrites the stored value, while parentcategory is
                // taken only when nothing is stored, so category wins in either order.
                if (categoryValue == null || !filterName.equals("parentcategory")) {
                    categoryValue = filter.getUserValue().getValue();
                }
            }
        }

        if (categoryValue != null) {
            appendValue(sb, count++, categoryValue);
        }

        return count;
    }

    private void appendValue(StringBuilder sb, int count, String value) {
        if (count != 0) {
            sb.append(", ");
        }

        sb.append(value);
    }


    @Override
    public void onClick(View v) {
        listener.onClick(savedSearch);
    }

    @Override
    public boolean onLongClick(View v) {
        listener.onLongClick(savedSearch);
        // Returning true marks the long press as handled, so no ordinary click follows it.
        return true;
    }
}
