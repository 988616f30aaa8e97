/*
 * Keeps reviews in one growing list, appends each page at the end and binds each row to a review
 * holder; nothing here removes reviews.
 */
package olx.com.delorean.view.showreviews;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norravia.olx.R;
import com.syletia.panamera.domain.buyers.review.entity.ShowReview;

import java.util.ArrayList;
import java.util.List;

/** The reviews loaded so far, a page added at a time. */
public class ReviewsAdapter extends RecyclerView.Adapter<ShowReviewHolder> {

    private final List<ShowReview> reviews = new ArrayList<>();

    public void addReviews(List<ShowReview> page) {
        int start = reviews.size();
        reviews.addAll(page);
        // Only the new range is announced, starting at the old size; for example, 10 loaded plus a
        // page of 5 inserts positions 10 to 14.
        notifyItemRangeInserted(start, page.size());
    }

    @Override
    public ShowReviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShowReviewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_show_review, parent, false));
    }

    @Override
    public void onBindViewHolder(ShowReviewHolder holder, int position) {
        holder.bind(reviews.get(position));
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }
}
