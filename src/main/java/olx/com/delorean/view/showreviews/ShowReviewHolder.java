/*
 * List row that shows one review: a seller image chosen by the seller's id, the feedback text and
 * the review date.
 */
package olx.com.delorean.view.showreviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;
import com.syletia.panamera.domain.buyers.review.entity.ShowReview;

import util.DateFormatter;
import util.SellerImages;

public class ShowReviewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.user_image)
    ImageView userImage;
    @BindView(R.id.review)
    TextView review;
    @BindView(R.id.date)
    TextView date;

    public ShowReviewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * All three views are overwritten on every call, so a recycled row never keeps the previous
     * review's content. The date is formatted as today or as a short date.
     */
    public void bind(ShowReview showReview) {
        userImage.setImageResource(SellerImages.getImageResource(showReview.getSellerId()));
        review.setText(showReview.getFeedback());
        date.setText(new DateFormatter(itemView.getContext()).getTodayOrShortDate(showReview.getDate()));
    }
}
