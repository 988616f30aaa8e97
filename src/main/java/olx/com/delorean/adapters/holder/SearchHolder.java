/*
 * Shows one search suggestion row: a title with the typed query left unbolded and the rest bolded,
 * a subtitle, a leading icon, and delete and autocomplete buttons. bind fills these from a Search
 * item and the current query. onClick sends each click, chosen by the view it came from, to the
 * SearchActionListener set through setListener. History entries get the history icon and a visible
 * delete button.
 */
package olx.com.delorean.adapters.holder;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;
import com.syletia.panamera.domain.buyers.home.search.Search;

import tw.DrawableUtils;

public class SearchHolder extends BaseViewHolder {

    @BindView(R.id.item_search_title)
    TextView title;
    @BindView(R.id.item_search_delete)
    ImageView delete;
    @BindView(R.id.item_search_subtitle)
    TextView subtitle;
    @BindView(R.id.item_search_image)
    ImageView icon;
    @BindView(R.id.item_search_autocomplete)
    ImageView autocomplete;

    /**
     * Null until setListener runs; clicks before that are ignored.
     */
    private SearchActionListener listener;

    public SearchHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
        // Both buttons share this holder's onClick, which tells them apart by view ID.
        delete.setOnClickListener(this);
        autocomplete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int position = getLayoutPosition();
        if (position != RecyclerView.NO_POSITION && listener != null) {
            // The autocomplete and delete buttons get their own callbacks; any other view routed
            // here counts as an item click.
            switch (v.getId()) {
                case R.id.item_search_autocomplete:
                    listener.onAutocompleteClick(v, position);
                    break;
                case R.id.item_search_delete:
                    listener.onDeleteClick(v, position);
                    break;
                default:
                    listener.onItemClick(v, position);
                    break;
            }
        }
    }

    public void bind(Search item, String query) {
        highlightTitle(item, query);

        // History entries use the history icon; other items use their own default icon.
        int iconResId = item.isFromHistory() ? R.drawable.ic_history : item.getDefaultIcon();
        DrawableUtils.setIconWithTint(this.icon, iconResId, R.color.textColorSecondary);

        // INVISIBLE rather than GONE keeps the icon's space in the layout when it is not shown.
        icon.setVisibility(item.showIcon() ? View.VISIBLE : View.INVISIBLE);
        delete.setVisibility(item.isFromHistory() ? View.VISIBLE : View.GONE);

        CharSequence subtitleText = item.getSubtitle();
        // A null subtitle falls back to the localized in-all-categories text.
        if (subtitleText == null) {
            subtitleText = itemView.getContext().getString(R.string.in_all_categories);
        }
        subtitle.setText(subtitleText);
    }

    // Bolds the parts of the title before and after the typed query.
    protected void highlightTitle(Search item, String queryText) {
        SpannableString styled = new SpannableString(item.getTitle());

        // A normal-style span over the whole title goes on first, and the bold spans are layered
        // on top of it.
        styled.setSpan(new StyleSpan(Typeface.NORMAL), 0, styled.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(queryText)) {
            // The match ignores case because both strings are lowercased before the search, and
            // only the first occurrence is used.
            int query = styled.toString().toLowerCase().indexOf(queryText.toLowerCase());
            if (query != -1) {
                // When the match starts at 0, there is nothing before it to bold.
                if (query > 0) {
                    styled.setSpan(new StyleSpan(Typeface.BOLD), 0, query, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Example: title "Red bike helmet" with query "Bike" matches at 4, so indices 0 to
                // 4 ("Red ") and 8 to 15 (" helmet") are bolded and "bike" stays normal.
                styled.setSpan(new StyleSpan(Typeface.BOLD), query + queryText.length(), styled.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // The SPANNABLE buffer type keeps the spans on the text.
        title.setText(styled, TextView.BufferType.SPANNABLE);

    }

    public void setListener(SearchActionListener listener) {
        this.listener = listener;
    }

    /**
     * Adds delete and autocomplete callbacks to the base click listener; all three callbacks
     * receive the clicked view and its layout position.
     */
    public interface SearchActionListener extends BaseViewHolder.ClickListener {
        void onDeleteClick(View v, int position);

        void onAutocompleteClick(View v, int position);
    }
}
